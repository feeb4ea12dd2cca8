/*
 * Screen that animates a change from one screen to another. fadeScreens renders each screen once
 * into its own offscreen frame buffer, wraps both textures in sprites and starts tweens on them.
 * render then advances the tweens and draws both images. When the incoming sprite's tween
 * completes, the callback hands control to the incoming screen through game.setScreen. fadeScreens
 * must run before the first render, because both sprites are null until then.
 */
package de.fennotro.medien.collegesaga.screen;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenManager;
import aurelienribon.tweenengine.equations.Cubic;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;

import de.fennotro.medien.collegesaga.GameRefactored;
import de.fennotro.medien.collegesaga.MaCamera;

public class TransitionManager implements Screen {
	private final GameRefactored game;
	private TweenManager manager;
	private SpriteBatch batch;
	private TweenCallback backgroundAnimationTweenComplete;
	/**
	 * Frame buffers at the target resolution, with no depth buffer; they are reused for every
	 * transition and released in dispose().
	 */
	private FrameBuffer nextBuffer, currentBuffer;
	private Sprite next, current;
	private Screen currentScreen, nextScreen;
	private MaCamera camera;
	
	public TransitionManager(GameRefactored _game) {
		game = _game;
		manager = new TweenManager();
		batch = new SpriteBatch();
		
		// create offline FBO's for drawing
		nextBuffer = new FrameBuffer(Pixmap.Format.RGBA8888, (int) game.targetWidth, (int) game.targetHeight, false);
		currentBuffer = new FrameBuffer(Pixmap.Format.RGBA8888, (int) game.targetWidth, (int) game.targetHeight, false);
		// register sprite accessor
		Tween.registerAccessor(Sprite.class, new SpriteTween());
		
		// Fires once, when the incoming sprite's tween completes; the outgoing tween has no
		// callback.
		backgroundAnimationTweenComplete = new TweenCallback(){
			@Override
			public void onEvent(int type, BaseTween<?> source) {
				game.setScreen(nextScreen);
			}	
		};
		
		camera = new MaCamera(game.targetWidth,game.targetHeight);
		camera.update();
	}

	public void fadeScreens(TransitionType t, Screen currentScreen, Screen nextScreen, float duration) {
		// save references to the screens
		this.currentScreen = currentScreen;
		this.nextScreen = nextScreen;
		
		batch.flush();
		// Drops any unfinished tween from an earlier transition, so its callback cannot switch
		// screens partway through this one.
		manager.killAll();
		
		// draw current screen to color buffer
		currentBuffer.begin();
		currentScreen.render(Gdx.graphics.getDeltaTime());
		currentBuffer.end();

		// show() runs before the snapshot so the incoming screen has built its state. Both screens
		// are rendered with the current frame's delta.
		nextScreen.show();
		
		// draw next screen to color buffer
		nextBuffer.begin();
		this.nextScreen.render(Gdx.graphics.getDeltaTime());
		nextBuffer.end();

		// Only the sprites are new; they wrap the same reused buffer textures.
		current = new Sprite(currentBuffer.getColorBufferTexture());
		current.setPosition(0, 0);
		next = new Sprite(nextBuffer.getColorBufferTexture());
		
		switch (t) {
		case SLIDE_LEFT_RIGHT:
			// Starts one full width to the left and slides to (0,0) with cubic in-out easing; the
			// other slide cases differ only in their starting offset.
			next.setPosition(-game.targetWidth, 0);
			Tween.to(next, SpriteTween.POS_XY, duration).target(0, 0).ease(Cubic.INOUT).setCallback(backgroundAnimationTweenComplete).setCallbackTriggers(TweenCallback.COMPLETE).start(manager);
			break;
		case SLIDE_RIGHT_LEFT:
			next.setPosition(game.targetWidth, 0);
			Tween.to(next, SpriteTween.POS_XY, duration).target(0, 0).ease(Cubic.INOUT).setCallback(backgroundAnimationTweenComplete).setCallbackTriggers(TweenCallback.COMPLETE).start(manager);
			break;
		case SLIDE_UP_DOWN:
			next.setPosition(0, -game.targetHeight);
			Tween.to(next, SpriteTween.POS_XY, duration).target(0, 0).ease(Cubic.INOUT).setCallback(backgroundAnimationTweenComplete).setCallbackTriggers(TweenCallback.COMPLETE).start(manager);
			break;
		case SLIDE_DOWN_UP:
			next.setPosition(0, game.targetHeight);
			Tween.to(next, SpriteTween.POS_XY, duration).target(0, 0).ease(Cubic.INOUT).setCallback(backgroundAnimationTweenComplete).setCallbackTriggers(TweenCallback.COMPLETE).start(manager);
			break;
		case FADE:
			// The incoming image starts fully transparent and fades to opaque over the outgoing
			// one, which stays in place.
			next.setColor(1,1,1, 0);
			Tween.to(next, SpriteTween.ALPHA, duration).target(1).setCallback(backgroundAnimationTweenComplete).setCallbackTriggers(TweenCallback.COMPLETE).start(manager);
			break;
		}
			
		// For every slide type, the outgoing image moves to x = -targetWidth.
		if(t != TransitionType.FADE)
			Tween.to(current, SpriteTween.POS_XY, duration).target(-game.targetWidth, 0).ease(Cubic.INOUT).start(manager);
	}

	@Override
	public void render(float delta) {
		// Tweens advance before drawing, so position and alpha match this frame.
		manager.update(delta);

		Gdx.gl.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		
		camera.update();
		batch.setProjectionMatrix(camera.combined);
		
		batch.begin();
		current.draw(batch);
		// Drawn after current, so the incoming image covers it.
		next.draw(batch);
		batch.end();
	}

	@Override
	public void resize(int width, int height) {
	}

	@Override
	public void show() {
	}

	@Override
	public void hide() {
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	@Override
	public void dispose() {
		batch.dispose();
		nextBuffer.dispose();
		currentBuffer.dispose();
	}
}
