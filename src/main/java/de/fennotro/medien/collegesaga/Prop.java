package de.fennotro.medien.collegesaga;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;

/**
 * Prop
 * 
 * Decorative element of the Saga
 */
public class Prop extends WorldComponent {

	public final String type;

	/**
	 * initialize a prop of given type at given position
	 * 
	 * @param x x position
	 * @param y y position
	 * @param _type Type
	 * @param game
	 */
	public Prop(float x, float y, String _type, GameRefactored game) {
		super(game.assetManager.get("content/props/" + _type + ".png", Texture.class));
		Gdx.app.debug("DEBUG", "new PROP: " + _type);
		this.type = _type;

		// Flipped vertically, like the other world textures.
		flip(false, true);
		// Drawn at twice the texture size.
		setBounds(x, y, getTexture().getWidth() * 2, getTexture().getHeight() * 2);
	}
	
	
	/**
	 * copy constructor
	 */
	public Prop(Prop prop) {
		// Shares the texture and bounds handled by the parent copy constructor. The type is copied
		// here.
		super(prop);
		type = prop.type;
	}

	@Override
	public void update() {
		// do nothing
	}

	@Override
	public WorldComponent createWorldComponent() {
		return new Prop(this);
	}
}
