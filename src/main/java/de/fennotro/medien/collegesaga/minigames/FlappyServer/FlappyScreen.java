/*
 * A side-scrolling flap game: the player falls under a gravity value that grows by 0.5 per update,
 * a tap or space sets it to -10, and the player moves right at a slowly rising speed past 98
 * gates. render centres the camera on the player, draws, then updates; update runs collision,
 * movement, rotation and a new fading trail dot each frame. Hitting a wall or a y below 0 zeroes
 * the speed, pauses the timer and waits before restart, which returns the player to the start
 * point and flags the gate map for rebuilding. Passing an active gate's point zone scores 500.
 * When the timer ends, the player drifts toward mid-height while the camera zooms in.
 */
package de.fennotro.medien.collegesaga.minigames.FlappyServer;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;

import de.fennotro.medien.collegesaga.GameRefactored;
import de.fennotro.medien.collegesaga.Timer;
import de.fennotro.medien.collegesaga.minigames.MinigameScreen;
import de.fennotro.medien.collegesaga.minigames.MinigameTimer;

import java.util.ArrayList;
import java.util.Random;

public class FlappyScreen  extends MinigameScreen  {

	/**
	 * Ordered by ascending x, which drawGates relies on to stop at the first gate past the view.
	 */
	private ArrayList<Gate> gates;
	private ArrayList<Dot> schweifDots;
	/**
	 * Template whose texture and size are copied into each new trail dot.
	 */
	private Dot tempdot;

	private Sprite background, parabackground1, parabackground2,  parabackground3, parabackground1_2, parabackground2_2,  parabackground3_2, player;
	/**
	 * restartAnimation holds input off until resetTimer finishes; atStartPoint freezes movement
	 * until the first tap; generiereGates delays the gate rebuild to the end of the next collision
	 * pass; timerResetDone makes the timer reset happen once.
	 */
	private boolean restartAnimation, atStartPoint, generiereGates, timerResetDone;
	private Random random;
	private Timer resetTimer;
	private Texture block;
	/**
	 * speed is x pixels per update; gravity is the y change per update.
	 */
	private float speed, gravity;
	private Sound bonusSound;

	public FlappyScreen(final GameRefactored game) {
		super(game);
		this.name = "FlappyServer";
	}

	@Override
	public void render(float delta) {
		super.render(delta);

		// The camera follows the player's x but keeps y fixed at half the target height.
		camera.lookHereStatic(player.getX(), game.targetHeight /2 );
		drawScreen(delta);
		update(delta);

	}
	
	protected void update(float delta) {
		// Only update the game if the start countdown is finished
		if (this.startCountdownFinished) {

			// The timer is reset once, right after the countdown ends.
			if (!timerResetDone) {
				timerResetDone = true;
				minigametimer.resetTimer();
			}

			// After the game ends the trail keeps growing while the end movement plays.
			if (minigametimer.done()) {
				gameEndMovement();
				appendDotToTail();
			} else if (!isPaused) {
				if (restartAnimation && resetTimer.done()) {
					restart();
				}
				collision();
				if (!atStartPoint) {
					movementcontrol();
				}
				// Example: right after a tap, gravity -10 tilts the player by -13 degrees.
				player.setRotation(gravity * 1.3f);
				appendDotToTail();


			}
		}
		updateBackground();
	}

	protected  void  drawScreen(float delta)
	{
		if (!startCountdownFinished) 
		{
			batch.begin();
			drawBackground();
			drawGates();
			batch.end();
			this.renderCountdown(batch);
		} 
		else 
		{
			batch.begin();
			drawBackground();

			Dot removeMe = null;
			// Alpha is (lifetime + 1000) × 0.001, so a dot fades from 0.999 to 0 over 1000 frames;
			// only dots overlapping the camera are drawn.
			for (Dot item : schweifDots) {
				if (item.getLifetime() <= (1000*(-1))){removeMe = item;continue;}

				item.decreaseLifetime();
				item.setColor(1, 1, 1,  ((item.getLifetime()+1000) * 0.001f));
				if(item.getBoundingRectangle().overlaps(camera.getBoundingRectangle()))
					item.draw(batch);
			}
			// Removal happens after the loop because removing inside a for-each would throw
			// ConcurrentModificationException; at most one expired dot goes per frame.
			if (removeMe != null) schweifDots.remove(removeMe);

			drawGates();
			player.draw(batch);
			batch.end();
			drawHUD(delta);
		}
	}

	private void drawGates() {
		for (Gate g : gates) {
			// Gates left of the view are skipped, and the loop breaks at the first gate right of
			// it.
			if (g.top.getX() < camera.position.x- g.top.getWidth() - game.targetWidth/2 ) continue;
			if (g.top.getX() > camera.position.x + game.targetWidth/2 ) break;

			g.bottom.draw(batch);
			g.top.draw(batch);

			// After the game ends, each visible gate opens by 0.5 pixels per half per frame.
			if (minigametimer.done()) {
				g.top.translateY(-0.5f);
				g.bottom.translateY(0.5f);
			}
		}
	}

