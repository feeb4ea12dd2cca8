package de.fennotro.medien.collegesaga.minigames.MainboardTetris;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;

import de.fennotro.medien.collegesaga.GameRefactored;

public class Component extends Sprite {

	private static final int SCALE = 9;
	protected Sprite shadow;
	protected float touchDeltaX;
	protected float touchDeltaY;
	/**
	 * Counts wobble steps of half a degree each, kept between -8 and 8 by animate().
	 */
	private boolean selected;
	private boolean moved;
	private float startPositionX;
	private float startPositionY;
	private int rotation;
	private boolean right;
	private int xPos;
	private int yPos;
	private boolean snapped;
	private boolean help;
	protected Sprite helpPositionSprite;
	private float helpAlpha;

	/**
	 * Standard constructor used for drawing the background component
	 * @param game Reference to the main class exposing libGDX API
	 */
	public Component(GameRefactored game) {
		super(game.assetManager.get("content/mbTetris/new00.png", Texture.class));

		xPos = 200;
		yPos = 200;
		selected = false;
		moved = false;
		rotation = 0;
		right = true;
	}

	/**
	 * Default constructor used for generating real game pieces.
	 * Sets game pieces according to the defined pattern.
	 * @param game game Reference to the main class exposing libGDX API
	 * @param pattern Integer used for generation of game pattern.
	 */
	public Component(GameRefactored game, int pattern) {
		super(game.assetManager.get("content/mbTetris/new00.png",Texture.class));

		helpAlpha = 0;

		// The tens digit of pattern picks a group and the units digit picks the piece within it;
		// any unmatched value, including negatives and values of 50 or more, falls back to a
		// square.
		if(pattern < 10) {

			switch (pattern%10) {
			case 0:
				initSquare(game);
				break;
			case 1:
				initZ0(game);
				break;
			case 2:
				initL2(game);
				break;
			case 3:
				initL1(game);
				break;
			default:
				initSquare(game);
				break;
			}
		} else if(pattern < 20) {
			switch (pattern%10) {
			case 0:
				initZ4(game);
				break;
			case 1:
				initL6(game);
				break;
			case 2:
				initL5(game);
				break;
			case 3:
				initDrei3(game);
				break;
			default:
				initSquare(game);
				break;
			}

		} else if(pattern < 30) {

			switch (pattern%10) {
			case 0:
				initDrei0(game);
				break;
			case 1:
				initSquare(game);
				break;
			case 2:
				initL3(game);
				break;
			case 3:
				initZ0(game);
				break;
			default:
				initSquare(game);
				break;
			}

		} else if(pattern < 40) {
			switch (pattern%10) {
			case 0:
				initI0(game);
				break;
			case 1:
				initZ5(game);
				break;
			case 2:
				initSquare(game);
				break;
			case 3:
				initZ0(game);
				break;
			case 4:
				initDrei2(game);
				break;
			default:
				initSquare(game);
				break;
			}
		} else if(pattern < 50) {
			switch (pattern%10) {
			case 0:
				initZ0(game);
				break;
			case 1:
				initI1(game);
				break;
			case 2:
				initSquare(game);
				break;
			case 3:
				initZ1(game);
				break;
			case 4:
				initZ4(game);
				break;
			default:
				initSquare(game);
				break;
			}
		} else {

			initSquare(game);

		}

		// Every init method assigns shadow, so it is never null here; the background constructor
		// leaves shadow alpha to the subclass.
		shadow.setAlpha(0.4f);

	}

	/**
	 * Initializes the game component as a square texture by default.
	 * @param game Reference to the main class exposing libGDX API.
	 */
	protected void initSquare(GameRefactored game) {

		this.setTexture(game.assetManager.get("content/mbTetris/new00.png", Texture.class));
		shadow = new Sprite(game.assetManager.get("content/mbTetris/new00.png", Texture.class));
		this.setSize(10*SCALE, 10*SCALE);
		shadow.setSize(10*SCALE, 10*SCALE);
		shadow.setOrigin(this.getWidth()/2,this.getHeight()/2);

		this.setOriginCenter();
	}

