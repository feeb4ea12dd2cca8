/*
 * Clears the search state of every grid node on a separate thread, the same work as
 * Grid.cleanGrid, then prints a message. A search on the same grid should wait until run finishes,
 * because both use the same Node fields.
 */
package de.fennotro.medien.collegesaga.pathfinder;

public class cleanGridThread extends Thread{
    Grid grid;
    
    public cleanGridThread( Grid grid )
    {
        this.grid = grid;        
    }
    
    @Override
    public void run()
    {
        for (Node[] node : grid.getNodes())
        {
            for ( Node n : node)
            {
                n.cleanNode();
            }
        }
        System.out.println("Grid cleaned");
    }
}
