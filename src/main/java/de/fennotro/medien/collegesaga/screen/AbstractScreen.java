package de.fennotro.medien.collegesaga.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import de.fennotro.medien.collegesaga.GameRefactored;
import de.fennotro.medien.collegesaga.MaCamera;

/**
 * Base of every screen: a y-down world camera, a y-down HUD camera and one batch. render() handles
 * the input first, clears the screen and sets the batch to the world camera; the subclasses draw
 * after that.
 */
public abstract class AbstractScreen implements Screen {

	protected final GameRefactored game;
	protected MaCamera camera;
	protected MaCamera hudcamera;
	protected SpriteBatch batch;
	protected Music bgMusic;
	protected boolean firstShow = true;

	/**
	 * Screens are built before the asset manager exists, so nothing here touches an asset.
	 */
	public AbstractScreen(GameRefactored game) {
		this.game = game;
		// Both cameras have the same target size; only camera follows the world.
		this.camera = new MaCamera(game.targetWidth, game.targetHeight);
		this.hudcamera = new MaCamera(game.targetWidth, game.targetHeight);
		this.batch = new SpriteBatch();
	}

	@Override
	public void render(float delta) {
		// Input is handled before drawing, so a touch acts in the frame that sees it; subclasses
		// call super.render first.
		handleInput();

		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		// Applies any position change made without update() before the matrix is taken.
		camera.update();
		// The batch starts on the world camera; HUD drawing must switch to hudcamera itself.
		batch.setProjectionMatrix(camera.combined);
	}

	protected abstract void drawScreen(float delta);

	protected abstract void drawHUD(float delta);

	/**
	 * @return true if the input was handled
	 */
	protected abstract boolean handleInput();

	protected void initScreen() {
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	@Override
	public void dispose() {
	}
}
