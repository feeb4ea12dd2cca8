/*
 * Checks TraceFinder paths on a 64 by 64 grid that is built once and shared by all tests: a path
 * around a wall, a long search past another wall, and goals inside blocks. find cleans the grid
 * after each search, so one search leaves nothing behind for the next.
 */
package de.fennotro.medien.collegesaga.pathfinder;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.badlogic.gdx.math.Vector2;

import de.fennotro.medien.collegesaga.Block;
import de.fennotro.medien.collegesaga.GameHarness;

import java.util.ArrayList;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class TraceFinderTest {

	private static Grid grid;
	private static ArrayList<Block> blocks = new ArrayList<Block>();

	@BeforeAll
	static void wall() {
		new GameHarness();
		// a wall from cell 10/5 to 11/14, a closed room around cell 40/40, and a wall from the
		// top edge down to cell 30/9
		blocks.add(new Block(160, 80, 32, 160));
		blocks.add(new Block(560, 560, 160, 160));
		blocks.add(new Block(480, 0, 32, 160));
		// With cells 16 wide (a block at 160 starts at cell 10), the 64 by 64 grid covers 1024 by
		// 1024.
		grid = new Grid(64, 64, blocks);
	}

	private static ArrayList<Vector2> find(float x, float y, float toX, float toY) {
		ArrayList<Vector2> path = new TraceFinder().findPath(x, y, toX, toY, grid);
		grid.cleanGrid();
		return path;
	}

	@Test
	void thePathGoesAroundTheWall() {
		ArrayList<Vector2> path = find(100, 150, 260, 150);
		assertNotNull(path);
		// Points are cell centres: 260/150 is cell 16/9, centred at 264/152, and the start 100/150
		// is cell 6/9, centred at 104/152.
		assertEquals(new Vector2(264, 152), path.get(path.size() - 1));
		Vector2 last = new Vector2(104, 152);
		for (Vector2 point : path) {
			for (Block block : blocks) {
				assertFalse(block.getBoundingRectangle().contains(point), "through the wall at " + point);
			}
			// Each step may be at most 23 long, just above the diagonal of a 16 cell (about 22.6),
			// so no cell is skipped.
			assertEquals(0, last.dst(point), 23, "steps from cell to cell");
			last = point;
		}
	}

	@Test
	void cellsOfEqualCostAreAllSearched() {
		// Start and goal share row 2, on either side of the wall that runs from the top edge down
		// to cell 30/9, so the path has to pass below that wall.
		ArrayList<Vector2> path = find(24, 40, 552, 40);
		assertNotNull(path);
		assertEquals(new Vector2(552, 40), path.get(path.size() - 1));
	}

	@Test
	void aGoalInsideABlockMovesNextToItAndNoFreeCellGivesNoPath() {
		ArrayList<Vector2> path = find(100, 150, 170, 150);
		Vector2 end = path.get(path.size() - 1);
		// 170 lies inside the wall, which spans x 160 to 192, so the path ends at cell 9/9,
		// centred at 152/152.
		assertEquals(new Vector2(152, 152), end, "one cell before the wall, where the walk came from");

		// 640/640 is cell 40/40, inside the closed room, so findPath returns null.
		assertNull(find(100, 150, 640, 640));
	}
}
