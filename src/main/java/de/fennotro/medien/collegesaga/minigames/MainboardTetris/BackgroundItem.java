/*
 * Builds a randomly sized, randomly shaped piece that drifts rightwards from off-screen left while
 * spinning; larger pieces move slower and fade more.
 */
package de.fennotro.medien.collegesaga.minigames.MainboardTetris;

import de.fennotro.medien.collegesaga.GameRefactored;

import java.util.Random;

public class BackgroundItem extends Component {

	private static Random rand = new Random();
	private float scaleAmount;
	private float rotationSpeed;
	private float movingSpeed;
	private float yMovingSpeed;

	public BackgroundItem(GameRefactored game) {
		super(game);

		int startY = rand.nextInt(400);
		int endY = rand.nextInt(400);

		scaleAmount = rand.nextFloat()*4;
		rotationSpeed = rand.nextFloat()*0.35f;

		movingSpeed = 4 - scaleAmount;
		// Vertical drift per frame, so the y position shifts by endY - startY over 1300 units of x
		// travel, whatever the speed.
		yMovingSpeed = (float)(endY - startY)*(movingSpeed) /1300;

		int type = rand.nextInt(4);

		switch (type) {
		case 0:
			initL0(game);
			break;
		case 1:
			initDrei0(game);
			break;
		case 2:
			initSquare(game);
			break;
		case 3:
			initZ0(game);
			break;
		default:
			break;
		}


		setPosition(-200, startY+100);
		scale(scaleAmount);

		float alphaAmount = scaleAmount / 4;
		// Alpha runs from 0.4 down towards 0 as scale grows; for example, scale 2 gives (1 - 0.5)
		// * 0.4 = 0.2.
		alphaAmount = (1-alphaAmount) * 0.4f;

		setColor(1, 1, 1, alphaAmount);
		// Hides the shadow, which Component draws until the piece has been moved.
		shadow.setColor(1, 1, 1, 0);

	}

	@Override
	public void animate() {

		translate(movingSpeed, yMovingSpeed);
		rotate(rotationSpeed);

	}
}
