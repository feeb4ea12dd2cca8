/*
 * Drives the menu book on the map: opening it, the mute toggle, turning to the score page and
 * back, closing, page bounds, and the endgame page that opens once enough credit points are
 * stored. The menu moves through phases, and a page turn sets CHANGING_PAGE and takes frames to
 * reach ACTIVE. For that reason each tap that turns or opens a page is followed by waiting for the
 * phase rather than by an immediate check.
 */
package de.fennotro.medien.collegesaga.menu;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.fennotro.medien.collegesaga.GameHarness;
import de.fennotro.medien.collegesaga.GameRefactored;
import de.fennotro.medien.collegesaga.Score;
import de.fennotro.medien.collegesaga.menu.GameMenu.MenuPhase;
import de.fennotro.medien.collegesaga.menu.pages.EndGamePage;
import de.fennotro.medien.collegesaga.menu.pages.MainPage;
import de.fennotro.medien.collegesaga.menu.pages.ScorePage;
import de.fennotro.medien.collegesaga.minigames.Endgame.EndgameScreen;

import java.util.List;

import org.junit.jupiter.api.Test;

class BookTest {

	private final GameHarness harness = new GameHarness();

	/**
	 * Reads the menu's private phase field through the harness.
	 */
	private static MenuPhase phase(GameMenu menu) {
		return GameHarness.get(menu, "currentMenuPhase");
	}

	private void waitFor(GameMenu menu, MenuPhase phase) {
		// Renders frames until the menu is in the given phase, for at most 3000.
		harness.renderUntil(() -> phase(menu) == phase, 3000);
	}

	@Test
	void theBookOpensMutesTurnsToTheScoresAndCloses() {
		GameRefactored game = harness.newGameOnTheMap();
		game.scoreStorage.setScoreFor("BugHunt", new Score(2500));
		GameMenu menu = GameHarness.get(game.mainScreen, "gameMenu");

		harness.tap(984, 560);
		waitFor(menu, MenuPhase.ACTIVE);
		assertTrue(GameHarness.get(menu, "currentMenuPage") instanceof MainPage);

		// The same tap position toggles mute on and then off again.
		harness.tap(635, 290);
		assertTrue(GameRefactored.IS_MUTED);
		harness.tap(635, 290);
		assertFalse(GameRefactored.IS_MUTED);

		harness.tap(832, 540);
		waitFor(menu, MenuPhase.ACTIVE);
		ScorePage scores = GameHarness.get(menu, "currentMenuPage");
		List<String[]> rows = GameHarness.get(scores, "minigameNamesAndScores");
		// Only BugHunt has a score, so the score page lists one row, with the name first and the
		// score as text.
		assertEquals(1, rows.size());
		assertEquals("BugHunt", rows.get(0)[0]);
		assertEquals("2500", rows.get(0)[1]);
		assertEquals(5, GameHarness.<List<?>>get(scores, "creditPoints").size());

		harness.tap(195, 540);
		waitFor(menu, MenuPhase.ACTIVE);
		assertTrue(GameHarness.get(menu, "currentMenuPage") instanceof MainPage);

		harness.tap(650, 200);
		waitFor(menu, MenuPhase.INACTIVE);
	}

	@Test
	void onlyExistingPagesCanBeTurnedTo() {
		GameRefactored game = harness.start();
		harness.loadTitle();
		GameMenu menu = new GameMenu(game);
		// -1 and 2 are refused and leave the phase INACTIVE; 1 is accepted and starts a turn.
		menu.changePage(-1);
		assertEquals(MenuPhase.INACTIVE, phase(menu));
		menu.changePage(2);
		assertEquals(MenuPhase.INACTIVE, phase(menu));
		menu.changePage(1);
		assertEquals(MenuPhase.CHANGING_PAGE, phase(menu));

		// The endgame page can be opened directly on a fresh menu.
		menu.openEndGamePage();
		assertTrue(GameHarness.get(menu, "currentMenuPage") instanceof EndGamePage);
	}

	@Test
	void twentyFourCpFromSixGamesOpenTheEndgameWhichEndsInTheOutro() {
		GameRefactored game = harness.newGameOnTheMap();
		GameMenu menu = GameHarness.get(game.mainScreen, "gameMenu");
		String[] games = { "Hackinvaders", "BugHunt", "FlappyServer", "NetworkPipes", "MainboardTetris" };
		for (String name : games) {
			// Each of the five games gets the score for 4 CP, which makes 20 in all.
			game.scoreStorage.setScoreFor(name, new Score(Score.SCORE_FOR_4_CP));
		}
		harness.renderFor(300);
		// Rendering for 300 shows that the menu does not open by itself at 20 CP.
		assertEquals(MenuPhase.INACTIVE, phase(menu), "20 CP from 5 games are not enough");

		// A sixth game makes 24 CP, and the menu opens by itself on the endgame page.
		game.scoreStorage.setScoreFor("MathMathMath", new Score(Score.SCORE_FOR_4_CP));
		waitFor(menu, MenuPhase.ACTIVE);
		assertTrue(GameHarness.get(menu, "currentMenuPage") instanceof EndGamePage);

		harness.tap(230, 280);
		harness.showsScreen(game.endgame, 5000);
		harness.tap(945, 530);
		harness.renderUntil(() -> game.getScreen() instanceof EndgameScreen, 5000);
		EndgameScreen endgame = (EndgameScreen) game.getScreen();
		harness.renderUntil(() -> GameHarness.get(endgame, "startCountdownFinished"), 8000);
		// Ending the clock by hand finishes the endgame round without playing it.
		GameHarness.<de.fennotro.medien.collegesaga.minigames.MinigameTimer>get(endgame, "minigametimer").end();
		harness.showsScreen(game.outroScreen, 20000);

		// a tap in the first five seconds stays on the outro
		harness.renderFor(1000);
		// The tap at 1000 into the outro is ignored; the one at 5500 (1000 + 1500 + 3000) leads
		// back to the map.
		harness.tap(500, 300);
		harness.renderFor(1500);
		assertSame(game.outroScreen, game.getScreen());
		harness.renderFor(3000);
		harness.tap(500, 300);
		harness.showsScreen(game.mainScreen, 5000);

		// shown again, the outro plays from its start
		game.setScreen(game.outroScreen);
		assertEquals(1, (int) GameHarness.<Integer>get(game.outroScreen, "masterslider"));
		assertTrue(GameHarness.<List<?>>get(game.outroScreen, "hats").isEmpty());
	}
}
