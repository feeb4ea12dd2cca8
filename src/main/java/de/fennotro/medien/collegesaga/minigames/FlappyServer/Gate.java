/*
 * A pair of wall sprites at one x, with a 20-by-400 point zone between them. Active gates take
 * their walls from wall1 or wall2, inactive ones from wall3 or wall4, and each half is picked at
 * random on its own. Both walls are scaled to four times their texture size, and the bottom one
 * sits 600 below the top and is flipped vertically. collison tests both walls against the player;
 * FlappyScreen scores the point zone only on active gates.
 */
package de.fennotro.medien.collegesaga.minigames.FlappyServer;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Rectangle;

import de.fennotro.medien.collegesaga.GameRefactored;

import java.util.Random;

public class Gate extends  Sprite{

	private Random random = new Random();

	private boolean active;
	public Sprite top, bottom;

	Rectangle pointgate;
	Gate(int x, int y, boolean _active, GameRefactored game) {
		
		active = _active;
		
		if(_active)
		{
			// nextInt(2) + 1 gives 1 or 2; the inactive branch adds 3 to get 3 or 4.
			top = new Sprite(game.assetManager.get("content/flappy/wall" +(random.nextInt(2) + 1) +".png", Texture.class));
			bottom = new Sprite(game.assetManager.get("content/flappy/wall" +(random.nextInt(2) + 1) +".png", Texture.class));
		}else
		{
			top = new Sprite(game.assetManager.get("content/flappy/wall" +(random.nextInt(2) + 3) +".png", Texture.class));
			bottom = new Sprite(game.assetManager.get("content/flappy/wall" +(random.nextInt(2) + 3) +".png", Texture.class));
		}
		
		bottom.setBounds(x, y + 600, bottom.getTexture().getWidth() * 4, bottom.getTexture().getHeight() * 4);
		bottom.flip(false, true);
		top.setBounds(x, y, top.getTexture().getWidth() * 4, top.getTexture().getHeight() * 4);
		
		pointgate = new Rectangle();
		// Example: a gate at x 1200, y -50 has its zone at (1220, 150), 20 wide and 400 tall,
		// inside the 600-pixel span between the walls.
		pointgate.set(x+20, y + 200, 20, 400);
	}

	public boolean collison(Sprite player) {
		return top.getBoundingRectangle().overlaps(player.getBoundingRectangle()) ||
				bottom.getBoundingRectangle().overlaps(player.getBoundingRectangle()) ;
	}
	
	public boolean isActive()
	{
		return active;
	}
}
