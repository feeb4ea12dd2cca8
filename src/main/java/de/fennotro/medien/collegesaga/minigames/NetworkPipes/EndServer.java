/*
 * A server sprite that carries a shadow and a dock sprite along with it. Each update() call
 * advances three independent animations. The first slides the server 4 units toward a target Y.
 * The second slides and scales the dock in or out. The third is a small hop. translateToY starts a
 * move and retracts the dock, and reaching the target extends it again. setPosition and translateY
 * keep the dock at +8/+55 and the shadow at -18/+36 from the server.
 */
package de.fennotro.medien.collegesaga.minigames.NetworkPipes;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;

import de.fennotro.medien.collegesaga.GameRefactored;
import de.fennotro.medien.collegesaga.Timer;

public class EndServer extends Sprite { 
    private int targetY = 0;
    private int jumps = 2;
    private int jumpingStatus = 0;
    private boolean moving = false;
    private boolean jumping = false;
    private boolean down = false;
    
    private boolean docking = false;
    private boolean undocking = false;
    private static final float DOCKING_SCALE_AMOUNT = 0.25f;
    private static final float MOVING_SPEED = 4f;
    private static final float DOCKING_SPEED = 1f;
    private float dockingStatus = 0f;
    private float dockingScale = 0f;
    
    private Sprite shadow;
    private Sprite dock;
    
    public Timer jumpTimer;
 
    public EndServer(GameRefactored game) {
        super(game.assetManager.get("content/pipes/server.png", Texture.class));
        shadow = new Sprite(game.assetManager.get("content/shadow.png", Texture.class));
        shadow.setSize(128, 128);
        shadow.scale(1.1f);
        dock = new Sprite(game.assetManager.get("content/pipes/dock.png", Texture.class));
        dock.setSize(24, 20);
        this.flip(false, true);
        dock.flip(true, true);
        jumpTimer = new Timer();
    }

    @Override
    public void setPosition(float x, float y) {
    	super.setPosition(x, y);
		dock.setPosition(x + 8, y + 55);
		shadow.setPosition(x - 18, y + 36);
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
     * Setting the target and undocking happen together, so the move and the dock retraction
     * animate in the same update calls.
     */
    public void translateToY(int target) {
		targetY = target;
		moving = true;
		undock();
	}

    /**
     * Clearing undocking matters because update only reaches the undocking branch when docking is
     * false.
     */
    public void dock(){
    	docking = true;
    	if(undocking){
    		undocking = false;
    	}
    }
    
    private void undock(){
    	undocking = true;
    	if(docking){
    		docking = false;
    	}
    }
    
	public void jump() {
		jumping = true;
	}

	public void update() {
		if (moving) {
			// Within one step of the target, the sprite snaps to it so it never steps past and
			// oscillates.
			if (Math.abs(this.getY()-targetY) <= MOVING_SPEED) {
				// A hop in progress keeps its height; dock and shadow are placed by hand.
				super.setY(targetY - jumpingStatus);
				dock.setY(targetY+55);
				shadow.setY(targetY+36);
				moving = false;
				dock();
			} else {
				if (this.getY()-targetY < 0) {
					translateY(MOVING_SPEED);
				} else {
					translateY(-MOVING_SPEED);
				}
			}
		}
		if(docking){
			// Docking takes 30 calls to shift the dock 30 units left, and 4 calls to add 0.25 to
			// its scale each time. Those float sums are exact, so the equality test below does end
			// the phase.
			if(dockingStatus < 30f){
				dock.translateX(-DOCKING_SPEED);
				dockingStatus += DOCKING_SPEED;
			}
			if(dockingScale < 1f){
				dock.scale(DOCKING_SCALE_AMOUNT);
				dockingScale += DOCKING_SCALE_AMOUNT;
			}
			if(dockingStatus == 30f && dockingScale == 1f){
				docking = false;
			}
		} else if (undocking){
			// Undocking reverses the docking steps exactly, returning the offset and the added
			// scale to 0.
			if(dockingStatus > 0f){
				dock.translateX(DOCKING_SPEED);
				dockingStatus -= DOCKING_SPEED;
			}
			if(dockingScale > 0f){
				dock.scale(-DOCKING_SCALE_AMOUNT);
				dockingScale -= DOCKING_SCALE_AMOUNT;
			}
			if(dockingStatus == 0f && dockingScale == 0f){
				undocking = false;
			}
		}
		if (jumping) {
			if (down) {
				// super.translateY moves only the server body; the dock and shadow stay put during
				// a hop.
				super.translateY(1);
				jumpingStatus = jumpingStatus - 1;
			} else {
				super.translateY(-1);
				jumpingStatus = jumpingStatus + 1;
			}
			// One jump() makes two 8-unit hops: status climbs 0→8, falls 8→0, then repeats. That
			// is 32 update calls in total before jumps resets to 2.
			if (jumpingStatus == 8) {
				jumps = jumps - 1;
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
