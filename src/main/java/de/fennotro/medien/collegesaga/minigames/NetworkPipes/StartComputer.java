/*
 * A computer sprite that carries a dock and a shadow, kept at fixed offsets by the setPosition and
 * translateY overrides. update must run every frame. It moves the computer toward a target y,
 * slides and grows the dock once the computer is there, retracts the dock on the next move, and
 * plays a hop of two bounces.
 */
package de.fennotro.medien.collegesaga.minigames.NetworkPipes;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;

import de.fennotro.medien.collegesaga.GameRefactored;
import de.fennotro.medien.collegesaga.Timer;

/**
 * Repräsentiert den Computer für den NetworkPipesScreen
 * 
 */
public class StartComputer extends Sprite {

	private static float DOCKING_SPEED = 1.0f;
	private static float DOCKING_SCALE_AMOUNT = 0.25f;
	private static float MOVING_SPEED = 4.0f;

	// Positionierung
	private int targetY = 0;
	private int jumps = 2;
	private int jumpingStatus = 0;

	// Status-Variablen
	private boolean moving = false;
	private boolean jumping = false;
	private boolean down = false;
	private boolean docking = false;
	private boolean undocking = false;

	private float dockingStatus = 0;
	private float dockingScale = 0;

	/**
	 * Both move with the computer through the overrides, except during hops, which call
	 * super.translateY.
	 */
	private Sprite shadow, dock;
	
	public Timer jumpTimer;

	public StartComputer(GameRefactored game) {
		super(game.assetManager.get("content/pipes/computer.png", Texture.class));

		shadow = new Sprite(game.assetManager.get("content/shadow.png", Texture.class));
		shadow.setSize(128, 128);
		shadow.scale(1.1f);

		dock = new Sprite(game.assetManager.get("content/pipes/dock.png", Texture.class));
		dock.setSize(24, 20);

		flip(false, true);
		dock.flip(false, true);
		
		jumpTimer = new Timer();
	}

	@Override
	public void setPosition(float x, float y) {
		super.setPosition(x, y);
		dock.setPosition(x + 46, y + 29);
		shadow.setPosition(x - 12, y - 20);
	}

	@Override
	public void translateY(float yAmount) {
		super.translateY(yAmount);
		dock.translateY(yAmount);
		shadow.translateY(yAmount);
	}

	@Override
	public void draw(Batch spriteBatch) {
		shadow.draw(spriteBatch);
		dock.draw(spriteBatch);
		super.draw(spriteBatch);
	}

	/**
	 * The dock retracts while the computer travels; update docks it again on arrival.
	 */
	public void translateToY(int target) {
		this.targetY = target;
		this.moving = true;
		
		this.undock();
	}

	public void jump() {
		this.jumping = true;
	}

	public void dock() {
		this.docking = true;
		if (this.undocking) {
			this.undocking = false;
		}
	}

	private void undock() {
		this.undocking = true;
		if (this.docking) {
			this.docking = false;
		}
	}

	public void update() {
		if (moving) {
			// Snaps once the computer is within one 4-pixel step; subtracting jumpingStatus keeps
			// a hop in progress at its offset.
			if (Math.abs(this.getY() - targetY) <= MOVING_SPEED) {
				super.setY(targetY - jumpingStatus);
				// super.setY moves only the computer, keeping a hop in progress, so the dock and
				// the shadow are placed by hand.
				this.dock.setY(targetY + 29);
				this.shadow.setY(targetY - 20);
				moving = false;
				this.dock();
			} else
				if(this.getY() - targetY < 0)
					this.translateY(MOVING_SPEED);
				else
					this.translateY(-MOVING_SPEED);
		}
		if (docking) {
			// Docking slides the dock right 1 pixel a frame for 30 frames and grows its scale by
			// 0.25 a frame for 4 frames; undocking reverses both.
			if (dockingStatus < 30) {
				dock.translateX(DOCKING_SPEED);
				dockingStatus += DOCKING_SPEED;
			}

			if (dockingScale < 1) {
				dock.scale(DOCKING_SCALE_AMOUNT);
				
				dockingScale += DOCKING_SCALE_AMOUNT;
			}

			// The exact float comparison holds because steps of 1.0 and 0.25 are exact in binary
			// floats.
			if (dockingStatus == 30f && dockingScale == 1f) 
				docking = false;
		} else if(undocking){
			if (dockingStatus > 0) {
				dock.translateX(-DOCKING_SPEED);
				dockingStatus -= DOCKING_SPEED;
			}

			if (dockingScale > 0) {
				dock.scale(-DOCKING_SCALE_AMOUNT);
				dockingScale -= DOCKING_SCALE_AMOUNT;
			}

			if (dockingStatus == 0f && dockingScale == 0f) 
				undocking = false;
		}
		if (jumping) {
			// Nur der Computer selbst springt, Dock und Schatten bleiben
			if (down) {
				super.translateY(1);
				jumpingStatus--;
			} else {
				super.translateY(-1);
				jumpingStatus++;
			}

			// jumpingStatus counts pixels off the resting line. It rises 1 a frame to 8, then
			// falls back to 0. Each peak uses one of the two jumps, so a hop lasts 32 frames, and
			// jumps is reset to 2 at the end.
			if (jumpingStatus == 8) {
				jumps--;
				down = true;
			}
			if (jumpingStatus == 0) {
				down = false;
				if (jumps == 0) {
					jumps = 2;
					jumping = false;
				}
			}
		}
	}
}
