/*
 * Tests walking on the map in the headless game: the scripted opening walk, taps that send the
 * student around blocks, meeting the duck, lookups in the render set, a path walked point by
 * point, and NPCs wandering near their root. The helpers read private fields through the harness,
 * turn world points into window taps and measure each position at the foot point that Player walks
 * to its nav.
 */
package de.fennotro.medien.collegesaga;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;

import de.fennotro.medien.collegesaga.screen.MainScreen;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import org.junit.jupiter.api.Test;

class MapTest {

	private final GameHarness harness = new GameHarness();
	private GameRefactored game;

	static HumanPlayer player(GameRefactored game) {
		return GameHarness.get(game.mainScreen, "player");
	}

	/**
	 * Mirrors Player's FOOT_X and FOOT_Y offsets, so if those constants change, every position
	 * check here must change with them.
	 */
	static Vector2 foot(Player player) {
		return new Vector2(player.getX() + 32, player.getY() + 54);
	}

	/**
	 * Taps the window where the map camera shows the world point.
	 */
	static void tapWorld(GameHarness harness, MainScreen screen, float x, float y) {
		MaCamera camera = GameHarness.get(screen, "camera");
		Vector3 window = camera.project(new Vector3(x, y, 0));
		// project gives window coordinates with y pointing up from the bottom, while the harness
		// taps with y down, so y is flipped against the 600-pixel window; a projected y of 100
		// becomes a tap at 500.
		harness.tap(window.x, 600 - window.y);
	}

	private List<Block> blocks() {
		return GameHarness.get(game.mainScreen, "blocks");
	}

	/**
	 * Renders until the student stands still, checking that the feet never enter a block.
	 */
	private void walkToTheEnd(HumanPlayer player) {
		harness.render(2);
		// The 3000-frame cap makes a student that never arrives fail the assertion below instead
		// of looping forever, and the blocks are checked after every single frame.
		for (int frame = 0; frame < 3000 && !GameHarness.<Boolean>get(player, "destReached"); frame++) {
			harness.render(1);
			for (Block block : blocks()) {
				assertFalse(block.getBoundingRectangle().contains(foot(player)), "walked into a block at " + foot(player));
			}
		}
		assertTrue((Boolean) GameHarness.get(player, "destReached"));
	}

	@Test
	void newGameWalksTheOpeningPathThenTapsWalkAroundBlocks() {
		game = harness.newGameOnTheMap();
		MainScreen map = game.mainScreen;
		HumanPlayer player = player(game);
		// Input stays off and the top cinema bar stays at 0 while the scripted walk runs.
		assertFalse((Boolean) GameHarness.get(map, "inputEnabled"));
		assertEquals(0f, GameHarness.<com.badlogic.gdx.graphics.g2d.Sprite>get(map, "blackbar1").getY());

		// the scripted walk ends at 1442 / 1587, then the cinema bars slide away
		harness.renderUntil(() -> GameHarness.<Boolean>get(map, "inputEnabled"), 30000);
		assertEquals(1442, foot(player).x, 1);
		assertEquals(1587, foot(player).y, 1);
		assertEquals(-75f, GameHarness.<com.badlogic.gdx.graphics.g2d.Sprite>get(map, "blackbar1").getY(), 0.5f);
		harness.renderFor(300);

		// the middle of a cell west of the block at 1300..1364 / 1520..1616: the straight way is blocked
		tapWorld(harness, map, 1208, 1576);
		// The path list is kept so the second tap can be checked by identity, since a new search
		// would put another list in the field.
		List<Vector2> path = GameHarness.get(player, "path");
		walkToTheEnd(player);
		assertEquals(0, foot(player).dst(1208, 1576), 12);

		// a second tap in the same cell starts no new search
		harness.renderFor(900);
		tapWorld(harness, map, 1208, 1576);
		assertSame(path, GameHarness.get(player, "path"));

		// a tap inside the block stops the student next to it
		harness.renderFor(900);
		tapWorld(harness, map, 1330, 1570);
		walkToTheEnd(player);
		Rectangle block = new Rectangle(1300, 1520, 64, 96);
		// The 33-pixel margin on each side lets the feet stop just outside the block, for x from
		// 1267 to 1397 around the block's 1300 to 1364.
		Rectangle near = new Rectangle(block.x - 33, block.y - 33, block.width + 66, block.height + 66);
		assertTrue(near.contains(foot(player)), "stopped at " + foot(player));
	}

