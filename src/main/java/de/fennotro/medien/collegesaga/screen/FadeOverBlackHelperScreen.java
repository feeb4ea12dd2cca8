/*
 * Paints a plain black frame and carries the target screen and duration that show() hands to the
 * transition manager. fadeTo lets one instance be retargeted and returns it for chaining.
 */
package de.fennotro.medien.collegesaga.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;

import de.fennotro.medien.collegesaga.GameRefactored;

/**
 * schwarzer zwischenscreen: sobald er angezeigt wird, uebergibt er an den
 * transitionManager, der von hier aus zum naechsten screen ueberblendet.
 */

public class FadeOverBlackHelperScreen implements Screen {
	
	private GameRefactored game;
	private Screen next;
	private float duration;
	
	/**
	 * With this constructor, next stays null and duration stays zero until fadeTo is called.
	 */
	public FadeOverBlackHelperScreen(GameRefactored game) {
		this.game = game;
	}
	
	public FadeOverBlackHelperScreen(GameRefactored game, Screen next) {
		// Defaults the fade to half a second.
		this(game, next, 0.5f);
	}
	
	public FadeOverBlackHelperScreen(GameRefactored game, Screen next, float duration) {
		this.game = game;
		this.next = next;
		this.duration = duration;
	}
	
	public FadeOverBlackHelperScreen fadeTo(Screen next , float duration) {
		this.next = next;
		this.duration = duration;
		return this;
	}

	@Override
	public void render(float delta) {
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
	}

	@Override
	public void resize(int width, int height) {
		
	}

	@Override
	public void show() {
		// Hands over only while this screen is the game's current screen. The transition manager
		// becomes current first, then fades with this black screen as the source.
		if (game.getScreen() == this) {
			game.setScreen(game.transitionManager);
			game.transitionManager.fadeScreens(TransitionType.FADE, this, next, duration);
		}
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
		
	}
}
