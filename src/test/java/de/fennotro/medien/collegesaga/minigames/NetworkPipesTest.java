/*
 * Checks NetworkPipes levels. solve brute-forces the turns of the 3 by 3 pipe field, and the first
 * test runs it on all 13 levels read from the level image. The second test taps a solution in and
 * expects the next level; the third checks shadow offsets, a two-step tile turn, and the flipped
 * covers over restarts. solve turns the field's own tiles and turns them back, so a test can tap
 * the found solution afterwards.
 */
package de.fennotro.medien.collegesaga.minigames;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.g2d.Sprite;

import de.fennotro.medien.collegesaga.GameHarness;
import de.fennotro.medien.collegesaga.GameRefactored;
import de.fennotro.medien.collegesaga.minigames.NetworkPipes.NetworkPipesScreen;
import de.fennotro.medien.collegesaga.minigames.NetworkPipes.Pipe;
import de.fennotro.medien.collegesaga.minigames.NetworkPipes.PipeField;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

class NetworkPipesTest {

	/**
	 * Finds how often each tile must be turned (as a tap turns it) for the field to be won; the
	 * tiles are turned back afterwards.
	 */
	static int[] solve(PipeField field) {
		Pipe[][] pipes = field.getField();
		int[] turns = new int[9];
		// turns works as a base-4 counter with one digit per tile. Each step turns tile 0 once;
		// when a tile's count wraps to 0 it has made a full turn back to where it was, and the
		// carry turns the next tile. 4^9 = 262144 steps try every combination. The win is checked
		// before each step, so a field that is already won gives all zeros.
		for (int n = 0; n < 262144 && !field.checkWin(); n++) {
			for (int i = 0; i < 9; i++) {
				pipes[i / 3][i % 3].rotateBooleans(false);
				turns[i] = (turns[i] + 1) % 4;
				if (turns[i] != 0) {
					break;
				}
			}
		}
		if (!field.checkWin()) {
			// No combination connects the field.
			return null;
		}
		for (int i = 0; i < 9; i++) {
			// Each tile is turned on until its count reaches a multiple of 4: a count of 3 needs
			// one more turn and a count of 0 needs none. This restores every tile, while turns
			// keeps the winning counts.
			for (int k = turns[i]; k % 4 != 0; k++) {
				pipes[i / 3][i % 3].rotateBooleans(false);
			}
		}
		return turns;
	}

	@Test
	void everyLevelOfTheLevelImageCanBeSolved() throws Exception {
		GameHarness harness = new GameHarness();
		GameRefactored game = harness.start();
		harness.loadTitle();
		NetworkPipesScreen screen = new NetworkPipesScreen(game);
		((MinigameScreen) screen).initMinigame(true);
		Pixmap levels = game.assetManager.get("content/pipes/level.png", Pixmap.class);
		// Each level takes three rows of the image; the pixel at x 3 of its first two rows must be
		// one of these three colours.
		List<Integer> colours = Arrays.asList(0xFF0000FF, 0x00FF00FF, 0x0000FFFF);
		Method fillUp = NetworkPipesScreen.class.getDeclaredMethod("fillUpField");
		fillUp.setAccessible(true);

		for (int level = 0; level < 13; level++) {
			assertTrue(colours.contains(levels.getPixel(3, level * 3)), "start row of level " + level);
			assertTrue(colours.contains(levels.getPixel(3, level * 3 + 1)), "end row of level " + level);
			// levelCount and a new field are set by hand before fillUpField builds that level's
			// tiles.
			GameHarness.set(screen, "levelCount", level);
			PipeField field = new PipeField(game);
			GameHarness.set(screen, "field", field);
			fillUp.invoke(screen);
			assertNotNull(solve(field), "level " + level + " cannot be solved");
		}
	}

	@Test
	void tappingTheTilesIntoALinkSlidesTheNextLevelIn() {
		GameHarness harness = new GameHarness();
		MinigameScreen screen = harness.playMinigame(MinigameType.NETWORK_PIPES);
		PipeField field = GameHarness.get(screen, "field");
		// The test waits until the field is ready; at that point the fresh field must not be won
		// yet.
		harness.renderUntil(field::isReadyToQuake, 3000);
		assertFalse(field.checkWin());

		int[] turns = solve(field);
		Pipe[][] pipes = field.getField();
		// Each tile is tapped as often as solve found, with 20 frames after each tap. The taps
		// stop as soon as the level count becomes 1, because the field has been replaced by then.
		for (int i = 0; i < 9 && (int) GameHarness.get(screen, "levelCount") == 0; i++) {
			for (int k = 0; k < turns[i] && (int) GameHarness.get(screen, "levelCount") == 0; k++) {
				Pipe pipe = pipes[i / 3][i % 3];
				harness.tap(pipe.getX() + 64, pipe.getY() + 64);
				harness.render(20);
			}
		}
		assertEquals(1, (int) GameHarness.get(screen, "levelCount"));
		// The win brings 564 points, a new field object and a granted bonus.
		assertEquals(564, screen.gameScore.getScore());
		assertNotSame(field, GameHarness.get(screen, "field"));
		assertTrue(screen.minigametimer.getGrantedBonus() > 0);
	}

	@Test
	void shadowsPipeTurnsAndCoversKeepTheirPlaceOverRestarts() {
		GameHarness harness = new GameHarness();
		MinigameScreen screen = harness.playMinigame(MinigameType.NETWORK_PIPES);
		Sprite start = GameHarness.get(screen, "start"), end = GameHarness.get(screen, "end");
		// Once neither end piece is moving, each shadow sits at a fixed offset from its piece's
		// target y.
		harness.renderUntil(() -> !(boolean) GameHarness.get(start, "moving") && !(boolean) GameHarness.get(end, "moving"), 3000);
		Sprite startShadow = GameHarness.get(start, "shadow"), endShadow = GameHarness.get(end, "shadow");
		assertEquals((int) GameHarness.get(start, "targetY") - 20, startShadow.getY());
		assertEquals((int) GameHarness.get(end, "targetY") + 36, endShadow.getY());

		Pipe pipe = ((PipeField) GameHarness.get(screen, "field")).getField()[0][0];
		for (int turn = 0; turn < 2; turn++) {
			pipe.setAnimation();
			// Two animated turns leave the tile at -180 degrees, -90 per turn, with its scale back
			// at 1.
			harness.renderUntil(() -> !pipe.doAnimation(), 2000);
		}
		assertEquals(-180, pipe.getRotation(), 0.01f);
		assertEquals(1, pipe.getScaleX(), 0.01f);

		// Two restarts in a row leave top and bot flipped in y each time, so a restart does not
		// toggle the flip.
		for (int restart = 0; restart < 2; restart++) {
			harness.tap(MinigameFrameTest.PAUSE_X, MinigameFrameTest.PAUSE_Y);
			harness.tap(MinigameFrameTest.RESTART_X, MinigameFrameTest.MENU_Y);
			assertTrue(((Sprite) GameHarness.get(screen, "top")).isFlipY());
			assertTrue(((Sprite) GameHarness.get(screen, "bot")).isFlipY());
		}
	}
}
