/*
 * Runs the bug hunt minigame: drawStuff draws the scene each frame, moves bugs and spawns new ones
 * on a timer, while handleInput turns taps into kills, score and sounds. Normal bugs cross to the
 * opposite screen edge, and after every twelfth kill one BossBug replaces normal spawning until it
 * is killed or arrives. Killed bugs pass from bugList to destroyedBugs and are dropped once their
 * delete timer ends, with removeBugs queuing entries for a later removal pass.
 */
package de.fennotro.medien.collegesaga.minigames.BugHunt;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;

import de.fennotro.medien.collegesaga.GameRefactored;
import de.fennotro.medien.collegesaga.Timer;
import de.fennotro.medien.collegesaga.minigames.MinigameScreen;
import de.fennotro.medien.collegesaga.minigames.MinigameTimer;

import java.util.ArrayList;
import java.util.Random;

public class BugHuntScreen extends MinigameScreen {
	/**
	 * There is a boss bug every "BOSS_BUG_THRESHOLD"s bug
	 */
	protected static int BOSS_BUG_THRESHOLD = 12;

	/**
	 * this is the spawn interval, which will decrease with at least the bug count
	 */
	protected static int INITIAL_SPAWN_TIME = 1500;

	private static Vector2 BOSS_SPAWN_POS = new Vector2(448, 50);
	private static Vector2 BOSS_DEST_POS = new Vector2(448, 600);

	/**
	 * Game specific assets
	 */
	private Sprite bughuntBackground;
	private Sprite bughuntScreen;
	private Sprite bughuntScreenBackground;

	/**
	 * MediaResources
	 */
	// Sounds
	private Sound bugSqueezeSound;
	private Sound bossBugSqueezeSound;
	private Sound bossTapSound;
	private Sound emptyTapSound;

	/**
	 * Visual Settings
	 */
	private ArrayList<BackgroundBug> bgBugs;//An ArrayList for Bugs in our HuntScreen's background
	private Vector2[] edges; // A simple vector array to store spawn/death positions of normal bugs
	private Timer spawnTimerBgBugs;
	protected int spawnWaitBgBugs = 200;

	/**
	 * Game Objects
	 */
	private ArrayList<Bug> bugList;
	/**
	 * Each queued bug is removed from destroyedBugs if its deleteMe is set, otherwise from
	 * bugList, in the pass at the end of handleInput.
	 */
	private ArrayList<Bug> removeBugs;
	private ArrayList<Bug> destroyedBugs;
	private GamePhase currentGamePhase;

	private Timer spawnTimer;
	private int spawnTime;
	protected BossBug bossBug;

	/**
	 * BugHunt Progress
	 */
	private int bugCounter;

	// Random for generic use
	private Random randomizer = new Random();

	// Reference to Main
	private GameRefactored game;

	public BugHuntScreen(GameRefactored game) {
		super(game);
		this.game = game;
		name = "BugHunt";
	}

	@Override
	public void render(float delta) {
		super.render(delta);

		drawScreen(delta);
		update(delta);
	}

	@Override
	protected boolean handleInput() {
		boolean handled = true;

		// Taps count only when the base screen did not consume the input, the round is running,
		// the countdown is over and the game is not paused.
		if (super.handleInput() == false) {
			// single touchpoint only
			if (Gdx.input.justTouched() && !minigametimer.done() && startCountdownFinished && !isPaused) {
				Vector3 pos = new Vector3(Gdx.input.getX(), Gdx.input.getY(), 0);
				camera.unproject(pos);
				Vector2 touchCoord = new Vector2(pos.x, pos.y);

				Bug thisBug;

				// The first bug that has not arrived and whose rectangle holds the tap is handled
				// and the method returns, so one tap affects at most one such bug.
				for (int i = bugList.size() - 1; i >= 0; i--) {
					thisBug = bugList.get(i);

					// handling bug removal

					if (thisBug.destReached) {
						removeBugs.add(thisBug);
						// A boss that got away ends the boss phase as a killed one does.
						if (thisBug instanceof BossBug) {
							currentGamePhase = GamePhase.BUGSPAWN;
							bugCounter = 0;
						}
					} else if (thisBug.getBoundingRectangle().contains(touchCoord.x, touchCoord.y)) {
						// A bug with a delete timer is already dying and ignores taps; tryKill is
						// true only on the final required tap, one for a normal bug and thirty for
						// the boss.
						if (thisBug.deleteTimer == null && thisBug.tryKill()) {
							bugCounter++;
							Timer bugDeleteTimer = new Timer();
							bugDeleteTimer.wait(1000);
							// The bug now shows its kill texture and no longer moves; Bug.draw
							// sets deleteMe once this timer is done.
							thisBug.lateRemove(bugDeleteTimer);

							if (currentGamePhase == GamePhase.BOSS && thisBug instanceof BossBug) {
								playSound(bossBugSqueezeSound);
								currentGamePhase = GamePhase.BUGSPAWN;
								bugCounter = 0;
								addBonus(touchCoord.x, touchCoord.y, 3000);

								gameScore.addToScore(300);

							} else {
								playSound(bugSqueezeSound);
								addBonus(touchCoord.x, touchCoord.y);
								gameScore.addToScore(100);
							}
							// The next removal pass finds deleteMe false and takes the bug out of
							// bugList; a later pass, after deleteMe is set, takes it out of
							// destroyedBugs.
							destroyedBugs.add(thisBug);
							removeBugs.add(thisBug);
							return handled;
						}
						// this is to handle boss reactions after short tap
						else {
							if (currentGamePhase == GamePhase.BOSS) {
								// During the boss phase a non-lethal tap plays a punch pitched to
								// 1.8 and a particle burst at the bug's corner at x plus width, y
								// plus height.
								bossTapSound.setPitch(playSound(bossTapSound), 1.8f);
								addParticleEffect("content/particles/bugkill02.p", thisBug.getX() + thisBug.getWidth(), thisBug.getY() + thisBug.getHeight());
							}
							return handled;
						}
					}
				}
				// A tap that hit no bug plays the empty-tap sound once.
				emptyTapSound.setVolume(playSound(emptyTapSound), 0.75f);
			}

			for (Bug toBeRemovedBug : removeBugs) {
				if (toBeRemovedBug.deleteMe == true) {
					destroyedBugs.remove(toBeRemovedBug);
					addParticleEffect("content/particles/bugkill02.p", toBeRemovedBug.getX() + toBeRemovedBug.getWidth(), toBeRemovedBug.getY() + toBeRemovedBug.getHeight());
				} else {
					bugList.remove(toBeRemovedBug);
				}
			}
			removeBugs.clear();

			handled = false;
		}

		return handled;
	}

