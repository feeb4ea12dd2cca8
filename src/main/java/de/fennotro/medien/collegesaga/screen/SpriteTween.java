package de.fennotro.medien.collegesaga.screen;

import aurelienribon.tweenengine.TweenAccessor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;

/***
 * TweenAccessor for sprites.
 * <p>
 * Accessors are used by the Tween engine to get and modify values from
 * any kind of objects. They must be registered before they can be used.
 */

public class SpriteTween implements TweenAccessor<Sprite> {

	public static final int POS_XY = 1;
	public static final int SCALE = 2;
	public static final int ALPHA = 3;
	public static final int ROTATE = 4;
	
	/**
	 * Returns how many values were written: 2 for POS_XY, 1 for the others, and -1 for an unknown
	 * type.
	 */
	@Override
	public int getValues(Sprite spr, int tweenType, float[] returnValues) {
		switch(tweenType){
		case POS_XY:
			returnValues[0] = spr.getX();
			returnValues[1] = spr.getY();
			return 2;
		case SCALE:
			returnValues[0] = spr.getScaleX();
			return 1;
		case ALPHA:
			returnValues[0] = spr.getColor().a;
			return 1;
		case ROTATE:
			returnValues[0] = spr.getRotation();
			return 1;
		default: 
			assert(false);
			return -1;
		}
	}

	@Override
	public void setValues(Sprite spr, int tweenType, float[] newValues) {
		// neuer wert zuweisung
		switch(tweenType){
		case POS_XY: 
			spr.setPosition(newValues[0], newValues[1]); 
			break;
		case SCALE: 
			spr.setScale(newValues[0]); 
			break;
		case ALPHA: 
			// Only alpha changes; the tint's red, green and blue are kept.
			Color c = spr.getColor();
			c.set(c.r, c.g, c.b, newValues[0]);
			spr.setColor(c); 
			break;
		case ROTATE: 
			spr.setRotation(newValues[0]);
			break;
		default: assert(false); break;
		}	
	}

}
