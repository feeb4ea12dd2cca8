package de.fennotro.medien.collegesaga;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

import java.util.ArrayList;

/**
 * An animated coin, used as the easter egg
 */
public class EasterEggCoin extends WorldComponent {

	private static final float SPEED = 0.1f;
	private ArrayList<Texture> ani = new ArrayList<Texture>();
	private float frame = 0;

	/**
	 * Constructor for easter egg
	 * 
	 * @param x
	 * @param y
	 * @param game
	 */
	public EasterEggCoin(float x, float y, GameRefactored game) {
		// The plain texture is only a placeholder until the first coin texture is set below.
		super(game.assetManager.get("content/black.png", Texture.class));
		Gdx.app.debug("DEBUG", "new EasterEggCoin");
		// load the coin animation textures
		TextureAtlas textureAtlas = game.assetManager.get("content/animations/coin.atlas", TextureAtlas.class);
		// Whole atlas textures are used as frames, not regions, so each page of the coin atlas is
		// one frame.
		for (Texture texture : textureAtlas.getTextures()) {
			ani.add(texture);
		}
		setTexture(ani.get(0));
		// flip textures vertically
		flip(false, true);

		// Size comes from the full first texture at double scale, and an empty atlas fails here.
		setBounds(x, y, ani.get(0).getWidth() * 2, ani.get(0).getHeight() * 2);
	}

	public EasterEggCoin(EasterEggCoin easterEggCoin) {
		super(easterEggCoin);
		// The texture list is shared with the source, and the frame counter restarts at zero.
		this.ani = easterEggCoin.ani;
	}

	@Override
	public void update() {
		// advance frame
		frame += SPEED;
		// reset if finished
		if (frame > ani.size()) {
			frame = 0;
		}
		// The texture is swapped every update, and truncation of the counter picks the index.
		setTexture(ani.get((int) frame));
	}

	@Override
	public WorldComponent createWorldComponent() {
		return new EasterEggCoin(this);
	}
}