	public enum GamePhase {START, BUGSPAWN, BOSS}

	@Override
	protected void initMinigame(boolean isRestart) {
		// On restart the loaded sprites and sounds are kept; lists, timers and the phase below are
		// rebuilt every time.
		if (!isRestart) {
			bughuntScreen = new Sprite(game.assetManager.get("content/bughunt_screen.png", Texture.class));
			bughuntScreenBackground = new Sprite(game.assetManager.get("content/bughunt_screen_bg.png", Texture.class));
			bughuntBackground = new Sprite(game.assetManager.get("content/bughunt_bg.png", Texture.class));

			bughuntScreen.flip(false, true);
			bughuntBackground.flip(false, true);
			bughuntScreenBackground.flip(false, true);

			bugSqueezeSound = game.assetManager.get("content/sound/bug.ogg", Sound.class);
			bossBugSqueezeSound = game.assetManager.get("content/sound/bossbugkill.ogg", Sound.class);
			bossTapSound = game.assetManager.get("content/sound/punch3.ogg", Sound.class);
			emptyTapSound = game.assetManager.get("content/sound/punch1.ogg", Sound.class);
		}

		this.bgBugs = new ArrayList<BackgroundBug>();
		this.edges = new Vector2[4];
		this.edges[0] = new Vector2(512, 66);
		this.edges[1] = new Vector2(512, 438);
		this.edges[2] = new Vector2(72, 250);
		this.edges[3] = new Vector2(960, 250);
		this.spawnTimerBgBugs = new Timer();

		currentGamePhase = GamePhase.START;
		bugList = new ArrayList<Bug>();
		removeBugs = new ArrayList<Bug>();
		destroyedBugs = new ArrayList<Bug>();

		// Hintergrundmusik
		bgMusic = game.assetManager.get("content/sound/atari_mono_01.ogg", Music.class);
		bgMusic.setVolume(0.5f);

		spawnTime = INITIAL_SPAWN_TIME;
		spawnTimer = new Timer();
		spawnTimer.wait(200);

		// The round timer starts paused; drawStuff resumes it on a running frame while its elapsed
		// time is still at most 0.1.
		minigametimer = new MinigameTimer(30000, 250);
		// pause timer for game start
		minigametimer.pause();
		minigametimer.resetTimer();

		currentGamePhase = GamePhase.BUGSPAWN;
		bugCounter = 0;
	}

	@Override
	protected void drawScreen(float delta) {
		drawStuff();

		if(startCountdownFinished==false)
		{
			renderCountdown(batch);
		}
		else
		{
			drawHUD(delta);
		}
	}

	@Override
	public void show()
	{
		super.show();
		initMinigame(false);
		//Musik
		game.playMusic(bgMusic);
	}

