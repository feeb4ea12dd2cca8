/*
 * Checks that a paused game writes its scores, mute state and player position to the save, and
 * that a later start through the harness reads them back. playAndPause builds the saved state that
 * all three tests begin from. Each test then starts a new game object and inspects it, so whatever
 * carries over can come only from the save.
 */
package de.fennotro.medien.collegesaga;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;

import org.junit.jupiter.api.Test;

class SaveTest {

	private final GameHarness harness = new GameHarness();

	/**
	 * Plays a new game to the end of the opening walk, wins two games, mutes and pauses.
	 */
	private float[] playAndPause() {
		GameRefactored game = harness.newGameOnTheMap();
		harness.renderUntil(() -> GameHarness.<Boolean>get(game.mainScreen, "inputEnabled"), 30000);
		game.scoreStorage.setScoreFor("BugHunt", new Score(2500));
		game.scoreStorage.setScoreFor("FlappyServer", new Score(1200));
		game.muteMusic();
		game.pause();
		// Resetting the static flag after the pause means the assertTrue on IS_MUTED in the first
		// test can only pass if the next start reads mute from the save.
		GameRefactored.IS_MUTED = false;
		return game.mainScreen.getPlayerPosition();
	}

	@Test
	void scoresPositionAndMuteSurviveAPauseAndANewStart() {
		float[] position = playAndPause();

		GameRefactored game = harness.start();
		assertTrue(GameRefactored.IS_MUTED);
		assertEquals(2500, game.scoreStorage.getScoreFor("BugHunt").getScore());
		assertEquals(1200, game.scoreStorage.getScoreFor("FlappyServer").getScore());
		// 2500 gives 3 CP and 1200 gives 2, by the thresholds in ScoreRulesTest, so the total is
		// 5.
		assertEquals(5, game.scoreStorage.getOverallCP());
		assertSame(game.mainScreen, game.lastScreen);

		harness.loadTitle();
		harness.tap(GameHarness.PLAY_X, GameHarness.PLAY_Y);
		harness.showsScreen(game.mainScreen, 5000);
		assertEquals(position[0], game.mainScreen.getPlayerPosition()[0], 0.01f);
		assertEquals(position[1], game.mainScreen.getPlayerPosition()[1], 0.01f);
		// The resumed game takes input at once instead of replaying the opening walk.
		assertTrue((Boolean) GameHarness.get(game.mainScreen, "inputEnabled"), "no opening walk");
	}

	@Test
	void quitOnTheTitleScreenOfAResumedGameKeepsTheScores() {
		playAndPause();
		GameRefactored resumed = harness.start();
		harness.loadTitle();
		harness.tap(972, 46);
		// the backend stops on the exit that Quit posts, and pauses the game
		((HeadlessApplication) Gdx.app).executeRunnables();
		assertFalse(GameHarness.<Boolean>get(Gdx.app, "running"), "quit");
		// pause is called on the resumed game before the next start, so the scores checked below
		// are read from what that pause wrote.
		resumed.pause();

		GameRefactored game = harness.start();
		assertEquals(2500, game.scoreStorage.getScoreFor("BugHunt").getScore());
		assertEquals(1200, game.scoreStorage.getScoreFor("FlappyServer").getScore());
	}

	@Test
	void aSaveWhoseHashWasChangedLosesItsScoresButKeepsThePosition() {
		float[] position = playAndPause();
		GameRefactored saved = harness.game;
		// Raising the stored hash by one makes it disagree with the stored data. The next start
		// then keeps no scores, yet it still reads the position and resumes on the map.
		saved.saveGame.putLong("hash", saved.saveGame.getLong("hash") + 1);
		saved.saveGame.flush();

		GameRefactored game = harness.start();
		assertEquals(0, game.scoreStorage.getStoredScores());
		assertEquals(position[0], game.saveGame.getFloat("PlayerPositionX"));
		assertSame(game.mainScreen, game.lastScreen);
	}
}
