package de.fennotro.medien.collegesaga;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;

/**
 * A person on the map: walks to the points it is given, animating its walking frames, and stands
 * idle when it has arrived.
 */
public class Player extends WorldComponent {

	/**
	 * Distance walked per update.
	 */
	private static final float SPEED = 3f;
	/**
	 * Frame counter step per update while walking.
	 */
	private static final float FRAME_SPEED = 0.15f;
	/**
	 * The foot point, relative to the sprite's corner; it is the point that walks to the nav.
	 */
	private static final float FOOT_X = 32f;
	private static final float FOOT_Y = 54f;

	public String type;
	protected ArrayList<Vector2> path;
	protected boolean isOnPath, destReached;
	/**
	 * Area the player covers, kept on the sprite's bounds by update().
	 */
	public Rectangle rect = new Rectangle();

	private final Texture idle;
	private final Texture[] walkFrames = new Texture[5];
	private Vector2 nav;
	private float frame = 0;

	/**
	 * @param x x position
	 * @param y y position
	 * @param type the frames are content/npc-type/0.png to 4.png and idle.png
	 * @param game
	 */
	public Player(float x, float y, String type, GameRefactored game) {
		super(game.assetManager.get("content/npc-" + type + "/idle.png", Texture.class));
		this.type = type;
		idle = getTexture();
		for (int i = 0; i < walkFrames.length; i++) {
			walkFrames[i] = game.assetManager.get("content/npc-" + type + "/" + i + ".png", Texture.class);
		}
		// Flipped and drawn at twice the texture size, like props and animations.
		flip(false, true);
		setBounds(x, y, idle.getWidth() * 2, idle.getHeight() * 2);
		rect.set(getBoundingRectangle());
	}

	/**
	 * @param nav the next point for the feet to walk to
	 */
	public void setNav(Vector2 nav) {
		this.nav = nav;
		// With a null nav the player stops where it is on the next update, and destReached stays
		// false.
		destReached = false;
	}

	@Override
	public void update() {
		if (nav != null) {
			// The foot point walks to nav, not the corner: with the sprite at 100/100 and nav at
			// 140/154 the way is 8/0.
			Vector2 way = new Vector2(nav.x - getX() - FOOT_X, nav.y - getY() - FOOT_Y);
			// Within one step the player lands exactly on nav and takes the next point in the same
			// update, so it never overshoots.
			if (way.len() > SPEED) {
				way.nor().scl(SPEED);
				translate(way.x, way.y);
				// Wraps below 5; at 0.15 per update each walking frame shows for about seven
				// updates.
				frame = (frame + FRAME_SPEED) % walkFrames.length;
				setTexture(walkFrames[(int) frame]);
			} else {
				translate(way.x, way.y);
				nextNav();
			}
		}
		// Also runs while standing, so a sprite moved by setPosition moves the area too.
		rect.set(getBoundingRectangle());
	}

	/**
	 * Takes the next point off the path; with none left the player stands still.
	 */
	private void nextNav() {
		if (path != null && !path.isEmpty()) {
			// Points come off the front of the caller's own list, so that list shrinks as the
			// player walks.
			nav = path.remove(0);
		} else {
			nav = null;
			destReached = true;
			isOnPath = false;
			setTexture(idle);
		}
	}
}
