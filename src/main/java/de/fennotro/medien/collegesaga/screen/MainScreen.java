/*
 * Runs the main overworld screen: each frame it advances tweens, particles and the end-game check,
 * draws the map and world components with the world camera, then draws the HUD, menu and quest
 * fade with the HUD camera. Touches are turned into pathfinder routes for the player, and walking
 * onto a quest and tapping it starts a four-sided black fade that switches to that quest's
 * minigame. A new game first plays a scripted walk framed by cinema bars, with input off until the
 * bars tween away. When the log level is debug, key toggles open an in-game editor that moves,
 * resizes, duplicates, deletes and saves blocks and components.
 */
package de.fennotro.medien.collegesaga.screen;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer.ShapeType;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;

import de.fennotro.medien.collegesaga.Animation;
import de.fennotro.medien.collegesaga.Block;
import de.fennotro.medien.collegesaga.GameRefactored;
import de.fennotro.medien.collegesaga.HumanPlayer;
import de.fennotro.medien.collegesaga.NPC;
import de.fennotro.medien.collegesaga.Player;
import de.fennotro.medien.collegesaga.Prop;
import de.fennotro.medien.collegesaga.Quest;
import de.fennotro.medien.collegesaga.Timer;
import de.fennotro.medien.collegesaga.WorldComponent;
import de.fennotro.medien.collegesaga.menu.GameMenu;
import de.fennotro.medien.collegesaga.minigames.MinigameType;
import de.fennotro.medien.collegesaga.pathfinder.Grid;
import de.fennotro.medien.collegesaga.pathfinder.TraceFinder;

import java.util.ArrayList;
import java.util.TreeSet;

import javax.swing.JOptionPane;

/**
 * Overworld screen; its fields are created once in initScreen on the first show and are kept
 * across later shows.
 */
public class MainScreen extends AbstractScreen {
	/**
	 * Stored-score count required, together with MIN_CP_FOR_ENDGAME, before update opens the
	 * end-game page.
	 */
	private static final int MIN_GAMES_FOR_ENDGAME = 6;
	private static final int MIN_CP_FOR_ENDGAME = 24;
	private boolean blockSelectionMode;
	/**
	 * Grid cell of the last handled touch, kept so that repeated touches in the same cell do not
	 * ask for a new path.
	 */
	private float touchX, touchY;
	/**
	 * Font scale of the current dialog; it grows by 0.05 per frame up to 0.7.
	 */
	private float dialogSlider;
	private Sprite worldmap, cpCoin;
	private Sprite fadeTex1, fadeTex2, fadeTex3, fadeTex4;
	private Sprite blackbar1, blackbar2, whitebar1;
	/**
	 * Height of each cinema bar in HUD units.
	 */
	private static final float cinemabarheight = 75;

	private HumanPlayer player;
	private Vector2 courserpos;
	private WorldComponent selected;
	private ShapeRenderer shaperenderer;
	private BitmapFont font;
	private TreeSet<WorldComponent> componentsToRender;
	private boolean drawGrid;
	private boolean debugmode;
	private boolean inputEnabled;
	private Grid grid;
	private TraceFinder traceFinder;
	private ArrayList<Block> blocks;
	private float fadeslider;
	/**
	 * The NPC currently talking, and the one that talked last so it is not picked again right
	 * after it finishes.
	 */
	private WorldComponent speaker, speakerLast;
	private Timer dialogTimer, touchTimer, questStartTimer, buttonTimer;
	/**
	 * Quest whose fade is running; while it is non-null, fadeQuestAnimation runs and further quest
	 * taps are ignored.
	 */
	private Quest nextQuest;
	private Sprite chosenQuest;
	private Sound startQuestSound;
	private TweenManager tweenManager;
	private ParticleEffect sunshinePE;
	private ArrayList<ParticleEffect> ambientFX;
	private TweenCallback cinemaFinished;
	/**
	 * Waypoints of the intro walk; it is null unless a new game started, and it is set back to
	 * null once the exit tweens are started.
	 */
	private ArrayList<Vector2> initPath;
	/**
	 * Makes sure the end-game page opens only once per screen instance.
	 */
	private boolean endGamePageDisplayed;
	private GameMenu gameMenu;

	public MainScreen(GameRefactored game) {
		super(game);
		// Normal play zoom; drawScreen sets it again every frame and uses 1 in debug mode.
		this.camera.zoom = 0.5f;
	}

