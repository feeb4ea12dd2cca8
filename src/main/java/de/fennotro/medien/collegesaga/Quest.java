/*
 * A quest marker placed in the world. The constructor sizes it to 50 by 50, loads an icon and a
 * shadow, and maps the minigame name to a MinigameType. Each update copies the marker's scale onto
 * both sprites and moves only the icon, so the icon bobs above a shadow that stays in place.
 * createWorldComponent returns a copy made by the second constructor, so one set-up quest can
 * serve as a template.
 */
package de.fennotro.medien.collegesaga;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import de.fennotro.medien.collegesaga.minigames.MinigameType;

public class Quest extends WorldComponent {
    public float bouncespeed = 0.5f;
    protected final float targetY, startY;
    protected boolean moveup = true;
    public final Sprite icon, shadow;
    public final String miniGameName;
    public final MinigameType minigameType;

    public Quest(float _x, float _y, String _miniGameName, GameRefactored game) {
        Gdx.app.debug("DEBUG", "new Quest / " + _x + "/" + _y + "/" + _miniGameName);
        setBounds(_x, _y, 50f, 50f);
        targetY = _y - 10f;
        startY = _y;
        icon = new Sprite(game.assetManager.get("content/questicon.png", Texture.class));
        icon.setBounds(_x, _y, getWidth(), getHeight());
        icon.flip(false, true);
        shadow = new Sprite(game.assetManager.get("content/shadow.png", Texture.class));
        shadow.setBounds(_x, _y + 32, getWidth(), getHeight());
        miniGameName = _miniGameName;
        // Names must match exactly, case included, and any other name leaves minigameType null.
        if(miniGameName.equals("Hackinvaders")){
            minigameType = MinigameType.HACKINVADERS;
        }else if(miniGameName.equals("FlappyServer")){
            minigameType = MinigameType.FLAPPY_SERVER;
        }else if(miniGameName.equals("NetworkPipes")){
            minigameType = MinigameType.NETWORK_PIPES;
        }else if(miniGameName.equals("BugHunt")){
            minigameType = MinigameType.BUGHUNT;
        }else if(miniGameName.equals("MainboardTetris")){
            minigameType = MinigameType.MAINBOARD_TETRIS;
        }else if(miniGameName.equals("MathMathMath")){
            minigameType = MinigameType.MATH;
        }else if(miniGameName.equals("Endgame")){
            minigameType = MinigameType.ENDGAME;
        }else {
            minigameType = null;
        }
    }

    /**
     * Copies position, bounce limits, sprites and minigame fields, while moveup and bouncespeed
     * keep their defaults, so the copy starts moving up at 0.5 per update.
     */
    public Quest(Quest quest) {
        this.setBounds(quest.getX(), quest.getY(), quest.getWidth(), quest.getHeight());
        this.targetY = quest.targetY;
        this.startY = quest.startY;
        this.icon = new Sprite(quest.icon);
        this.shadow = new Sprite(quest.shadow);
        this.miniGameName = quest.miniGameName;
        this.minigameType = quest.minigameType;
    }

    public String getMinigameAsString() {
        return miniGameName;
    }


    @Override
    public void update() {
        icon.setScale(getScaleX(), getScaleY());
        shadow.setScale(getScaleX(), getScaleY());
        // Trace with y 100 and targetY 90: after 21 calls the icon reaches 89.5, below the target,
        // so it turns back; it turns again at 100.5, the first value past startY.
        if (moveup) {
            icon.translateY(-bouncespeed);
        } else {
            icon.translateY(bouncespeed);
        }
        if (icon.getY() < targetY) {
            moveup = false;
        }
        if (!moveup && icon.getY() > startY) {
            moveup = true;
        }
    }

    @Override
    public void draw(Batch batch) {
        icon.draw(batch);
    }

    @Override
    public void drawShadow(SpriteBatch batch) {
        shadow.draw(batch);
    }

    @Override
    public WorldComponent createWorldComponent() {
        return new Quest(this);
    }
}
