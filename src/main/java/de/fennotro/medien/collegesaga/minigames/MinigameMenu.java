/*
 * Builds a corner pause button and a pause panel with resume, restart and exit sprites from
 * preloaded textures. It draws one or the other according to the paused flag it is given, and
 * turns a touch point into the next menu action. handelInput uses lastAction as a small state
 * machine, so callers read lastAction after a true return.
 */
package de.fennotro.medien.collegesaga.minigames;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;

import de.fennotro.medien.collegesaga.GameRefactored;

/**
 * MinigameMenu lets the player pause the current game and choose to resume,
 * restart or exit. Its background is fully transparent.
 * 
 *
 */
public class MinigameMenu {
	private final Texture pauseButtonTex;
	private final Texture resumeButtonTex;
	private final Texture restartButtonTex;
	private final Texture exitButtonTex;
	private final Texture bgMenuTex;

	protected Sprite topPauseButton;
	private Sprite bgMenu;
	protected Sprite resumeButton;
	protected Sprite restartButton;
	protected Sprite exitButton;

	public Action lastAction;

	MinigameMenu(GameRefactored game) {
		// sprite textures from assetManager
		pauseButtonTex = game.assetManager.get("content/menu_pause.png");
		resumeButtonTex = game.assetManager.get("content/menu_start.png");
		restartButtonTex = game.assetManager.get("content/menu_reset.png");
		exitButtonTex = game.assetManager.get("content/menu_close.png");
		bgMenuTex = game.assetManager.get("content/white.png");

		// Top-Right pause button
		topPauseButton = new Sprite(pauseButtonTex);
		topPauseButton.setBounds(game.targetWidth - 70, 20, 50, 50);

		// grey transparent background
		bgMenu = new Sprite(bgMenuTex);
		// Alpha zero makes the panel invisible, but its bounds still place the three buttons.
		bgMenu.setColor(0.5f, 0.5f, 0.5f, 0.0f);
		// The 230 by 90 panel is centred on screen; the buttons sit 20 from its left edge at
		// offsets 20, 90 and 160, each 50 wide, leaving 20 on the right (160 + 50 + 20 = 230).
		bgMenu.setBounds(game.targetWidth / 2f - 115, game.targetHeight / 2f - 45, 230, 90);

		// Pause menu buttons (resume / restart / exit)
		resumeButton = new Sprite(resumeButtonTex);
		resumeButton.setBounds(bgMenu.getX() + 20, bgMenu.getY() + 20, 50, 50);

		restartButton = new Sprite(restartButtonTex);
		restartButton.setBounds(bgMenu.getX() + 90, bgMenu.getY() + 20, 50, 50);

		exitButton = new Sprite(exitButtonTex);
		exitButton.setBounds(bgMenu.getX() + 160, bgMenu.getY() + 20, 50, 50);

		lastAction = Action.INIT;
	}

	public void draw(Batch batch, boolean isPaused) {
		if (isPaused) {
			bgMenu.draw(batch);
			resumeButton.draw(batch);
			restartButton.draw(batch);
			exitButton.draw(batch);
		} else {
			topPauseButton.draw(batch);
		}
	}

	public boolean handelInput(float x, float y) {
		boolean handled = true;
		// While paused, the hidden pause button's area still hit-tests, so this check keeps a tap
		// there from re-issuing PAUSE.
		if (topPauseButton.getBoundingRectangle().contains(x, y) && lastAction != Action.PAUSE) {
			lastAction = Action.PAUSE;
		} else if (resumeButton.getBoundingRectangle().contains(x, y) && lastAction == Action.PAUSE) {
			lastAction = Action.RESUME;
		} else if (restartButton.getBoundingRectangle().contains(x, y) && lastAction == Action.PAUSE) {
			lastAction = Action.RESTART;
		} else if (exitButton.getBoundingRectangle().contains(x, y) && lastAction == Action.PAUSE) {
			lastAction = Action.EXIT;
		} else {
			// A false return lets MinigameScreen treat the touch as game input.
			handled = false;
		}
		return handled;
	}

	protected enum Action {
		INIT, PAUSE, RESTART, RESUME, EXIT
	}
}
