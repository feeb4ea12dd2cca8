package de.fennotro.medien.collegesaga.FinishScreen;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;

import de.fennotro.medien.collegesaga.GameRefactored;

import java.util.ArrayList;

/**
 * Credit-point hat that scales in, flies to a target sprite and shrinks away after touching it.
 */
public class CreditPoint extends Sprite{
	
	protected static int INITIAL_SCALE = 10;
	protected static String CPParticleFX = "creditpoint_place2";
	protected static Vector2 INITIAL_BOUNDS = new Vector2(200, 200);
	protected static Vector2 INITIAL_ORIGIN = new Vector2(100, 100);
	
	protected boolean isThisCreditPointGained = false;
	
	/**
	 * Stored as float, so millisecond time loses precision; lastTime only tracks frame deltas, and
	 * timeDiff is never used.
	 */
	private float lastTime = System.currentTimeMillis();
	
	private boolean isMoving = false;

	private float alpha = 0;
	private boolean isSoundDone = false;
	private boolean addFx = true;
	
	
	private GameRefactored game;
	
	private Sound coinsShowSound;
	private Sound coinGetSound;
	
	public CreditPoint(int posX, int posY, GameRefactored game){
		super(game.assetManager.get("content/cphat.png", Texture.class));
		this.game = game;
		
		//Sound for showing and getting creditpoints
		coinsShowSound = game.assetManager.get("content/sound/coin8.ogg");
		coinGetSound = game.assetManager.get("content/sound/coin2.ogg");
		
		setBounds(posX, posY, INITIAL_BOUNDS.x, INITIAL_BOUNDS.y);
        flip(false, true);
        setScale(INITIAL_SCALE);
        setOrigin(INITIAL_ORIGIN.x, INITIAL_ORIGIN.y);

	}
	
	public float getAlpha() {
		return alpha;
	}
	
	@Override
	public void setAlpha(float alpha){
		this.alpha = alpha;
	}
	
	public void setMoving(boolean isMoving){
		this.isMoving = isMoving;
	}

	/**
	 * The credit point is scaling down and fading in
	 */
	public void animateCreation(ArrayList<ParticleEffect> particleFX){
		if(!isThisCreditPointGained){
			isThisCreditPointGained = true;
		}
		
		double timeDiff = System.currentTimeMillis() - lastTime;
		lastTime += timeDiff;
		if(this.getScaleX() > 1){
			scale(-0.43f);
			if(this.getScaleX() < 1.4f){
				setScale(1);
			}
		}
		
		// Alpha rises by 0.05 per frame and can end slightly above 1.
		if(alpha <= 1){
			alpha += 0.05;
		}
		
		//Add particle effect
		if(addFx && alpha > 0.5){
			
			//Sound
			if(!GameRefactored.IS_MUTED){
				coinsShowSound.play();
			}
			cpParticleEffect(particleFX);
			addFx = false;
		}
	}
	
	/**
	 * Add particle effect for the creditpoint
	 * @param particleFX ArrayList to add effect to
	 */
	private void cpParticleEffect(ArrayList<ParticleEffect> particleFX){
		addParticleEffect(particleFX, CPParticleFX, getX() + 100, getY() + 100);
	}
	
	/**
	 * Add this particle effect to given list
	 * @param particleFX list
	 * @param in name of the particle effect
	 * @param x position on the map
	 * @param y position on the map
	 */
	protected void addParticleEffect(ArrayList<ParticleEffect> particleFX, String in, float x, float y){
		// Each credit point gets its own copy of the loaded effect, so several show at once.
		ParticleEffect pe = new ParticleEffect(game.assetManager.get("content/particles/"+in+".p", ParticleEffect.class));
		pe.start();
		pe.setPosition(x, y);
		particleFX.add(pe);
	}
	
	/**
	 * Does nothing until animateCreation has run at least once.
	 */
	public void customUpdate(Sprite book){
		if(isThisCreditPointGained){
			if(isMoving){
				goToNav(this, book);
			}
			
			// While it touches the book, the scale shrinks by 0.04 per frame; the >= 0 check stops
			// the shrinking once the scale goes below zero.
			if(this.getBoundingRectangle().overlaps(book.getBoundingRectangle()) && this.getScaleX() >= 0){
				if(!isSoundDone){
					if(!GameRefactored.IS_MUTED){
						coinGetSound.play();
					}
					isSoundDone = true;
				}
				this.scale(-0.04f);		
			}
		}
		
	}
	
	
	public void goToNav(Sprite object, Sprite target) {
        float speed = 4.0f;
        Vector2 destVec = new Vector2(target.getX(), target.getY());
        Vector2 posVec = new Vector2(object.getX(), object.getY());

        // The step moves toward the target at speed 4 per call, so the last hat reaches the book
        // before the finish screen ends.
        if (destVec.dst(posVec) > speed) {
            destVec.sub(posVec).nor().scl(speed);
        } else {
            // The last step lands on the target.
            destVec.sub(posVec);
        }

        object.translate(destVec.x, destVec.y);
    }
	
}
