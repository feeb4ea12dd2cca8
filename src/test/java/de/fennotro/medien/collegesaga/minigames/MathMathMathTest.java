/*
 * Checks the plate rule of MathMathMath: a tap removes a plate only when it holds the smallest
 * value left, and clearing all five plates gives 500 and a new field. It also checks that the
 * fresh field built by a restart brings no points.
 */
package de.fennotro.medien.collegesaga.minigames;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.fennotro.medien.collegesaga.GameHarness;
import de.fennotro.medien.collegesaga.minigames.MatheGame.Number;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.junit.jupiter.api.Test;

class MathMathMathTest {

	/**
	 * Taps the centre of a plate.
	 */
	private static void tap(GameHarness harness, Number plate) {
		harness.tap(plate.getX() + plate.getWidth() / 2, plate.getY() + plate.getHeight() / 2);
	}

	@Test
	void onlyTheSmallestPlateGoesAndAClearedFieldScores() {
		GameHarness harness = new GameHarness();
		MinigameScreen screen = harness.playMinigame(MinigameType.MATH);
		List<Number> plates = GameHarness.get(screen, "numbers");
		harness.renderUntil(() -> plates.size() == 5, 2000);

		List<Number> ascending = new ArrayList<Number>(plates);
		ascending.sort(Comparator.comparingInt(n -> n.value));
		// The largest of the five is refused while smaller plates remain.
		tap(harness, ascending.get(4));
		assertEquals(5, plates.size());

		for (int i = 0; i < 4; i++) {
			tap(harness, ascending.get(i));
			assertTrue(!plates.contains(ascending.get(i)));
		}
		assertEquals(0, screen.gameScore.getScore());
		// Removing the last plate is what scores: 0 before it and 500 after, with five new plates
		// at once.
		tap(harness, ascending.get(4));
		assertEquals(500, screen.gameScore.getScore());
		assertEquals(5, plates.size(), "a new field");
	}

	@Test
	void aRestartBuildsTheFieldWithoutAClearBonus() {
		GameHarness harness = new GameHarness();
		MinigameScreen screen = harness.playMinigame(MinigameType.MATH);
		harness.tap(MinigameFrameTest.PAUSE_X, MinigameFrameTest.PAUSE_Y);
		harness.tap(MinigameFrameTest.RESTART_X, MinigameFrameTest.MENU_Y);
		harness.renderUntil(() -> screen.startCountdownFinished, 8000);
		List<Number> plates = GameHarness.get(screen, "numbers");
		// After the countdown the test waits for five plates; the field built by the restart must
		// not count as a cleared one.
		harness.renderUntil(() -> plates.size() == 5, 2000);
		assertEquals(0, screen.gameScore.getScore());
	}
}
