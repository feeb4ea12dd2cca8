/*
 * Shows a row of page-indicator dots and two bobbing arrows for a paged tutorial, and tracks which
 * page is highlighted. The constructor pulls the sound and textures from the game's asset manager,
 * and it builds dots and arrows only when there is more than one page. draw renders the dots, then
 * the arrows, and advances the arrow animation, so it is meant to run once per frame. next and
 * prev wrap around the ends, goLeft and goRight stop at them, and setActivePage jumps directly.
 * checkArrows keeps its own page counter, separate from the highlighted dot, and that counter
 * decides which arrows are visible.
 */
package de.fennotro.medien.collegesaga.minigames.tutorial;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import de.fennotro.medien.collegesaga.GameRefactored;

import java.util.ArrayList;

public class PageNavigation
{
    public Sprite left;
    public Sprite right;
    public Sprite shadowLeft;
    public Sprite shadowRight;
    /**
     * Zero-based index of the dot that currently shows the filled texture.
     */
    private int active = 0;
    /**
     * Moved only by checkArrows, never by the page-changing methods.
     */
    private int displayed = 0;
    
    private boolean drawRight = true;
    private boolean drawLeft = false;
    /**
     * True while the arrows move toward the screen centre; updateArrows flips it at the ends of
     * the bob.
     */
    private boolean inner = true;
    
    private final Sound naviNextSound;

    private final Texture leftArrow;
    private final Texture leftArrowShadow;
    private final Texture dot;
    private final Texture dotTransparent;
    
    private int pages;
    private ArrayList<Sprite> dots;
    private boolean withArrows;
    /**
     * Create a navigation object in the tutorial.
     * @param dotAmount: the amount of created dots
     */
    public PageNavigation(int dotAmount, GameRefactored game)
    {
        // AssetManager.get requires these assets to be loaded already.
        naviNextSound = game.assetManager.get("content/sound/button15.ogg");
        leftArrow = game.assetManager.get("content/tutorial/arrow-left.png");
        leftArrowShadow = game.assetManager.get("content/tutorial/arrow-left-shadow.png");
        dot = game.assetManager.get("content/tutorial/dot.png");
        dotTransparent = game.assetManager.get("content/tutorial/dotTransparent.png");
        
        pages = dotAmount;
        dots = new ArrayList<>();
        
        // With zero or one page no dots are created and left, right and the shadows stay null;
        // draw checks withArrows before touching them.
        if (dotAmount > 1)
        {
            withArrows = true;
            initDots(dotAmount);
            initArrows();
        } 
        else 
        {
            withArrows = false;
        }
    }
    
    private void initArrows()
    {
        left = new Sprite(leftArrow);
        // Both arrows use the left-arrow texture; the right one is turned 180 degrees below.
        right = new Sprite(leftArrow);
        
        left.setBounds(40, 290, 10, 19);
        // The origin is centred before rotating and scaling so both pivot around the middle of the
        // 10x19 box rather than its corner.
        left.setOriginCenter();
        right.setBounds(974, 290, 10, 19);
        right.setOriginCenter();
        right.rotate(180);
        // Sprite.scale adds to the current scale, so it goes from 1 to 6 and each arrow is drawn
        // about 60x114 pixels.
        left.scale(5f);
        right.scale(5f);
        
        // The shadow copies the arrow's position, rotation and scale, swaps in the shadow texture,
        // and moves 10 px toward the centre. Its scale drops from 6 to 5.8.
        shadowLeft = new Sprite(left);
        shadowLeft.setTexture(leftArrowShadow);
        shadowLeft.translateX(10);
        shadowLeft.scale(-0.2f);
        shadowRight = new Sprite(right);
        shadowRight.setTexture(leftArrowShadow);
        shadowRight.translateX(-10);
        shadowRight.scale(-0.2f);
    }

    /**
     * Lays the dots out 28 px apart, centred horizontally, with the first one filled. For 4 dots
     * (even), i runs -2..1 and x = 464, 492, 520, 548. For 3 dots (odd), i runs -1..1 around 504,
     * giving 476, 504, 532.
     */
    private void initDots(int amount)
    {
        // amount is even
        if (amount % 2 == 0)
        {
            for (int i = -(amount/2); i < (amount/2) ; i++)
            {
                Sprite dot;
                if (i == -(amount/2))
                    dot = new Sprite(this.dot);
                else
                    dot = new Sprite(dotTransparent);
                dot.setBounds(i*28+520, 520, 16, 16);
                dots.add(dot);
            }
        }
        // amount is odd
        else
        {
            for (int i = -((amount-1)/2); i <= (amount-1)/2 ; i++)
            {
                Sprite dot;
                if (i == -((amount-1)/2))
                    dot = new Sprite(this.dot);
                else
                    dot = new Sprite(dotTransparent);
                dot.setBounds(i*28+504, 520, 16, 16);
                dots.add(dot);
            }
        }
    }

