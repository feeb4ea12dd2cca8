package de.fennotro.medien.collegesaga;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;

/**
 * Player character controlled via touch
 */
public class HumanPlayer extends Player {

	private Music walkingSound;

	/**
	 * initiate player at specified position with the "girl" type
	 * 
	 * @param _xStart
	 * @param _yStart
	 * @param game
	 */
	public HumanPlayer(float _xStart, float _yStart, GameRefactored game) {
		super(_xStart, _yStart, "girl", game);

		walkingSound = game.assetManager.get("content/sound/walking.ogg", Music.class);
	}

	/**
	 * recieve a path to walk on
	 * 
	 * @param _path List of vectors for the pathfinding
	 */
	public void setWalkingPath(ArrayList<Vector2> _path) {
		// The list is taken by reference, and its first point is removed from the caller's list
		// here.
		path = _path;

		// get the first Point / nav
		if (path != null && !path.isEmpty()) {
			setNav(path.remove(0));
			isOnPath = true;
		} else {
			isOnPath = false;
			// An empty list is treated like null, so the player stops walking.
			path = null;
		}
	}

	// performed each frame
	@Override
	public void update() {
		super.update();
		walkingSound();
	}

	/**
	 * Checked every frame, so muting or unmuting takes effect on the next update while walking.
	 */
	private void walkingSound() {
		// if walking
		if (isOnPath) {
			// if walking sound is not yet playing
			if (!walkingSound.isPlaying()) {
				// if sound should be heard
				if (!GameRefactored.IS_MUTED) {
					// start walking sound
					walkingSound.setLooping(true);
					walkingSound.play();
				}
				// if sound is playing but should not hear it
			} else if (GameRefactored.IS_MUTED) {
				// stop walking sound
				walkingSound.stop();
			}
			// if not on path stop looping
		} else {
			// The sound stops as soon as the player leaves the path, even if muted.
			walkingSound.stop();
		}
	}
}
