/*
 * Loads every region of the texture atlas named by type as the frames of a looping animation.
 * Update advances a fractional frame counter, and draw shows the frame that counter truncates to,
 * at twice the size of the first region.
 */
package de.fennotro.medien.collegesaga;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.ArrayList;

/**
 * Animation of the World.
 * 
 * These are the moving stuff.
 */
public class Animation extends WorldComponent {

	protected ArrayList<TextureRegion> ani = new ArrayList<>();
	public String type;

	/**
	 * Each update adds 0.1, so one frame stays on screen for about ten updates, and a four-frame
	 * atlas loops after about forty.
	 */
	private static final float SPEED = 0.1f;
	private float frame = 0;

	public Animation(float x, float y, String _type, GameRefactored game) {
		super();
		this.type = _type;
		Gdx.app.debug("DEBUG", "new Animation: " + type);

		// load animations by type
		TextureAtlas textureAtlas = game.assetManager.get("content/animations/" + type + ".atlas", TextureAtlas.class);
		for (TextureRegion region : textureAtlas.getRegions()) {
			ani.add(region);
		}
		// set texturefilter
		for (Texture tex : textureAtlas.getTextures()) {
			tex.setFilter(Texture.TextureFilter.Nearest, Texture.TextureFilter.Nearest);
		}
		// flip textures vertically
		flip(false, true);

		setBounds(x, y, ani.get(0).getRegionWidth() * 2, ani.get(0).getRegionHeight() * 2);
	}

	public Animation(Animation animation) {
		super(animation);
		// The copy shares the frame list instead of copying it, and its own frame counter starts
		// again at zero.
		this.ani = animation.ani;
		this.type = animation.type;
	}

	@Override
	public void draw(Batch batch) {
		batch.draw(ani.get((int) frame), getX(), getY(), getWidth(), getHeight());
	}

	@Override
	public void update() {
		// advance frame
		frame += SPEED;
		// reset if finished
		if (frame >= ani.size()) {
			// Resetting once the counter reaches the frame count keeps the truncated index in
			// range for draw.
			frame = 0;
		}
	}

	@Override
	public WorldComponent createWorldComponent() {
		return new Animation(this);
	}
}
