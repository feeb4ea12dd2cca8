/*
 * Plays one HackInvaders round: a hit, a miss, a cleared wave, and the end that comes when nobody
 * shoots. Along the way it checks the score, the time, the granted bonus and the stored best
 * score.
 */
package de.fennotro.medien.collegesaga.minigames;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.fennotro.medien.collegesaga.GameHarness;
import de.fennotro.medien.collegesaga.GameRefactored;
import de.fennotro.medien.collegesaga.minigames.HackInvaders.Invader;

import java.util.List;

import org.junit.jupiter.api.Test;

class HackInvadersTest {

	@Test
	void bitsDestroyInvadersMissesCostTimeAndAnInvaderAtTheComputerEndsTheRound() {
		GameHarness harness = new GameHarness();
		MinigameScreen screen = harness.playMinigame(MinigameType.HACKINVADERS);
		GameRefactored game = harness.game;
		assertEquals("Hackinvaders", screen.name);
		List<Invader> invaders = GameHarness.get(screen, "invaders");
		assertEquals(6, invaders.size());

		// a hit: the lowest invader of a column
		Invader target = invaders.get(0);
		// Of the invaders sharing the first one's x, the one with the greatest y is picked; the
		// tap then lands 32 right of its x.
		for (Invader invader : invaders) {
			if (invader.getX() == target.getX() && invader.getY() > target.getY()) {
				target = invader;
			}
		}
		harness.tap(target.getX() + 32, 300);
		harness.render(40);
		assertFalse(invaders.contains(target));
		assertEquals(5, invaders.size());
		// A hit gives 50 points and grants a bonus of 500.
		assertEquals(50, screen.gameScore.getScore());
		assertEquals(500, screen.minigametimer.getGrantedBonus());

		// a miss between two columns costs a second
		long remaining = screen.minigametimer.getRemainingTime();
		// A miss at x 180 takes at least 1000 from the remaining time and hits nothing.
		harness.tap(180, 300);
		harness.render(40);
		assertTrue(remaining - screen.minigametimer.getRemainingTime() >= 1000);
		assertEquals(5, invaders.size());

		// a cleared wave brings a bigger and faster one
		float speed = GameHarness.get(screen, "speed");
		// Emptying the list stands in for a cleared wave. One frame later a faster wave of 8
		// replaces the first 6, and the score rises from 50 to 300.
		invaders.clear();
		harness.render(1);
		assertEquals(8, invaders.size());
		assertTrue((Float) GameHarness.get(screen, "speed") > speed);
		assertEquals(300, screen.gameScore.getScore());

		// nobody shoots: an invader reaches the computer and the round is over
		for (int frame = 0; frame < 2000 && !screen.minigametimer.done(); frame++) {
			harness.render(1);
		}
		assertTrue(screen.minigametimer.done());
		assertTrue(screen.minigametimer.getRemainingTime() < 0);
		// One more frame brings the finish screen and stores 300 as the best score.
		harness.render(1);
		assertNotNull(screen.finishscreen);
		assertEquals(300, game.scoreStorage.getScoreFor("Hackinvaders").getScore());
	}
}
