/*
 * A menu page that shows the player's overall credit points and how many are still missing to
 * reach 24, plus a mute toggle and a close button. The mute icon is chosen from the static
 * IS_MUTED flag when the page is built and is flipped on each touch. The same flag is read again
 * on every touch, so the toggle relies on unMuteAudio and muteMusic to change it. Font scale and
 * colour are shared state on the asset-managed font, so each draw sets them and resets them to 1
 * and white at the end.
 */
package de.fennotro.medien.collegesaga.menu.pages;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import de.fennotro.medien.collegesaga.GameRefactored;
import de.fennotro.medien.collegesaga.menu.GameMenu;
import de.fennotro.medien.collegesaga.menu.MenuPage;

public class MainPage implements MenuPage {
    private final GameMenu gameMenu;

    /**
     * Active is the sound-off image and inactive the sound-on image, so "active" means muted.
     */
    private final Texture muteButtonActive, muteButtonInactive;
    private Sprite muteButton;
    private Sprite closeMenuButton;
    private final BitmapFont font;

    public MainPage(GameMenu gameMenu){
        this.gameMenu = gameMenu;
        muteButtonActive = gameMenu.game.assetManager.get("content/soundOFFbutton.png", Texture.class);
        muteButtonInactive = gameMenu.game.assetManager.get("content/soundONbutton.png", Texture.class);
        // The icon is chosen from the flag's value at construction, so it matches the audio state
        // the page starts in.
        if (GameRefactored.IS_MUTED) {
            muteButton = new Sprite(muteButtonActive);
        }
        else {muteButton = new Sprite(muteButtonInactive);}
        muteButton.setBounds(590,260,90,60);
        // Flipped vertically so the image appears upright on the game's top-to-bottom flipped
        // screen, as the finish screen's note also says.
        muteButton.flip(false,true);

        closeMenuButton = new Sprite(gameMenu.game.assetManager.get("content/closebutton.png", Texture.class));
        closeMenuButton.setBounds(590,160,120,80);
        closeMenuButton.flip(false,true);

        font = gameMenu.game.assetManager.get("content/font/pixelfont.fnt");

    }

    @Override
    public void refreshContent() {

    }

    public void render(SpriteBatch spriteBatch) {
        renderScores(spriteBatch);
        renderButtons(spriteBatch);
    }

    private void renderScores(SpriteBatch spriteBatch) {
        int overallCP = gameMenu.game.scoreStorage.getOverallCP();

        font.getData().setScale(1.1f);
        // Example: 10 points gives 14 still needed; 30 points gives -6, which the check below
        // clamps to 0.
        int cpsTillBachelor = 24 - overallCP;
        if(cpsTillBachelor < 0){
            cpsTillBachelor = 0;
        }
        Color colorSaga = new Color(0.58f,0.3f,0.1f,1f);
        // This label is drawn in whatever colour the font currently has, before the brown is set
        // for the number.
        font.draw(spriteBatch, "OVERALL CREDITPOINTS:", 160 , 160);
        font.setColor(colorSaga);
        font.getData().setScale(3);
        font.draw(spriteBatch, Integer.toString(overallCP), 300, 180);
        font.getData().setScale(1.1f);
        font.setColor(Color.WHITE);
        font.draw(spriteBatch, "CREDITPOINTS TILL", 160, 250);
        font.draw(spriteBatch, "BACHELOR THESIS:", 160, 270);
        font.getData().setScale(3);
        font.setColor(colorSaga);
        font.draw(spriteBatch, Integer.toString(cpsTillBachelor), 300, 290);
        font.getData().setScale(1);
        font.setColor(Color.WHITE);
    }

    @Override
    public boolean menuInputs(float touchX, float touchY) {
        // The two button rectangles do not overlap (x 590..680, y 260..320 against x 590..710, y
        // 160..240), so the order of the checks does not change which button gets a touch.
        if (muteButton.getBoundingRectangle().contains(touchX,touchY)) {
            // The texture is switched before the audio call, so the icon already shows the new
            // state while the call runs.
            if (GameRefactored.IS_MUTED) {
                muteButton.setTexture(muteButtonInactive);
                gameMenu.game.unMuteAudio();
            }
            else {
                muteButton.setTexture(muteButtonActive);
                gameMenu.game.muteMusic();
            }
            return true;
        }
        else if (closeMenuButton.getBoundingRectangle().contains(touchX,touchY)) {
            gameMenu.closeBook();
            return true;
        }

        return false;
    }

    private void renderButtons(SpriteBatch spritebatch){
        closeMenuButton.draw(spritebatch);
        muteButton.draw(spritebatch);

    }
}