	@Override
	public void render(float delta) {
		// Order matters: state is updated first, then the world, then the debug outlines over it,
		// then the HUD last so it sits on top.
		super.render(delta);

		update(delta);
		drawScreen(delta);
		if (debugmode)
			drawShapes();
		drawHUD(delta);

	}

	/**
	 * 
	 * @return if a debug key was handled
	 */
	@Override
	protected boolean handleInput() {
		// Normal input runs every frame; the return value of the debug keys below comes only from
		// the log-level block.
		input();
		if (this.debugmode)
			debugInput();

		// Debug mode and the minigame shortcuts work only when the log level is debug; number keys
		// 1 to 7 jump straight to each minigame.
		if (Gdx.app.getLogLevel() == Application.LOG_DEBUG) {
			if (Gdx.input.isKeyJustPressed(Input.Keys.E)) {
				this.debugmode = !this.debugmode;
				return true;
			} else if (Gdx.input.isKeyJustPressed(Input.Keys.NUM_1)) {
				switchToMinigame(MinigameType.MAINBOARD_TETRIS);
				return true;
			} else if (Gdx.input.isKeyJustPressed(Input.Keys.NUM_2)) {
				switchToMinigame(MinigameType.HACKINVADERS);
				return true;
			} else if (Gdx.input.isKeyJustPressed(Input.Keys.NUM_3)) {
				switchToMinigame(MinigameType.NETWORK_PIPES);
				return true;
			} else if (Gdx.input.isKeyJustPressed(Input.Keys.NUM_4)) {
				switchToMinigame(MinigameType.FLAPPY_SERVER);
				return true;
			} else if (Gdx.input.isKeyJustPressed(Input.Keys.NUM_5)) {
				switchToMinigame(MinigameType.MATH);
				return true;
			} else if (Gdx.input.isKeyJustPressed(Input.Keys.NUM_6)) {
				switchToMinigame(MinigameType.BUGHUNT);
				return true;
			} else if (Gdx.input.isKeyJustPressed(Input.Keys.NUM_7)) {
				switchToMinigame(MinigameType.ENDGAME);
				return true;
			}
		}
		return false;
	}

	private boolean input() {
		// Touches that the menu handles do not move the player, and a 250 ms wait stops that same
		// touch from walking on the next frame.
		if (!this.gameMenu.checkForMenuInput(this.hudcamera)) {
			if (Gdx.input.isTouched() && this.touchTimer.done() && this.inputEnabled) {
				Vector3 pos = new Vector3(Gdx.input.getX(), Gdx.input.getY(), 0);
				this.camera.unproject(pos);
				// World coordinates become 16-unit grid cells, so a touch at (100, 50) is cell (6,
				// 3); 192 cells of 16 cover the 3072-unit map.
				int _x = (int) (pos.x / 16f);
				int _y = (int) (pos.y / 16f);
				if (_x != this.touchX || _y != this.touchY) {
					// The route starts 32 and 54 units from the player's origin and ends at the
					// exact touched world point; cleanGrid then clears the pathfinder's state from
					// the grid before the next search.
					this.player.setWalkingPath(this.traceFinder.findPath(this.player.getX() + 32f, this.player.getY()
							+ 54f, pos.x, pos.y, this.grid));
					this.grid.cleanGrid();

					this.touchX = _x;
					this.touchY = _y;

				}
				// A held touch is re-checked only every 800 ms, which limits how often paths are
				// searched.
				this.touchTimer.wait(800);
				return true;
			}
		} else {
			this.touchTimer.wait(250);
		}
		return false;
	}