	/**
	 * Initializes the game component as a vertical line texture.
	 * @param game Reference to the main class exposing libGDX API.
	 */
	protected void initI0(GameRefactored game) {

		this.setTexture(game.assetManager.get("content/mbTetris/new00.png", Texture.class));
		shadow = new Sprite(game.assetManager.get("content/mbTetris/new00.png", Texture.class));
		this.setSize(5*SCALE, 20*SCALE);
		// The shadow is one unit shorter than the piece, 19*SCALE = 171 against 180 pixels.
		shadow.setSize(5*SCALE, 19*SCALE);
		shadow.setOrigin(this.getWidth()/2,this.getHeight()/2);

		this.setOriginCenter();

	}

	/**
	 * Initializes the game component as a horizontal line texture.
	 * @param game Reference to the main class exposing libGDX API.
	 */
	protected void initI1(GameRefactored game) {

		this.setTexture(game.assetManager.get("content/mbTetris/new00.png", Texture.class));
		shadow = new Sprite(game.assetManager.get("content/mbTetris/new00.png", Texture.class));
		this.setSize(20*SCALE, 5*SCALE);
		shadow.setSize(20*SCALE, 5*SCALE);
		shadow.setOrigin(this.getWidth()/2,this.getHeight()/2);

		this.setOriginCenter();

	}

	/**
	 * Initializes the game component as a vertically flipped Z-Texture.
	 * @param game Reference to the main class exposing libGDX API.
	 */
	protected void initZ0(GameRefactored game) {

		this.setTexture(game.assetManager.get("content/mbTetris/new01.png", Texture.class));
		shadow = new Sprite(game.assetManager.get("content/mbTetris/new01.png", Texture.class));
		this.setSize(10*SCALE, 15*SCALE);
		shadow.setSize(10*SCALE, 15*SCALE);
		shadow.setOrigin(this.getWidth()/2, this.getHeight()/2);
		// The sprite and its shadow are always flipped together so the shadow keeps matching the
		// piece's outline.
		this.flip(false, true);
		shadow.flip(false, true);

		this.setOriginCenter();

	}

	/**
	 * Initializes the game component as an unflipped Z-Texture.
	 * @param game Reference to the main class exposing libGDX API.
	 */
	protected void initZ1(GameRefactored game) {
		// Applying the same vertical flip a second time cancels the one made in initZ0, which
		// leaves the texture unflipped.
		this.initZ0(game);
		this.flip(false, true);
		shadow.flip(false, true);

	}

	/**
	 * Initializes the game component as a Z-Texture.
	 * @param game Reference to the main class exposing libGDX API.
	 */
	protected void initZ2(GameRefactored game) {
		this.initZ0(game);
		// This keeps initZ0's vertical flip and adds a horizontal one, so both axes end up
		// flipped.
		this.flip(true, false);
		shadow.flip(true, false);
	}

	/**
	 * Initializes the game component as a horizontally flipped Z-Texture.
	 * @param game Reference to the main class exposing libGDX API.
	 */
	protected void initZ3(GameRefactored game) {
		this.initZ0(game);
		// The vertical flip cancels initZ0's and the horizontal one is added, so only the
		// horizontal flip remains.
		this.flip(true, true);
		shadow.flip(true, true);
	}

	/**
	 * Initializes the game component as a vertically flipped horizontal Z-Texture.
	 * @param game Reference to the main class exposing libGDX API.
	 */
	protected void initZ4(GameRefactored game) {

		this.setTexture(game.assetManager.get("content/mbTetris/new04.png", Texture.class));
		shadow = new Sprite(game.assetManager.get("content/mbTetris/new04.png", Texture.class));
		this.setSize(15*SCALE, 10*SCALE);
		shadow.setSize(15*SCALE, 10*SCALE);
		shadow.setOrigin(this.getWidth()/2, this.getHeight()/2);

		this.flip(false, true);
		shadow.flip(false, true);

		this.setOriginCenter();

	}

	/**
	 * Initializes the game component as an unflipped horizontal Z-Texture.
	 * @param game Reference to the main class exposing libGDX API.
	 */
	protected void initZ5(GameRefactored game) {
		this.initZ4(game);
		this.flip(false, true);
		shadow.flip(false, true);

	}

