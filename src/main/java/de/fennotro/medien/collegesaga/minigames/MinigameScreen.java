package de.fennotro.medien.collegesaga.minigames;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector3;

import de.fennotro.medien.collegesaga.GameRefactored;
import de.fennotro.medien.collegesaga.Score;
import de.fennotro.medien.collegesaga.Timer;
import de.fennotro.medien.collegesaga.screen.AbstractScreen;
import de.fennotro.medien.collegesaga.screen.TransitionType;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * There's minigames in this game, therefore we implemented their screens from a
 * general one called MinigameScreen. One of its functionalities is the update
 * from the Menu and updating the Particles of the minigame screen.
 * 
 *
 */
public abstract class MinigameScreen extends AbstractScreen {
	private static final float TIMEBAR_INITIAL_HEIGHT = 20.0f;
	private static final float TIMEBAR_INITIAL_WIDTH = 720.0f;
	private static final float TIMEBAR_INITIAL_X = 150.0f;
	private static final float TIMEBAR_INITIAL_Y = 12.0f;
	
	protected Sprite blackFade;
	// for flying up animation of newly added time
	protected ArrayList<BonusSprite> boni;
	protected int count;
	protected Sprite countdown;
	protected Sound countdownSound;
	private Texture[] countdownTexts;
	protected Sound endGameSound;
	protected FinishScreen finishscreen;
	// for minigame timer
	protected BitmapFont font;
	private float fontFade;
	private float fontScale;
	protected Score gameScore;
	protected Sound goSound;
	protected boolean isEndGameSoundPlayed;
	protected boolean isPaused;
	protected boolean isTimeBarFlashing;
	// for ingame menu
	protected MinigameMenu minigameMenu;
	protected MinigameTimer minigametimer;
	// additional information to validate with reset
	protected boolean needReset;
	// particle effects
	protected ArrayList<ParticleEffect> particleFX;

	protected boolean startCountdownFinished;
	protected Sprite timeBar;
	protected Sprite timeBarBg;
	protected int timeBarFlashingCount;
	protected Timer timeBarFlashingTimer;
	protected String timeSeq;
	protected Timer timer;
	protected MinigameType type;
	// bool to check if tutorial needs to be displayed
	public boolean playTutorial;
	// name of the screen
	protected String name;

	public MinigameScreen(GameRefactored game) {
		super(game);
		name = "";
		this.playTutorial = true;
		this.needReset = true;
	}

	protected abstract void initMinigame(boolean reset);

	@Override
	public void render(float delta) {
		super.render(delta);
		updateParticle();
	}

	@Override
	protected boolean handleInput() {
		if (Gdx.input.justTouched()) {
			Vector3 touchCord3 = new Vector3(Gdx.input.getX(), Gdx.input.getY(), 0);
			// Touch coordinates are in screen pixels; unprojecting through the HUD camera puts
			// them in the same space as the menu sprite bounds.
			hudcamera.unproject(touchCord3);
			if (minigameMenu.handelInput(touchCord3.x, touchCord3.y)) {
				switch (minigameMenu.lastAction) {
				case PAUSE:
					pauseGame();
					break;
				case RESUME:
					resumeGame();
					break;
				case RESTART:
					restartGame();
					break;
				case EXIT:
					exitGame();
					break;
				default:
					break;
				}
				// Any menu hit consumes the touch, so subclasses should skip their own touch
				// handling when this returns true.
				return true;
			}
		}
		return false;
	}

	/**
	 * Exit MinigameScreen
	 */
	protected void exitGame() {
		// Marks the screen for a full reinit on the next show, and makes hide() skip its
		// auto-pause.
		needReset = true;
		game.fadeToScreen(game.mainScreen, TransitionType.FADE, 0.8f);
	}

	/**
	 * Restart MinigameScreen
	 */
	private void restartGame() {
		// The subclass resets its own state first; the score, pause flag and countdown are then
		// reset here, so the countdown must run again before play resumes.
		initMinigame(true);
		gameScore = new Score();
		isPaused = false;
		this.resetCountdown();
		timeBar.setTexture(game.assetManager.get("content/0.png", Texture.class));
	}

	protected void update(float delta) {

	}