	@Override
	protected boolean handleInput() {
		// Handle input of the MiniGameScreen Parent Class
		if (super.handleInput()) {
			return false;
		}
		if (minigametimer.done() || isPaused || startCountdownFinished == false || restartAnimation) return false; //no input while paused /"dead" / not playing

		if (Gdx.input.isKeyJustPressed(Keys.SPACE) || Gdx.input.justTouched()) {
			// The first tap after a start or restart leaves the start point and resumes the timer
			// that restart paused.
			if (atStartPoint) {
				atStartPoint = false;
				minigametimer.resume();
			} else {
				// With +0.5 per update, this upward impulse is used up after 20 updates.
				gravity = -10;
			}
		}

		return false;
	}

	
	@Override
	public void show() {
		// called when this screen is set as the screen with game.setScreen();
		super.show();
		initMinigame(false);
		game.playMusic(bgMusic);
	}

	
	@Override
	protected void initMinigame(boolean _isRestart) {
		if (background == null) {
			initMinigame();
		}
		if(_isRestart || needReset) {
			random = new Random();
			gates = new ArrayList<Gate>();

			
			// Aligns the static background with the camera's view before play starts.
			background.setPosition(camera.position.x - camera.viewportWidth / 2, camera.position.y - camera.viewportHeight / 2);
			resetBackgrounds();


			tempdot.setPosition( 0,0);
			player.setPosition(game.targetWidth/2, game.targetHeight/2 - 100);
			atStartPoint = true;

			makeNewGateMap();
			startCountdownFinished = false;

			schweifDots = new ArrayList<Dot>();

			timerResetDone = false;
			resetTimer = new Timer();

			speed = 4;
			gravity = 1;

			camera.zoom = 1;

			minigametimer = new MinigameTimer(30000,1300);

			if (this.needReset) {
				this.needReset = false;
			}
		}
	}

	@Override
	protected void initMinigame() {

		// Loads every asset once; initMinigame(boolean) checks background for null to decide
		// whether to call this.
		bgMusic = game.assetManager.get("content/sound/8bitparty.ogg");

		background = new Sprite(game.assetManager.get("content/flappy/bg.png", Texture.class));
		background.setSize(game.targetWidth, game.targetHeight);
		background.flip(false, true);

		parabackground1 = new Sprite(game.assetManager.get("content/flappy/parabg.png", Texture.class));
		parabackground2 = new Sprite(game.assetManager.get("content/flappy/parabg02.png", Texture.class));
		parabackground3 = new Sprite(game.assetManager.get("content/flappy/parabg03.png", Texture.class));

		parabackground1_2 = new Sprite(game.assetManager.get("content/flappy/parabg.png", Texture.class));
		parabackground2_2 = new Sprite(game.assetManager.get("content/flappy/parabg02.png", Texture.class));
		parabackground3_2 = new Sprite(game.assetManager.get("content/flappy/parabg03.png", Texture.class));

		parabackground1.setSize(camera.viewportWidth, camera.viewportHeight);
		parabackground2.setSize(camera.viewportWidth, camera.viewportHeight);
		parabackground3.setSize(camera.viewportWidth, camera.viewportHeight);

		parabackground1_2.setSize(camera.viewportWidth, camera.viewportHeight);
		parabackground2_2.setSize(camera.viewportWidth, camera.viewportHeight);
		parabackground3_2.setSize(camera.viewportWidth, camera.viewportHeight);

		parabackground1.flip(false, true);
		parabackground2.flip(false, true);
		parabackground3.flip(false, true);

		parabackground1_2.flip(false, true);
		parabackground2_2.flip(false, true);
		parabackground3_2.flip(false, true);
		
		block = game.assetManager.get("content/flappy/schweifblock.png");
		tempdot = new Dot();
		tempdot.setTexture(block);
		tempdot.setSize(32,32);






		player = new Sprite(game.assetManager.get("content/flappy/stecker.png", Texture.class));
		player.setSize(64, 64);
		player.flip(false, true);

		font = game.assetManager.get("content/font/pixelfont.fnt", BitmapFont.class);

		bonusSound = game.assetManager.get("content/sound/bonus.ogg");

	}

	private void updateBackground() 
	{

		background.setPosition(camera.position.x - camera.viewportWidth / 2, camera.position.y - camera.viewportHeight / 2);
		if (!atStartPoint) 
		{

			// Layers move slower than the camera. At speed 4, layer 3 moves 3 pixels per update
			// against the camera's 4, so it slides back 1 pixel on screen, layer 2 slides 1.5 and
			// layer 1 slides 2.
			parabackground3.translateX((speed -1 ));
			parabackground3_2.translateX((speed -1 ));

			parabackground2.translateX((speed - 1.5f ));
			parabackground2_2.translateX((speed- 1.5f));

			parabackground1.translateX((speed - 2));
			parabackground1_2.translateX((speed - 2));
		}
		// A layer more than 1536 pixels behind the camera jumps to 500 ahead of it, so each pair
		// of copies keeps covering the view.
		if (parabackground1.getX() < camera.position.x- 1536) parabackground1.setPosition(camera.position.x + 500, 0);
		if (parabackground2.getX() < camera.position.x- 1536) parabackground2.setPosition(camera.position.x + 500, 0);
		if (parabackground3.getX() < camera.position.x- 1536) parabackground3.setPosition(camera.position.x + 500, 0);

		if (parabackground1_2.getX() < camera.position.x- 1536) parabackground1_2.setPosition(camera.position.x + 500, 0);
		if (parabackground2_2.getX() < camera.position.x- 1536) parabackground2_2.setPosition(camera.position.x + 500, 0);
		if (parabackground3_2.getX() < camera.position.x- 1536) parabackground3_2.setPosition(camera.position.x + 500, 0);

	}

