/*
 * Runs the in-game menu as a book sprite. The book rests in a corner, and on a tap it tweens to
 * near the screen centre at scale 13 while a black overlay fades to half opacity and the cover
 * frames play. A MenuPhase value picks what render does each frame: play the opening, closing or
 * page-turn frames, draw the current MenuPage with its arrows, or draw only the book. A Timer
 * paces the frame changes, and render advances the TweenManager with delta, so render must run
 * every frame for either to move on. checkForMenuInput turns taps into opening, page changes, page
 * input or closing.
 */
package de.fennotro.medien.collegesaga.menu;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenManager;
import aurelienribon.tweenengine.equations.Cubic;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;

import de.fennotro.medien.collegesaga.GameRefactored;
import de.fennotro.medien.collegesaga.MaCamera;
import de.fennotro.medien.collegesaga.Timer;
import de.fennotro.medien.collegesaga.menu.pages.EndGamePage;
import de.fennotro.medien.collegesaga.menu.pages.MainPage;
import de.fennotro.medien.collegesaga.menu.pages.ScorePage;
import de.fennotro.medien.collegesaga.screen.SpriteTween;

import java.util.ArrayList;

public class GameMenu extends Sprite {

    //animation related vars
    private static final float ANIMATION_DURATION_SECONDS = 0.6f;
    private static final float FINAL_SCALE = 13.0f;
    /**
     * Set by the scale tween's callback; opening ends only when this flag is set and the last
     * cover frame is showing.
     */
    private boolean destinationReached = false;
    /**
     * A fresh Timer reports done at once, so the first frame of an animation changes without
     * delay.
     */
    private Timer textureChangeTimer;
    /**
     * Page-turn frame counter and step: changePage sets them to 5 and -1 for a forward turn, or to
     * 0 and +1 for a backward one.
     */
    private int currentPageChangeTexture = 5;
    private int pageChangeDirection = -1;
    private MenuPhase currentMenuPhase = MenuPhase.INACTIVE;
    private int currentOpenTexture = 0; //open animation texture index counter
    private int currentCloseTexture = 5; //close animation texture index counter

    private int currentMenuPageIndex = 0; //0 = mainPage
    private ArrayList<MenuPage> menuPages;

    private Texture bookOfCpClosed, bookOfCp2, bookOfCp3, bookOfCp4, bookOfCp5, bookOfCpOpened, bookOfCpPage1,
            bookOfCpPage2, bookOfCpPage3, bookOfCpPage4, blackTransparent, nextPageButton;

    private Sprite transparentBackground, nextPage, prevPage;
    public final GameRefactored game;
    private final Vector2 initialPosition, initialSize;
    private Vector2 screenCenter;

    private TweenManager tweenManager;
    private TweenCallback destReached;
    private MenuPage currentMenuPage;


    public GameMenu(GameRefactored game) {
        super(game.assetManager.get("content/bookofCP1.png", Texture.class));
        this.game = game;
        // The corner where the book rests, 70 units in from targetWidth and targetHeight.
        initialPosition = new Vector2(game.targetWidth - 70, game.targetHeight - 70);
        initialSize = new Vector2(60f, 60f);
        tweenManager = new TweenManager();

        //load textures
        bookOfCpClosed = game.assetManager.get("content/bookofCP1.png");
        bookOfCp2 = game.assetManager.get("content/bookofCP2.png");
        bookOfCp3 = game.assetManager.get("content/bookofCP3.png");
        bookOfCp4 = game.assetManager.get("content/bookofCP4.png");
        bookOfCp5 = game.assetManager.get("content/bookofCP5.png");
        bookOfCpOpened = game.assetManager.get("content/bookofCP6.png");
        bookOfCpPage1 = game.assetManager.get("content/bookofCP6_page1.png");
        bookOfCpPage2 = game.assetManager.get("content/bookofCP6_page2.png");
        bookOfCpPage3 = game.assetManager.get("content/bookofCP6_page3.png");
        bookOfCpPage4 = game.assetManager.get("content/bookofCP6_page4.png");
        blackTransparent = game.assetManager.get("content/black_transparent.png");
        nextPageButton = game.assetManager.get("content/tutorial/arrow-left2.png");

        setBounds(initialPosition.x, initialPosition.y, initialSize.x, initialSize.y);
        flip(false, true);
        textureChangeTimer = new Timer();

        float screenCenterX = (game.targetWidth / 2f) - 195;
        float screenCenterY = (game.targetHeight / 2f) - 230;
        screenCenter = new Vector2(screenCenterX, screenCenterY);

        initSprites();
        addMenuPages();

        // Runs when the scale tween completes, since only that tween carries it, so page content
        // is refreshed once the book has its full size.
        destReached = new TweenCallback() {
            @Override
            public void onEvent(int type, BaseTween<?> source) {
                GameMenu.this.destinationReached = true;
                currentMenuPage.refreshContent();
            }
        };

        currentMenuPage = menuPages.get(currentMenuPageIndex);

    }

