/*
 * Shows the tutorial pages for one minigame, then starts it. initScreen picks a background strip
 * holding all pages side by side, plus the minigame screen. Arrow touches change displayedPage and
 * tween the strip sideways, and the play button fades to the minigame. show builds everything on
 * first use and goes straight to the minigame when its playTutorial is false.
 */
package de.fennotro.medien.collegesaga.minigames.tutorial;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenManager;
import aurelienribon.tweenengine.equations.Cubic;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector3;

import de.fennotro.medien.collegesaga.GameRefactored;
import de.fennotro.medien.collegesaga.minigames.BugHunt.BugHuntScreen;
import de.fennotro.medien.collegesaga.minigames.Endgame.EndgameScreen;
import de.fennotro.medien.collegesaga.minigames.FlappyServer.FlappyScreen;
import de.fennotro.medien.collegesaga.minigames.HackInvaders.HackInavdersScreen;
import de.fennotro.medien.collegesaga.minigames.MainboardTetris.MainboardTetrisScreen;
import de.fennotro.medien.collegesaga.minigames.MatheGame.MathMathMathScreen;
import de.fennotro.medien.collegesaga.minigames.MinigameScreen;
import de.fennotro.medien.collegesaga.minigames.MinigameType;
import de.fennotro.medien.collegesaga.minigames.NetworkPipes.NetworkPipesScreen;
import de.fennotro.medien.collegesaga.screen.AbstractScreen;
import de.fennotro.medien.collegesaga.screen.TransitionType;

public class DefaultTutorialScreen extends AbstractScreen {

	private final MinigameType type;
	
	/**
	 * pages is the page count for the type; displayedPage is the zero-based page now in view.
	 */
	private int pages, displayedPage;
	private Sprite bg, startButton;
	
	private TweenManager tweenManager;
	private TweenCallback pageReached;
	
	private MinigameScreen minigame;
	private PageNavigation pageNavigation;

	public DefaultTutorialScreen(GameRefactored game, MinigameType type) {
		super(game);
		this.type = type;
	}
	
	@Override
	public void render(float delta) {
		super.render(delta);
		
		drawScreen(delta);
		
		update(delta);
	}

	@Override
	protected void initScreen() {
		// Unlisted types get an empty sprite, zero pages and no minigame.
		switch(type) {
		case BUGHUNT:
			bg = new Sprite(game.assetManager.get("content/bug/bughunt_tutorial-en.png", Texture.class));
			minigame = new BugHuntScreen(game);
			pages = 2;
			break;
		case ENDGAME:
			bg = new Sprite(game.assetManager.get("content/endgame/endgame-tutorial-en.png", Texture.class));
			minigame = new EndgameScreen(game);
			pages = 1;
			break;
		case FLAPPY_SERVER:
			bg = new Sprite(game.assetManager.get("content/flappy/flappy_tutorial-en.png", Texture.class));
			minigame = new FlappyScreen(game);
			pages = 2;
			break;
		case HACKINVADERS:
			bg = new Sprite(game.assetManager.get("content/hackInvaders/hackinvaders-tutorial-en.png", Texture.class));
			minigame = new HackInavdersScreen(game);
			pages = 3;
			break;
		case MAINBOARD_TETRIS:
			bg = new Sprite(game.assetManager.get("content/mbTetris/mainbaord-tutorial-en.png", Texture.class));
			minigame = new MainboardTetrisScreen(game);
			pages = 2;
			break;
		case MATH:
			bg = new Sprite(game.assetManager.get("content/math/math-tutorial.png", Texture.class));
			minigame = new MathMathMathScreen(game);
			pages = 2;
			break;
		case NETWORK_PIPES:
			bg = new Sprite(game.assetManager.get("content/pipes/pipes-tutorial-en.png", Texture.class));
			minigame = new NetworkPipesScreen(game);
			pages = 3;
			break;
		default:
			bg = new Sprite();
			pages = 0;
			break;
		}
		bg.flip(false, true);
		// Each page is a 1024-wide slice, so three pages make a 3072 by 600 strip.
		bg.setBounds(0, 0, pages * 1024, 600);
		
		pageNavigation = new PageNavigation(pages, game);
		
		startButton = new Sprite(game.assetManager.get("content/playbutton.png", Texture.class));
		startButton.flip(false, true);
		startButton.setBounds(900, 500, 90, 60);
		startButton.setOriginCenter();
		
		tweenManager = new TweenManager();
		// Runs when the tween completes, so the page indicator changes only after the slide ends.
		pageReached = new TweenCallback() {
			
			@Override
			public void onEvent(int type, BaseTween<?> source) {
				pageNavigation.setActivePage(displayedPage);
			}
		};
	}

