/*
 * A pipe tile whose flags t, b, l and r mark its open sides for the field's path search. It turns
 * at once through rotate, or over several frames: after setAnimation, animate is called each frame
 * until the quarter turn ends, and only then do the flags shift.
 */
package de.fennotro.medien.collegesaga.minigames.NetworkPipes;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;

import de.fennotro.medien.collegesaga.GameRefactored;

/**
 * Repräsentiert die Pipe für den NetworkPipesScreen
 * 
 */
public class Pipe extends Sprite {

	private static final float ROTATION_SPEED = 11.25f;
	
	private boolean doAnimation = false;
	/**
	 * Degrees done of the running quarter turn, counted up by animate.
	 */
	public float rotation = 0f;

	protected boolean t, b, l, r;

	/**
	 * Erstellt eine Pipe
	 * 
	 * @param type
	 *            Typ der Pipe
	 */
	Pipe(GameRefactored game, int type) {
		super(game.assetManager.get("content/pipes/0.png", Texture.class));
		setBounds(10, 10, 128, 128);
		// The origin sits at the middle of the 128-pixel square, so the rotate and scale calls in
		// animate pivot on the centre.
		setOrigin(getWidth() / 2, getHeight() / 2);
		
		// Every type opens at the top; type 0 adds left and bottom, 1 bottom, 2 left, 3 the other
		// three, and any other value stays open at the top only.
		t = true;

		switch (type) {
		case 0:
			l = t;
			b = t;
			break;
		case 1:
			b = t;
			
			setTexture(game.assetManager.get("content/pipes/1.png", Texture.class));
			break;
		case 2:
			l = t;
			
			setTexture(game.assetManager.get("content/pipes/2.png", Texture.class));
			break;
		case 3:
			l = r = b = t;
			
			setTexture(game.assetManager.get("content/pipes/3.png", Texture.class));
			break;
		default:
			break;
		}
		flip(false, true);
	}
	
	public void setAnimation() {
		this.doAnimation = true;
	}
	
	public boolean doAnimation() {
		return this.doAnimation;
	}
	
	public void animate() {
		if(this.rotation >= 90) {
			this.doAnimation = false;
			// rotateBooleans(false) also subtracts 90, so rotation is reset to 0 after it for
			// the next turn.
			this.rotateBooleans(false);
			this.rotation = 0;
		} else {
			int scaleDirection = 1;
			// Four frames (0 to 33.75) grow by 0.05 and four (45 to 78.75) shrink by 0.05, so
			// eight frames of 11.25 reach 90 back at the starting scale.
			if(this.rotation >= 45) {
				scaleDirection = -1;
			}
			this.scale(0.05f*scaleDirection);
			this.rotate(-ROTATION_SPEED);
			this.rotation = this.rotation + ROTATION_SPEED;
		}
	}
	
	public void rotateBooleans(boolean direction) {
		if (direction) {
			boolean temp = l;
			l = b;
			b = r;
			r = t;
			t = temp;

			rotation += 90;
		} else {
			boolean temp = l;
			l = t;
			t = r;
			r = b;
			b = temp;

			rotation -= 90;
		}
	}

	public void rotate(boolean direction) {
		// Turns the sprite at once and shifts the flags as rotateBooleans does, but leaves
		// rotation unchanged.
		rotate90(!direction);
		// Rotiert die boolischen Werte in entsprechende Richtung mit
		if (direction) {
			boolean temp = l;
			l = b;
			b = r;
			r = t;
			t = temp;
		} else {
			boolean temp = l;
			l = t;
			t = r;
			r = b;
			b = temp;
		}
	}
}
