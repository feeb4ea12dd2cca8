package de.fennotro.medien.collegesaga;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;

/**
 * Collision block
 * 
 * This is a rectangle used to block movement
 * it is not drawn by default
 */
public class Block extends WorldComponent {

	/**
	 * create a new rectangle to act as a collision block
	 * 
	 * @param x
	 * @param y
	 * @param width
	 * @param height
	 */
	public Block(float x, float y, float width, float height) {
		super();
		// Blocks are built only from bounds and carry no texture, so construction needs no asset
		// lookup.
		Gdx.app.debug("DEBUG", "new Block " + x + " / " + y + " / " + width + " / " + height);

		setBounds(x, y, width, height);
	}

	@Override
	public void draw(Batch batch) {
		// Do Nothing:
		// blocks only function as hitboxes. not for drawing.
	}

	@Override
	public WorldComponent createWorldComponent() {
		// Copies are rebuilt from the current bounds alone, since a block holds nothing else.
		return new Block(getX(), getY(), getWidth(), getHeight());
	}
}
