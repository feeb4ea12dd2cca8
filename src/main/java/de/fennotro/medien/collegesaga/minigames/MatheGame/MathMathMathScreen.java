package de.fennotro.medien.collegesaga.minigames.MatheGame;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector3;

import de.fennotro.medien.collegesaga.GameRefactored;
import de.fennotro.medien.collegesaga.minigames.MinigameScreen;
import de.fennotro.medien.collegesaga.minigames.MinigameTimer;

import java.util.ArrayList;
import java.util.Random;

/**
 * Mini-game in which the player taps number plates in ascending order; clearing all five plates
 * spawns a new field and earns a bonus.
 */
public class MathMathMathScreen extends MinigameScreen {

	/**
	 * Points added each time a field is cleared, on top of the timed bonus from addBonus.
	 */
	private static final int SCORE_FOR_CLEARED_GAMEFIELD = 500;
	
	/**
	 * Plates still on the field; a correctly tapped plate is removed, and an empty list triggers a
	 * new field.
	 */
	private ArrayList<Number> numbers = new ArrayList<Number>();
	private ArrayList<Number> correctnumbers = new ArrayList<Number>();
	/**
	 * Plate textures handed out during the current field, so the five plates tend to get different
	 * colors.
	 */
	private ArrayList<Texture> alreadyUsedTextures = new ArrayList<Texture>();
	
	private Sprite background, board;
	private BitmapFont font;
	
	// sounds for feedback to the user
	private Sound nextNumberSound;
	private Sound numberDeniedSound;
	
	private Random random;
	
	/**
	 * When true, the next generated field gives no clear bonus.
	 */
	private boolean isInitialGenerate;
	/**
	 * Counts retries in getRandomPlateTextureAndParticleEffect and is reset before each plate; it
	 * caps the recursion at 10.
	 */
	private int recursiveParachute;
	/**
	 * Set as a side effect of getRandomPlateTextureAndParticleEffect and read right after it, so
	 * the two calls must stay in that order.
	 */
	private String lastParticleEffect;
	
    public MathMathMathScreen(GameRefactored game) {
		super(game);
        name = "MathMathMath";
    }

	@Override
	protected void drawScreen(float delta) {
		batch.begin();
		// draw background
		background.draw(batch);
		
		// draw board
		board.draw(batch);
		
		// draw blocks
		if(!minigametimer.done()){
			// Plates are hidden once the timer has run out.
			for (Number n : numbers) {
				n.draw(batch);
				// The value is drawn 10 px inside the plate's corner.
				font.draw(batch, "" + n.value, n.getX()+10, n.getY()+10);
			}
		}
		batch.end();
	}

    @Override
    public void show() {
    	super.show();
    	initMinigame(false);
        game.playMusic(game.assetManager.get("content/sound/mathmathmath.ogg", Music.class));
    }

	@Override
	protected void initMinigame(boolean isRestart) {
		// if base screen has not been initialized
    	if(random == null){
    		// random stays null until the one-time setup has run, so it doubles as the "assets
    		// loaded" marker.
    		initMinigame();
    	}
    	
		// A restart or pending reset empties the field; manageGamefield then builds a new one on
		// the next frame.
		if(isRestart == true || needReset == true){
			numbers.clear();
			correctnumbers.clear();
			
			minigametimer = new MinigameTimer(30000, 2500);
			
			if(needReset == true){
				needReset = false;
			}
		}
		
		// An empty field (a new game or a restart) is built again without a clear bonus.
		if(numbers.isEmpty()){
			isInitialGenerate = true;
		} else {
			isInitialGenerate = false;
		}
	}

	@Override
	protected void initMinigame() {
		//initialize sound
		nextNumberSound = game.assetManager.get("content/sound/next_number.ogg");
    	numberDeniedSound = game.assetManager.get("content/sound/number_denied.ogg");
    	
		// load text font
		font = game.assetManager.get("content/font/newPixel.fnt", BitmapFont.class);
		font.getRegion().getTexture().setFilter(Texture.TextureFilter.Nearest, Texture.TextureFilter.Nearest);
		font.setColor(Color.WHITE);
		
		// set background sprite and size
		background = new Sprite(game.assetManager.get("content/math/bg.png", Texture.class));
		// Flipped vertically like the other sprites here, so the image shows upright under this
		// screen's camera.
		background.flip(false, true);
		background.setBounds(0,0, 1024, 600);
		
		// add board
		board = new Sprite(game.assetManager.get("content/math/board.png", Texture.class));
		board.flip(false, true);
		board.setBounds(84, 16, 840, 456);
		
		minigametimer = new MinigameTimer(30000, 2500);
		
		//set the last color to no color, because there can't be a color at the first generate
		lastParticleEffect = "";
		
		random = new Random();
		// Starts at 1, but generateGamefield sets it to 0 before each plate.
		recursiveParachute = 1;
		isInitialGenerate = true;
	}
	
