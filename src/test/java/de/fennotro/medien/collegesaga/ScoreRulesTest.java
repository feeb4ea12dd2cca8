/*
 * Checks the score-to-credit-point thresholds and the rule that ScoreStorage keeps only the best
 * score per game, without starting a game.
 */
package de.fennotro.medien.collegesaga;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class ScoreRulesTest {

	@Test
	void creditPointsFollowTheThresholds() {
		int[] scores = { 0, 999, 1000, 2199, 2200, 3799, 3800, 5499, 5500 };
		// The scores sit on both sides of each threshold: 999 gives 1 CP and 1000 gives 2, and the
		// same happens at 2200, 3800 and 5500.
		int[] cps = { 1, 1, 2, 2, 3, 3, 4, 4, 5 };
		for (int i = 0; i < scores.length; i++) {
			assertEquals(cps[i], new Score(scores[i]).getCp(), "score " + scores[i]);
		}
		Score score = new Score(2200);
		// 2200 minus 100 is 2100, which is below 2200, so the CP follow the changed score.
		score.addToScore(-100);
		assertEquals(2, score.getCp());
	}

	@Test
	void theStorageKeepsTheBestScorePerGame() {
		ScoreStorage storage = new ScoreStorage();
		storage.setScoreFor("BugHunt", new Score(2500));
		storage.setScoreFor("BugHunt", new Score(1200));
		assertEquals(2500, storage.getScoreFor("BugHunt").getScore());
		storage.setScoreFor("BugHunt", new Score(5600));
		storage.setScoreFor("FlappyServer", new Score(100));
		assertEquals(5600, storage.getScoreFor("BugHunt").getScore());
		assertEquals(2, storage.getStoredScores());
		// 5600 gives 5 CP and 100 gives 1, so 6 in all.
		assertEquals(6, storage.getOverallCP());
		// Asking for a game with no score gives 0 and adds no entry, as the count of 2 after it
		// shows.
		assertEquals(0, storage.getScoreFor("Endgame").getScore());
		assertEquals(2, storage.getStoredScores());
	}
}
