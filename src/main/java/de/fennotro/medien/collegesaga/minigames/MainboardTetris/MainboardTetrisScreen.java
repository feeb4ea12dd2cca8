package de.fennotro.medien.collegesaga.minigames.MainboardTetris;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector3;

import de.fennotro.medien.collegesaga.GameRefactored;
import de.fennotro.medien.collegesaga.Timer;
import de.fennotro.medien.collegesaga.minigames.MinigameScreen;
import de.fennotro.medien.collegesaga.minigames.MinigameTimer;

import java.util.ArrayList;
import java.util.Random;

public class MainboardTetrisScreen extends MinigameScreen implements InputProcessor {

	private Sprite sidebar;
	private Sprite background;
	private Sprite lvlbg;
	private Sprite oldLvlBg;

	private ArrayList<Component> components;
	private ArrayList<Component> nextComponents;
	private ArrayList<Component> oldComps;
	private ArrayList<BackgroundItem> backgroundItems;

	private final Random random = new Random();

	private Timer helpTimer;
	private Timer bgItemTimer;
	private Sound bonusSound;
	private Sound snappedCorrect;
	private Sound snappedError;

	// positions of all the boards in grid size. Values used for x and y of each component
	private final int[] lvlCompPosition = new int[] { 40, 20, 45, 10, 55, 10, 55, 25, 0, 0, 0, 0, 0, 0, // lvl1
			50, 10, 60, 15, 45, 20, 50, 30, 0, 0, 0, 0, 0, 0, // lvl2
			45, 15, 50, 10, 60, 15, 60, 25, 0, 0, 0, 0, 0, 0, // lvl3
			45, 10, 50, 15, 60, 10, 55, 25, 45, 30, 0, 0, 0, 0, // lvl4
			35, 15, 40, 15, 60, 10, 55, 20, 40, 25, 0, 0, 0, 0 // lvl5
	};

	private int level;
	private float speed;

	private float boniX;
	private float boniY;

	// just for multiplying compLvlPosition values
	private static final int SPRITE_SCALE = 9;

	// x position of mainboard tetris background
	private static final int BG_X_POSITION = 270;

	// offset for offscreen rendering hidden components
	private static final int OFFSET = 700;

	// speed of screen scroll animation
	private static final float BG_SPEED = 0.2f;

	// y position of last next component
	private static final int MAX_Y_POSITION = 490;

	public MainboardTetrisScreen(GameRefactored game) {
		super(game);
        this.name = "MainboardTetris";
    }

	@Override
    public void render(float delta) {
        super.render(delta);

        drawScreen(delta);
        update(delta);
    }

    @Override
    protected void initMinigame(boolean isRestart) {
        // initialize services if they were not run yet
        if (this.background == null) {
            initMinigame();
        }

        // if minigame-restart is pressed
        if (isRestart || this.needReset) {
            // Full reset. A restart, or a pending reset from a savegame, begins again at the first
            // board with empty lists. Any other show keeps the current state.
            level = 0;
            speed = 10;
            components = new ArrayList<Component>();
            nextComponents = new ArrayList<Component>();
            backgroundItems = new ArrayList<BackgroundItem>();
            bgItemTimer = new Timer();
            helpTimer = new Timer();
            // The first hint appears 5.5 s after the reset.
            helpTimer.wait(5500);
            loadComponents();
            this.minigametimer = new MinigameTimer(30000, 2500);

            // if the game was loaded from a savegame, reset the needReset to false
            if (this.needReset) {
                this.needReset = false;
            }
        }
    }

	@Override
	protected void initMinigame() {
		// init sound effects
		bonusSound = game.assetManager.get("content/sound/bonus.ogg");
		snappedCorrect = game.assetManager.get("content/sound/coin.ogg");
		snappedError = game.assetManager.get("content/sound/error.ogg");
		// init game-specific game-music
		bgMusic = game.assetManager.get("content/sound/mainboardtetris.ogg");

		background = new Sprite(game.assetManager.get("content/mbTetris/background.png", Texture.class));
		background.flip(false, true);
		background.setBounds(0, 0, 1024, 600);

		sidebar = new Sprite(game.assetManager.get("content/mbTetris/sidebar.png", Texture.class));
		sidebar.flip(false, true);
		sidebar.setBounds(28, 0, 210, 530);
	}

