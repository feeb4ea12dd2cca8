/*
 * Checks that a tap on the endgame page uncovers one text block for 9 points, and that a second
 * tap on the same block gives nothing more.
 */
package de.fennotro.medien.collegesaga.minigames;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.fennotro.medien.collegesaga.GameHarness;
import de.fennotro.medien.collegesaga.minigames.Endgame.TextBlock;

import org.junit.jupiter.api.Test;

class EndgameTest {

	@Test
	void touchingThePageUncoversATextBlockOnce() {
		GameHarness harness = new GameHarness();
		MinigameScreen screen = harness.playMinigame(MinigameType.ENDGAME);
		TextBlock[][] left = GameHarness.get(screen, "leftText");

		// x = 240 + 2 × 35 + 10 = 320 and y = 70 + 35 + 10 = 115, the spot the test pairs with
		// leftText[1][2]; the second tap lands 10 further into the same block.
		harness.tap(240 + 35 * 2 + 10, 70 + 35 + 10);
		assertTrue(left[1][2].isVisible);
		assertEquals(9, screen.gameScore.getScore());
		harness.tap(240 + 35 * 2 + 20, 70 + 35 + 20);
		assertEquals(9, screen.gameScore.getScore());
	}
}