	/**
	 * 
	 * @return if was handled
	 */
	private boolean debugInput() {
		// G shows the grid, B switches between selecting blocks and components, and S writes both
		// lists to files.
		if (Gdx.input.isKeyJustPressed(Input.Keys.G)) {
			this.drawGrid = !this.drawGrid;
			return true;
		} else if (Gdx.input.isKeyJustPressed(Input.Keys.B)) {
			this.blockSelectionMode = !this.blockSelectionMode;
			return true;
		} else if (Gdx.input.isKeyJustPressed(Input.Keys.S)) {
			game.fileManager.saveBlocks(this.blocks);
			game.fileManager.saveWorldcomponets(this.componentsToRender);
			return true;
		} else if (Gdx.input.justTouched()) {
			Vector3 pos = new Vector3(Gdx.input.getX(), Gdx.input.getY(), 0);
			this.camera.unproject(pos);
			this.courserpos.set(pos.x, pos.y);
			// Picks the first component or block under the click, in set or list order; a click
			// that hits nothing keeps the old selection.
			if (!this.blockSelectionMode) {
				for (WorldComponent c : this.componentsToRender) {
					if (c.getBoundingRectangle().contains(pos.x, pos.y)) {
						this.selected = c;
						return true;
					}
				}
			} else {
				for (Block block : this.blocks) {
					if (block.getBoundingRectangle().contains(pos.x, pos.y)) {
						this.selected = block;
						return true;
					}
				}
			}
		}

		// Pan camera at mousepointer
		if (Gdx.input.isKeyPressed(Input.Keys.SPACE)) {
			Vector3 pos = new Vector3(Gdx.input.getX(), Gdx.input.getY(), 0);
			this.camera.unproject(pos);
			this.camera.lookHereSmoth(pos.x, pos.y);
		}

		// A+1 and A+2 ask for an asset name, then place a new Animation or Prop at the camera
		// centre if content/animations or content/props has a matching png; only the Animation
		// branch saves at once.
		if (Gdx.input.isKeyPressed(Input.Keys.A)) {
			if (Gdx.input.isKeyJustPressed(Input.Keys.NUM_1)) {
				String aniname = "";
				try {
					aniname = JOptionPane.showInputDialog("content/animations/...");
				} catch (Exception e) {
					e.printStackTrace();
				}

				// A cancelled dialog gives null and an empty answer gives an empty string; both
				// are skipped.
				if (aniname != null && !aniname.equals("")) {
					if (Gdx.files.internal("content/animations/" + aniname + ".png").exists()) {
						this.componentsToRender.add(new Animation((int) this.camera.position.x, (int) this.camera.position.y, aniname, this.game));
						Gdx.app.debug("DEBUG", aniname);
						this.game.fileManager.saveWorldcomponets(this.componentsToRender);
						return true;
					}
				}
			} else if (Gdx.input.isKeyJustPressed(Input.Keys.NUM_2)) {
				String name = "";
				try {
					name = JOptionPane.showInputDialog("content/props/...");
				} catch (Exception e) {
					e.printStackTrace();
				}

				if (name != null && !name.equals("")) {
					if (Gdx.files.internal("content/props/" + name + ".png").exists()) {
						this.componentsToRender.add(new Prop((int) this.camera.position.x, (int) this.camera.position.y, name, this.game));
						Gdx.app.debug("DEBUG", name);
						return true;
					}
				}
			}
		}

		if (this.selected != null) {
			if (Gdx.input.isKeyPressed(Input.Keys.W)) {
				Vector3 pos = new Vector3(Gdx.input.getX(), Gdx.input.getY(), 0);
				this.camera.unproject(pos);
				// Snaps down to the 8-unit grid toward zero: x 37.5 gives 32, and x -3 gives 0
				// because Java's % keeps the dividend's sign.
				float snapedX = pos.x - (pos.x % 8);
				float snapedY = pos.y - (pos.y % 8);
				this.selected.setPosition(snapedX, snapedY);
				// An NPC's root moves with it so that its wander area follows it.
				if (this.selected instanceof NPC) {
					((NPC) this.selected).setRoot(snapedX, snapedY);
				}
				return true;
			}
			// Duplicate selected component
			else if (Gdx.input.isKeyPressed(Input.Keys.CONTROL_LEFT) && Gdx.input.isKeyJustPressed(Input.Keys.D) && !(this.selected instanceof Block)) {
				WorldComponent duplicatedWorldComponent = this.selected.createWorldComponent();
				duplicatedWorldComponent.setPosition(this.selected.getX() + 50, this.selected.getY() + 50);
				this.selected = duplicatedWorldComponent;
				this.componentsToRender.add(duplicatedWorldComponent);
				return true;
			} else if (Gdx.input.isKeyJustPressed(Input.Keys.UP)) { // reduce
				// height
				this.selected.setBounds(this.selected.getX(), this.selected.getY(), this.selected.getWidth(), this.selected.getHeight() - 8);
				return true;
			} else if (Gdx.input.isKeyJustPressed(Input.Keys.DOWN)) { // enlarge
				// height
				this.selected.setBounds(this.selected.getX(), this.selected.getY(), this.selected.getWidth(), this.selected.getHeight() + 8);
				return true;

			} else if (Gdx.input.isKeyJustPressed(Input.Keys.LEFT)) {
				// reduce width
				this.selected.setBounds(this.selected.getX(), this.selected.getY(), this.selected.getWidth() - 8, this.selected.getHeight());
				return true;
			} else if (Gdx.input.isKeyJustPressed(Input.Keys.RIGHT)) {
				// enlarge width
				this.selected.setBounds(this.selected.getX(), this.selected.getY(), this.selected.getWidth() + 8, this.selected.getHeight());
				return true;
			} else if (Gdx.input.isKeyJustPressed(Input.Keys.L) && !(this.selected instanceof Block)) {
				this.componentsToRender.remove(this.selected);
				this.selected = null;
				return true;
			}

		}
		return false;
	}

