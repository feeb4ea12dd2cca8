/*
 * Base class for sprites placed in the game world. Subclasses override the empty update, shadow
 * and AI hooks and the copying method createWorldComponent. Its natural order sorts components by
 * the y of their bottom edge, ascending.
 */
package de.fennotro.medien.collegesaga;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import java.util.ArrayList;

public abstract class WorldComponent extends Sprite implements Comparable<WorldComponent> {

    public WorldComponent(Texture texture) {
        super(texture);
    }

    public WorldComponent(WorldComponent wc) {
        super(wc);
    }

    public WorldComponent() {
        super();
    }

    /**
     * Logs a debug message and returns null unless a subclass overrides it, as Quest does by
     * returning a copy of itself.
     */
    public WorldComponent createWorldComponent() {
        Gdx.app.debug("ClassError", "createWorldComponent wird nicht \ufffdberschrieben. return NULL. ");
        return null;
    }

    public void update() {
    }

    public void drawShadow(SpriteBatch batch) {
    }

    public void doAIstuff(ArrayList<Block> _rects) {
    }


    @Override
    public int compareTo(WorldComponent o) {
        // Orders by bottom edge, then by x.
        int yComp = Float.compare(getY() + getHeight(), o.getY() + o.getHeight());
        // Example: y 10 with height 50 has its bottom at 60, so it sorts after y 20 with height
        // 30, whose bottom is at 50.
        if (yComp == 0) {
            int xComp = Float.compare(getX(), o.getX());
            if(xComp != 0) {
                yComp = xComp;
            } else {
                // Equal positions are ordered by identity, so two items never compare as equal
                // and a sorted set keeps both.
                yComp = Integer.compare(System.identityHashCode(this), System.identityHashCode(o));
            }
        }
        return yComp;
    }
}
