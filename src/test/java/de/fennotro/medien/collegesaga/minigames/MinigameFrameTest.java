/*
 * Exercises the frame shared by the minigames, using MathMathMath: the clock, the pause menu's
 * resume, restart and exit, and a round played to its end, which stores the better score and
 * returns to the map. The static coordinates are tap positions on that frame that the other
 * minigame tests reuse.
 */
package de.fennotro.medien.collegesaga.minigames;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.fennotro.medien.collegesaga.GameHarness;
import de.fennotro.medien.collegesaga.GameRefactored;
import de.fennotro.medien.collegesaga.Score;

import org.junit.jupiter.api.Test;

class MinigameFrameTest {

	static final float PAUSE_X = 979, PAUSE_Y = 45;
	static final float RESUME_X = 442, RESTART_X = 512, EXIT_X = 582, MENU_Y = 300;

	@Test
	void countdownPauseResumeRestartExitAndAFinishedRoundStoresTheBestScore() {
		GameHarness harness = new GameHarness();
		MinigameScreen math = harness.playMinigame(MinigameType.MATH);
		GameRefactored game = harness.game;

		// the countdown started the clock
		MinigameTimer timer = math.minigametimer;
		long remaining = timer.getRemainingTime();
		harness.renderFor(100);
		assertTrue(timer.getRemainingTime() < remaining);

		harness.tap(PAUSE_X, PAUSE_Y);
		assertTrue(math.isPaused);
		remaining = timer.getRemainingTime();
		harness.renderFor(100);
		// While paused, 100 of rendering leaves the remaining time unchanged.
		assertEquals(remaining, timer.getRemainingTime());

		harness.tap(RESUME_X, MENU_Y);
		assertFalse(math.isPaused);
		harness.renderFor(100);
		assertTrue(timer.getRemainingTime() < remaining);

		// Points added before the restart show that the restart sets the score back to 0 and runs
		// the countdown again.
		math.gameScore.addToScore(700);
		harness.tap(PAUSE_X, PAUSE_Y);
		harness.tap(RESTART_X, MENU_Y);
		assertFalse(math.isPaused);
		assertFalse(math.startCountdownFinished);
		assertEquals(0, math.gameScore.getScore());
		harness.renderUntil(() -> math.startCountdownFinished, 8000);

		// left while a bonus flashes the time bar, the game starts again unpaused
		harness.tap(PAUSE_X, PAUSE_Y);
		// The flag is set by hand, so the exit happens in the middle of a flash.
		GameHarness.set(math, "isTimeBarFlashing", true);
		harness.tap(EXIT_X, MENU_Y);
		harness.showsScreen(game.mainScreen, 5000);

		// back in the game a round is played to its end
		game.setScreen(game.mathMathMath);
		// Two frames are rendered, then the tap at 945/530 brings up the math screen again.
		harness.render(2);
		harness.tap(945, 530);
		harness.showsScreen(math, 5000);
		assertFalse(math.isPaused);
		assertFalse(math.isEndGameSoundPlayed);
		harness.renderUntil(() -> math.startCountdownFinished, 8000);
		// The stored 900 is beaten by 1200, so 1200 is kept, worth 2 CP.
		game.scoreStorage.setScoreFor("MathMathMath", new Score(900));
		math.gameScore.addToScore(1200);
		math.minigametimer.end();
		// One frame after the clock ends, the finish screen exists and the score is already
		// stored.
		harness.render(1);
		assertNotNull(math.finishscreen);
		assertEquals(1200, game.scoreStorage.getScoreFor("MathMathMath").getScore());
		assertEquals(2, game.scoreStorage.getScoreFor("MathMathMath").getCp());
		harness.showsScreen(game.mainScreen, 20000);
		assertSame(game.mainScreen, game.getScreen());
	}
}