	@Override
	public void show() {
        super.show();

        initMinigame(false);
        game.playMusic(bgMusic);
        Gdx.input.setInputProcessor(this);
	}

    @Override
    protected void drawScreen(float delta) {
        drawStuff();

        if (!startCountdownFinished) {
            renderCountdown(batch);
        } else {
            // draw HUD
            super.drawHUD(delta);
        }
    }

    @Override
    protected void update(float delta) {
        if (startCountdownFinished) {
            helperStuff();
            checkWin();
            checkPositions();
        }

        // always update boards
        updateBoards();
        moveNextComponents();

        // A new background item spawns every 5 s. Items are added but never removed from the list.
        if (bgItemTimer.done()) {
            bgItemTimer.wait(5000);
            backgroundItems.add(new BackgroundItem(game));
        }
    }

	private void drawStuff() {
		batch.begin();
		background.draw(batch);

		for (BackgroundItem bgI : backgroundItems) {
			bgI.draw(batch);
			bgI.animate();
		}
		lvlbg.draw(batch);
		sidebar.draw(batch);

		for (Component cp : components) {
			cp.animate();
			cp.draw(batch);
		}
		batch.end();
	}

	private void helperStuff() {
		// if timer done, choose new helper component
		if (helpTimer.done()) {
			// While paused, the helper choice is pushed back 2 s instead of being made now.
			if (isPaused) {
				helpTimer.wait(2000);
				return;
			}
			boolean gotHelper = false;

			// check if there is a helper component
			for (Component comp : components) {
				if (comp.isHelping() && !comp.isSnapped()) {
					gotHelper = true;
				}
			}

			if (!gotHelper) {
				// look for selected component to help user
				for (Component comp : components) {
					if (comp.isSelected() && !comp.isSnapped()) {
						comp.help();
						gotHelper = true;
						break;
					}
				}
			} else {
				// A helper is already showing and not yet snapped, so no new one is chosen.
				return;
			}

			// no component is selected, just choose the next one
			if (!gotHelper) {
				// Fallback helper: the oldest piece in draw order that is not yet snapped, because
				// touchDown moves selected pieces to the end.
				for (Component comp : components) {
					if (!comp.isSnapped()) {
						comp.help();
						break;
					}
				}
			}
		}

	}

