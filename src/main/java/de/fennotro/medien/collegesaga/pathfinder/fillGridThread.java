/*
 * Runs on a low-priority background thread to fill the grid's node array: a cell becomes
 * unwalkable when its centre point lies inside any block's bounding rectangle. It then asks the
 * grid to build its visual form and logs the load time.
 */
package de.fennotro.medien.collegesaga.pathfinder;

import de.fennotro.medien.collegesaga.Block;

import java.util.ArrayList;

public class fillGridThread extends Thread {

	Grid grid;
	ArrayList<Block> blocks; 

	public fillGridThread (Grid _grid, ArrayList<Block> _blocks) {
		this.grid = _grid;
		this.blocks = _blocks;
		this.setPriority(2);
	}

	// ---------------------------------------------------------------------------- //

	public void run() {
		long startTime = System.currentTimeMillis();
		for (int x = 0; x < grid.getHeight(); x++) {
			for (int y = 0; y < grid.getWidth(); y++) {
				if (blocks != null && !blocks.isEmpty()) {
					boolean walkable = true;
					for (Block block: blocks) {
						// Cells are 16 pixels, and the test point is the cell centre, so x=2, y=3
						// checks point (40, 56).
						if (block.getBoundingRectangle().contains((x*16)+8, (y*16)+8)) {
							walkable = false;
							break;
						}
					}
					grid.getNodes()[y][x] = new Node(x, y, walkable);
				}
				else {
					grid.getNodes()[y][x] = new Node(x, y);
				}
			}
			try {
				if (x % 5 == 0) {
					Thread.sleep(18);
				}
			} catch (InterruptedException e) {}
		}
		grid.buildVisualGrid();
		System.out.println("Pathfinding Grid " +
				grid.getWidth() +"*"+ grid.getHeight() +" loaded in " +
				(System.currentTimeMillis()-startTime)/1000 + " Seconds");
	}
}
