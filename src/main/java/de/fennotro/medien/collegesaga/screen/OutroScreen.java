/*
 * Animated ending scene driven by a frame counter, masterslider, which update() increments once
 * per render. The first show() after a hide() builds every sprite outside its final spot. update()
 * then eases each sprite toward a target Y once the counter passes that sprite's threshold. It
 * also swaps the player texture twice, sways two piles and, after frame 600, keeps adding falling
 * items. Once endTimer has run out, a tap fades to the main screen.
 */
package de.fennotro.medien.collegesaga.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;

import de.fennotro.medien.collegesaga.GameRefactored;
import de.fennotro.medien.collegesaga.LaunchScreenItem;
import de.fennotro.medien.collegesaga.Timer;

import java.util.ArrayList;

public class OutroScreen extends AbstractScreen {

	private Sprite bg_sprite, player_sprite, book_sprite, pile_sprite, pile2_sprite, scroll_sprite, hat_sprite,
			stripes_sprite, player1_sprite, player2_sprite;
	/**
	 * When true, the next show() rebuilds the scene and resets the counter. hide() sets it and the
	 * rebuild clears it, so a show() with no hide() in between keeps the running scene.
	 */
	private boolean restart = true;
	private Timer rainItemTimer, endTimer;
	/**
	 * Frames since the rebuild; every stage threshold in update() compares against it.
	 */
	private int masterslider = 1;
	/**
	 * Falling items; each one is drawn as a Sprite.
	 */
	private ArrayList<LaunchScreenItem> hats = new ArrayList<>();
	/**
	 * Degrees per frame; the sign flips periodically so the piles sway back and forth.
	 */
	private float pileRotateSpeed = 0.06f;
	private float pile2RotateSpeed = 0.07f;

	public OutroScreen(GameRefactored _game) {
		super(_game);
	}

	@Override
	public void render(float delta) {
		super.render(delta);

		drawScreen(delta);
		update(delta);
	}

	@Override
	protected boolean handleInput() {
		// endTimer is restarted by every show(), so taps do nothing until wait(5000) has run out.
		if (endTimer.done() && Gdx.input.justTouched()) {
			game.fadeToScreen(game.mainScreen, TransitionType.FADE, 0.8f);
		}
		return false;
	}

	private void update(float delta) {

		// Set every frame, which keeps the stripes at 30% opacity.
		stripes_sprite.setColor(1, 1, 1, 0.3f);
		stripes_sprite.rotate(0.1f);

		// player position
		if (player_sprite.getY() > 430) {
			// Eases down toward 430 by 5% of the gap per frame; from 2000, the first step is
			// -78.5.
			player_sprite.translateY((430 - player_sprite.getY()) * 0.05f);
		}
		// stripes position
		if (masterslider > 740) {
			if (stripes_sprite.getY() > 100) {
				stripes_sprite.translateY(-(stripes_sprite.getY() - 100) * 0.05f);
			}
		}

		//pile rotation
		pile_sprite.rotate(pileRotateSpeed);
		// Flips after every 20 frames, so the pile swings between 0 and about 1.2 degrees (20 ×
		// 0.06). pile2 flips every 40 frames and swings about 2.8 degrees (40 × 0.07).
		if (masterslider % 20 == 0) {
			pileRotateSpeed = -pileRotateSpeed;
		}
		pile2_sprite.rotate(pile2RotateSpeed);
		if (masterslider % 40 == 0) {
			pile2RotateSpeed = -pile2RotateSpeed;
		}

		// pile position
		if (masterslider > 700) {
			if (pile_sprite.getY() > 400) {
				pile_sprite.translateY(-(pile_sprite.getY() - 400) * 0.05f);
			}
		}

		// pile2 position
		if (masterslider > 740) {
			if (pile2_sprite.getY() > 440) {
				pile2_sprite.translateY(-(pile2_sprite.getY() - 440) * 0.05f);
			}
		}

		// book position
		if (book_sprite.getY() > 400) {
			book_sprite.translateY(-(book_sprite.getY() - 400) * 0.05f);
		}
		// After frame 200, the player shows player1 and the book's target drops to 300. After
		// frame 300, both blocks run each frame, the later one wins, and the result is player2
		// with a target of 200.
		if (masterslider > 200) {
			player_sprite.setTexture(game.assetManager.get("content/outro/player1.png", Texture.class));

			if (book_sprite.getY() > 300) {
				book_sprite.translateY(-(book_sprite.getY() - 300) * 0.05f);
			}
		}

		if (masterslider > 300) {
			player_sprite.setTexture(game.assetManager.get("content/outro/player2.png", Texture.class));
			if (book_sprite.getY() > 200) {
				book_sprite.translateY(-(book_sprite.getY() - 200) * 0.05f);
			}
		}

		// scroll position
		if (masterslider > 420) {
			if (scroll_sprite.getY() < 220) {
				scroll_sprite.translateY((220 - scroll_sprite.getY()) * 0.05f);
			}
		}

		// hat position
		if (masterslider > 450 & hat_sprite.getY() < 260) {
			hat_sprite.translateY((260 - hat_sprite.getY()) * 0.05f);
		}

		// The timer is re-armed before spawning, so one item drops per wait(600) interval.
		if (masterslider > 600 && rainItemTimer.done()) {

			rainItemTimer.wait(600);
			hats.add(new LaunchScreenItem(game.assetManager));
		}

		masterslider++;
	}