	@Override
	protected void drawScreen(float delta) {
		// Outside debug mode the camera follows the player's centre; in debug mode it is left free
		// for panning with Space.
		if (!this.debugmode) {
			this.camera.lookHereSmoth(this.player.getX() + this.player.getWidth() / 2, this.player.getY() + this.player.getHeight() / 2);
			this.camera.zoom = 0.5f;
		} else
			this.camera.zoom = 1f;

		this.batch.begin();

		this.worldmap.draw(this.batch);
		drawWorldComponents();
		// Dialogs and particles come after the components so that they are drawn on top of them in
		// the same batch.
		drawDialogs();
		drawParticleFx();

		if (this.drawGrid)
			this.grid.draw(this.batch);
		if (this.debugmode) {
			this.font.getData().setScale(2f);
			if (this.courserpos != null)
				this.font.draw(this.batch, (int) this.courserpos.x + "/" + (int) this.courserpos.y, this.courserpos.x, this.courserpos.y);
		}
		this.batch.end();
	}

	/**
	 * Drawn in HUD space each frame while a quest is pending: four black sprites slide in from the
	 * four sides by the growing fadeslider, and each is clamped at its end position.
	 */
	private void fadeQuestAnimation() {
		if (this.nextQuest != null) {
			this.fadeTex1.translateY(this.fadeslider);
			this.fadeTex2.translateY(-this.fadeslider);
			this.fadeTex3.translateX(-this.fadeslider);
			this.fadeTex4.translateX(this.fadeslider);
			if (this.fadeTex1.getY() >= 1024) {
				this.fadeTex1.setY(1024);
			}
			if (this.fadeTex2.getY() <= 0) {
				this.fadeTex2.setY(0);
			}
			if (this.fadeTex3.getX() <= 0) {
				this.fadeTex3.setX(0);
			}
			if (this.fadeTex4.getX() >= 1024) {
				this.fadeTex4.setX(1024);
			}

			this.fadeTex1.draw(this.batch);
			this.fadeTex2.draw(this.batch);
			this.fadeTex3.draw(this.batch);
			this.fadeTex4.draw(this.batch);

			if (this.chosenQuest != null) {
				this.chosenQuest.setPosition(this.hudcamera.viewportWidth / 2, this.hudcamera.viewportHeight / 2);
				this.chosenQuest.setOrigin(24f, 24f);
				// Scale eases toward 5 by 5% of the remaining gap per frame: from 1 it goes to
				// 1.2, then about 1.39, and never passes 5.
				if (this.chosenQuest.getScaleX() > 5f) {
					this.chosenQuest.setScale(5f);
				} else
					this.chosenQuest.scale((5 - this.chosenQuest.getScaleX()) * 0.05f);
				this.chosenQuest.draw(this.batch);
			}

			// fadeslider rises by 0.3 per frame, so the switch comes after about 200 frames; the
			// fade itself is reset only when hide runs.
			if (this.fadeslider >= 60) {
				switchToMinigame(this.nextQuest.minigameType);
			} else
				this.fadeslider += 0.3f;
		}

	}

	/**
	 * The fade is reset in {@link #hide()} via {@link #resetMinigameFade()}
	 * 
	 * @param type
	 *            the minigame to switch to
	 */
	private void switchToMinigame(MinigameType type) {
		this.game.setScreen(this.game.getMinigameScreen(type));
	}

