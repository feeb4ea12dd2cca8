package de.fennotro.medien.collegesaga;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;

import java.util.Random;

/**
 * Animated rotating stuff for launchscreen
 */
public class LaunchScreenItem extends Sprite {
	public float scale;
	public float rotation;

	private static final Random rand = new Random();

	/**
	 * generates a sprite with random position, rotation and scale
	 * 
	 * @param assetManager
	 */
	public LaunchScreenItem(AssetManager assetManager) {
		super(assetManager.get("content/cphat.png", Texture.class));

		// The first value keeps the cphat texture, the other two swap it for the hat or book.
		int type = rand.nextInt(3);

		if (type == 2) {
			setTexture(assetManager.get("content/hat.png", Texture.class));
		} else if (type == 1) {
			setTexture(assetManager.get("content/book1.png", Texture.class));
		}

		// The scale is either 1.1 or 1.6.
		scale = 1.1f + (rand.nextInt(2) * 0.5f);

		// The value is in steps of 0.1 from -0.5 to 0.4, and zero is bumped to 0.1 so every item
		// spins.
		float rot = (rand.nextInt(10) - 5) * 0.1f;
		if (rot == 0) {
			rot = 0.1f;
		}
		rotation = rot;

		// Starts 50 above the top edge at a random x from 0 to 459.
		setPosition(rand.nextInt(460), -50);

		setOriginCenter();

		flip(false, true);
	}

	// rotate, scale and move the item down each time it is drawn
	@Override
	public void draw(Batch batch) {
		rotate(rotation);
		setScale(scale);
		// Fall speed depends on the spin: a rotation of -0.5 moves 0.5 per draw and 0.4 moves 1.4.
		translateY(rotation + 1f);
		super.draw(batch);
	}
}
