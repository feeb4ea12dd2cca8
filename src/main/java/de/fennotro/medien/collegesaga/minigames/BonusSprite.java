/*
 * A sprite on the bonus background that fades a little on each draw. Every draw uses drawAlpha and
 * then lowers it by 0.03, clamped at 0, so starting from 1 it reaches 0 after 34 draws. Setting
 * the public field back to 1 starts the fade again.
 */
package de.fennotro.medien.collegesaga.minigames;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;

import de.fennotro.medien.collegesaga.GameRefactored;

public class BonusSprite extends Sprite {
    public float drawAlpha = 1f;

    public BonusSprite(GameRefactored game) {
        super(game.assetManager.get("content/bonusbg.png", Texture.class));
    }



    @Override
    public void draw(Batch spriteBatch) {
        this.setAlpha(drawAlpha);
        super.draw(spriteBatch);
        drawAlpha -= 0.03f;

        if(drawAlpha <= 0){
            drawAlpha = 0;
        }

    }
}