	@Override
	protected boolean handleInput() {
		if(Gdx.input.justTouched()) {
			// Touch positions are screen coordinates; unproject turns them into world coordinates
			// before the hit tests.
			Vector3 pos = new Vector3(Gdx.input.getX(), Gdx.input.getY(), 0);
			
			camera.unproject(pos);
			// The play button is tested first, and it is the only case that returns true.
			if(startButton.getBoundingRectangle().contains(pos.x, pos.y)) {
				startMinigame();
				return true;
			} else if(pageNavigation.isWithArrows()){
				// The left arrow counts only off the first page and the right arrow only off the
				// last, so displayedPage stays within 0 to pages minus 1.
				if(displayedPage != 0 && pageNavigation.left.getBoundingRectangle().contains(pos.x, pos.y)) {
					displayedPage--;
					pageNavigation.checkArrows(false);
					pageNavigation.playNextSound();
				} else if(displayedPage != pageNavigation.getPages()-1 && pageNavigation.right.getBoundingRectangle().contains(pos.x, pos.y)) {
					displayedPage++;
					pageNavigation.checkArrows(true);
					pageNavigation.playNextSound();
				}
				
				// Any touch while the arrows show restarts this half-second slide to an x of minus
				// displayedPage times targetWidth; with a targetWidth of 1024, page 2 lies at
				// -2048.
				Tween.to(bg, 1, 0.5f).target(-displayedPage*game.targetWidth, 0).ease(Cubic.INOUT).setCallback(pageReached).setCallbackTriggers(TweenCallback.COMPLETE).start(tweenManager);
			}
		}
		
		return false;
	}
	
	private void startMinigame() {
		this.game.fadeToScreen(this.minigame, TransitionType.SLIDE_RIGHT_LEFT, 0.5f);
	}

	@Override
	protected void drawScreen(float delta) {
		batch.begin();
			bg.draw(batch);
			
			pageNavigation.draw(batch);
			
			startButton.draw(batch);
		batch.end();
	}

	@Override
	protected void drawHUD(float delta) {
		
	}
	
	private void update(float delta) {
		// Tweens advance after drawing, so each tween step shows on the next frame.
		tweenManager.update(delta);
		
		animateStartButton();
	}

	/**
	 * Near zero, below 20 or above 340 degrees, the button creeps 0.1 degrees a frame. Elsewhere
	 * it turns 10 a frame, so from 20 about 32 frames sweep it to 340. Past 360 it wraps back to
	 * 0.
	 */
	private void animateStartButton() {
		if(startButton.getRotation() > 360)
			startButton.setRotation(0);
		if(startButton.getRotation() < 20 || startButton.getRotation() > 340)
			startButton.rotate(0.1f);
		else
			startButton.rotate(10);
	}

	@Override
	public void resize(int width, int height) {

	}

	@Override
	public void show() {
		// bg doubles as the initialised flag, so showing the screen again keeps the same minigame
		// and page.
		if(bg == null)
			initScreen();
		if(this.minigame != null && !this.minigame.playTutorial)
			this.game.setScreen(this.minigame);
	}

	@Override
	public void hide() {

	}

}
