/*
 * A menu page that shows a coin button under an "ENDGAME:" heading; a touch inside the coin's
 * bounds fades the game over to its end-game screen. The sprite texture and the font are fetched
 * from the game's asset manager in the constructor, so both assets must already be loaded when the
 * page is built.
 */
package de.fennotro.medien.collegesaga.menu.pages;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import de.fennotro.medien.collegesaga.menu.GameMenu;
import de.fennotro.medien.collegesaga.menu.MenuPage;
import de.fennotro.medien.collegesaga.screen.TransitionType;

public class EndGamePage implements MenuPage {
    private final GameMenu gameMenu;
    private Sprite startEndGameButton;
    private BitmapFont font;

    public EndGamePage(GameMenu gameMenu){
        this.gameMenu = gameMenu;
        startEndGameButton = new Sprite(gameMenu.game.assetManager.get("content/cpcoin.png", Texture.class));
        // The button covers x 170..290 and y 220..340; the heading is drawn at y 180, above it.
        startEndGameButton.setBounds(170, 220, 120, 120);
        font = gameMenu.game.assetManager.get("content/font/pixelfont.fnt");
    }

    @Override
    public void refreshContent() {

    }

    @Override
    public void render(SpriteBatch spriteBatch) {
        Color colorSaga = new Color(0.58f,0.3f,0.1f,1f);

        startEndGameButton.draw(spriteBatch);

        font.setColor(colorSaga);
        // Font colour and scale are shared state on the asset-managed font, so they are reset to
        // 1 and white for the next user of the font, as on the main page.
        font.getData().setScale(2);
        font.draw(spriteBatch, "ENDGAME:", 170 , 180);
        font.getData().setScale(1);
        font.setColor(Color.WHITE);

    }

    private void startEndMinigame() {
        gameMenu.game.fadeToScreen(gameMenu.game.endgame, TransitionType.FADE, 0.8f);
    }

    @Override
    public boolean menuInputs(float touchX, float touchY) {
        // Touches must be in the same coordinate space as the sprite bounds; a hit starts the fade
        // and returns true to report the touch as handled, anything else returns false.
        if (startEndGameButton.getBoundingRectangle().contains(touchX,touchY)) {
            startEndMinigame();
            return true;
        }
        return false;
    }
}
