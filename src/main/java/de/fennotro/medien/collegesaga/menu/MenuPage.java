/*
 * Contract for one menu page: rebuild its content, draw it into a batch, and report whether a
 * touch at the given point was handled.
 */
package de.fennotro.medien.collegesaga.menu;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public interface MenuPage {
    void refreshContent();
    void render(SpriteBatch spriteBatch);
    boolean menuInputs(float touchX, float touchY);
}
