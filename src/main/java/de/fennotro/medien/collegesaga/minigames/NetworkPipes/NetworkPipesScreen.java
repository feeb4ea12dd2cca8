/*
 * Runs a pipe-rotation puzzle driven by a level image. Per level, the image encodes the start and
 * end rows and the pipe type of each cell. fillUpField builds a PipeField from that image and
 * shuffles it. A tap rotates one pipe through a tween, and when the tween completes it checks for
 * a win. A win awards points, keeps the solved field as tmpField for its exit animation, and
 * builds the next level. Each render draws first and then advances the computer and server
 * animations and the tweens.
 */
package de.fennotro.medien.collegesaga.minigames.NetworkPipes;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenManager;
import aurelienribon.tweenengine.equations.Quad;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector3;

import de.fennotro.medien.collegesaga.GameRefactored;
import de.fennotro.medien.collegesaga.minigames.MinigameScreen;
import de.fennotro.medien.collegesaga.minigames.MinigameTimer;
import de.fennotro.medien.collegesaga.screen.SpriteTween;

import java.util.Random;

public class NetworkPipesScreen extends MinigameScreen {

	private Sprite background, border, top, bot;
	private Pixmap pm;
	private StartComputer start;
	private EndServer end;
	private Random rand;
	private PipeField field,tmpField;
	private Sound bonusSound, rotateSound;
	private Music bgMusic;
	/**
	 * Number of solved levels. Taken modulo 13, it selects the band of rows in the level image, so
	 * level 13 reuses level 0's layout.
	 */
	private int levelCount;
	
	private TweenManager tweenManager;
	private TweenCallback rotationDone;
	
	public NetworkPipesScreen(GameRefactored game) {
		super(game);
		name = "NetworkPipes";
	}

	@Override
	public void render(float delta) {
		super.render(delta);
		
		drawScreen(delta);
		
		update(delta);
	}

    @Override
    protected void initMinigame(boolean isRestart) {
    	// A null field means assets were never loaded, so the one-time setup runs before any
    	// reset.
    	if(field == null){
    		initMinigame();
    	}
    	
    	// Positions, the timer and a fresh field are set only inside this branch.
    	if(isRestart == true || needReset == true){
    		start.setPosition(190, 120);
    		start.setSize(100, 80);
    		
    		end.setPosition(744, 350);
    		end.setSize(79, 132);
    		
    		border.setPosition(256, 36);
    		border.setSize(512, 512);
    		
    		top.setFlip(false, true);
    		top.setPosition(320, 0);
    		top.setSize(384, 100);
    		
    		bot.setFlip(false, true);
    		bot.setSize(384, 116);
    		bot.setPosition(320, 484);
    		
    		levelCount = 0;
    		
    		minigametimer = new MinigameTimer(30000, 1200);
    		
    		field = new PipeField(game);
    		fillUpField();
    		
			if(needReset == true){
				needReset = false;
			}
        }
    }

	@Override
	protected void initMinigame() {
		background = new Sprite(game.assetManager.get("content/pipes/background.png", Texture.class));
		background.setBounds(0,0, 1024, 600);
		background.flip(false, true);
		start  = new StartComputer(game);
		end = new EndServer(game);
		border = new Sprite(game.assetManager.get("content/pipes/pipeframe.png", Texture.class));
		top = new Sprite(game.assetManager.get("content/pipes/top.png", Texture.class));
		bot = new Sprite(game.assetManager.get("content/pipes/bot.png", Texture.class));
		rand = new Random();
		bonusSound = game.assetManager.get("content/sound/coin.ogg", Sound.class);
		rotateSound = game.assetManager.get("content/sound/pipeslide.ogg", Sound.class);
		bgMusic = game.assetManager.get("content/sound/networkpipes.ogg", Music.class);
		pm = game.assetManager.get("content/pipes/level.png", Pixmap.class);
		tweenManager = new TweenManager();
		// Fires after each rotation tween completes, so the win check sees the finished rotation.
		rotationDone = new TweenCallback() {
			
			@Override
			public void onEvent(int type, BaseTween<?> source) {
				if(field.checkWin()){
					nextLevel();
				}
			}
		};
	}

	@Override
	protected void drawScreen(float delta) {
		drawStuff();
		if(startCountdownFinished == false){
			renderCountdown(batch);
		} else {
			drawHUD(delta);
		}
	}
	
    @Override
	protected void update(float delta) {
		start.update();
		end.update();
		// After each hop, the next one is scheduled a random delay of 1800 to 2999 later.
		if (start.jumpTimer.done()) {
			start.jump();
			start.jumpTimer.wait(1800+rand.nextInt(1200));
		}
		if (end.jumpTimer.done()) {
			end.jump();
			end.jumpTimer.wait(1800+rand.nextInt(1200));
		}
		tweenManager.update(delta);
	}

