/*
 * Drives a new game from the title screen into the intro, checks that a tap in the middle of the
 * screen moves the story one phase on, then taps the skip button and waits for the map.
 */
package de.fennotro.medien.collegesaga;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class IntroTest {

	@Test
	void storyAdvancesOnTapsAndSkipFadesToTheMap() {
		GameHarness harness = new GameHarness();
		GameRefactored game = harness.start();
		harness.loadTitle();
		harness.tap(GameHarness.PLAY_X, GameHarness.PLAY_Y);
		harness.showsScreen(game.introScreen, 5000);

		int phase = GameHarness.get(game.introScreen, "cinemaPhase");
		harness.tap(500, 300);
		assertEquals(phase + 1, (int) GameHarness.get(game.introScreen, "cinemaPhase"));

		// the skip button, top right
		harness.tap(GameHarness.SKIP_X, GameHarness.SKIP_Y);
		harness.showsScreen(game.mainScreen, 5000);
	}
}
