/*
 * Drags the first queued mainboard part onto its place through the input processor, and checks
 * that it snaps and scores 263.
 */
package de.fennotro.medien.collegesaga.minigames;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.badlogic.gdx.InputProcessor;

import de.fennotro.medien.collegesaga.GameHarness;
import de.fennotro.medien.collegesaga.minigames.MainboardTetris.Component;

import java.util.List;

import org.junit.jupiter.api.Test;

class MainboardTetrisTest {

	@Test
	void aPartDraggedOntoItsPlaceSnaps() {
		GameHarness harness = new GameHarness();
		MinigameScreen screen = harness.playMinigame(MinigameType.MAINBOARD_TETRIS);
		List<Component> queue = GameHarness.get(screen, "nextComponents");
		Component part = queue.get(0);
		// The part is dragged only once its y is above 0.
		harness.renderUntil(() -> part.getY() > 0, 3000);

		InputProcessor input = harness.processor();
		int x = (int) (part.getX() + part.getWidth() / 2);
		int y = (int) (part.getY() + part.getHeight() / 2);
		// Down, drag and up are sent straight to the processor, from the part's centre to the
		// centre of its place at xPos/yPos.
		input.touchDown(x, y, 0, 0);
		int targetX = (int) (part.getxPos() + part.getWidth() / 2);
		int targetY = (int) (part.getyPos() + part.getHeight() / 2);
		input.touchDragged(targetX, targetY, 0);
		input.touchUp(targetX, targetY, 0, 0);

		assertTrue(part.isSnapped());
		assertEquals(263, screen.gameScore.getScore());
	}
}