	private void loadComponents() {
		lvlbg = new Sprite(game.assetManager.get("content/mbTetris/board0.png", Texture.class));
		lvlbg.flip(false, true);
		lvlbg.setBounds(BG_X_POSITION - OFFSET, 70, 702, 459);

		// if level is >= 5 -> begin again at level 1
		if (level >= 5) {
			level = 0;
		}

		switch (level) {
			case 0:
				lvlbg.setTexture(game.assetManager.get("content/mbTetris/board0.png", Texture.class));
				break;
			case 1:
				lvlbg.setTexture(game.assetManager.get("content/mbTetris/board1.png", Texture.class));
				break;
			case 2:
				lvlbg.setTexture(game.assetManager.get("content/mbTetris/board2.png", Texture.class));
				break;
			case 3:
				lvlbg.setTexture(game.assetManager.get("content/mbTetris/board3.png", Texture.class));
				break;
			case 4:
				lvlbg.setTexture(game.assetManager.get("content/mbTetris/board4.png", Texture.class));
				break;
			default:
				lvlbg.setTexture(game.assetManager.get("content/mbTetris/board0.png", Texture.class));
				break;
		}

		// place mainboard Sprite offscreen
		lvlbg.setX(BG_X_POSITION - OFFSET);

		ArrayList<Component> tmpList = new ArrayList<Component>();

		int offset = 0;

		if(level < 3) {
			// Level 1-3
			for (int i = 0; i < 4; i++) {
				Component cp = new Component(
						game, (level * 10) + i
				);

				// Layout index: each level owns 14 ints (7 x/y pairs), so component i of level L
				// reads x at L*14 + i*2 and y one slot later. Example: level 1, i = 2 gives
				// indices 18 and 19, i.e. 45 and 20, so xPos = 45*9 + 270 = 675.
				cp.setxPos(lvlCompPosition[(i * 2) + (level * 14)] * SPRITE_SCALE + BG_X_POSITION);
				// Target y is taken from lvlbg's current y, so lvlbg must be positioned before
				// this loop runs.
				cp.setyPos((int) lvlbg.getY() + lvlCompPosition[(i * 2) + 1 + (level * 14)] * SPRITE_SCALE);

				cp.initHelperSprite();

				// set start position, centered on the sidebar
				cp.setX(133f - cp.getWidth() / 2f);

				tmpList.add(cp);
			}
		} else if(level < 5) {
			// Level 4-5
			for (int i = 0; i < 5; i++) {
				Component cp = new Component(
						game, (level * 10) + i
				);
				cp.setxPos(lvlCompPosition[(i * 2) + (level * 14)] * SPRITE_SCALE + BG_X_POSITION);
				cp.setyPos((int) lvlbg.getY() + lvlCompPosition[(i * 2) + 1 + (level * 14)] * SPRITE_SCALE);

				cp.initHelperSprite();

				// set start position, centered on the sidebar
				cp.setX(133f - cp.getWidth() / 2f);

				tmpList.add(cp);
			}
		} else{
			for(int i = 0; i < 7; i++) {

			}
		}

		// Size is captured up front because tmpList shrinks by one on each removal below.
		int size = tmpList.size();

		for (int i = 0; i < size; i++) {
			// Picks a random remaining component, so the order in which pieces arrive on the
			// sidebar differs each time.
			Component cp = tmpList.remove(random.nextInt(tmpList.size()));

			if (i > 0) {
				// compute new position for few next components

				offset += (int) cp.getHeight() + 20;
				// Every later piece is stacked above the first component of the current level by
				// the summed heights plus 20 px gaps. This relies on components having been
				// emptied before loadComponents, so index 0 is this level's first piece.
				cp.setStartPosition(cp.getX(), components.get(0).getY() - offset);

			} else {
				// set position of next coming component
				cp.setStartPosition(cp.getX(), -cp.getHeight() - 6);
			}

			components.add(cp);
			nextComponents.add(cp);
		}
	}

	private void snapComponent(Component cp) {
		// Snap tolerance is ±12 px on each axis around the target position.
		if (cp.getX() >= cp.getxPos() - 12 && cp.getX() <= cp.getxPos() + 12) {
			if (cp.getY() >= cp.getyPos() - 12 && cp.getY() <= cp.getyPos() + 12) {
				cp.setPosition(cp.getxPos(), cp.getyPos());
				// component has snapped to the correct position ->\o/
				cp.setSnapped(true);
			}
		}
	}

