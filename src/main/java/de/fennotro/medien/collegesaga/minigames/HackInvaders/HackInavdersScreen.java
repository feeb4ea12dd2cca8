package de.fennotro.medien.collegesaga.minigames.HackInvaders;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector3;

import de.fennotro.medien.collegesaga.GameRefactored;
import de.fennotro.medien.collegesaga.minigames.MinigameScreen;
import de.fennotro.medien.collegesaga.minigames.MinigameTimer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Random;

/**
 * Mini-game in which waves of invaders come down toward the open computer; every tap types a bit
 * that flies up the tapped column and destroys the first invader it hits.
 */
public class HackInavdersScreen extends MinigameScreen {

	/**
	 * Points for each destroyed invader and for each cleared wave.
	 */
	private static final int SCORE_FOR_INVADER = 50;
	private static final int SCORE_FOR_WAVE = 250;

	private static final int INVADER_SIZE = 64;
	private static final int COLUMNS = 8;
	private static final int COLUMN_WIDTH = 110;
	/**
	 * Column i starts at 95 + i * 110: column 0 at 95, column 7 at 865, so its invader ends at
	 * 929.
	 */
	private static final int FIRST_COLUMN_X = 95;
	/**
	 * Invaders per row of a wave; each row takes other columns.
	 */
	private static final int INVADERS_PER_ROW = 4;
	/**
	 * With 64 px invaders this leaves 26 px between rows.
	 */
	private static final int ROW_HEIGHT = 90;

	/**
	 * Speed of the first wave in pixels per frame, and how much faster each further wave is.
	 */
	private static final float FIRST_WAVE_SPEED = 1f;
	private static final float WAVE_SPEED_STEP = 0.3f;

	private static final int BIT_SIZE = 16;
	private static final float BIT_SPEED = 15f;

	/**
	 * An invader whose bottom edge reaches this line has reached the computer.
	 */
	private static final int COMPUTER_Y = 440;
	/**
	 * Bits start here, below COMPUTER_Y, so they fly up through the computer first.
	 */
	private static final int HANDS_Y = 480;

	private Sprite background, computer, hands;
	private Texture[] handsTextures;
	private Texture zero, one;
	private Sound laserStartSound, gameOverSound, laserShootSound, invaderDestroySound;
	private Music music;

	private ArrayList<Invader> invaders = new ArrayList<Invader>();
	private ArrayList<Sprite> bits = new ArrayList<Sprite>();
	/**
	 * Each column number 0 to 7 once, shuffled in place for every row.
	 */
	private ArrayList<Integer> columns = new ArrayList<Integer>();
	private Random random;

	private int wave;
	private float speed;
	/**
	 * Counts the frames of the typing animation down to 0; the hands rest at 0.
	 */
	private int typing;

	public HackInavdersScreen(GameRefactored game) {
		super(game);
		name = "Hackinvaders";
	}

	@Override
	public void show() {
		super.show();
		initMinigame(false);
		game.playMusic(music);
	}

	@Override
	protected void initMinigame(boolean isRestart) {
		// random stays null until the one-time setup has run.
		if (random == null) {
			initMinigame();
		}

		// A restart or a pending reset starts the round again with the first wave.
		if (isRestart || needReset) {
			invaders.clear();
			bits.clear();
			wave = 0;
			typing = 0;
			minigametimer = new MinigameTimer(30000, 500);
			startWave();

			if (needReset) {
				needReset = false;
			}
		}
	}

	@Override
	protected void initMinigame() {
		background = new Sprite(game.assetManager.get("content/hackInvaders/background.png", Texture.class));
		background.flip(false, true);
		background.setBounds(0, 0, 1024, 600);

		computer = new Sprite(game.assetManager.get("content/hackInvaders/computer_open.png", Texture.class));
		computer.flip(false, true);
		computer.setBounds(312, COMPUTER_Y, 400, 160);

		handsTextures = new Texture[4];
		for (int i = 0; i < handsTextures.length; i++) {
			handsTextures[i] = game.assetManager.get("content/hackInvaders/hands" + i + ".png", Texture.class);
		}
		hands = new Sprite(handsTextures[0]);
		hands.flip(false, true);
		hands.setBounds(412, HANDS_Y, 200, 100);

		zero = game.assetManager.get("content/hackInvaders/zero.png", Texture.class);
		one = game.assetManager.get("content/hackInvaders/one.png", Texture.class);

		laserStartSound = game.assetManager.get("content/sound/punch1.ogg", Sound.class);
		gameOverSound = game.assetManager.get("content/sound/punch3.ogg", Sound.class);
		laserShootSound = game.assetManager.get("content/sound/laser_shoot.ogg", Sound.class);
		invaderDestroySound = game.assetManager.get("content/sound/invader_destroy.ogg", Sound.class);
		music = game.assetManager.get("content/sound/hackinvaders.ogg", Music.class);

		// Runs only while random is null, so the list never holds a column twice.
		for (int i = 0; i < COLUMNS; i++) {
			columns.add(i);
		}
		random = new Random();
	}