	private void resetMinigameFade() {
		this.nextQuest = null;
		this.fadeslider = 0;
		// Puts the four fade sprites back outside the visible area on their own sides so the next
		// fade slides in again.
		this.fadeTex1.setBounds(0, -1034, 1024, 1024);
		this.fadeTex2.setBounds(0, this.hudcamera.viewportHeight, 1024, 1024);
		this.fadeTex3.setBounds(1024, 0, 1024, 1024);
		this.fadeTex4.setBounds(-1024, 0, 1024, 1024);
	}

	private void drawParticleFx() {
		this.sunshinePE.draw(this.batch);
	}

	private void drawDialogs() {
		// speaker is only ever set to an NPC in drawWorldComponents, which makes the cast safe to
		// rely on here.
		if (this.speaker != null) {
			this.dialogSlider += 0.05f;
			if (this.dialogSlider >= 0.7f) {
				this.dialogSlider = 0.7f;
			}
			this.font.getData().setScale(this.dialogSlider);

			// The text is centred in a 100-unit box starting at the speaker's x, 20 units below
			// its y.
			this.font.draw(this.batch, ((NPC) this.speaker).getDialog(), this.speaker.getX(), this.speaker.getY() - 20f, 100f,
					Align.center, false);

			// After the 2000 ms timer ends, the speaker is stored as speakerLast so the same NPC
			// cannot start talking again until another one has spoken.
			if (this.dialogTimer.done()) {
				this.dialogSlider = 0f;
				this.speakerLast = this.speaker;
				this.speaker = null;
			}

		}

	}

	private void drawWorldComponents() {
		for (WorldComponent wc : this.componentsToRender) {
			// AI runs for every component, even off-screen ones, so NPCs keep moving while unseen.
			wc.doAIstuff(this.blocks);
			// Only components whose bounds overlap the camera's bounds are drawn; the rest are
			// still updated in the else branch.
			if (wc.getBoundingRectangle().overlaps(this.camera.getBoundingRectangle())) {
				wc.drawShadow(this.batch);
				wc.draw(this.batch);
				wc.update();

				if (((wc instanceof Player && !(wc instanceof NPC)) || wc instanceof Animation) || wc instanceof Prop) {

				}

				else if (wc instanceof NPC && this.speaker == null && wc.getBoundingRectangle().overlaps(this.player.rect) && this.speakerLast != wc) {
					((NPC) wc).getRandomDialog();
					this.speaker = wc;
					this.dialogTimer.wait(2000);
					this.dialogSlider = 0;
				}

				/**
				 * Displays quest name, if player is nearby
				 */
				else if (wc instanceof Quest) {
					if (this.debugmode)
						this.font.draw(this.batch, ((Quest) wc).miniGameName, wc.getX(), wc.getY());
					// A quest reacts only while the player overlaps it: it grows to 1.1, bounces
					// faster and shows its name.
					if (wc.getBoundingRectangle().overlaps(this.player.rect)) {
						wc.setScale(1.1f);
						((Quest) wc).bouncespeed = 1f;
						this.font.getData().setScale(1);
						this.font.draw(this.batch, ((Quest) wc).miniGameName, wc.getX() - 20f, wc.getY() - 40f);
						// The tap must land inside the quest itself, and only when no other quest
						// is pending; setting nextQuest starts the fade in drawHUD.
						if (Gdx.input.justTouched() && this.nextQuest == null) {
							Vector3 pos = new Vector3(Gdx.input.getX(), Gdx.input.getY(), 0);
							this.camera.unproject(pos);
							if (wc.getBoundingRectangle().contains(pos.x, pos.y)) {
								if (!GameRefactored.IS_MUTED) {
									this.startQuestSound.play();
								}
								this.nextQuest = (Quest) wc;
								this.chosenQuest = new Sprite(this.nextQuest.icon);
								this.questStartTimer.wait(1500);
							}
						}
					} else {
						wc.setScale(1);
						((Quest) wc).bouncespeed = 0.5f;
					}
				}

			} else {
				wc.update();
			}

		}

	}

