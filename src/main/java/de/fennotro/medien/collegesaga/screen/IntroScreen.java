/*
 * Plays a timed intro cutscene. cinemaPhase counts up from 1, and playIngameCinema advances it
 * whenever the Timer reports that its wait is over, resetting the text fade and arming the next
 * wait. Each frame, drawScreen reads the same phase to choose which sprites fade in and which
 * lines of text to draw. handleInput lets a tap advance a phase early or jump straight to the exit
 * phase. show() must run before any rendering, because it fetches the assets, builds the sprites
 * and sets phase 1.
 */
package de.fennotro.medien.collegesaga.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Align;

import de.fennotro.medien.collegesaga.GameRefactored;
import de.fennotro.medien.collegesaga.Timer;

public class IntroScreen extends AbstractScreen {

	private Timer introtimer;
	/**
	 * Phases 1 to 15 are story beats. Phase 16 fades the sprites out and leaves for the main
	 * screen.
	 */
	private int cinemaPhase;
	/**
	 * Alphas from 0 to 1, raised by a fixed step each frame. fontAlphaSlider drops back to 0.1 on
	 * each timed phase change so the new text fades in.
	 */
	private float fontAlphaSlider;
	private float bookSlider;
	private float grandpaSlider;
	private float mainDudeSlider;
	private BitmapFont font;
	private Music cinemaMusic;
	private Music firstMusic;

	private Sprite skipButton;
	private Sprite grandpa;
	private Sprite bookOfCredits;
	private Sprite questicon;
	private Sprite mainDude;

	private Texture grandpaTex1;
	private Texture grandpaTex2;
	private Texture grandpaTex3;

	public IntroScreen(GameRefactored game) {
		super(game);
	}
	
	@Override
	public void render(float delta) {
		super.render(delta);
		drawScreen(delta);
	}

	@Override
	protected boolean handleInput() {
		boolean handled = true;
		if (Gdx.input.justTouched()) {
			Vector3 pos = new Vector3(Gdx.input.getX(), Gdx.input.getY(), 0);
			camera.unproject(pos);
			// A tap on the skip button jumps to phase 16 with a one-second wait, which gives the
			// exit fade time before the screen switch.
			if (skipButton.getBoundingRectangle().contains(pos.x, pos.y)) {
				cinemaPhase = 16;
				introtimer.wait(1000);
				return handled;
			}
			else if (cinemaPhase <= 15) {
				cinemaPhase++;
				introtimer.wait(2000);
				return handled;
			}
		}
		// False when there was no tap, or when a tap missed the skip button at phase 16.
		return false;
	}

	  // ---------------------------------------------------------------------------- //