	/**
	 * Pause MinigameScreen
	 */
	private void pauseGame() {
		// A finished timer is not paused, so the finish screen keeps its normal flow.
		if (!minigametimer.done()) {
			isPaused = true;
			minigametimer.pause();
		}
	}

	/**
	 * Continue MinigameScreen
	 */
	private void resumeGame() {
		isPaused = false;
		minigametimer.resume();
	}

	protected void initMinigame() {
		this.initMinigame(false);
	}

	@Override
	protected void drawHUD(float delta) {
		// show stats screen if timer is over
		if (minigametimer.done()) {
			// add Gamescore
			if (finishscreen == null) {
				minigametimer.getElapsedTime();
				minigametimer.getGrantedBonus();
				// write gamedata on global gamescore
				game.scoreStorage.setScoreFor(name, gameScore);
				finishscreen = new FinishScreen(gameScore.getScore(), game);
			} else if (!finishscreen.isRunning) {
				exitGame();
			}
		}
		batch.setProjectionMatrix(hudcamera.combined);
		batch.begin();
		// Draw FinishScreen if Game has ended
		if (minigametimer.done()) {
			// Relies on the branch above having created finishscreen in this same frame.
			finishscreen.update(batch);
			if (!isEndGameSoundPlayed && !GameRefactored.IS_MUTED) {
				endGameSound.play();
				isEndGameSoundPlayed = true;
			}
		} else {
			minigameMenu.draw(batch, isPaused);
		}

		// Render time remaining
		updateClockFont();
		font.draw(batch, timeSeq, 10, 10);
		renderTimeBar(batch);
		/**
		 * If bonus was gained it animates a flying up system fonttexture
		 */
		for (Iterator<BonusSprite> it = boni.iterator(); it.hasNext();) {
			BonusSprite bonus = it.next();
			// A negative translation moves the sprite up on screen, since the HUD uses a y-down
			// projection (the countdown and bonus sprites are flipped to match).
			bonus.translateY(-6);
			bonus.draw(batch);
			if (bonus.drawAlpha <= 0.01f) {
				// remove object when alpha is almost transparent
				it.remove();
			}
		}

		font.setColor(Color.WHITE);

		// Draw particle effects with the world camera projection
		batch.setProjectionMatrix(camera.combined);
		for (ParticleEffect effect : particleFX) {
			effect.draw(batch);
		}

		batch.end();

	}

	/**
	 * Update the fontstate to fit matches the MinigameTimer
	 */
	private void updateClockFont() {
		long time = this.minigametimer.getRemainingTime();
		if (time > 0) {
			// filter out milliseconds
			time /= 10;
			String timeString = "";
			// convert to string
			for (int i = 4; i >= 0; i--) {
				if (i == 2) {
					timeString = ":" + timeString;
				} else {
					// append last number of time at beginning of String
					timeString = time % 10 + timeString;
					// shift time & truncate last number
					time /= 10;
				}
			}
			this.timeSeq = timeString;
		} else {
			this.timeSeq = "00:00";
		}
	}

	/**
	 * Updates values of timebar in batch.
	 * 
	 * The flashing effect of the bar and the scaling to minigame time are
	 * handled here. When less than five seconds remain, the timeBar changes
	 * its texture.
	 * 
	 * @param batch
	 */
	private void renderTimeBar(SpriteBatch batch) {
		timeBarBg.draw(batch);
		timeBar.draw(batch);
		float remainingTime = this.minigametimer.getRemainingTime();
		if (remainingTime > 0) {
			// slowly decrease timebar
			float newTimeBarWidth;
			if (name.equals("Endgame")) {
				// Scales the full width to the starting time: 3.333e-5 is about 1/30000, so 30 s
				// fills 720 units; 1.6777e-5 suits about 60 s. More remaining time than that makes
				// the bar wider than its background.
				newTimeBarWidth = TIMEBAR_INITIAL_WIDTH * (remainingTime * 1.6777e-5f);
			} else {
				newTimeBarWidth = TIMEBAR_INITIAL_WIDTH * (remainingTime * 3.333e-5f);
			}

			// timebar flashing effect
			if (timeBarFlashingCount == 0) {
				timeBar.setBounds(TIMEBAR_INITIAL_X, TIMEBAR_INITIAL_Y, newTimeBarWidth, TIMEBAR_INITIAL_HEIGHT);
			} else {
				// Each flash step toggles between an enlarged and a normal size every 30 ms
				// until the count runs out. X and Y shift relative to the current position, so the
				// enlarged state grows by 10 on each side horizontally and 5 vertically.
				if (timeBarFlashingTimer.done()) {
					float newX;
					float newY;
					float newHeight;

					if (isTimeBarFlashing) {
						newX = timeBar.getX() - 10.0f;
						newY = timeBar.getY() - 5.0f;
						newTimeBarWidth += 20.0f;
						newHeight = timeBar.getHeight() + 10.0f;
						isTimeBarFlashing = false;
					} else {
						newX = TIMEBAR_INITIAL_X;
						newY = TIMEBAR_INITIAL_Y;
						newHeight = TIMEBAR_INITIAL_HEIGHT;
						isTimeBarFlashing = true;
					}
					timeBar.setBounds(newX, newY, newTimeBarWidth, newHeight);
					timeBarFlashingCount--;
					timeBarFlashingTimer.wait(30);
				}
			}
			// Once the texture switches below 5000 ms it stays switched until restartGame restores
			// it.
			if (remainingTime < 5000f) {
				timeBar.setTexture(game.assetManager.get("content/1.png", Texture.class));
			}
		}

	}

