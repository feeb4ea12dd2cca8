package de.fennotro.medien.collegesaga.minigames.BugHunt;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;

import de.fennotro.medien.collegesaga.GameRefactored;

import java.util.Random;

/**
 * The BackgroundBug class represents a background bug sprite in the game.
 * It includes properties such as position, speed, and rotation.
 */
public class BackgroundBug extends Sprite
{
    private static Texture blueBug; // The texture of the blue bug
    private static float baseSpeed = 0.1f;
    private float rotationDirection;
    private float rotation;
    private float speed;
    private float alpha;

    /**
     * Constructor for the BackgroundBug class.
     *
     * @param screenWidth  The width of the screen where the bug is spawned.
     * @param screenHeight The height of the screen where the bug is spawned.
     * @param game         The main game instance.
     */
    BackgroundBug(float screenWidth, float screenHeight, GameRefactored game)
    {
        // The texture comes from the shared asset manager, so every background bug draws the same
        // loaded image.
        super((Texture) game.assetManager.get("content/bug/bgBug.png"));
        float additionalSpeed = 0.0f;

        rotationDirection = 1;
        rotation = 0.0f;

        if (new Random().nextInt(2) > 0)
        {
            rotationDirection = -1;
        }

        float randX = new Random().nextFloat() * screenWidth;
        float randYOutsideScreen = screenHeight;

        if (!(new Random().nextFloat() > 0.5))
        {
            additionalSpeed = 0.07f;
        }

        // Half the bugs are large (80x80), faster by 0.2 and more opaque (0.75), for example 0.1 +
        // 0.2 + 0.07 = 0.37 per frame. The rest are small (40x40) at 0.1 or 0.17, with alpha 0.5.
        if (new Random().nextFloat() > 0.5)
        {
            setBounds(randX, randYOutsideScreen + 5.0f, 80.0f, 80.0f);
            speed = baseSpeed + 0.2f + additionalSpeed;
            alpha = 0.75f;
        }
        else
        {
            setBounds(randX, randYOutsideScreen + 10.0f, 40.0f, 40.0f);
            speed = baseSpeed + additionalSpeed;
            alpha = 0.5f;
        }
    }

    /**
     * Moves the bug and gradually decreases its alpha value while it is past the middle of the screen.
     */
    public void move()
    {
        translateY(speed * -1.0f);
        setAlpha(alpha);

        /**
         * Drehung des Bugs
         */
        rotation += speed * rotationDirection;
        /**
         * Kontrolle der Rotation
         */
        setRotation(rotation);

        // Fading only runs while Y is above half the screen height plus 70. With a 480-pixel-high
        // screen that means Y > 310.
        if(getY() > Gdx.graphics.getHeight()/2+70)
        {
            if(alpha > 0)
            {
                alpha -= 0.0004f;
            }
            else
            {
                // A decrement can overshoot below zero, so alpha is clamped to 0 on the next call.
                alpha = 0;
            }
        }
    }
}
