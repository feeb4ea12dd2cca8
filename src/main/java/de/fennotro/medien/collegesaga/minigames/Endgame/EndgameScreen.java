/*
 * A touch minigame in which two pages, each a grid of 12 rows by 7 columns of 35-pixel text
 * blocks, are drawn on a book over a background, and touching or dragging over a hidden block
 * reveals it for 9 points. initMinigame(boolean) loads the sprites once and rebuilds the timer and
 * both grids only when a reset is flagged or a restart is requested. handleInput maps each touch
 * to world coordinates, chooseCorrectPage picks the page and checkOnPage reveals the cell. Once
 * every block on both pages is visible, both grids are refilled with hidden blocks and 130 bonus
 * points are added; exitGame flags a reset and fades to the outro screen.
 */
package de.fennotro.medien.collegesaga.minigames.Endgame;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector3;

import de.fennotro.medien.collegesaga.GameRefactored;
import de.fennotro.medien.collegesaga.minigames.MinigameScreen;
import de.fennotro.medien.collegesaga.minigames.MinigameTimer;
import de.fennotro.medien.collegesaga.screen.TransitionType;

import java.util.Random;

public class EndgameScreen extends MinigameScreen {

	// Properties
	private static final int LEFT_TEXT_X_POS = 240;
	private static final int RIGHT_TEXT_X_POS = 572;
	private static final int TEXT_Y_POS = 70;

	// Content
	private Sprite background;
	private Sprite book;

	/**
	 * Indexed [row][column], 12 by 7; the arrays are allocated only by initMinigame(boolean), and
	 * drawStuff walks them every frame, so they must exist before the first draw.
	 */
	private TextBlock[][] leftText;
	private TextBlock[][] rightText;

	private Random rand = new Random();
	/**
	 * Last touched world position; a value of 0 counts as "no previous point" in the drag check of
	 * handleInput.
	 */
	private float lastY;
	private float lastX;

	public EndgameScreen(GameRefactored _game) {
		super(_game);
		this.name = "Endgame";
	}

	@Override
	protected void update(float delta) {
	}

	@Override
	public void render(float delta) {
		super.render(delta);
		this.drawScreen(delta);
		this.update(delta);
	}

	@Override
	protected void exitGame() {
		this.needReset = true;
		this.game.fadeToScreen(this.game.outroScreen, TransitionType.FADE, 0.8f);
	}

	@Override
	public void show() {
		super.show();
		// show passes false, so the grids and timer are rebuilt only when needReset is set, for
		// example after exitGame.
		this.initMinigame(false);
	}

	@Override
	protected void initMinigame() {
		this.background = new Sprite(this.game.assetManager.get("content/endgame/bg.png", Texture.class));
		this.background.setBounds(0, 0, 1024, 600);
		this.background.flip(false, true);
		this.book = new Sprite(this.game.assetManager.get("content/endgame/sheet.png", Texture.class));
		this.book.setBounds(0, 0, 1024, 600);
		this.book.flip(false, true);
	}

	@Override
	protected void initMinigame(boolean _isRestart) {
		// The background doubles as an "assets loaded" marker, so the textures are fetched only
		// once.
		if (this.background == null) {
			this.initMinigame();
		}

		if (this.needReset || _isRestart) {
			this.minigametimer = new MinigameTimer(60000, 100);
			this.leftText = new TextBlock[12][7];
			this.rightText = new TextBlock[12][7];
			this.initText();
			// Clearing the flag makes a later show() keep the current grids instead of rebuilding
			// them.
			if (this.needReset) {
				this.needReset = false;
			}
		}
	}

	private void initText() {
		for (int i = 0; i < this.leftText.length; i++) {
			for (int j = 0; j < this.leftText[i].length; j++) {
				// Example: row i=2, column j=3 on the left page lands at x = 240 + 105 = 345, y =
				// 70 + 70 = 140; nextInt(5) yields a type from 0 to 4, which picks the block's
				// texture.
				this.leftText[i][j] = new TextBlock(this.game, LEFT_TEXT_X_POS + j * 35, TEXT_Y_POS + i * 35, this.rand.nextInt(5));
			}
		}

		for (int i = 0; i < this.rightText.length; i++) {
			for (int j = 0; j < this.rightText[i].length; j++) {
				this.rightText[i][j] = new TextBlock(this.game, RIGHT_TEXT_X_POS + j * 35, TEXT_Y_POS + i * 35, this.rand.nextInt(5));
			}
		}
	}