	private void updateBoards() {
		// if there is a mainboard on screen -> animate it to screen hori center
		if (lvlbg.getX() < BG_X_POSITION) {
			// Ease-out: each frame covers 20% of the remaining distance. Once that step would be
			// under 0.3 px, the board snaps to its exact spot so it stops moving.
			if ((BG_X_POSITION - lvlbg.getX()) * BG_SPEED < 0.3f) {
				lvlbg.setX(BG_X_POSITION);
			} else if (BG_X_POSITION - lvlbg.getX() > 200) {
				// make scrolling look smooth at startup
				lvlbg.translateX(60);
			} else {
				// (BG_X_POSITION - lvlbg.getX()) * BG_SPEED -> finds the distance which has to be translated to screen(mainboard) center and multiplies it with the BG_SPEED
				lvlbg.translateX((BG_X_POSITION - lvlbg.getX()) * BG_SPEED);
			}
		}

		// animate old mainboard -> slide it offscreen
		if (oldLvlBg != null) {
			if (oldLvlBg.getX() != BG_X_POSITION + OFFSET) {
				// scroll mainboard off screen
				if (((BG_X_POSITION + OFFSET) - oldLvlBg.getX()) * BG_SPEED < 1) {
					// we reached the final position
					oldLvlBg = null;
					oldComps.clear();
				} else if ((BG_X_POSITION + OFFSET) - oldLvlBg.getX() > 200) {
					// make scrolling look smooth at startup
					oldLvlBg.translateX(60);

					// translate all old mainboard components ANIMATED!
					for (Component comp : oldComps) {
						comp.translateX(60);
					}
				} else {
					// new translation for OLD components and mainboard
					float transAmount = ((BG_X_POSITION + OFFSET) - oldLvlBg.getX()) * BG_SPEED;
					oldLvlBg.translateX(transAmount);

					// translate all old mainboard components ANIMATED!
					for (Component comp : oldComps) {
						comp.translateX(transAmount);
					}
				}
			}
		}
	}

	private void checkWin() {
		boolean allSnapped = true;
		for (Component cp : components) {
			if (!cp.isSnapped()) {
				allSnapped = false;
			}
		}

		// WIN!
		if (allSnapped) {
			// transfer components and mainboard to OLD status(for better animation)
			oldLvlBg = lvlbg;
			// The finished board's list is handed over whole to oldComps, so components needs a
			// fresh list before loadComponents appends the next level.
			oldComps = components;

			level++;

			// reset components
			components = new ArrayList<Component>();
			loadComponents();
			// reset speed
			speed = 10;
			addBonus(boniX, boniY);
			gameScore.addToScore(502);
		}
	}

	private void checkPositions() {
		for (Component cp : components) {
			// A piece dragged fully off the 1024x600 screen goes back to the sidebar queue.
			if (cp.getX() < 0 - cp.getWidth() || cp.getX() > 1024) {
				resetPosition(cp);
			} else if (cp.getY() < 0 - cp.getHeight() || cp.getY() > 600) {
				resetPosition(cp);
			}
		}
	}

	private void moveNextComponents() {
		for (int i = 0; i < nextComponents.size(); i++) {
			Component cp = nextComponents.get(i);

			float height = cp.getHeight();

			if (i == 0) {
				// reached final position
				if (cp.getShadowY() == MAX_Y_POSITION - height) {
					continue;
				}

				// When one more step would pass the stop line, the piece is clamped to
				// MAX_Y_POSITION - height. This keeps the exact-equality check above true on later
				// frames.
				if (cp.getShadowY() > MAX_Y_POSITION - height - speed) {
					// final position reached -> set position to exact value
					cp.setY(MAX_Y_POSITION - height);
				} else {
					// animate the movement
					cp.setY(cp.getShadowY() + speed);
				}
			} else {
				Component cpBefore = nextComponents.get(i - 1);
				int offset = (int) cp.getHeight() + 20;

				// if cpBefore is further away than the offset
				if (cpBefore.getShadowY() > cp.getShadowY() + offset) {
					if (cp.getShadowY() + offset + speed > cpBefore.getShadowY()) {
						cp.setY(cpBefore.getShadowY() - offset);
					} else {
						cp.setY(cp.getShadowY() + speed);
					}
				}
			}
		}
		// Speed starts at 10 and climbs 0.02 per frame until it passes 13, about 150 frames.
		// checkWin puts it back to 10 for each new board.
		if (speed < 13) {
			speed += 0.02f;
		}
	}

	private void resetPosition(Component cp) {
		// Only pieces that are not already queued are put back into the queue above the screen at
		// y = -40. Adding them again would duplicate queue entries.
		if (!nextComponents.contains(cp)) {
			cp.deSelect();
			cp.resetPosition();
			cp.setY(-40);
			nextComponents.add(cp);
		} else {
			cp.deSelect();
			cp.resetPosition();
		}
	}

