/*
 * Flies the FlappyServer plug through the first gate by tapping, and checks that it scores 500
 * without crashing.
 */
package de.fennotro.medien.collegesaga.minigames;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.badlogic.gdx.graphics.g2d.Sprite;

import de.fennotro.medien.collegesaga.GameHarness;

import org.junit.jupiter.api.Test;

class FlappyServerTest {

	@Test
	void tapsKeepThePlugInTheGapAndAnActiveGateScores() {
		GameHarness harness = new GameHarness();
		MinigameScreen screen = harness.playMinigame(MinigameType.FLAPPY_SERVER);
		Sprite plug = GameHarness.get(screen, "player");

		// the first tap leaves the start point
		harness.tap(500, 300);
		// The loop runs for at most 600 frames and stops at the first score. The plug gets a tap
		// only while it is above y 330 with positive gravity; otherwise one frame is rendered.
		// Every frame must pass without the restart animation.
		for (int frame = 0; frame < 600 && screen.gameScore.getScore() == 0; frame++) {
			float gravity = GameHarness.get(screen, "gravity");
			if (plug.getY() > 330 && gravity > 0) {
				harness.tap(500, 300);
			} else {
				harness.render(1);
			}
			assertFalse((Boolean) GameHarness.get(screen, "restartAnimation"), "crashed at " + plug.getX() + "/" + plug.getY());
		}
		assertEquals(500, screen.gameScore.getScore());
	}
}