    private void addMenuPages() {
        menuPages = new ArrayList<MenuPage>();
        menuPages.add(new MainPage(this));
        menuPages.add(new ScorePage(this));
    }

    /**
     * switch the current menu page to pageIndex
     * if pageIndex +- greater than the actual index it scrolls right, if smaller scrolls left
     *
     * @param pageIndex index of the page to show
     */
    public void changePage(int pageIndex) {
        // Direction is chosen before the availability check; if the page is not available the
        // phase stays as it is, and the reset counters go unused until the next turn.
        if (pageIndex > currentMenuPageIndex) {
            currentPageChangeTexture = 5;
            pageChangeDirection = -1;
        } else {
            currentPageChangeTexture = 0;
            pageChangeDirection = 1;
        }
        if (isMenuPageAvailable(pageIndex)) {
            currentMenuPhase = MenuPhase.CHANGING_PAGE;
            currentMenuPageIndex = pageIndex;
            currentMenuPage = menuPages.get(currentMenuPageIndex);
        }
    }


    private boolean isMenuPageAvailable(int pageIndex) {
        // With two pages at index 0, the next-page check passes because 1 <= 1, while the
        // previous-page check sums 0 and -1 to -1 and fails, so only the forward arrow shows.
        return pageIndex <= menuPages.size() - 1 && currentMenuPageIndex + pageIndex >= 0;
    }

    public void setCurrentMenuPhase(MenuPhase menuPhase) {
        currentMenuPhase = menuPhase;
    }


    /**
     * Phases run INACTIVE, then OPEN_ANIMATION, then ACTIVE, with optional trips through
     * CHANGING_PAGE back to ACTIVE, then CLOSE_ANIMATION back to INACTIVE.
     */
    public enum MenuPhase {
        INACTIVE,
        OPEN_ANIMATION,
        ACTIVE,
        CHANGING_PAGE,
        CLOSE_ANIMATION
    }


