package de.fennotro.medien.collegesaga.minigames.BugHunt;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;

import de.fennotro.medien.collegesaga.GameRefactored;
import de.fennotro.medien.collegesaga.Timer;

import java.util.Random;

/**
 * Class of common Bugs
 */
public class Bug extends Sprite
{
    // static fields
    protected static Vector2 BUG_BOUNDS = new Vector2(20.0f, 16.0f);
    protected static float BUG_SCALING = 1.8f;

    // public fields
    public boolean deleteMe;
    public boolean destReached;

    // protected fields
    protected int TAPS_TO_KILL = 1;
    /**
     * This is overwritten in initiateBug by getSpeed(). It also affects the animation rate in
     * draw().
     */
    protected float bugSpeed = 6f;
    protected Texture[] phaseTextures;
    protected int timesTapped;
    protected int aniState;
    protected GameRefactored game;


    // package-private and private fields
    Timer deleteTimer;
    float timeSinceTextureChange;
    private Color thisColor;
    Vector2 destPos;
    /**
     * The zigzag counter stops changing once it passes 1000, which ends zigzag steering.
     */
    private int alreadyTraveledOnZicZacPath;
    private int randomizedZicZacDirection;
    private int randomizedZicZacDrive;

    /**
     * this constructor will be used for special descendants of bug
     * it needs a special texture to spawn with
     *
     * @param _startPos
     * @param _destPos
     * @param spawnTexture the texture the bug spawns with
     * @param _scale
     * @param _bounds
     * @param game
     */
    public Bug(Vector2 _startPos, Vector2 _destPos, Texture spawnTexture, int _scale, Vector2 _bounds, GameRefactored game)
    {
        // The fields are assigned before initiateBug so that subclass overrides called from it can
        // use the game field.
        super(spawnTexture);
        this.deleteMe = false;
        this.destReached = false;
        this.timesTapped = 0;
        this.aniState = 1;
        this.timeSinceTextureChange = 0;
        this.alreadyTraveledOnZicZacPath = 0;
        this.game = game;

        initiateBug(_startPos, _destPos, _scale, _bounds);
    }

    /**
     * Creates a common bug with the default texture, scaling and bounds and a randomized zigzag path.
     * @param _startPos
     * @param _destPos
     * @param game
     */
    public Bug(Vector2 _startPos, Vector2 _destPos, GameRefactored game)
    {
        super(game.assetManager.get("content/bug/0.png", Texture.class));
        this.deleteMe = false;
        this.destReached = false;
        this.timesTapped = 0;
        this.aniState = 1;
        this.timeSinceTextureChange = 0;
        this.alreadyTraveledOnZicZacPath = 0;
        this.game = game;

        initiateBug(_startPos, _destPos, BUG_SCALING, BUG_BOUNDS);

        Random rand = new Random();
        // Only the common-bug constructor randomizes the zigzag. Subclasses keep direction 0 and a
        // drive of 0.
        randomizedZicZacDirection = rand.nextInt(2);
        // With a drive of 0 the counter never advances. This keeps the sum a multiple of 180 on
        // every frame, so the direction flips every frame.
        randomizedZicZacDrive = rand.nextInt(5);
    }

    /**
     * @return the movement speed of this bug
     */
    protected float getSpeed()
    {
        // With the default bugSpeed of 6, the result is in [3, 4) units per frame.
        return new Random().nextFloat() + (bugSpeed/2);
    }

    /**
     * This method will initiate a Bug object, depending on the above Fields and constants.
     * Given Parameters define the drawing and movement behavior
     *
     * @param _startPos
     * @param _destPos
     * @param _scale scales the animation sprite of a bug
     * @param _bounds defines the size of the rectangle containing a bug
     */
    protected void initiateBug(Vector2 _startPos, Vector2 _destPos, float _scale, Vector2 _bounds)
    {
        // This must run before any texture swap. It calls an overridable method, so subclasses
        // fill their own arrays.
        fillPhaseTextures();

        this.destPos = _destPos;

        // This runs once, while bugSpeed still holds its field default, so the result does not
        // compound.
        this.bugSpeed = getSpeed();

        this.thisColor = getColor();
        // start fully transparent, fadeIn() makes the bug visible
        this.thisColor.a = 0.0f;
        this.setColor(this.thisColor);

        this.scale(_scale);
        this.setBounds(_startPos.x, _startPos.y, _bounds.x, _bounds.y);
        flip(false, true);
    }