	/**
	 * Initializes the game component as a L-Texture.
	 * @param game Reference to the main class exposing libGDX API.
	 */
	protected void initL4(GameRefactored game) {

		this.setTexture(game.assetManager.get("content/mbTetris/new05.png", Texture.class));
		shadow = new Sprite(game.assetManager.get("content/mbTetris/new05.png", Texture.class));
		this.setSize(15*SCALE, 10*SCALE);
		shadow.setSize(15*SCALE, 10*SCALE);
		shadow.setOrigin(this.getWidth()/2, this.getHeight()/2);

		this.flip(false, true);
		shadow.flip(false, true);

		this.setOriginCenter();

	}

	/**
	 * Initializes the game component as a horizontally flipped L-Texture.
	 * @param game Reference to the main class exposing libGDX API.
	 */
	protected void initL5(GameRefactored game) {
		// The vertical flip cancels initL4's and the horizontal one is added, so only the
		// horizontal flip remains.
		this.initL4(game);
		this.flip(true, true);
		shadow.flip(true, true);

	}

	/**
	 * Initializes the game component as an unflipped L-Texture.
	 * @param game Reference to the main class exposing libGDX API.
	 */
	protected void initL6(GameRefactored game) {
		this.initL4(game);
		this.flip(false, true);
		shadow.flip(false, true);

	}


	/**
	 * Initializes the game component as a L-Texture.
	 * @param game Reference to the main class exposing libGDX API.
	 */
	protected void initL0(GameRefactored game) {

		this.setTexture(game.assetManager.get("content/mbTetris/new02.png", Texture.class));
		shadow = new Sprite(game.assetManager.get("content/mbTetris/new02.png", Texture.class));
		this.setSize(10*SCALE, 15*SCALE);
		shadow.setSize(10*SCALE, 15*SCALE);
		shadow.setOrigin(this.getWidth()/2, this.getHeight()/2);

		this.flip(false, true);
		shadow.flip(false, true);

		this.setOriginCenter();

	}

	/**
	 * Initializes the game component as an unflipped L-Texture.
	 * @param game Reference to the main class exposing libGDX API.
	 */
	private void initL1(GameRefactored game) {
		this.initL0(game);
		this.flip(false, true);
		shadow.flip(false, true);
	}

	/**
	 * Initializes the game component as a L-Texture flipped horizontally and vertically.
	 * @param game Reference to the main class exposing libGDX API.
	 */
	private void initL2(GameRefactored game) {
		// This keeps initL0's vertical flip and adds a horizontal one, so both axes end up
		// flipped.
		this.initL0(game);
		this.flip(true, false);
		shadow.flip(true, false);
	}

	/**
	 * Initializes the game component as a horizontally flipped L-Texture.
	 * @param game Reference to the main class exposing libGDX API.
	 */
	private void initL3(GameRefactored game) {
		this.initL0(game);
		this.flip(true, true);
		shadow.flip(true, true);
	}

	/**
	 * Initializes the game component as a Drei-Texture.
	 * @param game Reference to the main class exposing libGDX API.
	 */
	protected void initDrei0(GameRefactored game) {

		this.setTexture(game.assetManager.get("content/mbTetris/new03.png", Texture.class));
		shadow = new Sprite(game.assetManager.get("content/mbTetris/new03.png", Texture.class));
		this.setSize(10*SCALE, 15*SCALE);
		shadow.setSize(10*SCALE, 15*SCALE);
		shadow.setOrigin(this.getWidth()/2, this.getHeight()/2);

		this.flip(false, true);
		shadow.flip(false, true);

		this.setOriginCenter();

	}

	/**
	 * Initializes the game component as an unflipped Drei-Texture.
	 * @param game Reference to the main class exposing libGDX API.
	 */
	private void initDrei1(GameRefactored game) {
		this.initDrei0(game);
		this.flip(false, true);
		shadow.flip(false, true);

	}

