/*
 * Plays BugHunt through the harness. The tests cover squashing a bug by tapping its centre, taps
 * ignored while paused, a restart clearing the bug counter, and bugs coming back after the boss
 * gets away. Private fields are read and set through the harness; the list read once is the same
 * one the screen keeps filling, which is why waiting on it works.
 */
package de.fennotro.medien.collegesaga.minigames;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.badlogic.gdx.math.Rectangle;

import de.fennotro.medien.collegesaga.GameHarness;
import de.fennotro.medien.collegesaga.minigames.BugHunt.Bug;

import java.util.List;

import org.junit.jupiter.api.Test;

class BugHuntTest {

	@Test
	void aTappedBugIsSquashed() {
		GameHarness harness = new GameHarness();
		MinigameScreen screen = harness.playMinigame(MinigameType.BUGHUNT);
		List<Bug> bugs = GameHarness.get(screen, "bugList");
		// Bugs appear only after some frames, so the test waits for the first one.
		harness.renderUntil(() -> !bugs.isEmpty(), 3000);

		// The most recently added bug is tapped at the centre of its bounding box.
		Bug bug = bugs.get(bugs.size() - 1);
		Rectangle box = bug.getBoundingRectangle();
		harness.tap(box.x + box.width / 2, box.y + box.height / 2);
		// One squash gives 100 points, adds one to the counter and starts the bug's delete timer.
		assertEquals(100, screen.gameScore.getScore());
		assertEquals(1, (int) GameHarness.get(screen, "bugCounter"));
		assertTrue(GameHarness.get(bug, "deleteTimer") != null, "the squashed bug is taken off");
	}

	@Test
	void aPausedGameTakesNoTapsAndARestartCountsAgain() {
		GameHarness harness = new GameHarness();
		MinigameScreen screen = harness.playMinigame(MinigameType.BUGHUNT);
		List<Bug> bugs = GameHarness.get(screen, "bugList");
		harness.renderUntil(() -> !bugs.isEmpty(), 3000);
		harness.tap(MinigameFrameTest.PAUSE_X, MinigameFrameTest.PAUSE_Y);
		Rectangle box = bugs.get(0).getBoundingRectangle();
		harness.tap(box.x + box.width / 2, box.y + box.height / 2);
		assertEquals(0, screen.gameScore.getScore());

		// 12 is the counter value at which the third test sees a boss appear; the restart must set
		// it back to 0.
		GameHarness.set(screen, "bugCounter", 12);
		harness.tap(MinigameFrameTest.RESTART_X, MinigameFrameTest.MENU_Y);
		assertEquals(0, (int) GameHarness.get(screen, "bugCounter"), "no boss at the start of the new round");
	}

	@Test
	void bugsComeAgainAfterTheBossGotAway() {
		GameHarness harness = new GameHarness();
		MinigameScreen screen = harness.playMinigame(MinigameType.BUGHUNT);
		List<Bug> bugs = GameHarness.get(screen, "bugList");
		GameHarness.set(screen, "bugCounter", 12);
		harness.renderUntil(() -> GameHarness.get(screen, "bossBug") != null, 3000);
		Bug boss = GameHarness.get(screen, "bossBug");
		// The boss is moved, and the test waits until it reports its destination reached.
		boss.setPosition(448, 600);
		harness.renderUntil(() -> boss.destReached, 1000);

		// A tap at 10/10 then takes the boss off the list, and new bugs follow.
		harness.tap(10, 10);
		assertFalse(bugs.contains(boss));
		harness.renderUntil(() -> !bugs.isEmpty(), 3000);
	}
}