	@Override
	protected void drawScreen(float delta) {
		batch.begin();

		// Drawn back to front: background, stripes, falling items, player, then book, scroll, hat
		// and both piles on top.
		bg_sprite.draw(batch);
		stripes_sprite.draw(batch);
		for (Sprite item : hats) {
			item.draw(batch);
		}
		player_sprite.draw(batch);

		book_sprite.draw(batch);
		scroll_sprite.draw(batch);
		hat_sprite.draw(batch);
		pile_sprite.draw(batch);
		pile2_sprite.draw(batch);

		batch.end();
	}

	@Override
	protected void drawHUD(float delta) {

	}

	@Override
	public void resize(int width, int height) {
	}

	@Override
	public void show() {
		if (restart) {
			// loading:
			bg_sprite = new Sprite(game.assetManager.get("content/outro/bg.png", Texture.class));
			bg_sprite.setBounds(0, 0, 1024, 637);
			bg_sprite.flip(false, true);
			stripes_sprite = new Sprite(game.assetManager.get("content/outro/stripes.png", Texture.class));
			stripes_sprite.setScale(2);
			// Most sprites start at y=2000 or y=-200 and are brought in by update().
			stripes_sprite.setPosition(0, 2000);
			stripes_sprite.flip(false, true);

			book_sprite = new Sprite(game.assetManager.get("content/outro/book.png", Texture.class));
			book_sprite.setOriginCenter();
			book_sprite.setPosition(512, 2000);
			book_sprite.setScale(5);
			book_sprite.flip(false, true);

			scroll_sprite = new Sprite(game.assetManager.get("content/outro/scroll.png", Texture.class));
			scroll_sprite.setPosition(490, -200);
			scroll_sprite.setOriginCenter();
			scroll_sprite.setScale(5);
			scroll_sprite.flip(false, true);

			hat_sprite = new Sprite(game.assetManager.get("content/outro/hat.png", Texture.class));
			hat_sprite.setPosition(512, -200);
			hat_sprite.setOriginCenter();
			hat_sprite.setScale(5);
			// Flipped on both axes, so the hat is also mirrored horizontally.
			hat_sprite.flip(true, true);

			pile_sprite = new Sprite(game.assetManager.get("content/outro/pile.png", Texture.class));
			pile_sprite.setPosition(462, 2000);
			pile_sprite.setScale(7.5f);
			pile_sprite.flip(false, true);
			pile2_sprite = new Sprite(game.assetManager.get("content/outro/pile2.png", Texture.class));
			pile2_sprite.setPosition(512, 2000);
			pile2_sprite.setScale(8);
			pile2_sprite.flip(false, true);

			player_sprite = new Sprite(game.assetManager.get("content/outro/player0.png", Texture.class));
			player_sprite.setPosition(512, 2000);
			player_sprite.setScale(12);
			player_sprite.flip(false, true);

			player1_sprite = new Sprite(game.assetManager.get("content/outro/player1.png", Texture.class));
			player1_sprite.setPosition(100, 100);
			player1_sprite.flip(false, true);
			player2_sprite = new Sprite(game.assetManager.get("content/outro/player2.png", Texture.class));
			player2_sprite.setPosition(100, 100);
			player2_sprite.flip(false, true);

			rainItemTimer = new Timer();
			endTimer = new Timer();
			masterslider = 1;
			hats.clear();

			restart = false;
		}
		// Restarted on every show(), including those that skip the rebuild.
		endTimer.wait(5000);
	}

	@Override
	public void hide() {
		// Forces a full rebuild and a counter reset on the next show().
		restart = true;
	}
}