    private void initSprites() {
        transparentBackground = new Sprite(blackTransparent);
        // The overlay covers the whole back buffer and starts fully transparent, so it shows only
        // once a tween raises its alpha.
        transparentBackground.setBounds(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        transparentBackground.setColor(0f, 0f, 0f, 0);

        // Both arrows share one texture; the next arrow is mirrored horizontally, and both sit at
        // fixed positions scaled by 1.5.
        nextPage = new Sprite(nextPageButton);
        nextPage.flip(true, false);
        nextPage.setBounds(820, 520, 24, 38);
        nextPage.setScale(1.5f);

        prevPage = new Sprite(nextPageButton);
        prevPage.setBounds(180, 520, 24, 38);
        prevPage.setScale(1.5f);
    }

    /**
     * add the endofgamePage to the pageList and scroll to it
     */
    public void openEndGamePage() {
        // changePage(2) can switch only because the add has just made index 2 exist; openBook then
        // replaces CHANGING_PAGE with OPEN_ANIMATION, so the book opens straight onto the new
        // page.
        menuPages.add(new EndGamePage(this));
        changePage(2);
        openBook();
    }

    public void render(SpriteBatch batch, float delta) {
        // Tweens advance before drawing so this frame shows the new position, scale and overlay
        // alpha; the overlay is drawn under the book, and the book is drawn in every phase,
        // including as the corner icon when INACTIVE.
        tweenManager.update(delta);
        transparentBackground.draw(batch);
        draw(batch);

        switch (currentMenuPhase) {
            case OPEN_ANIMATION:
                renderOpenAnimation();
                break;
            case CLOSE_ANIMATION:
                renderCloseAnimation();
                break;
            case CHANGING_PAGE:
                renderPageChangingAnimation();
                break;
            case ACTIVE:
                currentMenuPage.render(batch);
                if (isMenuPageAvailable(currentMenuPageIndex + 1)) {
                    nextPage.draw(batch);
                }
                if (isMenuPageAvailable(currentMenuPageIndex - 1)) {
                    prevPage.draw(batch);
                }
                break;
            case INACTIVE:
                break;
        }
    }

    private void renderPageChangingAnimation() {
        boolean textureChangeDone = false;
        if (textureChangeTimer.done()) {
            // Forward trace: the counter steps from 5 through 4, 3, 2, 1, 0 to -1, which matches
            // no texture, and the next tick ends the turn, so a turn lasts about six 85 ms ticks;
            // a backward turn runs from 1 to 6 the same way.
            if ((currentPageChangeTexture >= 0 && pageChangeDirection < 0) || (currentPageChangeTexture <= 5 && pageChangeDirection > 0)) {
                textureChangeTimer.wait(85);
                currentPageChangeTexture = currentPageChangeTexture + pageChangeDirection; //subtraction increments reverse
                changePageChangeTextureTo(currentPageChangeTexture);
            } else {
                textureChangeDone = true;
            }
        }
        if (textureChangeDone) {
            currentMenuPhase = MenuPhase.ACTIVE;
            currentMenuPage.refreshContent();
            textureChangeTimer = new Timer();
        }

    }

    private void renderCloseAnimation() {
        boolean textureChangeDone = false;
        if (textureChangeTimer.done()) {
            // Compares the texture by identity; the counter runs from 5 (the open book) down to 0
            // (the closed one), so closing takes about six 100 ms ticks, close to the 0.6 second
            // tweens, and does not wait for them.
            if (this.getTexture() != bookOfCpClosed) {
                textureChangeTimer.wait(100);
                changeOpenTextureTo(currentCloseTexture--);
            } else {
                textureChangeDone = true;
            }
        }
        if (textureChangeDone) {
            currentCloseTexture = 5;
            currentMenuPhase = MenuPhase.INACTIVE;
            textureChangeTimer = new Timer();
        }
    }

    /**
     * render the bookOfCredits open animation
     */
    private void renderOpenAnimation() {
        boolean textureChangeDone = false;
        if (textureChangeTimer.done()) {
            // Frames run from 0 to 5 and end on the opened texture after about six 100 ms ticks,
            // matching the 0.6 second tweens.
            if (this.getTexture() != bookOfCpOpened) {
                textureChangeTimer.wait(100);
                changeOpenTextureTo(currentOpenTexture++);
            } else {
                textureChangeDone = true;
            }
        }
        // ACTIVE is entered only once the scale tween has completed too; the flag and counter
        // reset so the next opening starts at frame 0 and waits for its own callback.
        if (destinationReached && textureChangeDone) {
            destinationReached = false;
            textureChangeTimer = new Timer();
            currentOpenTexture = 0;
            currentMenuPhase = MenuPhase.ACTIVE;
        }
    }

    /**
     * Values outside 0 to 5 match no case and leave the texture as it is.
     */
    private void changeOpenTextureTo(int aniPhase) {
        switch (aniPhase) {
            case 0:
                this.setTexture(bookOfCpClosed);
                break;
            case 1:
                this.setTexture(bookOfCp2);
                break;
            case 2:
                this.setTexture(bookOfCp3);
                break;
            case 3:
                this.setTexture(bookOfCp4);
                break;
            case 4:
                this.setTexture(bookOfCp5);
                break;
            case 5:
                this.setTexture(bookOfCpOpened);
                break;
        }
    }

    /**
     * @param aniPhase, 0 = same as openAnimation5, 5 == same as closeAnimation0
     */
    private void changePageChangeTextureTo(int aniPhase) {
        // The values -1 and 6, reached on the last tick of a turn, leave the texture as it is.
        switch (aniPhase) {
            case 0:
                this.setTexture(bookOfCpOpened);
                break;
            case 1:
                this.setTexture(bookOfCpPage1);
                break;
            case 2:
                this.setTexture(bookOfCpPage2);
                break;
            case 3:
                this.setTexture(bookOfCpPage3);
                break;
            case 4:
                this.setTexture(bookOfCpPage4);
                break;
            case 5:
                this.setTexture(bookOfCpOpened);
                break;
        }
    }

    /**
     * animate the book moving to the center of the screen
     */
    public void openBook() {
        // Position, scale and overlay alpha tween together over 0.6 seconds with the same easing,
        // and only the scale tween carries the callback that sets destinationReached.
        currentMenuPhase = MenuPhase.OPEN_ANIMATION;
        // The SpriteTween accessor, registered for Sprite, also serves this class.
        Tween.to(this, SpriteTween.POS_XY, ANIMATION_DURATION_SECONDS)
                .target(screenCenter.x, screenCenter.y)
                .ease(Cubic.INOUT)
                .start(tweenManager);

        Tween.to(this, SpriteTween.SCALE, ANIMATION_DURATION_SECONDS)
                .target(FINAL_SCALE).ease(Cubic.INOUT)
                .setCallback(destReached)
                .start(tweenManager);

        Tween.to(transparentBackground, SpriteTween.ALPHA, ANIMATION_DURATION_SECONDS)
                .target(0.5f)
                .ease(Cubic.INOUT)
                .start(tweenManager);

    }

    public void closeBook() {
        // Unlike openBook, no callback is attached, so the close phase ends from the frame
        // sequence alone.
        currentMenuPhase = MenuPhase.CLOSE_ANIMATION;
        Tween.to(this, SpriteTween.POS_XY, ANIMATION_DURATION_SECONDS)
                .target(initialPosition.x, initialPosition.y)
                .ease(Cubic.INOUT)
                .start(tweenManager);

        Tween.to(this, SpriteTween.SCALE, ANIMATION_DURATION_SECONDS)
                .target(1).ease(Cubic.INOUT)
                .start(tweenManager);

        Tween.to(transparentBackground, SpriteTween.ALPHA, ANIMATION_DURATION_SECONDS)
                .target(0f)
                .ease(Cubic.INOUT)
                .start(tweenManager);
    }

    /**
     * check for tap inputs, unprojected into normal screen pixels
     *
     * @param hudcamera camera used to unproject the touch position
     * @return true if a menu input was processed
     */
    public boolean checkForMenuInput(MaCamera hudcamera) {
        // Returns true for a tap on the book while INACTIVE or ACTIVE, and for a tap off the book
        // while ACTIVE, which closes it; a tap during any animation, or a frame with no new touch,
        // returns false.
        boolean handled = true;
        if (Gdx.input.justTouched()) {
            Vector3 touch = new Vector3(Gdx.input.getX(), Gdx.input.getY(), 0);
            // The touch is turned into the HUD camera's coordinates so it can be compared with the
            // sprite rectangles.
            hudcamera.unproject(touch);

            // The bounding rectangle includes scale, so the opened book at scale 13 covers far
            // more area than the 60 by 60 icon.
            if (getBoundingRectangle().contains(touch.x, touch.y)) {

                if (currentMenuPhase == MenuPhase.INACTIVE) {
                    openBook();
                    return handled;
                } else if (currentMenuPhase == MenuPhase.ACTIVE) {

                    // Arrows are checked before the page's own input and take the tap where they
                    // overlap it; in ACTIVE any tap on the book counts as handled, even if the
                    // page ignores it.
                    if (nextPage.getBoundingRectangle().contains(touch.x, touch.y)) {
                        changePage(currentMenuPageIndex + 1);
                        return handled;
                    } else if (prevPage.getBoundingRectangle().contains(touch.x, touch.y)) {
                        changePage(currentMenuPageIndex - 1);
                        return handled;
                    } else if (currentMenuPage.menuInputs(touch.x, touch.y)) {
                        return handled;
                    }
                    return handled;
                }


            } else if (currentMenuPhase == MenuPhase.ACTIVE) {
                closeBook();
                return  handled;
            }

        }
        return false;
    }

}