	@Override
	protected void drawScreen(float delta) {
		// The page is drawn first, so the countdown or the HUD ends up on top of it.
		this.drawStuff();

		if (!this.startCountdownFinished) {
			this.renderCountdown(this.batch);
		} else {
			this.drawHUD(delta);
		}
	}

	private void drawStuff() {
		this.batch.begin();
		this.background.draw(this.batch);
		this.book.draw(this.batch);
		for (TextBlock[] row : this.leftText) {
			for (TextBlock tb : row) {
				tb.draw(this.batch);
			}
		}
		for (TextBlock[] row : this.rightText) {
			for (TextBlock tb : row) {
				tb.draw(this.batch);
			}
		}
		this.batch.end();
	}

	@Override
	protected boolean handleInput() {
		// Handle input of the MiniGameScreen Parent Class
		if (super.handleInput()) {
			return true;
		}

		// Check if Game is Running
		if (!this.minigametimer.done() && this.startCountdownFinished && !this.isPaused && Gdx.input.isTouched()) {

			// Calculate mapped coordinates from global coordinates if the
			// player touches the screen
			Vector3 pos = new Vector3(Gdx.input.getX(), Gdx.input.getY(), 0);
			// Converts screen pixels into the world coordinates that the page bounds in
			// chooseCorrectPage use.
			this.camera.unproject(pos);

			// Check page on every touched position
			this.chooseCorrectPage(pos.x, pos.y);

			// While dragging, also check a point between the last and the current position
			if (!Gdx.input.justTouched()) {
				// These are last minus current, not absolute values.
				float diffX = this.lastX - pos.x;
				float diifY = this.lastY - pos.y;
				
				// Only movements of more than 17 pixels toward smaller x or smaller y pass this
				// test, because the differences are signed. Example: last (400,200), now (360,200)
				// gives diffX = 40, so the midpoint (380,200) is also checked.
				if (this.lastX != 0 && this.lastY != 0 && (diffX > 17 || diifY > 17)) {
					this.chooseCorrectPage(pos.x + diffX / 2, pos.y + diifY / 2);
				}
			}

			this.lastX = pos.x;
			this.lastY = pos.y;
		}
		return false;
	}

	private void chooseCorrectPage(float x, float y) {
		// These bounds use the layout constants: rows start at 70 and span 12 * 35 = 420 px;
		// the left page spans 240 to 485 and the right page spans 572 to 817.
		if (y >= TEXT_Y_POS && y < TEXT_Y_POS + 35 * 12) {
			if (x >= LEFT_TEXT_X_POS && x < LEFT_TEXT_X_POS + 35 * 7) {
				// The page origin is subtracted so that checkOnPage gets offsets from 0 to 245 by
				// 0 to 420; points in the gap between the pages do nothing.
				this.checkOnPage(x - LEFT_TEXT_X_POS, y - TEXT_Y_POS, this.leftText);
			} else if (x >= RIGHT_TEXT_X_POS && x < RIGHT_TEXT_X_POS + 35 * 7) {
				this.checkOnPage(x - RIGHT_TEXT_X_POS, y - TEXT_Y_POS, this.rightText);
			}
		}
	}

	private void checkOnPage(float _x, float _y, TextBlock[][] _pageArray) {

		// Example: offsets (100, 50) give column 2 and row 1, so the cell _pageArray[1][2] is
		// revealed.
		int x = (int) (_x / 35F);
		int y = (int) (_y / 35F);

		// An already visible block scores nothing, so dragging over it again adds no points.
		if (x >= 0 && x < 7 && y >= 0 && y < 12 && !_pageArray[y][x].isVisible) {
			_pageArray[y][x].isVisible = true;
			this.gameScore.addToScore(9);

			// Completion is tested only after a new reveal; a full clear of the 168 blocks yields
			// 168 × 9 = 1512 points plus the 130 bonus, and initText refills the same arrays with
			// fresh hidden blocks.
			if (this.checkIfPagesCompleted()) {
				this.initText();
				this.gameScore.addToScore(130);
			}
		}
	}

	/**
	 * Returns false at the first hidden block found.
	 */
	private boolean checkIfPagesCompleted() {
		for (TextBlock[] row : this.leftText) {
			for (TextBlock textBlock : row) {
				if (!textBlock.isVisible) {
					return false;
				}
			}
		}

		for (TextBlock[] row : this.rightText) {
			for (TextBlock textBlock : row) {
				if (!textBlock.isVisible) {
					return false;
				}
			}
		}

		return true;
	}
}