	/**
	 * Start countdown before real running
	 */
	public void renderCountdown(Batch batch) {
		batch.setProjectionMatrix(hudcamera.combined);
		batch.begin();
		blackFade.draw(batch, 0.5f);
		countdown.setScale(fontScale);
		countdown.draw(batch, fontFade);
		batch.end();
		updateCountdown();
	}

	/**
	 * Updates logic for countdown values
	 */
	private void updateCountdown() {
		// Runs every frame: the digit grows and fades toward alpha 0, clamped so it never goes
		// negative.
		fontScale += 0.08f;
		fontFade -= 0.025f;
		fontFade = fontFade < 0 ? 0 : fontFade;
		if (timer.done()) {
			// count starts at 4 for an initial delay of 1000 ms; then 3, 2, 1 show for 900 ms
			// each with a sound, 0 (go) shows for 700 ms, and -1 ends the countdown and starts
			// the game timer.
			if (count == 4) {
				if (!GameRefactored.IS_MUTED) {
					countdownSound.play();
				}
				count = 3;
				fontScale = 1f;
				fontFade = 1f;
				timer.wait(900);
			} else {
				count--;
				if (count > 0) {
					fontScale = 1f;
					fontFade = 1f;
					countdown.setTexture(countdownTexts[count]);
					timer.wait(900);
					if (!GameRefactored.IS_MUTED) {
						countdownSound.play();
					}
				} else if (count == 0) {
					fontScale = 1f;
					fontFade = 1f;
					countdown.setTexture(countdownTexts[count]);
					timer.wait(700);
					if (!GameRefactored.IS_MUTED) {
						goSound.play();
					}
				} else {
					startCountdownFinished = true;
					minigametimer.resume();
				}
			}
		}
		if (count == 0) {
			// While "go" is showing, the black strip shrinks vertically together with the fade.
			blackFade.setScale(1.0f, fontFade);
		}
	}

	/**
	 * Reset values of countdown
	 */
	protected void resetCountdown() {
		startCountdownFinished = false;
		fontFade = 1f;
		fontScale = 1f;
		count = 4;
		timer = new Timer();
		timer.wait(1000);
		// Null on the first call from initScreen, before a subclass has created its timer.
		if (minigametimer != null) {
			minigametimer.resetTimer();
		}
		// Texture index 3 matches the first digit shown after the initial tick.
		countdown.setTexture(countdownTexts[3]);
		blackFade.setScale(1.0f);
	}

	/**
	 * Add static bonus of the level from minigame
	 * 
	 * @param x
	 *            position x
	 * @param y
	 *            position y
	 */
	public void addBonus(float x, float y) {
		BonusSprite newBonus = new BonusSprite(game);
		newBonus.setBounds(x, y, 64f, 64f);
		newBonus.setOrigin(32f, 32f);
		newBonus.flip(false, true);
		// add to render system array
		letTimeBarFlash(10);
		boni.add(newBonus);
		minigametimer.addBonus();
	}

