/*
 * Title and loading screen. show() queues and loads its own textures and music and waits until
 * they are loaded, then initScreen() builds sprites that start outside their final spots. Each
 * frame, render draws the scene and then calls update(). update() runs an intro zoom and slides
 * the logo in. Once the asset queue is empty, it marks the screen ready and eases the buttons into
 * place. Taps drop falling items and, once the screen is ready, trigger play, reset or quit. Each
 * ease moves a sprite 5% of its remaining distance per frame, so the timing depends on frame rate.
 */
package de.fennotro.medien.collegesaga.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Align;

import de.fennotro.medien.collegesaga.GameRefactored;
import de.fennotro.medien.collegesaga.LaunchScreenItem;
import de.fennotro.medien.collegesaga.Timer;

import java.util.ArrayList;

public class LoadingScreen extends AbstractScreen {

	private Sprite background;
	private Sprite playbutton, quitbutton, resetbutton;
	private BitmapFont font;
	/**
	 * Frame counter for the intro zoom. It starts at 300 and drops by 5 per frame, so the zoom
	 * phase lasts 61 frames before it goes below 0.
	 */
	private float fontSlider;
	/**
	 * Set only after assetManager.update reports an empty queue; until then, taps on the buttons
	 * do nothing.
	 */
	private boolean ready;
	private Timer launchscreenItemTimer, touchTimer;
	private ArrayList<LaunchScreenItem> loadingScreenItems;
	private Sprite logo;

	public LoadingScreen(final GameRefactored game) {
		super(game);

		// Starts zoomed to half; update() eases the zoom back to 1 during the intro phase.
		camera.zoom = 0.5f;
		camera.update();
	}

	@Override
	public void show() {

		game.assetManager.load("content/epicbanner.png", Texture.class);
		game.assetManager.load("content/playbutton.png", Texture.class);
		game.assetManager.load("content/logo.png", Texture.class);
		game.assetManager.load("content/quit.png", Texture.class);
		game.assetManager.load("content/cphat.png", Texture.class);
		game.assetManager.load("content/hat.png", Texture.class);
		game.assetManager.load("content/book1.png", Texture.class);
		game.assetManager.load("content/resetbutton.png", Texture.class);

		game.assetManager.load("content/sound/aGreatJourney.ogg", Music.class);

		game.loadFonts();
		// Waits until every queued asset is loaded. initScreen reads assets with get, which needs
		// each one already loaded, so this must come first.
		game.assetManager.finishLoading();
		game.loadAssets();

		initScreen();
	}

	@Override
	protected void initScreen() {
		background = new Sprite(game.assetManager.get("content/epicbanner.png", Texture.class));
		background.setSize(game.targetWidth, game.targetHeight);
		background.flip(false, true);

		playbutton = new Sprite(game.assetManager.get("content/playbutton.png", Texture.class));
		// Starts at a negative Y and slides to y=380 in update(); from -400, the first step moves
		// it (380 + 400) * 0.05 = 39 units.
		playbutton.setPosition(700, -400);
		playbutton.setOriginCenter();
		playbutton.setScale(6);
		playbutton.flip(false, true);

		quitbutton = new Sprite(game.assetManager.get("content/quit.png", Texture.class));
		quitbutton.setOriginCenter();
		quitbutton.setScale(0.1f);
		quitbutton.setPosition(960, 40);
		quitbutton.flip(false, true);

		logo = new Sprite(game.assetManager.get("content/logo.png", Texture.class));
		logo.setOriginCenter();
		logo.setScale(9);
		logo.setPosition(512, -200);
		logo.flip(false, true);

		resetbutton = new Sprite(game.assetManager.get("content/resetbutton.png", Texture.class));
		resetbutton.setOriginCenter();
		resetbutton.setScale(5);
		resetbutton.setPosition(100, -300);
		resetbutton.flip(false, true);

		bgMusic = game.assetManager.get("content/sound/aGreatJourney.ogg");
		game.playMusic(bgMusic);

		loadingScreenItems = new ArrayList<LaunchScreenItem>();

		fontSlider = 300;

		launchscreenItemTimer = new Timer();
		touchTimer = new Timer();

		font = game.assetManager.get("content/font/pixelfont.fnt", BitmapFont.class);
	}

	@Override
	public void render(float delta) {
		super.render(delta);

		drawScreen(delta);
		drawHUD(delta);
		update();
	}