	private void drawStuff() {
		float viewPortWidth = camera.viewportWidth;
		float viewPortHeight = camera.viewportHeight;

		bughuntScreen.setBounds(0, 0, viewPortWidth, viewPortHeight);
		bughuntBackground.setBounds(0, 0, viewPortWidth, viewPortHeight);
		bughuntScreenBackground.setBounds(0, 0, viewPortWidth, viewPortHeight);

		if (isPaused == false && startCountdownFinished == true) {
			if (minigametimer.getElapsedTime() <= 0.1) {
				minigametimer.resume();
			}

			batch.begin();
			drawBackground();

			// destroyed bugs should be drawn below live bugs
			for (Bug destroyedBug : destroyedBugs) {
				destroyedBug.draw(batch);
				if (destroyedBug.deleteMe) {
					removeBugs.add(destroyedBug);
				}
			}

			// draw live bugs
			for (int i = bugList.size(); i > 0; i--) {
				Bug thisBug = bugList.get(i - 1);
				thisBug.draw(batch);
				thisBug.findYourWay();
			}

			bughuntScreen.draw(batch);
			batch.end();

			// The next background bug waits spawnWaitBgBugs plus a random 0 to 99.
			if (spawnTimerBgBugs.done()) {
				bgBugs.add(new BackgroundBug(viewPortWidth, viewPortHeight, game));
				spawnTimerBgBugs.wait(spawnWaitBgBugs + (int) (new Random().nextFloat() * 100.0f));
			}

			/**
			 * Spawning System: Bugs & Bosses
			 */

			// normal spawn process
			if (spawnTimer.done() && (currentGamePhase == GamePhase.BUGSPAWN)) {
				// bugCounter counts kills, so after the twelfth kill the next due spawn is the
				// boss; spawnTimer is not re-armed and the BOSS phase blocks this branch until it
				// ends.
				if ((bugCounter % BOSS_BUG_THRESHOLD == 0) && (bugCounter > 0)) {
					currentGamePhase = GamePhase.BOSS;
					spawnBoss();
				} else {
					spawnBug();
				}
			}


		}
		else
		{
			batch.begin();
			drawBackground();
			// While paused or counting down, bugs are drawn above the screen frame, are not moved,
			// and destroyed bugs are not drawn.
			bughuntScreen.draw(batch);

			// draw live bugs
			for (int i = bugList.size(); i > 0; i--) {
				Bug thisBug = bugList.get(i - 1);
				thisBug.draw(batch);
			}

			batch.end();
		}

		if(minigametimer.done() && bgMusic.isPlaying())
		{
			bgMusic.stop();
		}
	}

	private void drawBackground()
	{
		bughuntBackground.draw(batch);
		for (BackgroundBug bgBug : bgBugs)
		{
			bgBug.draw(batch);
			bgBug.move();
		}
		bughuntScreenBackground.draw(batch);
	}

	//Based on Sound Settings
	private long playSound(Sound soundToPlay)
	{
		// Returns the id from play, or -1 when muted, which callers pass on to setPitch and
		// setVolume.
		return !GameRefactored.IS_MUTED ? soundToPlay.play() : -1;
	}

	private void spawnBoss() {
		bossBug = new BossBug(BOSS_SPAWN_POS, BOSS_DEST_POS, game);
		bugList.add(bossBug);
	}

	private void spawnBug() {
		int spawnEdge = randomizer.nextInt(4);
		int destEdge = 0;

		/**
		 * Calculating random positions for a new bug
		 */
		// X values must be random; 0/1 = top/bottom edge
		int xRandomize = 0;

		// 0(top) spawns at 1(bottom) and vv / 2(left) spawns at 3(right) and vv
		if (spawnEdge == 0) {
			destEdge = 1;
			xRandomize = 1;
		} else if (spawnEdge == 1) {
			destEdge = 0;
			xRandomize = 1;
		} else if (spawnEdge == 2) {
			destEdge = 3;
		} else if (spawnEdge == 3) {
			destEdge = 2;
		}

		// randomize X value by +/- 400 on logical coordinates

		float spawnX = edges[spawnEdge].x + ((randomizer.nextInt(800) - 400) * xRandomize);
		// spawnEdge / 2 is 0 for top and bottom and 1 for the sides, so side bugs get a Y offset
		// of -150 to 149 and top or bottom bugs an X offset of -400 to 399; edge 2 gives start
		// (72, 100..399) and destination (960, 100..399).
		float spawnY = edges[spawnEdge].y + ((randomizer.nextInt(300) - 150) * (spawnEdge / 2));
		Vector2 spawnPos = new Vector2(spawnX, spawnY);

		float destX = edges[destEdge].x + ((randomizer.nextInt(800) - 400) * xRandomize);
		float destY = edges[destEdge].y + ((randomizer.nextInt(300) - 150) * (spawnEdge / 2));
		Vector2 destPos = new Vector2(destX, destY);

		// add new Bug Object to the List and adjust spawn time
		bugList.add(new Bug(spawnPos, destPos, game));

		if (spawnTime > 140) {
			// 150 / spawnTime is integer division and is 0 above 150, so from 1500 the wait drops
			// by 31 per spawn to 167 after 43 spawns and 136 after 44, where it stays.
			spawnTime = spawnTime - 31 + (int) Math.floor(150 / spawnTime);
		}
		spawnTimer.wait(spawnTime);
	}

	@Override
	protected void addParticleEffect(String path, float x, float y) {
		// The effect is fetched from the asset manager by path, so the particle file must already
		// be loaded there.
		ParticleEffect pe = new ParticleEffect(game.assetManager.get(path));
		pe.setPosition(x, y);
		pe.start();
		particleFX.add(pe);
	}
}