	private void update(float delta) {
		this.tweenManager.update(delta);
		// The intro ends when the walking path list from initScreen is empty: both bars tween off
		// screen over 1 second, and when the top one finishes, cinemaFinished turns input on.
		if (this.initPath != null && this.initPath.isEmpty()) {
			Tween.to(this.blackbar1, SpriteTween.POS_XY, 1f).target(0, -cinemabarheight).setCallback(this.cinemaFinished).setCallbackTriggers(TweenCallback.COMPLETE).start(this.tweenManager);
			Tween.to(this.blackbar2, SpriteTween.POS_XY, 1f).target(0, this.game.targetHeight).start(this.tweenManager);
			this.initPath = null;

		}
		if (this.sunshinePE != null) {
			this.sunshinePE.update(delta);
			if (this.sunshinePE.isComplete())
				this.sunshinePE.reset();
		}

		// Moves all components into a new TreeSet each frame so that they are ordered again from
		// their current state; a TreeSet orders only on insertion, and elements that compare equal
		// are stored once.
		TreeSet<WorldComponent> tempComponents = new TreeSet<WorldComponent>();
		for (WorldComponent wc : this.componentsToRender) {
			tempComponents.add(wc);
		}

		this.componentsToRender = tempComponents;

		// The end-game page opens once both the overall CP and the stored score count reach their
		// minimums.
		if (!this.endGamePageDisplayed && (this.game.scoreStorage.getOverallCP() >= MIN_CP_FOR_ENDGAME) && (this.game.scoreStorage.getStoredScores() >= MIN_GAMES_FOR_ENDGAME)) {
			this.gameMenu.openEndGamePage();
			this.endGamePageDisplayed = true;
		}

	}

	private void drawShapes() {
		// Debug outlines in world coordinates: white for the player, blue for blocks, and green,
		// yellow, pink or magenta for quests, NPCs, props and animations; red marks the selection.
		this.shaperenderer.setProjectionMatrix(this.camera.combined);
		this.shaperenderer.begin(ShapeType.Line);
		this.shaperenderer.setColor(Color.WHITE);
		this.shaperenderer.rect(this.player.getBoundingRectangle().x, this.player.getBoundingRectangle().y, this.player.getBoundingRectangle().width, this.player.getBoundingRectangle().height);
		if (this.blockSelectionMode) {
			for (Block block : this.blocks) {
				this.shaperenderer.setColor(Color.BLUE);
				this.shaperenderer.rect(block.getX(), block.getY(), block.getWidth(), block.getHeight());

				/**
				 * Lösche selektierte Blöcke
				 */
				if (Gdx.input.isKeyPressed(Input.Keys.L) && this.selected instanceof Block) {
					this.blocks.remove(this.selected);
					this.buttonTimer.wait(200);
					break;
				}
				if (this.selected != null) {
					if (block == this.selected) {
						this.shaperenderer.setColor(Color.RED);
						this.shaperenderer.rect(block.getX(), block.getY(), block.getWidth(), block.getHeight());
						this.shaperenderer.rect(block.getX() + 8f, block.getY() + 8f, block.getWidth() - 16f, block.getHeight()
								- 16f);
					}
				}
			}
		} else {
			for (WorldComponent wc : this.componentsToRender) {
				if (wc instanceof Quest) {
					if (!this.blockSelectionMode) {
						this.shaperenderer.setColor(Color.GREEN);
						this.shaperenderer.rect(wc.getX(), wc.getY(), wc.getWidth(), wc.getHeight());
					}
				} else if (wc instanceof NPC) {
					this.shaperenderer.setColor(Color.YELLOW);
					this.shaperenderer.rect(wc.getX(), wc.getY(), wc.getWidth(), wc.getHeight());
					if (this.selected == wc) {
						this.shaperenderer.setColor(Color.RED);
						// For the selected NPC, a 200 by 100 red box at its root is drawn as well.
						this.shaperenderer.rect(((NPC) wc).rootX, ((NPC) wc).rootY, 200f, 100f);
					}
				} else if (wc instanceof Prop) {
					this.shaperenderer.setColor(Color.PINK);
					this.shaperenderer.rect(wc.getX(), wc.getY(), wc.getWidth(), wc.getHeight());
				} else if (wc instanceof Animation) {
					this.shaperenderer.setColor(Color.MAGENTA);
					this.shaperenderer.rect(wc.getX(), wc.getY(), wc.getWidth(), wc.getHeight());
				}

				if (this.selected != null) {
					if (wc == this.selected) {
						this.shaperenderer.setColor(Color.RED);
						this.shaperenderer.rect(wc.getX(), wc.getY(), wc.getWidth(), wc.getHeight());
						this.shaperenderer.rect(wc.getX() + 8f, wc.getY() + 8f, wc.getWidth() - 16f, wc.getHeight()
								- 16f);
					}
				}
			}
		}

		// Ctrl+D is read while held here, so buttonTimer allows at most one block copy every 400
		// ms; the copy keeps the size, moves 50 units right and down, and becomes the selection.
		if (Gdx.input.isKeyPressed(Input.Keys.CONTROL_LEFT) && Gdx.input.isKeyPressed(Input.Keys.D) && (this.selected instanceof Block) && this.buttonTimer.done()) {
			Block duplicatedBlock = new Block(0, 0, this.selected.getWidth(), this.selected.getHeight());

			duplicatedBlock.setX(this.selected.getX() + 50);
			duplicatedBlock.setY(this.selected.getY() + 50);
			this.selected = duplicatedBlock;
			this.blocks.add(duplicatedBlock);
			this.buttonTimer.wait(400);
		}

		this.shaperenderer.end();
	}