	@Override
	protected void drawScreen(float delta) {
		batch.begin();

		background.draw(batch);

		for (LaunchScreenItem lst : loadingScreenItems) {
			lst.draw(batch);
		}

		logo.draw(batch);
		playbutton.draw(batch);
		quitbutton.draw(batch);
		resetbutton.draw(batch);

		// Shows the loading percentage, right-aligned in a 60-unit box; progress 0.42 prints
		// "42%".
		font.draw(batch, (int) (game.assetManager.getProgress() * 100) + "%", 10, game.targetHeight - 30, 60,
				Align.right, true);

		batch.end();
	}

	@Override
	protected void drawHUD(float delta) {
		batch.setProjectionMatrix(hudcamera.combined);
	}

	@Override
	protected boolean handleInput() {

		// Input is ignored while a transition screen is active.
		if (!(game.getScreen() instanceof TransitionManager)) {

			if (Gdx.input.justTouched()) {

				// Every tap spawns a falling item, whether or not the screen is ready.
				loadingScreenItems.add(new LaunchScreenItem(game.assetManager));

				// touchTimer debounces input: after any tap while ready, even one that misses,
				// further hits are ignored until wait(333) has run out.
				if (ready && touchTimer.done()) {
					Vector3 touch = new Vector3(Gdx.input.getX(), Gdx.input.getY(), 1f);
					// Converts window pixels to world coordinates, so the hit test matches sprites
					// drawn with this zoomed camera.
					camera.unproject(touch);
					if (playbutton.getBoundingRectangle().contains(touch.x, touch.y)) {

						if (game.lastScreen != null) {
							game.fadeOverBlackToScreen(game.lastScreen, 0.6f);
						} else {
							game.fadeOverBlackToScreen(game.introScreen, 0.6f);
						}

					} else if (resetbutton.getBoundingRectangle().contains(touch.x, touch.y)) {
						game.resetGame();
						// Moves the button 600 units left, so a second tap at the same spot misses
						// it.
						resetbutton.translateX(-600);
					} else if (quitbutton.getBoundingRectangle().contains(touch.x, touch.y)) {
						Gdx.app.exit();
					}

					touchTimer.wait(333);
				}
			}
		}
		return false;
	}

	private void update() {

		if (fontSlider < 0) {

			// logo position
			if (logo.getY() < 400) {
				// The logo eases toward y=400. Starting from -200, it passes 300 and opens the
				// menu after about 35 frames (600 * 0.95^35 ≈ 100).
				logo.translateY((400 - logo.getY()) * 0.05f);
			}

			// menu
			if (logo.getY() > 300) {

				// load assets and init ready
				if (game.assetManager.update(10)) {
					ready = true;

					// button position
					if (playbutton.getY() < 380) {
						playbutton.translateY((380 - playbutton.getY()) * 0.05f);
					}
					if (playbutton.getRotation() > 360) {
						playbutton.setRotation(0);
					}
					// Turns 0.1 degree per frame within 20 degrees of upright and 10 degrees per
					// frame elsewhere. The button drifts slowly, then spins fast once past 20, and
					// is reset to 0 past 360.
					if (playbutton.getRotation() < 20 || playbutton.getRotation() > 340) {
						playbutton.rotate(0.1f);
					} else {
						playbutton.rotate(10);
					}

					if (quitbutton.getScaleX() < 2.5f) {
						quitbutton.scale((2.5f - quitbutton.getScaleX()) * 0.05f);
					}

					if (resetbutton.getY() < 70) {
						resetbutton.translateY((70 - resetbutton.getY()) * 0.05f);
					}
				}

				// launch falling item timer
				if (launchscreenItemTimer.done()) {
					// The timer is re-armed before spawning, so one item falls per interval.
					launchscreenItemTimer.wait(3000);
					loadingScreenItems.add(new LaunchScreenItem(game.assetManager));
				}
			}

		} else {
			// The zoom closes 10% of its gap to 1 each frame, e.g. 0.5 → 0.55 → 0.595.
			camera.zoom = camera.zoom + ((1 - camera.zoom) * 0.1f);
			fontSlider = fontSlider - 5;
		}
		// Keeps loading queued assets every frame, in every phase.
		game.assetManager.update();
	}

	@Override
	public void resize(int width, int height) {
	}

	@Override
	public void hide() {
	}
}
