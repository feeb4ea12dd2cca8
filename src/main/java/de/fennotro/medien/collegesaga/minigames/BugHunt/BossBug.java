/*
 * Defines the boss enemy: a 64 by 64 bug that walks at a fixed speed, cycles through five textures
 * and dies only after thirty taps, relying on Bug for drawing, movement and the delayed deletion.
 */
package de.fennotro.medien.collegesaga.minigames.BugHunt;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;

import de.fennotro.medien.collegesaga.GameRefactored;
import de.fennotro.medien.collegesaga.Timer;

import java.util.Random;

public class BossBug extends Bug
{
    /**
     * Hides Bug's instance field, so tryKill below counts to thirty and returns true only on the
     * thirtieth tap.
     */
    private static int TAPS_TO_KILL = 30;

    public BossBug(Vector2 _startPos, Vector2 _destPos, GameRefactored game)
    {

        super(_startPos, _destPos, game.assetManager.get("content/bug/a1.png", Texture.class), 3, new Vector2(64, 64), game);
        this.game = game;
    }

    @Override
    protected void fillPhaseTextures() {
        phaseTextures = new Texture[5];
        phaseTextures[0] = game.assetManager.get("content/bug/a1.png", Texture.class);
        phaseTextures[1] = game.assetManager.get("content/bug/a2.png", Texture.class);
        phaseTextures[2] = game.assetManager.get("content/bug/a3.png", Texture.class);
        phaseTextures[3] = game.assetManager.get("content/bug/a4.png", Texture.class);
        phaseTextures[4] = game.assetManager.get("content/bug/a5.png", Texture.class);
    }

    @Override
    public void lateRemove(Timer waitForDelete)
    {
        this.deleteTimer = waitForDelete;

        Random newRand = new Random();

        setRotation(newRand.nextInt(50)-25);
        this.scale(newRand.nextFloat()-0.5f);
        setTexture(getKillTexture());

        afterRemove();
    }

    @Override
    protected float getSpeed()
    {
        // Read once by initiateBug as bugSpeed, so the boss moves 0.2 per findYourWay call and
        // Bug.draw swaps textures every 0.3 / 0.2 = 1.5 seconds.
        return 0.2f;
    }

    @Override
    protected Texture getKillTexture()
    {
        return game.assetManager.get("content/bug/a3.png", Texture.class);
    }


    /**
     *
     * @return true if bug is dead
     */
    @Override
    public boolean tryKill()
    {
        timesTapped++;
        return (timesTapped == TAPS_TO_KILL);
    }
}
