package de.fennotro.medien.collegesaga.minigames.HackInvaders;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;

import de.fennotro.medien.collegesaga.GameRefactored;

/**
 * One invader of the four kinds; it plays its three frames while it comes down.
 */
public class Invader extends Sprite {

	/**
	 * Frame counter step per update, so each frame shows for about ten updates.
	 */
	private static final float FRAME_SPEED = 0.1f;

	/**
	 * Kind 1 to 4, the folder content/hackInvaders/invaderX/ of its frames.
	 */
	public final int kind;
	/**
	 * Starts on frame 0, the texture given to the constructor.
	 */
	private final Texture[] frames = new Texture[3];
	private float frame = 0;

	public Invader(GameRefactored game, int kind, float x, float y, float size) {
		super(game.assetManager.get("content/hackInvaders/invader" + kind + "/0.png", Texture.class));
		this.kind = kind;
		for (int i = 0; i < frames.length; i++) {
			frames[i] = game.assetManager.get("content/hackInvaders/invader" + kind + "/" + i + ".png", Texture.class);
		}
		setBounds(x, y, size, size);
		flip(false, true);
	}

	/**
	 * Moves the invader down and shows its next frame.
	 */
	public void update(float speed) {
		// Positive speed moves down on the y-down camera.
		translateY(speed);
		// Wraps below 3, so the three frames cycle about every 30 updates.
		frame = (frame + FRAME_SPEED) % frames.length;
		setTexture(frames[(int) frame]);
	}
}