    protected void fillPhaseTextures()
    {
        phaseTextures = new Texture[3];
        phaseTextures[0] = game.assetManager.get("content/bug/0.png", Texture.class);
        phaseTextures[1] = game.assetManager.get("content/bug/1.png", Texture.class);
        phaseTextures[2] = game.assetManager.get("content/bug/2.png", Texture.class);
    }

    /**
     * Overwritten draw method to include deletion.
     *
     * @param spriteBatch
     */
    @Override
    public void draw(Batch spriteBatch)
    {
        // delete animation
        if (deleteTimer != null)
        {
            if (deleteTimer.done())
            {
                deleteMe = true;
            }
        } else
        {

            // Faster bugs switch animation frames sooner. At a speed of 3, a frame changes after
            // more than 0.1 seconds.
            if (timeSinceTextureChange > 0.3 / bugSpeed)
            {
                setTexture(changedAni());
                timeSinceTextureChange = 0;
            }

            // Time accumulates only while the bug is alive. After lateRemove the animation and
            // fade-in freeze.
            timeSinceTextureChange += Gdx.graphics.getDeltaTime();
            fadeIn(0.03f);
        }

        super.draw(spriteBatch);
    }

    protected Texture getKillTexture()
    {
        return game.assetManager.get("content/bug/2.png");
    }

    private void fadeIn(float fadeAmount)
    {
        // Alpha stops below 1 once one more step would pass it. With a step of 0.03 it ends near
        // 0.99.
        if (thisColor.a <= 1f - fadeAmount)
        {
            this.thisColor.a += fadeAmount;
            this.setColor(thisColor);
        }
    }

    /**
     * This is to give bug features some randomization in case multiple instances share textures
     * @param waitForDelete
     */
    public void lateRemove(Timer waitForDelete)
    {
        this.deleteTimer = waitForDelete;
        Random newRand = new Random();

        setRotation(newRand.nextInt(50)-25);
        this.scale(newRand.nextFloat()+1);
        setTexture(getKillTexture());

        afterRemove();
    }

    protected void afterRemove()
    {

    }

    private Texture changedAni()
    {
        // This wraps to index 0 after the last frame. aniState starts at 1, so the first change
        // shows frame 2.
        if (aniState + 1 >= phaseTextures.length)
            aniState = 0;
        else
            aniState++;

        return phaseTextures[aniState];
    }

    /**
     * @return true if bug is dead
     */
    public boolean tryKill()
    {
        timesTapped++;
        return (timesTapped == TAPS_TO_KILL);
    }

    public void findYourWay()
    {
            if (deleteTimer == null)
            {
                Vector2 destVec = new Vector2(destPos.x, destPos.y);
                int rot = 0;

                // Den Bug mit Zick-Zack-Movement(sobald er nicht mehr am Spawnpunkt ist) zum Zielpunkt bewegen
                if (alreadyTraveledOnZicZacPath <= 1000) {

                    if (randomizedZicZacDirection == 1) {
                        rot = 20;
                    } else {
                        rot = -20;
                    }

                    // The counter is updated before the modulo check. The direction flips whenever
                    // the running total hits a multiple of 180.
                    if ((alreadyTraveledOnZicZacPath += randomizedZicZacDrive) % 180 == 0) {
                        randomizedZicZacDirection = (randomizedZicZacDirection + 1) % 2;
                    }
                }

                Vector2 posVec = new Vector2(getX(), getY());

                // Wenn der Bug sich sonst zu schnell bewegt,
                // am Zielpunkt anhalten oder in Richtung des Zielpunkts den Bug direkt verschieben
                if (destVec.dst(posVec) > bugSpeed) {
                    destVec.sub(posVec).nor().rotate(rot).scl(bugSpeed);
                    translate(destVec.x, destVec.y);
                } else {
                    setPosition(destPos.x, destPos.y);
                }

                // destReached is set when the bounding box covers the target. The screen removes
                // such bugs on the next tap.
                if (getBoundingRectangle().contains(destPos)) {
                    destReached = true;
                }
            }
    }
}