	@Test
	void theStudentMeetsTheDuckAndItQuacks() {
		game = harness.newGameOnTheMap();
		MainScreen map = game.mainScreen;
		TreeSet<WorldComponent> world = GameHarness.get(map, "componentsToRender");
		NPC duck = null;
		for (WorldComponent wc : world) {
			if (wc instanceof NPC && ((NPC) wc).type.equals("duck")) {
				duck = (NPC) wc;
			}
		}
		assertNotNull(duck);

		HumanPlayer player = player(game);
		// the opening walk is taken away, the student stands on the duck
		GameHarness.set(player, "path", null);
		// With both the path and the nav cleared, update() has no point to walk to and leaves the
		// student where the test puts it.
		player.setNav(null);
		NPC theDuck = duck;
		harness.renderUntil(() -> {
			// The position is set inside the condition, so it is repeated before every rendered
			// frame until the screen makes the duck the speaker.
			player.setPosition(theDuck.getX(), theDuck.getY());
			return GameHarness.get(map, "speaker") == theDuck;
		}, 5000);
		assertEquals("Quak...", theDuck.getDialog());
	}

	@Test
	void theWorldIsSortedSoThatItFindsEachOfItsComponents() {
		game = harness.newGameOnTheMap();
		harness.render(1);
		TreeSet<WorldComponent> world = GameHarness.get(game.mainScreen, "componentsToRender");
		for (WorldComponent wc : world) {
			// TreeSet.contains searches by the set's ordering, so an element is found only if its
			// place in that ordering still matches where it was stored.
			assertTrue(world.contains(wc), "lost " + wc);
		}
	}

	@Test
	void aPathIsWalkedPointByPointAndTakenOffTheList() {
		game = harness.start();
		harness.loadTitle();
		HumanPlayer player = new HumanPlayer(100, 100, game);
		ArrayList<Vector2> path = new ArrayList<Vector2>();
		path.add(new Vector2(140, 154));
		path.add(new Vector2(180, 154));
		path.add(new Vector2(180, 200));
		player.setWalkingPath(path);
		// The test expects setWalkingPath to take the first point as the nav at once, leaving two
		// of the three points on the list.
		assertEquals(2, path.size());
		assertTrue((Boolean) GameHarness.get(player, "isOnPath"));

		int frames = 0;
		// The counter only guards against an endless loop; at 3 pixels per update the list empties
		// within a few dozen updates.
		while (!path.isEmpty() && frames++ < 100) {
			player.update();
		}
		assertTrue(path.isEmpty());
		assertTrue((Boolean) GameHarness.get(player, "isOnPath"), "still walking to the last point");
		for (int i = 0; i < 100; i++) {
			player.update();
		}
		// Exact equality holds because the last step of Player.update translates the whole
		// remaining distance instead of a 3-pixel step.
		assertEquals(new Vector2(180, 200), foot(player));
		assertTrue((Boolean) GameHarness.get(player, "destReached"));
		assertFalse((Boolean) GameHarness.get(player, "isOnPath"));
		// The feet end at 180/200, so the sprite's corner sits at 148/146, and the rect must cover
		// 170/190 inside the moved sprite.
		assertTrue(player.rect.contains(170, 190), "the meeting area follows the sprite");
	}

	@Test
	void peopleWanderNearTheirRootButNeverIntoABlock() {
		game = harness.start();
		harness.loadTitle();
		NPC npc = new NPC("guy", game);
		npc.setRoot(500, 500);
		npc.setPosition(500, 500);

		ArrayList<Block> walls = new ArrayList<Block>();
		walls.add(new Block(400, 400, 400, 300));
		npc.doAIstuff(walls);
		for (int i = 0; i < 50; i++) {
			npc.update();
		}
		// x staying at exactly 500 shows that no wander step was taken.
		assertEquals(500, npc.getX());
		assertTrue((Boolean) GameHarness.get(npc, "destReached"), "every target lies in the block");

		npc.doAIstuff(new ArrayList<Block>());
		for (int i = 0; i < 200; i++) {
			npc.update();
		}
		Vector2 feet = foot(npc);
		// The feet must stay in the 200 by 100 area that starts at the root.
		assertTrue(new Rectangle(500, 500, 200, 100).contains(feet), "wandered to " + feet);
	}
}
