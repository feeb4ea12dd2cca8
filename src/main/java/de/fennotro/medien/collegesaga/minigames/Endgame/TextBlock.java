/*
 * A 35-pixel square sprite for one cell of the endgame pages that stays invisible until isVisible
 * is set. The constructor starts from text_0 and swaps in text_1 to text_4 for types 1 to 4; any
 * other type keeps text_0. The block is then positioned, sized, flipped vertically like the
 * screen's other sprites, and hidden.
 */
package de.fennotro.medien.collegesaga.minigames.Endgame;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;

import de.fennotro.medien.collegesaga.GameRefactored;

public class TextBlock extends Sprite {

	/**
	 * Set to true by EndgameScreen.checkOnPage; draw consults it on every frame.
	 */
	public boolean isVisible;

	public TextBlock(GameRefactored _game, int x, int y, int _type) {
		super(_game.assetManager.get("content/endgame/text_0.png", Texture.class));
		switch (_type) {
			case 0:
				break;
			case 1:
				this.setTexture(_game.assetManager.get("content/endgame/text_1.png", Texture.class));
				break;
			case 2:
				this.setTexture(_game.assetManager.get("content/endgame/text_2.png", Texture.class));
				break;
			case 3:
				this.setTexture(_game.assetManager.get("content/endgame/text_3.png", Texture.class));
				break;
			case 4:
				this.setTexture(_game.assetManager.get("content/endgame/text_4.png", Texture.class));
				break;
		}
		this.initBlock(x, y);
	}

	private void initBlock(int x, int y) {
		this.setPosition(x, y);
		this.setSize(35, 35);
		this.flip(false, true);
		this.isVisible = false;
	}

	@Override
	public void draw(Batch batch) {
		// Hidden blocks skip drawing entirely, so the page underneath shows through.
		if (this.isVisible) {
			super.draw(batch);
		}
	}
}