	@Override
	protected void drawScreen(float delta) {
		// The phase is updated before drawing, so this frame already shows the new phase.
		playIngameCinema();
		batch.begin();

		// Starting from 0.1 with a step of 0.02, text reaches 0.98 after 44 frames and is then
		// pinned at 1.
		if (fontAlphaSlider < 0.98) {
			fontAlphaSlider += 0.02;
		}
		else {
			fontAlphaSlider = 1;
		}
		if (fontAlphaSlider > 1) fontAlphaSlider = 1;
		font.setColor(Color.WHITE);
		font.getData().setScale(1.0f);

		// grandpa erscheint
		if(cinemaPhase > 0) {
			// Sprite alphas grow by 0.01 per frame, about 88 frames from 0.1, but only before
			// phase 14. From phase 14 the value is frozen until the exit phase lowers it.
			if (cinemaPhase < 14) {
				if (grandpaSlider < 0.98f) {
					grandpaSlider += 0.01f;
				}
				else {
					grandpaSlider = 1;
				}
			}
			grandpa.draw(batch, grandpaSlider);
		}
		// das buch erscheint
		if (cinemaPhase > 3 && cinemaPhase < 9) {
			if (cinemaPhase < 14) {
				if (bookSlider < 0.98f) {
					bookSlider += 0.01f;
				}
				else {
					bookSlider = 1;
				}
			}
			bookOfCredits.draw(batch, bookSlider);
		}
		// From phase 9 the quest icon reuses bookSlider. Case 8 of playIngameCinema zeroes it, so
		// the icon fades in from transparent instead of inheriting the book's alpha.
		if (cinemaPhase > 8) {
			if (cinemaPhase < 14) {
				if (bookSlider < 0.98f) {
					bookSlider += 0.01f;
				}
				else {
					bookSlider = 1;
				}
			}
			questicon.draw(batch, bookSlider);
		}

		// dude erscheint
		if(cinemaPhase > 7) {
			// The main character appears from phase 8 with its own slider, so it fades in at the
			// same pace as the others.
			if (cinemaPhase < 14) {
				if (mainDudeSlider < 0.98f) {
					mainDudeSlider += 0.01f;
				}
				else {
					mainDudeSlider = 1;
				}
			}
			mainDude.draw(batch, mainDudeSlider);
		}

		// story blabla anfang
		if (cinemaPhase == 2) {
			font.setColor(0.2f, 0.6f, 0.99f, fontAlphaSlider);
			// Blue right-aligned lines and green left-aligned lines alternate as two speakers.
			// Each line wraps inside a 900-unit box starting at x 100, and paired lines sit 20
			// units apart at y 500 and 520.
			font.draw(batch, "In ancient times...",
					100,
					500,
					900, Align.right, true);
			font.draw(batch, "there was a power. ",
					100,
					520,
					900, Align.right, true);
		}else

		if (cinemaPhase == 3) {
			font.setColor(0.2f, 0.6f, 0.99f, fontAlphaSlider);
			font.draw(batch, "A power that opens the gate to the world. ",
					100,
					500,
					900, Align.right, true);
		}else

		if (cinemaPhase == 4) {
			// Texture swaps run every frame of their phase and are never undone, so the phase 4
			// texture stays until phase 9 sets grandpaTex1.
			grandpa.setTexture(grandpaTex3);
			font.setColor(0.2f, 0.6f, 0.99f, fontAlphaSlider);
			font.draw(batch, "The BOOK Of CREDITPOINTS. ",
					100,
					500,
					900, Align.right, true);
		}else

		if (cinemaPhase == 5) {
			font.setColor(0.2f, 0.6f, 0.99f, fontAlphaSlider);
			font.draw(batch, "when its filled with all the lost CREDITPOINTS... ",
					100,
					500,
					900, Align.right, true);
		}else

		if (cinemaPhase == 6) {
			// In two-line phases the earlier line is drawn at full alpha, so only the newly added
			// line fades in.
			font.setColor(0.2f, 0.6f, 0.99f, 1);
			font.draw(batch, "when its filled with all the lost CREDITPOINTS... ",
					100,
					500,
					900, Align.right, true);
			font.setColor(0.2f, 0.6f, 0.99f, fontAlphaSlider);
			font.draw(batch, "you are able to accent to the world of success! ",
					100,
					520,
					900, Align.right, true);
		}else

		if (cinemaPhase == 7) {
			font.setColor(0.2f, 0.6f, 0.99f, 1);
			font.draw(batch, "when its filled with all the lost CREDITPOINTS... ",
					100,
					500,
					900, Align.right, true);
			font.draw(batch, "you are able to accent to the world of success! ",
					100,
					520,
					900, Align.right, true);
			font.setColor(0.5f, 0.9f, 0.5f, fontAlphaSlider);
			font.draw(batch, "Grandpa... what are you doing? ",
					100,
					400, 900,
					Align.left, true);
		}else

		if (cinemaPhase == 8) {
			// playMusic is called on each frame while phase 8 lasts, not once.
			game.playMusic(firstMusic);
			font.setColor(0.5f, 0.9f, 0.5f, fontAlphaSlider);
			font.draw(batch, "Ah ... there is my book. ",
					100,
					500, 900,
					Align.left, true);
		}else

		if (cinemaPhase == 9) {
			grandpa.setTexture(grandpaTex1);
			font.setColor(0.2f, 0.6f, 0.99f, fontAlphaSlider);
			font.draw(batch, "Look for QUESTS to gain CREDITPOINTS.",
					100,
					500,
					900, Align.right, true);
			font.draw(batch, "These QUESTS are marked with an icon like these.",
					100,
					520,
					900, Align.right, true);
		}else

		if (cinemaPhase == 10) {
			grandpa.setTexture(grandpaTex1);
			font.setColor(0.2f, 0.6f, 0.99f, fontAlphaSlider);
			font.draw(batch, "Remember, only if its filled,",
					100,
					500,
					900, Align.right, true);
			font.draw(batch, "you can graduate and go to the REAL business world. ",
					100,
					520,
					900, Align.right, true);
		}else

		if (cinemaPhase == 11) {
			font.setColor(0.5f, 0.9f, 0.5f, fontAlphaSlider);
			font.draw(batch, "Yea... i get it.",
					100,
					500, 900,
					Align.left, true);
		}else

		if (cinemaPhase == 12) {
			font.setColor(0.5f, 0.9f, 0.5f, fontAlphaSlider);
			font.draw(batch, "Gramps, can i go now?",
					100,
					500, 900,
					Align.left, true);
		}else

		if (cinemaPhase == 13) {
			font.setColor(0.5f, 0.9f, 0.5f, 1);
			font.draw(batch, "Gramps, can i go now?",
					100,
					500, 900,
					Align.left, true);
			font.setColor(0.5f, 0.9f, 0.5f, fontAlphaSlider);
			font.draw(batch, "You are embarrassing. ",
					100,
					520, 900,
					Align.left, true);
		}else

		if (cinemaPhase == 14) {
			grandpa.setTexture(grandpaTex2);
			font.setColor(0.2f, 0.6f, 0.99f, fontAlphaSlider);
			font.draw(batch, "Good luck child, go to you first QUEST.",
					100,
					500, 900,
					Align.right, true);
			font.draw(batch, "GOOD LUCK...",
					100,
					520, 900,
					Align.right, true);

		}else

		if (cinemaPhase == 15) {
			grandpa.setTexture(grandpaTex1);
			font.setColor(0.2f, 0.6f, 0.99f, fontAlphaSlider);
			font.draw(batch, "Now i have to pee..",
					100,
					500, 900,
					Align.right, true);

		}else

		if (cinemaPhase > 15) {
			// Exit phase: each frame lowers every alpha by 0.01 until it reaches 0. Meanwhile the
			// main character drifts left 3 units and turns -10 degrees, and the grandpa sprite
			// mirrors it to the right.
			if (mainDudeSlider > 0.01f) {
				mainDudeSlider -= 0.01f;
				mainDude.translateX(-3);
				mainDude.rotate(-10);
			}
			else {
				mainDudeSlider = 0;
			}

			if (grandpaSlider > 0.01f) {
				grandpaSlider -= 0.01f;
				grandpa.translateX(3);
				grandpa.rotate(10);
			}
			else {
				grandpaSlider = 0;
			}

			if (bookSlider > 0.01f) {
				bookSlider -= 0.01f;
			}
			else {
				bookSlider = 0;
			}
		}

		// Later draws with this font then do not inherit the last phase's colour.
		font.setColor(Color.WHITE);
		// Drawn last so it stays on top of every sprite and line of text.
		skipButton.draw(batch);
		batch.end();
	}	