	/**
	 * Initializes the game component as a horizontal Drei-Texture.
	 * @param game Reference to the main class exposing libGDX API.
	 */
	private void initDrei2(GameRefactored game) {

		this.setTexture(game.assetManager.get("content/mbTetris/new06.png", Texture.class));
		shadow = new Sprite(game.assetManager.get("content/mbTetris/new06.png", Texture.class));
		this.setSize(15*SCALE, 10*SCALE);
		shadow.setSize(15*SCALE, 10*SCALE);
		shadow.setOrigin(this.getWidth()/2, this.getHeight()/2);

		this.flip(false, true);
		shadow.flip(false, true);

		this.setOriginCenter();
	}

	/**
	 * Initializes the game component as an unflipped horizontal Drei-Texture.
	 * @param game Reference to the main class exposing libGDX API.
	 */
	private void initDrei3(GameRefactored game) {
		this.initDrei2(game);
		this.flip(false, true);
		shadow.flip(false, true);
	}

	public boolean isSelected() {
		return selected;
	}

	public void select() {
		selected = true;
	}

	public void deSelect() {
		selected = false;
	}

	/**
	 * Animates the component's wobbling rotation while selected.
	 */
	public void animate() {

		if (rotation != 0 || selected == true) {

			if (right == true) {
				rotate(0.5f);
				rotation++;
				if (rotation == 8) {
					right = false;
				}
			} else {
				rotate(-0.5f);
				rotation--;
				if (rotation == -8) {
					right = true;
				}
			}
		}
	}

	/**
	* Sets the initial position to propose a standing style of the game piece.
	* @param x x-position
	* @param y y-position
	*/
	public void setStartPosition(float x, float y) {
		super.setPosition(x, y);
		shadow.setPosition(x, y);
		startPositionX = x;
		startPositionY = y;
	}

	/**
	 * Sets the initial y-position only of the game piece in order to propose a standing style of the game piece.
	 * @param y y-position
	 */
	@Override
	public void setY(float y) {
		super.setY(y);
		startPositionY = y;
		shadow.setY(y);
	}

	@Override
	public void draw(Batch spriteBatch) {
		// The shadow is drawn only until hasMoved() is called; resetPosition() brings it back.
		if (!moved) {
			shadow.draw(spriteBatch);
		}

		// The hint fades in by 0.02 alpha per drawn frame up to 0.5, which takes about 25 frames
		// from 0.
		if(helpPositionSprite != null && help) {
			helpPositionSprite.draw(spriteBatch);
			if (helpAlpha < 0.5f) {
				helpAlpha += 0.02f;
				helpPositionSprite.setAlpha(helpAlpha);
			}
		}


		super.draw(spriteBatch);

	}

	/**
	 * Returns the y-Position of the shadow of a game piece.
	 * @return y-Position of this game piece's shadow.
	 */
	public float getShadowY() {
		return shadow.getY();
	}

	/**
	 * Resets this game piece to its starting position.
	 */
	public void resetPosition() {
		super.setPosition(startPositionX, startPositionY);
		shadow.setPosition(startPositionX, startPositionY);
		moved = false;
	}

	/**
	 * Sets the desired x-position of a game piece. Explicitly done by the pattern generation.
	 * @param xPos x-position
	 */
	public void setxPos(int xPos) {
		this.xPos = xPos;
	}

	/**
	 * Sets the desired y-position of a game piece. Explicitly done by the pattern generation.
	 * @param yPos y-position
	 */
	public void setyPos(int yPos) {
		this.yPos = yPos;
	}

	public void initHelperSprite() {
		// A zero coordinate on either axis means no hint sprite is created, so help() then has no
		// visible effect.
		if(xPos != 0 && yPos != 0) {

			helpPositionSprite = new Sprite(this.getTexture());

			// Copies the piece's current size, flip, origin and rotation, so this should run after
			// the piece is fully initialized.
			helpPositionSprite.set(this);
			helpPositionSprite.setPosition(xPos,yPos);

			helpPositionSprite.setColor(0.5f, 1 , 0.7f, helpAlpha);

		}
	}

	public int getxPos() {
		return xPos;
	}

	public int getyPos() {
		return yPos;
	}

	public boolean isSnapped() {
		return snapped;
	}

	public void setSnapped(boolean snapped) {
		this.snapped = snapped;
	}

	public void hasMoved() {
		this.moved = true;
	}

	public void help() {
		this.help = true;
	}

	public boolean isHelping() {
		return help;
	}
}