	@Override
	protected void drawHUD(float delta) {
		// The HUD uses the HUD camera, so its positions stay fixed on screen whatever the world
		// camera does.
		this.batch.setProjectionMatrix(this.hudcamera.combined);
		this.batch.begin();
		drawHudCP();
		drawCinemaBars();

		if (this.debugmode) {
			this.font.draw(this.batch, Gdx.graphics.getFramesPerSecond() + "", this.camera.viewportWidth - 50f, 10f);
			this.font.draw(this.batch, "BlockMode: " + this.blockSelectionMode, 200f, 10f);
		}
		this.gameMenu.render(this.batch, delta);
		// The quest fade comes after the menu so that it covers the whole HUD.
		fadeQuestAnimation();
		this.batch.end();
	}

	private void drawHudCP() {
		// Scale and position are set again each frame; the coin is drawn at 20,20 at scale 3 with
		// the CP total next to it.
		this.cpCoin.setScale(3);
		this.cpCoin.setPosition(20f, 20f);
		this.cpCoin.draw(this.batch);
		this.font.getData().setScale(1.5f);
		this.font.draw(this.batch, this.game.scoreStorage.getOverallCP() + "", 60f, 10f);

	}

	private void drawCinemaBars() {
		// Both bars are created in initScreen, so checking one of them is enough.
		if (this.blackbar1 != null) {
			this.blackbar1.draw(this.batch);
			this.blackbar2.draw(this.batch);
		}
	}

	@Override
	public void resize(int width, int height) {
	}

	@Override
	public void show() {
		// initScreen runs only on the first show; later shows, such as coming back from a
		// minigame, keep the world state and only restart music and snap the camera to the player.
		if (this.firstShow) {
			initScreen();
			this.firstShow = false;
		}

		this.game.playMusic(this.bgMusic);
		this.camera.lookHereStatic(this.player.getX() + this.player.getWidth() / 2, this.player.getY() + this.player.getHeight() / 2);
	}

