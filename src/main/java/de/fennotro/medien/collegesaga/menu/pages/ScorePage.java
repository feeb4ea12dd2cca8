/*
 * A menu page that lists each minigame's name and score, with a row of five hat icons per minigame
 * in which the earned credit points are filled in. refreshContent rebuilds the cached text rows
 * and icon sprites from the score storage, and render only draws those caches. Score changes
 * therefore show up only after refreshContent has been called again.
 */
package de.fennotro.medien.collegesaga.menu.pages;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import de.fennotro.medien.collegesaga.Score;
import de.fennotro.medien.collegesaga.menu.GameMenu;
import de.fennotro.medien.collegesaga.menu.MenuPage;

import java.util.ArrayList;
import java.util.Map;

public class ScorePage implements MenuPage {
    /**
     * Five sprites per score entry, in entry order, filled by createCreditPoints.
     */
    private ArrayList<Sprite> creditPoints = new ArrayList<Sprite>();
    /**
     * Each element holds the minigame name at index 0 and its score as text at index 1.
     */
    private ArrayList<String[]> minigameNamesAndScores = new ArrayList<String[]>();
    private final GameMenu gameMenu;
    private final BitmapFont font;
    private final Texture cp, cpBG;

    public ScorePage(GameMenu gameMenu){
        this.gameMenu = gameMenu;
        font = gameMenu.game.assetManager.get("content/font/pixelfont.fnt");
        cp = gameMenu.game.assetManager.get("content/cphat.png", Texture.class);
        cpBG = gameMenu.game.assetManager.get("content/cphat_bg.png", Texture.class);

    }

    @Override
    public void render(SpriteBatch spriteBatch) {
        renderScores(spriteBatch);
    }

    @Override
    public boolean menuInputs(float touchX, float touchY) {
        return false;
    }

    private void renderScores(SpriteBatch spriteBatch) {
        gameMenu.game.scoreStorage.getEntries();
        font.getData().setScale(1.4f);
        font.draw(spriteBatch, "CREDITPOINTS", 170 , 140);

        font.getData().setScale(1.2f);
        int positionY = 170;

        // Rows start at y 170 and step 30, the same spacing createCreditPoints uses, so each line
        // of text sits level with its row of icons.
        for (String[] stringArray : minigameNamesAndScores){
            font.draw(spriteBatch, stringArray[0], 170 , positionY);
            font.draw(spriteBatch, stringArray[1], 760 , positionY);
            positionY += 30;
        }

        for (Sprite cp : creditPoints) {
            cp.draw(spriteBatch);
        }

        // Colour and scale are reset to white and 1, because the font is shared with other pages.
        font.setColor(1f,1f,1f,1f);
        font.getData().setScale(1);
    }

    public void createCreditPoints() {
        // Both caches are cleared first, so repeated refreshes replace the rows instead of adding
        // duplicates.
        creditPoints.clear();
        minigameNamesAndScores.clear();
        int positionY = 170;

        for (Map.Entry<String, Score> entry : gameMenu.game.scoreStorage.getEntries()){
            minigameNamesAndScores.add(new String[]{entry.getKey(), "" + entry.getValue().getScore()});

            // Each slot is 38 wide but placed only 28 apart, at x 590, 618, 646, 674 and 702, so
            // neighbouring icons overlap by 10.
            for(int i = 0; i < 5; i++) {
                Sprite newCP = new Sprite(cpBG);
                newCP.setBounds(i*28 + 590, positionY,38,38);
                newCP.flip(false, true);
                // Slot i is filled when i+1 does not exceed the entry's credit points. For
                // example, 3 points fill slots 0, 1 and 2; 0 points leave all five empty; anything
                // above 5 fills all five.
                if(i+1 <= entry.getValue().getCp()) {
                    newCP.setTexture(cp);
                }
                creditPoints.add(newCP);
            }
            positionY += 30;
        }
    }

    @Override
    public void refreshContent() {
        createCreditPoints();
    }
}