	/**
	 * Lines up the next wave above the screen; every wave has two invaders more than the one
	 * before and comes down faster.
	 */
	private void startWave() {
		// Wave 0 has 6 invaders in 2 rows, wave 3 has 12 in 3 rows.
		int count = 6 + wave * 2;
		for (int i = 0; i < count; i++) {
			// A fresh shuffle per row keeps one row's invaders in different columns; rows may
			// share columns.
			if (i % INVADERS_PER_ROW == 0) {
				Collections.shuffle(columns, random);
			}
			int column = columns.get(i % INVADERS_PER_ROW);
			int row = i / INVADERS_PER_ROW;
			// Kind is 1 to 4. Rows start above the screen, row 0 at -64 and row 1 at -154, so
			// later rows come in later.
			invaders.add(new Invader(game, random.nextInt(4) + 1, FIRST_COLUMN_X + column * COLUMN_WIDTH,
					-INVADER_SIZE - row * ROW_HEIGHT, INVADER_SIZE));
		}
		// Uses wave before the increment: 1, then 1.3, then 1.6 pixels per frame.
		speed = FIRST_WAVE_SPEED + wave * WAVE_SPEED_STEP;
		wave++;
		playSound(laserStartSound);
	}

	@Override
	public void render(float delta) {
		super.render(delta);

		// Drawn before the countdown check so the board shows under the countdown.
		drawScreen(delta);

		if (!startCountdownFinished) {
			renderCountdown(batch);
		} else {
			drawHUD(delta);
			update(delta);
		}
	}

	@Override
	protected void drawScreen(float delta) {
		batch.begin();
		background.draw(batch);
		for (Invader invader : invaders) {
			invader.draw(batch);
		}
		for (Sprite bit : bits) {
			bit.draw(batch);
		}
		computer.draw(batch);
		hands.draw(batch);
		batch.end();
	}

	@Override
	protected void update(float delta) {
		// Nothing moves while paused or once the round is over.
		if (isPaused || minigametimer.done()) {
			return;
		}

		// The four hand frames play while typing, then the hands rest on the first one.
		if (typing > 0) {
			typing--;
			// A tap sets typing to 12; 11 to 9 show frame 3, 8 to 6 frame 2, 5 to 3 frame 1 and 2
			// to 0 frame 0, so each frame lasts three updates.
			hands.setTexture(handsTextures[(typing / 3) % handsTextures.length]);
		}

		for (Iterator<Sprite> it = bits.iterator(); it.hasNext();) {
			Sprite bit = it.next();
			// Negative y is up on the y-down camera.
			bit.translateY(-BIT_SPEED);
			Invader hit = null;
			// Only the first overlapping invader in list order is hit; a bit destroys at most one.
			for (Invader invader : invaders) {
				if (invader.getBoundingRectangle().overlaps(bit.getBoundingRectangle())) {
					hit = invader;
					break;
				}
			}
			if (hit != null) {
				// destroy changes invaders after the inner loop has ended, so no iterator over it
				// is live.
				it.remove();
				destroy(hit);
			} else if (bit.getY() + bit.getHeight() < 0) {
				// A bit that leaves the screen hit nothing and costs time.
				it.remove();
				minigametimer.payFine();
			}
		}

		for (Invader invader : invaders) {
			invader.update(speed);
			// The first invader whose bottom reaches 440 ends the round; the rest do not move this
			// frame.
			if (invader.getY() + invader.getHeight() >= COMPUTER_Y) {
				// An invader reached the computer: the round is over.
				playSound(gameOverSound);
				minigametimer.end();
				return;
			}
		}

		// Checked after moving, so a wave cleared by bits is scored and the next one lined up in
		// the same frame.
		if (invaders.isEmpty()) {
			gameScore.addToScore(SCORE_FOR_WAVE);
			startWave();
		}
	}

	private void destroy(Invader invader) {
		invaders.remove(invader);
		playSound(invaderDestroySound);
		addParticleEffect("content/particles/invader" + invader.kind + "_explode.p",
				invader.getX() + invader.getWidth() / 2, invader.getY() + invader.getHeight() / 2);
		gameScore.addToScore(SCORE_FOR_INVADER);
		addBonus(invader.getX(), invader.getY());
	}

	@Override
	protected boolean handleInput() {
		// if the base screen handled the input, skip the minigame's own handling
		if (super.handleInput()) {
			return true;
		}

		// Taps count only while the timer runs, the countdown has finished and the game is not
		// paused.
		if (!minigametimer.done() && startCountdownFinished && !isPaused && Gdx.input.justTouched()) {
			Vector3 touch = new Vector3(Gdx.input.getX(), Gdx.input.getY(), 0);
			// Turns the window point into world coordinates of the y-down camera.
			camera.unproject(touch);
			// Only x is used: the bit always starts at the hands, whatever height was tapped.
			fire(touch.x);
			return true;
		}
		return false;
	}

	/**
	 * Types a bit, a zero or a one, that flies up from the hands in the tapped column.
	 */
	private void fire(float x) {
		Sprite bit = new Sprite(random.nextBoolean() ? one : zero);
		bit.flip(false, true);
		// Centred on the tap: a tap at x 200 gives a bit from 192 to 208.
		bit.setBounds(x - BIT_SIZE / 2f, HANDS_Y, BIT_SIZE, BIT_SIZE);
		bits.add(bit);
		// Four hand frames, three updates each: 12.
		typing = handsTextures.length * 3;
		playSound(laserShootSound);
	}

	private void playSound(Sound sound) {
		if (!GameRefactored.IS_MUTED) {
			sound.play();
		}
	}
}
