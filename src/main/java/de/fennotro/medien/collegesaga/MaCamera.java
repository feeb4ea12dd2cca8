package de.fennotro.medien.collegesaga;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Rectangle;

/**
 * Orthographic camera with y pointing down, to match the flipped sprites and fonts.
 */
public class MaCamera extends OrthographicCamera {

	/**
	 * Share of the remaining distance covered by each lookHereSmoth call.
	 */
	private static final float SMOOTHNESS = 0.1f;

	/**
	 * Reused by every getBoundingRectangle call, so a caller that keeps the result must copy it.
	 */
	private final Rectangle boundingRectangle = new Rectangle();

	public MaCamera(float width, float height) {
		super();
		setToOrtho(true, width, height);
		update();
	}

	/**
	 * Centres the camera on the point at once.
	 */
	public void lookHereStatic(float x, float y) {
		position.set(x, y, 0);
		update();
	}

	/**
	 * Moves the camera a part of the way toward the point, so calling it every frame eases it
	 * there.
	 */
	public void lookHereSmoth(float x, float y) {
		// Example: from 100 units away the calls move 10, then 9, then 8.1, so the camera nears
		// the point but never lands on it exactly.
		position.x += (x - position.x) * SMOOTHNESS;
		position.y += (y - position.y) * SMOOTHNESS;
		update();
	}

	/**
	 * The world area in view, zoom included.
	 */
	public Rectangle getBoundingRectangle() {
		float width = viewportWidth * zoom;
		float height = viewportHeight * zoom;
		return boundingRectangle.set(position.x - width / 2, position.y - height / 2, width, height);
	}
}