    @Override
    public boolean keyDown(int keycode) {
        return false;
    }

    @Override
    public boolean keyUp(int keycode) {
        return false;
    }

    @Override
    public boolean keyTyped(char character) {
        return false;
    }

	@Override
	public boolean touchDown(int x, int y, int pointer, int button) {
		if (!minigametimer.done() && startCountdownFinished && !isPaused) {
			Vector3 pos = new Vector3(x, y, 0);
			camera.unproject(pos);
			float xUnPro = pos.x;
			float yUnPro = pos.y;

			// The loop runs backwards so the piece drawn last, which is on top, gets the touch.
			for (int i = components.size() - 1; i >= 0; i--) {
				Component cp = components.get(i);

				// test if component contains touch coordinates
				if (!cp.isSnapped() && cp.getBoundingRectangle().contains(xUnPro, yUnPro)) {
					// put selected component on top of the pile
					components.remove(cp);
					components.add(cp);

					// set up delta position for "drag and drop"
					cp.touchDeltaX = cp.getX() - xUnPro;
					cp.touchDeltaY = cp.getY() - yUnPro;
					// mark component as selected
					cp.select();

					return true;
				}
			}
		}

		return true;
	}

	@Override
	public boolean touchUp(int x, int y, int pointer, int button) {
		// if gametimer is not run out
		if (!minigametimer.done() && startCountdownFinished) {
			Vector3 pos = new Vector3(x, y, 0);
			camera.unproject(pos);
			float xUnPro = pos.x;
			float yUnPro = pos.y;

			// A drop on the sidebar area, or within 10 px of the board's left edge, sends the
			// dragged piece back.
			if (xUnPro <= BG_X_POSITION + 10) {
				// if sidebar is touched
				for (Component cp : components) {
					if (cp.isSelected()) {
						// reset the position of selected and moved component
						resetPosition(cp);
						if(!GameRefactored.IS_MUTED)
							snappedError.play();
						break;
					}
				}
				return true;
			} else {
				// check if component is within board range and is touched
				// reverse loop = reverse rendering loop -> so we get the front component first
				for (int i = components.size() - 1; i >= 0; i--) {
					Component cp = components.get(i);

					if (cp.getBoundingRectangle().contains(xUnPro, yUnPro)) {
						// snap component if it is near its correct position
						snapComponent(cp);

						if (cp.isSelected()) {
							// if component was dragged
							if (cp.isSnapped()) {
								// well done - snapped correctly -> + score
								gameScore.addToScore(263);
								//play snap sound
								if(!GameRefactored.IS_MUTED)
									snappedCorrect.play();
								// transfer position of tested component to boniX and boniY
								boniX = xUnPro;
								boniY = yUnPro;

								// start a short wait - when this timer if done a new random component is helping
								helpTimer.wait(3900);

							} else {
								// wrong choice!!!
								if(!GameRefactored.IS_MUTED)
									snappedError.play();
								//vibration makes the device buzz for the passed amount of millis
								Gdx.input.vibrate(300);
							}
						}
						cp.deSelect();
						// A piece dropped on the board leaves the sidebar queue whether or not it
						// snapped. checkPositions can requeue it later.
						nextComponents.remove(cp);
						cp.hasMoved();

						return true;
					}
				}

			}
		}
		return true;
	}

	@Override
	public boolean touchDragged(int x, int y, int pointer) {
		// If the round timer runs out mid-drag, the held piece is released instead of moved.
		for (Component cp : components) {
			if (cp.isSelected()) {
				if (!minigametimer.done()) {
					Vector3 pos = new Vector3(x, y, 0);
					camera.unproject(pos);
					cp.setPosition(pos.x + cp.touchDeltaX, pos.y + cp.touchDeltaY);
					break;
				} else {
					cp.deSelect();
				}
			}
		}
		return true;
	}

    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        return false;
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        return false;
    }

    @Override
    public boolean touchCancelled(int screenX, int screenY, int pointer, int button) {
        return false;
    }

}
