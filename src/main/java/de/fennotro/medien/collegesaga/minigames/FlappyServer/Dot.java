/*
 * A trail sprite whose lifetime starts at 0 and only counts down; getLifetime clamps it at -1000,
 * which FlappyScreen uses to fade and remove dots.
 */
package de.fennotro.medien.collegesaga.minigames.FlappyServer;

import com.badlogic.gdx.graphics.g2d.Sprite;

public class Dot extends Sprite {
	
	
	private int lifetime = 0;

	public Dot( ) {
		super();
	}

	public Dot(Dot tempdot) {
		super (tempdot);
	}

	public int getLifetime(){
		
		if(this.lifetime < -1000)
		{
			this.lifetime = -1000;
		}
		
		return this.lifetime;
	}
	
	
	/**
	 * Lifetime counts down by one per call.
	 */
	public void decreaseLifetime()
	{
		this.lifetime--;
	}
}