	  // ---------------------------------------------------------------------------- //

	private void playIngameCinema() {

		// Acts only when the current wait has elapsed. Each case resets the text fade, moves to
		// the next phase and sets how long that next phase lasts. For example, case 1 starts the
		// story music and gives phase 2 four seconds.
		if (introtimer.done()) {

			switch(cinemaPhase) {
			case 1:
				game.playMusic(cinemaMusic);
				fontAlphaSlider = 0.1f;
				cinemaPhase++;
				introtimer.wait(4000);
				break;
			case 2:
				fontAlphaSlider = 0.1f;
				cinemaPhase++;
				introtimer.wait(3500);
				break;
			case 3:
				fontAlphaSlider = 0.1f;
				cinemaPhase++;
				introtimer.wait(3500);
				break;
			case 4:
				fontAlphaSlider = 0.1f;
				cinemaPhase++;
				introtimer.wait(3500);
				break;
			case 5:
				fontAlphaSlider = 0.1f;
				cinemaPhase++;
				introtimer.wait(3500);
				break;
			case 6:
				fontAlphaSlider = 0.1f;
				cinemaPhase++;
				introtimer.wait(3500);
				break;
			case 7:
				fontAlphaSlider = 0.1f;
				cinemaPhase++;
				introtimer.wait(3500);
				break;
			case 8:
				fontAlphaSlider = 0.1f;
				cinemaPhase++;
				introtimer.wait(4500);
				bookSlider = 0;
				break;
			case 9:
				fontAlphaSlider = 0.1f;
				cinemaPhase++;
				introtimer.wait(3500);
				break;
			case 10:
				fontAlphaSlider = 0.1f;
				cinemaPhase++;
				introtimer.wait(3500);
				break;
			case 11:
				fontAlphaSlider = 0.1f;
				cinemaPhase++;
				introtimer.wait(3500);
				break;
			case 12:
				fontAlphaSlider = 0.1f;
				cinemaPhase++;
				introtimer.wait(3500);
				break;
			case 13:
				fontAlphaSlider = 0.1f;
				cinemaPhase++;
				introtimer.wait(3500);
				break;
			case 14:
				fontAlphaSlider = 0.1f;
				cinemaPhase++;
				introtimer.wait(3500);
				break;
			case 15:
				fontAlphaSlider = 0.1f;
				cinemaPhase++;
				introtimer.wait(1000);
				break;
			case 16:
				// Phase 16 sets no new wait and no increment, so the phase stays at 16 while the
				// fade is requested.
				game.fadeToScreen(game.mainScreen, TransitionType.FADE, 1.0f);
				break;
			default:
				// Logs a phase that has no case and leaves it unchanged.
				Gdx.app.debug("DEBUG", "introphase nicht bekannt. <"+cinemaPhase+">");
				break;
			}

		}
	}