	private void letTimeBarFlash(int bonus) {
		this.isTimeBarFlashing = true;
		this.timeBarFlashingTimer.wait(10);
		// transform the bonus to flashes, at least 3 flashes
		this.timeBarFlashingCount = bonus / 120;
		if (this.timeBarFlashingCount < 3) {
			this.timeBarFlashingCount = 3;
		}
	}

	/**
	 * Add anytime bonus
	 * 
	 * @param x
	 *            position x
	 * @param y
	 *            position y
	 * @param bonus
	 *            score/time-bonus
	 */
	public void addBonus(float x, float y, int bonus) {
		BonusSprite newBonus = new BonusSprite(game);
		newBonus.setBounds(x, y, 64f, 64f);
		newBonus.setOriginCenter();
		letTimeBarFlash(bonus);
		newBonus.flip(false, true);
		// add to render system array
		boni.add(newBonus);
		minigametimer.addBonus(bonus);
	}

	/**
	 * Add particle effect to be drawn
	 * 
	 * @param in
	 *            : asset path of the particle effect, x : position x , y: position y
	 */
	protected void addParticleEffect(String in, float x, float y) {
		// The asset manager holds one instance per path, so each added effect is a copy of it.
		ParticleEffect pe = new ParticleEffect(game.assetManager.get(in));
		pe.setPosition(x, y);
		pe.start();
		particleFX.add(pe);
	}

	/**
	 * Update particle effect to be drawn / checks if one particle effect has
	 * ended and removes it
	 */
	private void updateParticle() {
		// Iterates backwards so removing an index never skips the next element.
		for (int i = particleFX.size() - 1; i >= 0; i--) {
			particleFX.get(i).update(Gdx.graphics.getRawDeltaTime());
			if (particleFX.get(i).isComplete()) {
				particleFX.remove(i);
			}
		}
	}

	@Override
	public void show() {
		// Reinitialises on the first show or after an exit; otherwise the screen keeps its state.
		if (this.boni == null || this.needReset) {
			this.initScreen();
		}
	}

	@Override
	protected void initScreen() {
		boni = new ArrayList<BonusSprite>();
		particleFX = new ArrayList<ParticleEffect>();
		gameScore = new Score();
		// A reinit after an exit starts unpaused, with the end sound still to play and no flash.
		isPaused = isEndGameSoundPlayed = isTimeBarFlashing = false;
		minigameMenu = new MinigameMenu(game);
		font = game.assetManager.get("content/font/pixelfont.fnt");
		timeSeq = "";
		bgMusic = game.assetManager.get("content/sound/silence.ogg");
		endGameSound = game.assetManager.get("content/sound/finishScreenStart.ogg");
		timeBar = new Sprite(game.assetManager.get("content/0.png", Texture.class));
		timeBar.setBounds(TIMEBAR_INITIAL_X, TIMEBAR_INITIAL_Y, TIMEBAR_INITIAL_WIDTH, TIMEBAR_INITIAL_HEIGHT);
		timeBarFlashingTimer = new Timer();
		timeBarBg = new Sprite(game.assetManager.get("content/black_transparent.png", Texture.class));
		timeBarBg.setBounds(TIMEBAR_INITIAL_X, TIMEBAR_INITIAL_Y, TIMEBAR_INITIAL_WIDTH, TIMEBAR_INITIAL_HEIGHT);
		timeBarFlashingCount = 0;
		blackFade = new Sprite(game.assetManager.get("content/black.png", Texture.class));
		blackFade.setBounds(0, 250, game.targetWidth, 100);
		blackFade.setOriginCenter();

		countdownTexts = new Texture[] { game.assetManager.get("content/tutorial/0.png"),
				game.assetManager.get("content/tutorial/1.png"),
				game.assetManager.get("content/tutorial/2.png"),
				game.assetManager.get("content/tutorial/3.png") };

		countdown = new Sprite(countdownTexts[3]);
		countdown.flip(false, true);
		countdown.setSize(46, 18);
		countdown.setOriginCenter();
		countdown.setPosition(489, 291);
		resetCountdown();
		countdownSound = game.assetManager.get("content/sound/jump3.ogg");
		goSound = game.assetManager.get("content/sound/jump1.ogg");
		finishscreen = null;
	}

	@Override
	public void resize(int width, int height) {

	}

	@Override
	public void hide() {
		// do only if it's an update hide (not triggered by the user)
		if (!needReset) {
			this.pauseGame();
		}
	}
}