    /**
     * Arrow movement happens inside draw, so the bob speed depends on how often draw is called.
     */
    public void draw(SpriteBatch batch)
    {
        for (Sprite dot : dots)
            dot.draw(batch);
       
        if (withArrows)
        {
            if(drawLeft)
            {
                shadowLeft.draw(batch);
                left.draw(batch);
            }
            if(drawRight)
            {
                shadowRight.draw(batch);
                right.draw(batch);
            }
            updateArrows();
        }
    }
    
    /**
     * Moves every arrow 0.25 px per call. The left arrow travels between x 40 and 50, which is 40
     * calls each way, and the right arrow and shadows mirror it.
     */
    private void updateArrows()
    {
        if (inner)
        {
            left.translateX(0.25f);
            shadowLeft.translateX(0.25f);
            right.translateX(-0.25f);
            shadowRight.translateX(-0.25f);
            if (left.getX() >= 50)
                inner = false;
        }
        else
        {
            left.translateX(-0.25f);
            shadowLeft.translateX(-0.25f);
            right.translateX(0.25f);
            shadowRight.translateX(0.25f);
            if (left.getX() <= 40)
                inner = true;
        }
    }

    /**
     * Plays the sound, then either wraps from the last page to the first and repaints every dot,
     * or clears the current dot and fills the next. For example, with 3 pages and active 2, active
     * becomes 0.
     */
    public void next()
    {
        naviNextSound.play();
        
        if ((active+1) >= pages)
        {
            active = 0;
            
            for (int i = 0; i < pages; i++)
            {
                if (i == active)
                    dots.get(i).setTexture(dot);
                else
                    dots.get(i).setTexture(dotTransparent);
            }
        }
        else
        {
            for (int i = 0; i < pages; i++)
            {
                if (i == active)
                    dots.get(i).setTexture(dotTransparent);
                if (i == active+1)
                    dots.get(i).setTexture(dot);
            }
            active++;
        }
    }

    /**
     * Unlike next, this plays no sound. From page 0 it wraps to pages-1 and repaints all dots;
     * otherwise it swaps the current dot with the previous one.
     */
    public void prev()
    {
        if (active == 0)
        {
            active = pages-1;
            
            for (int i = 0; i < pages; i++)
            {
                if (i == active)
                    dots.get(i).setTexture(dot);
                else
                    dots.get(i).setTexture(dotTransparent);
            }
        }
        else
        {
            for (int i = 0; i < pages; i++)
            {
                if (i == active-1)
                    dots.get(i).setTexture(dot);
                if (i == active)
                    dots.get(i).setTexture(dotTransparent);
            }
            active--;
        }
    }
    
    /**
     * Does nothing on the first page. The loop stops once the current dot is cleared, because no
     * later dot needs changing.
     */
    public void goLeft()
    {
        if(active > 0)
        {
            for (int i = 0; i < pages; i++)
            {
                if (i == active-1)
                    dots.get(i).setTexture(dot);
                if (i == active)
                {
                    dots.get(i).setTexture(dotTransparent);
                    break;
                }
            }
            active--;
        }
    }
    
    /**
     * Any out-of-range page is ignored and leaves the current highlight as it is.
     */
    public void setActivePage(int page)
    {
        if (page >= 0 && page < pages )
        {
            active = page;
            for (int i = 0; i < pages; i++)
            {
                if (i == page)
                    dots.get(i).setTexture(dot);
                else
                    dots.get(i).setTexture(dotTransparent);
            }
        }
    }
    
    /**
     * Does nothing on the last page. When dots exist, dots.size() equals pages.
     */
    public void goRight()
    {
        if(active < dots.size()-1)
        {
            for (int i = 0; i < pages; i++)
            {
                if (i == active)
                    dots.get(i).setTexture(dotTransparent);
                if (i == active+1)
                    dots.get(i).setTexture(dot);
            }
            active++;
        }
    }
    
    /**
     * Steps displayed by one in the given direction, then shows only the right arrow at 0, only
     * the left at pages-1, and both in between. With 3 pages, two calls with true give displayed
     * 2, so only the left arrow stays.
     */
    public void checkArrows(boolean right)
    {
        displayed = right
                ? ++displayed
                : --displayed;
        
        if (displayed == 0)
        {
            drawLeft = false;
            drawRight = true;
        }        
        else if (displayed == (pages-1))
        {
            drawRight = false;
            drawLeft = true;
        }
        else
        {
           drawRight = true;
           drawLeft = true; 
        }
    }
    
    public int activePage()
    {
        return active;
    }

    public boolean isWithArrows()
    {
        return withArrows;
    }

    public int getPages()
    {
        return pages;
    }
    
    /**
     * Plays the page sound without changing pages, for callers that use the silent goLeft or
     * goRight.
     */
    public void playNextSound()
    {
        naviNextSound.play();
    }

}