	@Override
	protected void drawHUD(float delta) {
	}
	
	  // ---------------------------------------------------------------------------- //
	
	@Override
	public void resize(int width, int height) {
	
	}

	@Override
	public void show() {
		// Assets come from the asset manager, so they must already be loaded before this screen is
		// shown.
		cinemaMusic = game.assetManager.get("content/sound/listenToMyStory.ogg");
		firstMusic = game.assetManager.get("content/sound/jumpAndRun.ogg");
		font = game.assetManager.get("content/font/pixelfont.fnt");
		introtimer = new Timer();
		skipButton = new Sprite(game.assetManager.get("content/skipbutton.png", Texture.class));
		skipButton.setOriginCenter();
		skipButton.scale(3F);
		skipButton.flip(false,true);
		skipButton.setPosition(940, 30);

		mainDude = new Sprite(game.assetManager.get("content/main_char.png", Texture.class));
		mainDude.flip(false, true);
		mainDude.setPosition(100,370);
		mainDude.scale(6f);
		// Centre origin makes the exit-phase rotation spin the sprite around its middle.
		mainDude.setOriginCenter();

		bookOfCredits = new Sprite(game.assetManager.get("content/bookofCP1.png", Texture.class));
		bookOfCredits.scale(6);
		// Subtracting half the width puts the sprite's middle at x 512. getWidth reports the
		// unscaled size, not the scale factor of 6.
		bookOfCredits.setPosition((512-bookOfCredits.getWidth()/2), 200);
		bookOfCredits.flip(false, true);

		questicon = new Sprite(game.assetManager.get("content/questicon.png", Texture.class));
		questicon.scale(6);
		questicon.setPosition((512-questicon.getWidth()/2), 200);
		questicon.flip(false, true);

		grandpaTex1 = game.assetManager.get("content/grandpa_idle.png");
		grandpaTex2 = game.assetManager.get("content/grandpa_idle2.png");
		grandpaTex3 = game.assetManager.get("content/grandpa_idle3.png");

		grandpa = new Sprite(grandpaTex1);
		grandpa.setPosition(900, 370);
		grandpa.scale(6f);
		grandpa.flip(false, true);
		grandpa.setOriginCenter();

		// All fades start at 0.1 rather than 0, so the sprites and text are faintly visible from
		// the first frame of phase 1.
		fontAlphaSlider = 0.1f;
		mainDudeSlider = 0.1f;

		bookSlider = 0.1f;
		grandpaSlider = 0.1f;
		cinemaPhase = 1;
	}
	
	@Override
	public void hide() {
	}
}