	/**
	 * Fills the field up to five plates with no overlap and distinct values, then copies them into
	 * correctnumbers.
	 */
	private void generateGamefield(boolean isInitialGenerate){
		boolean numberCollided;
		
		// add bonus for previously cleared field
		if(!isInitialGenerate){
			// The bonus pops up at the current touch, which is where the last plate of the cleared
			// field was tapped.
			addBonus(Gdx.input.getX(), Gdx.input.getY(), 3000);
			gameScore.addToScore(SCORE_FOR_CLEARED_GAMEFIELD);
		}
		
		// clear the texture history for next generate
		alreadyUsedTextures.clear();
		
		// Colliding candidates are thrown away and redrawn, so the loop only ends once five plates
		// fit.
		while (numbers.size() < 5) {
			// x is 0..899 and y is 60..499 in world units, so plates start below the top HUD
			// strip.
			int posX = random.nextInt(900);		
			int posY = random.nextInt(440) + 60;
			recursiveParachute = 0;
			Texture nextRandomPlate = getRandomPlateTextureAndParticleEffect(); 
			// Values are 1..98.
			Number nextNum = new Number(nextRandomPlate, random.nextInt(98) + 1, posX, posY);
			nextNum.setParticleEffect(lastParticleEffect);

			numberCollided = false;

			// add Number to array on first generate
			if (numbers.size() == 0){
				numbers.add(nextNum);
			} else {
				for (Number n : numbers) {	
					// Equal values are rejected too, so exactly one plate is the smallest at any
					// time.
					if (n.getBoundingRectangle().overlaps(nextNum.getBoundingRectangle())	|| n.value == nextNum.value) {
						numberCollided = true;
						break;
					}
				}
				if (!numberCollided) numbers.add(nextNum);
			}

		}
		
		correctnumbers.addAll(numbers);
		// log the generated numbers
		for (Number n : correctnumbers) {
			Gdx.app.debug("MathMathMath", " - " + n.value);
		}
	}

	@Override
	public void render(float delta) {
		super.render(delta);
		
		drawScreen(delta);
		
		if(startCountdownFinished == false){
			renderCountdown(batch);
		} else {
			drawHUD(delta);
			manageGamefield();
		}
	}
	
	/**
	 * Called every frame after the countdown; it builds a field only when none is left.
	 */
	private void manageGamefield() {
		if (numbers.isEmpty()) {
			if(isInitialGenerate){
				generateGamefield(true);
				isInitialGenerate = false;
			} else {
				generateGamefield(false);
			}
		}
	}

	@Override
	protected boolean handleInput() {
		// if the base screen handled the input, skip the minigame's own handling
		if(super.handleInput() == true){
			return true;
		}
		
		// Taps count only while the timer runs, the countdown has finished and the game is not
		// paused.
		if (minigametimer.done() == false && startCountdownFinished == true && isPaused == false) {
			if (Gdx.input.justTouched()) {
				Vector3 touch = new Vector3(Gdx.input.getX(), Gdx.input.getY(), 0);
				// Converts screen pixels to world coordinates before hit-testing the plates.
				camera.unproject(touch);
	
				for (Number n : numbers) {
					if (n.getBoundingRectangle().contains(touch.x, touch.y)) {

						// Klick == wahrer Wert ?
						Boolean r = true;

						for(Number nCheck : numbers){
							// if one number is smaller than the current number...
							if (n.value > nCheck.value){
								r = false;
								if(!GameRefactored.IS_MUTED){
									numberDeniedSound.play(0.75f);
								}
								break;
							}
						}
						// if all numbers are bigger, the current number has correctly chosen...
						if(r == true){
							if(!GameRefactored.IS_MUTED){
								nextNumberSound.play();
							}
							// Removing inside the for-each is fine only because the loop exits at
							// the break right after.
							numbers.remove(n);
							addParticleEffect(n.getParticleEffect(), n.getX() + (n.getWidth() / 2), n.getY() + (n.getHeight() / 2));
						}
						
						break;
					}
				}
			}
		}
		return false;
	}
	
	//method for choose the right texture
	private Texture getRandomPlateTextureAndParticleEffect() {
		
		// random call
		int rand = new Random().nextInt(8);
		Texture retTexture = game.assetManager.get("content/math/plate_3.png", Texture.class);
		String particleEffect = "content/particles/math_explo_grey.p";
		
		// choose one
		switch (rand) {
			case 0:
				retTexture = game.assetManager.get("content/math/plate_0.png", Texture.class);
				particleEffect = "content/particles/math_explo_purple.p";
				break;
			case 1: 
				retTexture =  game.assetManager.get("content/math/plate_1.png", Texture.class);
				particleEffect = "content/particles/math_explo_blue.p";
				break;
			case 2: 
				retTexture = game.assetManager.get("content/math/plate_2.png", Texture.class);
				particleEffect = "content/particles/math_explo_yellow.p";
				break;
			case 3: 
				retTexture = game.assetManager.get("content/math/plate_3.png", Texture.class);
				particleEffect = "content/particles/math_explo_grey.p";
				break;
			case 4: 
				retTexture = game.assetManager.get("content/math/plate_4.png", Texture.class);
				particleEffect = "content/particles/math_explo_brown.p";
				break;
			case 5:
				retTexture = game.assetManager.get("content/math/plate_5.png", Texture.class);
				particleEffect = "content/particles/math_explo_darkmagenta.p";
				break;
			case 6:
				retTexture = game.assetManager.get("content/math/plate_6.png", Texture.class);
				particleEffect = "content/particles/math_explo_green.p";
				break;
			case 7:
				retTexture = game.assetManager.get("content/math/plate_7.png", Texture.class);
				particleEffect = "content/particles/math_explo_pink.p";
				break;
		}
		
		// check additionally if this texture was not already used in new generate
		// if already used get new one with recursive call
		if(alreadyUsedTextures.contains(retTexture) && recursiveParachute < 10){
			recursiveParachute++;
			retTexture = getRandomPlateTextureAndParticleEffect();
		} else {
			lastParticleEffect = particleEffect;
			alreadyUsedTextures.add(retTexture);
		}
		
		return retTexture;
	}
}
