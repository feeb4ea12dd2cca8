/*
 * Drives the title screen: asset loading, taps that drop items, Play leading either to the intro
 * or to a saved map, and Reset clearing the save. Each test starts games through the harness, and
 * save entries flushed by one start are seen by the next start in the same test.
 */
package de.fennotro.medien.collegesaga;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

import org.junit.jupiter.api.Test;

class TitleTest {

	/**
	 * Tap position used to press Reset on the title screen.
	 */
	static final float RESET_X = 112, RESET_Y = 76;

	private final GameHarness harness = new GameHarness();

	@Test
	void titleScreenLoadsEveryAssetAndPlayStartsTheIntro() {
		GameRefactored game = harness.start();
		assertSame(game.loadingScreen, game.getScreen());

		harness.loadTitle();
		// Once loading has finished, the title still runs on the loading screen object.
		assertSame(game.loadingScreen, game.getScreen());
		assertEquals(1f, game.assetManager.getProgress());
		assertEquals(0, game.assetManager.getQueuedAssets());
		assertTrue(game.assetManager.get("content/font/newPixel.fnt", BitmapFont.class).getData().hasGlyph('A'));
		assertFalse(game.assetManager.get("content/animations/coin.atlas", TextureAtlas.class).getRegions().isEmpty());
		assertFalse(game.assetManager.get("content/particles/sunshine.p", ParticleEffect.class).getEmitters().isEmpty());
		// 39 is 13 levels of 3 pixel rows each, the layout NetworkPipesTest reads from this image.
		assertEquals(39, game.assetManager.get("content/pipes/level.png", Pixmap.class).getHeight());

		// taps drop falling items
		int items = GameHarness.<java.util.List<?>>get(game.loadingScreen, "loadingScreenItems").size();
		// A tap at 300/500 adds exactly one falling item.
		harness.tap(300, 500);
		assertEquals(items + 1, GameHarness.<java.util.List<?>>get(game.loadingScreen, "loadingScreenItems").size());

		harness.renderFor(400);
		harness.tap(GameHarness.PLAY_X, GameHarness.PLAY_Y);
		harness.showsScreen(game.introScreen, 5000);
	}

	@Test
	void playOnASavedGameResumesOnTheMapAndResetWipesTheSave() {
		GameRefactored first = harness.start();
		harness.loadTitle();
		// Writing a position and showMain, then flushing, makes the next start treat the game as
		// saved, with mainScreen as lastScreen.
		first.saveGame.putFloat("PlayerPositionX", 1500f);
		first.saveGame.putFloat("PlayerPositionY", 1500f);
		first.saveGame.putBoolean("showMain", true);
		first.saveGame.flush();

		GameRefactored game = harness.start();
		assertSame(game.mainScreen, game.lastScreen);
		harness.loadTitle();
		harness.tap(GameHarness.PLAY_X, GameHarness.PLAY_Y);
		harness.showsScreen(game.mainScreen, 5000);
		assertEquals(1500f, game.mainScreen.getPlayerPosition()[0], 20f);

		GameRefactored again = harness.start();
		harness.loadTitle();
		// Reset takes effect at once, without a render: lastScreen is null and showMain is gone,
		// so Play then starts the intro as it would for a new game.
		harness.tap(RESET_X, RESET_Y);
		assertNull(again.lastScreen);
		assertFalse(again.saveGame.contains("showMain"));
		harness.renderFor(400);
		harness.tap(GameHarness.PLAY_X, GameHarness.PLAY_Y);
		harness.showsScreen(again.introScreen, 5000);
	}
}
