/*
 * A sprite that carries an integer value and a particle-effect path. The texture-based constructor
 * sizes it with random dimensions that tend to grow as the value shrinks.
 */
package de.fennotro.medien.collegesaga.minigames.MatheGame;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;

import de.fennotro.medien.collegesaga.GameRefactored;

import java.util.Random;

public class Number extends Sprite {    
	public int value;
	private float randomScale;
	private String particleEffect = "";

    public Number(Texture texture, int number, int x, int y) {
        super(texture);
        value = number;
        // The value is assigned first, so getRandomScale sees it. Width and height come from two
        // separate calls, so they usually differ.
        setBounds(x, y, getRandomScale(), getRandomScale());
    }

    public Number(GameRefactored game, int number, int x, int y) {
    	value = number;
    	setTexture(game.assetManager.get("content/0.png", Texture.class));
    	setBounds(x+10, y+10, 64, 64);
    }
    
	public int getRandomScale(){
    	Random rand = new Random();
    	
    	// One branch in two gives (100 - value) + 64..95; for example, value 10 gives 154..185.
    	// The other branch gives 64..127 regardless of value.
    	if( rand.nextInt(2) == 1){
			return (100-value) + (64 + rand.nextInt(32));
		} else {
			return 64 + rand.nextInt(64);
		}
	}
	
	public void setParticleEffect(String particleEffectColor){
		this.particleEffect = particleEffectColor;
	}
	
	public String getParticleEffect(){
		return particleEffect;
	}
    
}