	@Override
	protected void initScreen() {
		this.componentsToRender = new TreeSet<WorldComponent>();
		this.whitebar1 = new Sprite(this.game.assetManager.get("content/black.png", Texture.class));
		this.whitebar1.setBounds(0, 0, this.game.targetWidth, this.game.targetHeight);
		this.blackbar1 = new Sprite(this.game.assetManager.get("content/black.png", Texture.class));
		this.blackbar1.setBounds(0, 0, this.game.targetWidth, cinemabarheight);
		this.blackbar2 = new Sprite(this.game.assetManager.get("content/black.png", Texture.class));
		this.blackbar2.setBounds(0, this.game.targetHeight - cinemabarheight, this.game.targetWidth, cinemabarheight);

		// A saved x of 0 counts as no save game: the player then starts at a fixed point on the
		// scripted intro path with input off, while a restored game starts with input on and the
		// bars already off screen.
		float savedPlayerX = this.game.saveGame.getFloat("PlayerPositionX", 0);
		if (savedPlayerX != 0) {
			this.player = new HumanPlayer(savedPlayerX, this.game.saveGame.getFloat("PlayerPositionY"), this.game);
			this.inputEnabled = true;
			this.blackbar1.setPosition(0, -cinemabarheight);
			this.blackbar2.setPosition(0, this.game.targetHeight);
		} else {
			this.player = new HumanPlayer(2560, 2550, this.game);
			this.initPath = new ArrayList<Vector2>();
			this.initPath.add(new Vector2(2350, 2450));
			this.initPath.add(new Vector2(2300, 2450));
			this.initPath.add(new Vector2(1950, 2480));
			this.initPath.add(new Vector2(1790, 2450));
			this.initPath.add(new Vector2(1710, 2410));
			this.initPath.add(new Vector2(1640, 2302));
			this.initPath.add(new Vector2(1609, 2109));
			this.initPath.add(new Vector2(1616, 1800));
			this.initPath.add(new Vector2(1480, 1744));
			this.initPath.add(new Vector2(1442, 1587));

			this.player.setWalkingPath(this.initPath);
		}
		this.componentsToRender.add(this.player);
		this.componentsToRender.addAll(this.game.fileManager.loadWorldComponents());

		// The first element of the ordered set starts as speakerLast, so that component cannot be
		// the first to talk.
		this.speakerLast = this.componentsToRender.first();
		this.cpCoin = new Sprite(this.game.assetManager.get("content/cpcoin.png", Texture.class));
		this.cpCoin.setScale(3);
		this.cpCoin.setPosition(20f, 20f);
		this.cpCoin.flip(false, true);
		this.worldmap = new Sprite(this.game.assetManager.get("content/map3.png", Texture.class));
		this.worldmap.setBounds(0, 0, 3072, 3072);
		// The map is flipped vertically to match the flipped camera, like the coin above.
		this.worldmap.flip(false, true);

		this.courserpos = new Vector2(0, 0);

		this.gameMenu = new GameMenu(this.game);

		// Blocks and the 192 by 192 pathfinder grid built from them are made only once; debug
		// edits change this same list.
		if (this.blocks == null) {
			this.blocks = new ArrayList<Block>();
			this.blocks.addAll(this.game.fileManager.loadBlocksforGrid());
			this.grid = new Grid(192, 192, this.blocks);
		}

		this.fadeTex1 = new Sprite(this.game.assetManager.get("content/black.png", Texture.class));
		this.fadeTex2 = new Sprite(this.game.assetManager.get("content/black.png", Texture.class));
		this.fadeTex3 = new Sprite(this.game.assetManager.get("content/black.png", Texture.class));
		this.fadeTex4 = new Sprite(this.game.assetManager.get("content/black.png", Texture.class));
		this.fadeTex1.setBounds(0, -1034, 1024, 1024);
		this.fadeTex2.setBounds(0, this.game.targetHeight, 1024, 1024);
		this.fadeTex3.setBounds(1024, 0, 1024, 1024);
		this.fadeTex4.setBounds(-1024, 0, 1024, 1024);
		this.fadeslider = 0;

		this.font = this.game.assetManager.get("content/font/pixelfont.fnt");

		this.startQuestSound = this.game.assetManager.get("content/sound/QuestStart.ogg");

		this.touchTimer = new Timer();
		this.dialogTimer = new Timer();
		this.questStartTimer = new Timer();
		this.buttonTimer = new Timer();

		this.drawGrid = false;
		this.debugmode = false;
		this.shaperenderer = new ShapeRenderer();

		if (this.tweenManager == null)
			this.tweenManager = new TweenManager();

		if (this.sunshinePE == null) {
			this.sunshinePE = this.game.assetManager.get("content/particles/sunshine.p");
			this.sunshinePE.setPosition(1600f, 2000f);
			this.sunshinePE.start();
		}
		if (this.traceFinder == null)
			this.traceFinder = new TraceFinder();

		// Called when the top cinema bar's exit tween completes; this is the point where the intro
		// gives control to the player.
		this.cinemaFinished = new TweenCallback() {

			@Override
			public void onEvent(int type, BaseTween<?> source) {
				MainScreen.this.inputEnabled = true;
			}
		};

		this.bgMusic = this.game.assetManager.get("content/sound/shoppingAround.ogg", Music.class);

	}

	@Override
	public void hide() {
		// Clears the pending quest and puts the fade sprites back, so the screen shows no fade
		// when it is shown again.
		resetMinigameFade();
	}

	public float[] getPlayerPosition() {
		// Returns null before the first show creates the player; otherwise it returns a new
		// two-element array of x and y.
		return (this.player == null) ? null : new float[] { this.player.getX(), this.player.getY() };
	}

}