	private void drawBackground() {
		background.draw(batch);

		parabackground3.draw(batch);
		parabackground3_2.draw(batch);

		parabackground2.draw(batch);
		parabackground2_2.draw(batch);

		parabackground1.draw(batch);
		parabackground1_2.draw(batch);

	}

	private void makeNewGateMap() {
		// Indices 2 to 99 give 98 gates from x 800 to 39600; y is 0, -50, -100 or -150, and every
		// third gate (33 in all) is active.
		for (int i = 2; i < 100; i++) {
			int r = random.nextInt(4);
			if(i%3 == 0)
				gates.add(new Gate(i * 400, r * (-50), true, game));
			else
				gates.add(new Gate(i * 400, r * (-50), false, game));
		}
	}

	private void gameEndMovement() 
	{
		// Moves y by 1 per frame toward half the viewport height.
		if (player.getY() >= camera.viewportHeight/2) {
			player.translateY(-1);
		} else {
			player.translateY(1);
		}
		player.translateX(speed);

		// At 0.001 per frame, zoom goes from 1 down to 0.4 in about 600 frames.
		if (camera.zoom > 0.4f) {
			camera.zoom -= 0.001f;
		}

		player.setRotation(0);
	}
	private void appendDotToTail() {


		Dot newdot = new Dot(tempdot);
		// At speed 4 the dot is scaled by 0.48 and rotated by gravity × 7 degrees.
		newdot.setPosition( player.getX() -16 , player.getY() +16);
		newdot.setOrigin(16, 16);
		newdot.setScale( speed * 0.12f);
		newdot.setRotation(gravity * 7);
		schweifDots.add(newdot);

	}
	private void movementcontrol() {
		// Going below y 0 is a crash: speed drops to 0 and restart follows after the 2300 wait.
		if (player.getY() < 0) {
			restartAnimation = true;
			resetTimer.wait(2300);
			speed = 0;
			minigametimer.pause();
		}
		// Passing the other edge restarts at once, without a wait.
		if (player.getY() > game.targetHeight - player.getHeight()) {
			gravity = 0;
			speed = 4;
			restart();
		}

		player.translateX(speed);
		player.translateY(gravity);
		gravity += 0.5f;
		// Speed climbs by 2 pixels per update for every 1000 updates.
		speed += 0.002f;
	}

	private void collision() {
		for (Gate g : gates) {

			if (player.getBoundingRectangle().overlaps(g.pointgate) && g.isActive()){
				Gdx.app.debug("DEBUG", "point");
				// Moving the zone to y -1000 keeps the same gate from scoring again.
				g.pointgate.setPosition(0, -1000);
				if (!GameRefactored.IS_MUTED) bonusSound.play();
				addBonus(player.getX(), player.getY());
				gameScore.addToScore(500);
			}


			// A wall hit waits 2000 instead of the 2300 used for an edge crash.
			if (g.collison(player)) {
				restartAnimation = true;
				resetTimer.wait(2000);
				speed = 0;	
				minigametimer.pause();


			}



		}
		// Clears and rebuilds the gates here, outside the loop that iterates them.
		if (generiereGates) {
			gates.clear();
			makeNewGateMap();
			generiereGates = false;
		}
	}

	private void restart() {
		restartAnimation = false;

		atStartPoint = true;
		player.setPosition(game.targetWidth/2, game.targetHeight /2 - 100);
		gravity = 0;
		speed = 4;
		camera.lookHereStatic(player.getX(), game.targetHeight /2);
		// The timer stays paused until the next tap leaves the start point.
		minigametimer.pause();
		generiereGates = true;

		resetBackgrounds();

	}
	private void resetBackgrounds() {
		// The two copies of each layer start 1024 pixels apart, one on each side of the screen's
		// centre.
		parabackground1.setPosition(game.targetWidth / 2 - 512, 0);
		parabackground2.setPosition(game.targetWidth / 2 - 512, 0);
		parabackground3.setPosition(game.targetWidth / 2 - 512, 0);

		parabackground1_2.setPosition(game.targetWidth / 2 + 512, 0);
		parabackground2_2.setPosition(game.targetWidth / 2 + 512, 0);
		parabackground3_2.setPosition(game.targetWidth / 2 + 512, 0);
	}





	@Override
	public void resize(int width, int height) {
	}







}
