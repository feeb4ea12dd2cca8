/*
 * Holds a 3x3 grid of pipes, indexed field[row][column], and decides whether open sides link the
 * left edge of row startPoint to the right edge of row endPoint. Nothing draws until
 * setFilledUp(true); then each draw call advances any running pipe animation. Repeated calls to
 * animateTranslation slide the whole grid and raise readyToQuake when it arrives.
 */
package de.fennotro.medien.collegesaga.minigames.NetworkPipes;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.utils.Disposable;

import de.fennotro.medien.collegesaga.GameRefactored;

import java.util.ArrayList;

/**
 * Stellt das Feld für den NetworkPipesScreen zur Verfügung
 *
 */
public class PipeField implements Disposable {

	private int startPoint, endPoint;
	private Pipe[][] field;
	/**
	 * Distance left to slide; starts at 600 and drops by speed on each step.
	 */
	private int differenz;
	private Sprite shadows;
	private int speed;
	private boolean filledUp, readyToQuake, goingDown;

	public PipeField(final GameRefactored game) {
		field = new Pipe[3][3];

		differenz = 600;

		shadows = new Sprite(game.assetManager.get("content/pipes/pipeshadow.png", Texture.class));
		shadows.setBounds(256, 36, 512, 512);

		speed = 25;

		filledUp = false;
		readyToQuake = false;
		goingDown = false;
	}

	public void draw(Batch batch) {
		if (filledUp && field != null) {
			if (!goingDown)
				shadows.draw(batch);
			for (Pipe[] row : field) {
				for (Pipe pipe : row) {
					if(pipe.doAnimation()) {
						pipe.animate();
					}
					pipe.draw(batch);
				}
			}
		}
	}

	/**
	 * With direction true, 24 calls at speed 25 bring differenz from 600 to 0, and only the
	 * following call sets readyToQuake. With false, the shadow stops drawing and steps continue
	 * until differenz reaches -600.
	 */
	public void animateTranslation(boolean direction) {
		if (direction) {
			if (differenz > 0) {
				for (Pipe[] row : field)
					for (Pipe pipe : row)
						pipe.translateY(speed);
				differenz -= speed;
			} else if (differenz == 0)
				readyToQuake = true;
		} else {
			goingDown = true;
			if (differenz > -600) {
				for (Pipe[] row : field)
					for (Pipe pipe : row)
						pipe.translateY(speed);
				differenz -= speed;
			}
		}
	}

	public boolean checkWin() {
		boolean won = false;
		ArrayList<Pipe> visited = new ArrayList<>();

		// The start pipe must open left and the end pipe right before any path is searched.
		Pipe start = this.field[startPoint][0];
		Pipe end = this.field[endPoint][2];

		if (start.l && end.r) {
			visited.add(start);

			Pipe checked = checkNext(visited, 0, startPoint, start);
			if (checked != null && end == checked)
				won = true;
		}

		return won;
	}

	private Pipe checkNext(ArrayList<Pipe> visited, int x, int y, Pipe checkPipe) {
		// Depth-first search trying right, down, left, then up. A step needs both facing sides
		// open, and visited pipes are skipped and stay marked after backtracking, so each pipe is
		// entered at most once. It returns the pipe at column 2, row endPoint, or null. For
		// example, row 1 to row 1 links when field[1][0].r, field[1][1].l and .r, and
		// field[1][2].l are all open.
		if (x == 2 && y == endPoint)
			return checkPipe;
		else {
			Pipe end = null;

			Pipe next;

			if (x < 2 && x >= 0 && end == null) {
				next = this.field[y][x + 1];
				if (checkPipe.r && next.l && !visited.contains(next)) {
					visited.add(next);
					end = checkNext(visited, x + 1, y, next);
				}
			}
			if (y < 2 && y >= 0 && end == null) {
				next = this.field[y + 1][x];
				if (checkPipe.b && next.t && !visited.contains(next)) {
					visited.add(next);
					end = checkNext(visited, x, y + 1, next);
				}
			}
			if (x > 0 && x <= 2 && end == null) {
				next = this.field[y][x - 1];
				if (checkPipe.l && next.r && !visited.contains(next)) {
					visited.add(next);
					end = checkNext(visited, x - 1, y, next);
				}
			}
			if (y > 0 && y <= 2 && end == null) {
				next = this.field[y - 1][x];
				if (checkPipe.t && next.b && !visited.contains(next)) {
					visited.add(next);
					end = checkNext(visited, x, y - 1, next);
				}
			}

			return end;
		}
	}
	
	public Pipe[][] getField() { return this.field; }

	public int getEndPoint() { return endPoint; }

	public void setEndPoint(int endPoint) { this.endPoint = endPoint; }

	public int getStartPoint() { return startPoint; }

	public void setStartPoint(int startPoint) { this.startPoint = startPoint; }

	public boolean isFilledUp() { return filledUp; }

	public void setFilledUp(boolean filledUp) { this.filledUp = filledUp; }

	
	public boolean isReadyToQuake() { return readyToQuake; }

	@Override
	public void dispose() {
		field = null;
		shadows = null;

		filledUp = false;
	}

}
