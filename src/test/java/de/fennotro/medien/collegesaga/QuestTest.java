/*
 * Follows one quest on the map to its minigame: the student is put next to the Hackinvaders quest,
 * the quest is tapped, the tutorial is paged with its arrows, and its start button opens the
 * minigame. The quest's scale shows whether the student is near, and the screen's nextQuest field
 * holds the quest while the fade runs and is cleared once the tutorial shows.
 */
package de.fennotro.medien.collegesaga;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.badlogic.gdx.graphics.g2d.Sprite;

import de.fennotro.medien.collegesaga.minigames.HackInvaders.HackInavdersScreen;
import de.fennotro.medien.collegesaga.minigames.tutorial.DefaultTutorialScreen;

import java.util.TreeSet;

import org.junit.jupiter.api.Test;

class QuestTest {

	@Test
	void aTappedQuestFadesIntoItsTutorialWhoseStartButtonSlidesTheMinigameIn() {
		GameHarness harness = new GameHarness();
		GameRefactored game = harness.newGameOnTheMap();
		TreeSet<WorldComponent> world = GameHarness.get(game.mainScreen, "componentsToRender");
		Quest quest = null;
		for (WorldComponent wc : world) {
			if (wc instanceof Quest && ((Quest) wc).miniGameName.equals("Hackinvaders")) {
				quest = (Quest) wc;
			}
		}
		Quest hackinvaders = quest;

		// far from the quest its name does not show
		harness.render(2);
		assertEquals(1f, hackinvaders.getScaleX());

		HumanPlayer player = MapTest.player(game);
		GameHarness.set(player, "path", null);
		player.setNav(null);
		player.setPosition(hackinvaders.getX(), hackinvaders.getY() - 10);
		harness.renderFor(1500);
		// The quest grows to 1.1 only while the student stands close, here 10 pixels above its
		// corner, after a moment of rendering.
		assertEquals(1.1f, hackinvaders.getScaleX(), 0.001f);

		MapTest.tapWorld(harness, game.mainScreen, hackinvaders.getX() + 25, hackinvaders.getY() + 25);
		assertEquals(hackinvaders, GameHarness.get(game.mainScreen, "nextQuest"));
		harness.showsScreen(game.hackInvaders, 10000);
		assertNull(GameHarness.get(game.mainScreen, "nextQuest"), "the fade is reset for the way back");

		// three pages: the right arrow slides to the next one, the left arrow back
		DefaultTutorialScreen tutorial = game.hackInvaders;
		Sprite pages = GameHarness.get(tutorial, "bg");
		// The right arrow; each page is 1024 pixels wide, so page 1 puts the strip at -1024, and
		// going on to page 2 and back with the left arrow returns it there.
		harness.tap(979, 299);
		harness.render(40);
		assertEquals(1, (int) GameHarness.get(tutorial, "displayedPage"));
		assertEquals(-1024f, pages.getX(), 0.5f);
		harness.tap(979, 299);
		harness.render(40);
		harness.tap(45, 299);
		harness.render(40);
		assertEquals(1, (int) GameHarness.get(tutorial, "displayedPage"));
		assertEquals(-1024f, pages.getX(), 0.5f);

		harness.tap(945, 530);
		harness.renderUntil(() -> game.getScreen() instanceof HackInavdersScreen, 5000);
		// The tutorial keeps the minigame it slides in, and that same screen is now the game's
		// current one.
		assertTrue(GameHarness.get(tutorial, "minigame") == game.getScreen());
	}
}