	private void drawStuff() {
        batch.begin();
        background.draw(batch);
        start.draw(batch);
        end.draw(batch);
        // tmpField exists only after a first win. Both fields skip animateTranslation while
        // paused, so their slide freezes.
        if(levelCount > 0 && minigametimer.done() == false) {
			if (isPaused == false) {
				tmpField.animateTranslation(false);
			}
			tmpField.draw(batch);
        }
        if(minigametimer.done() == false) {
			if (isPaused == false) {
				field.animateTranslation(true);
			}
        	// When ready to quake, top and bot are not drawn and the border goes under the field.
        	// Otherwise the field is drawn first and the frame pieces cover it.
        	if(field.isReadyToQuake()){
        		border.draw(batch);
        		field.draw(batch);
        	}else{
		        field.draw(batch);
		        top.draw(batch);
		        bot.draw(batch);
		        border.draw(batch);
        	}
        }else{
        	border.draw(batch);
        	field.draw(batch);
        }
        batch.end();
	}

	private void nextLevel(){
		levelCount ++;
		addBonus(end.getX(), end.getY());
		gameScore.addToScore(564);
		// The solved field is kept as tmpField, so it is still drawn and animated while the new
		// one fills in.
		tmpField = field;
		field = new PipeField(game);
		if(!GameRefactored.IS_MUTED){
			bonusSound.play();
		}
		Gdx.input.vibrate(200);
		fillUpField();
	}

	private void shuffleField(Pipe[][] _field) {
		Random rand = new Random();
		for (Pipe[] pa : _field) {
			for (Pipe p : pa) {
				// Each pipe gets between 0 and row-length-minus-one rotate(true) calls; for a row
				// of 4 pipes, that is 0 to 3.
				for (int rot = rand.nextInt(pa.length); rot != 0; rot--) {
					p.rotate(true);
				}
			}
		}
	}

	private void fillUpField() {
		Pipe[][] pipes = field.getField();
		int posX = 320;
		int posY = 100;
		// start and end points are encoded as pixel colors in the level image
		int startRGB = pm.getPixel(3, (levelCount%13) * 3);
		if (startRGB == 0xFF0000FF)
			field.setStartPoint(0);
		else if (startRGB == 0x00FF00FF)
			field.setStartPoint(1);
		else if (startRGB == 0x0000FFFF)
			field.setStartPoint(2);
		int endRGB = pm.getPixel(3, (levelCount%13) * 3 + 1);
		if (endRGB == 0xFF0000FF)
			field.setEndPoint(0);
		else if (endRGB == 0x00FF00FF)
			field.setEndPoint(1);
		else if (endRGB == 0x0000FFFF)
			field.setEndPoint(2);
		
		// The row index becomes a Y: end point 2 gives 2 * 128 + 94 = 350, the same Y the server
		// gets on reset.
		start.translateToY(field.getStartPoint() * 128 + 120);
		end.translateToY(field.getEndPoint() * 128 + 94);
		
		for (int y = 0; y < pipes.length; y++) {
			for (int x = 0; x < pipes[y].length; x++) {
				int pipeType = 0;
				// Cell (x, y) reads pixel x in row band + y. Any colour other than green or blue
				// gives type 0, as red does.
				int rgbValue = pm.getPixel(x, (levelCount%13) * 3 + y);
				if (rgbValue == 0xFF0000FF)
					pipeType = 0;
				else if (rgbValue == 0x00FF00FF)
					pipeType = 1;
				else if (rgbValue == 0x0000FFFF)
					pipeType = 2;
				pipes[y][x] = new Pipe(game, pipeType);
				// Each pipe is placed on a grid from origin 320,100, offset 600 units upward.
				pipes[y][x].setPosition(posX + pipes[y][x].getWidth() * x, posY + pipes[y][x].getHeight() * y - 600);
			}
		}
		// The field is reshuffled until it is not already solved, so a level never starts in a won
		// state.
		do {
			shuffleField(pipes);
		} while (field.checkWin() == true);
		field.setFilledUp(true);
	}
	
    @Override
    public void show() {
    	super.show();
    	initMinigame(false);
        game.playMusic(bgMusic);
    }
	
    @Override
    protected boolean handleInput() {
    	// Returns true only when the base screen consumed the input; a pipe rotation still returns
    	// false.
    	if(super.handleInput() == true){
			return true;
		}
    	
		if (minigametimer.done() == false && startCountdownFinished == true && isPaused == false) {
			if (Gdx.input.justTouched()) {
				Vector3 pos = new Vector3(Gdx.input.getX(), Gdx.input.getY(), 0);
				camera.unproject(pos);
				float x = pos.x;
				float y = pos.y;
				
				for (Pipe[] row : field.getField()) {
					for (Pipe p : row) {
						if (p.getBoundingRectangle().contains(x, y)) {
							// This runs before the tween is built, and the tween reads p.rotation
							// as its target.
							p.rotateBooleans(false);
							// The ROTATE tween eases the sprite toward p.rotation over 0.22 s, then
							// rotationDone checks for a win.
							Tween.to(p, SpriteTween.ROTATE, 0.22f).target(p.rotation).ease(Quad.INOUT).setCallback(rotationDone).setCallbackTriggers(TweenCallback.COMPLETE).start(tweenManager);
							if (!GameRefactored.IS_MUTED)
								rotateSound.play();
							// Returning at the first hit means one tap rotates at most one pipe.
							return false;
						}
					}
				}
			}
		}
		return false;
    }
}
