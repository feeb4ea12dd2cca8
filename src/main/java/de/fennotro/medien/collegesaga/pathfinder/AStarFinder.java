/*
 * Runs an A* search over a Grid of 16-pixel cells. It turns pixel coordinates into cell indices
 * and returns the pixel centres of the cells on the route. The open list is a TreeSet sorted by
 * Node.compareTo, so pollFirst yields the lowest f. Search state is written into the grid's shared
 * Node objects, so the grid has to be cleaned between searches. A straight step costs 1, a
 * diagonal costs sqrt 2, and the heuristic is Manhattan distance times weight.
 */
package de.fennotro.medien.collegesaga.pathfinder;

import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.TreeSet;

public class AStarFinder {
    /**
     * Multiplies the heuristic; 1 keeps it unscaled, and larger values bias the search toward the
     * goal.
     */
    private int weight = 1;
    private boolean allowDiagonal, dontCrossCorners;

    public AStarFinder(boolean allowDiagonal, boolean dontCrossCorners) {
        this.allowDiagonal = allowDiagonal;
        this.dontCrossCorners = dontCrossCorners;
    }

    public AStarFinder(boolean allowDiagonal, boolean dontCrossCorners, int weight) {
        this.allowDiagonal = allowDiagonal;
        this.dontCrossCorners = dontCrossCorners;
        this.weight = weight;
    }
    
    
    public ArrayList<Vector2> findPath(float startX, float startY, float endX, float endY, Grid grid) {
        TreeSet<Node> openList = new TreeSet<>();
        // The cast applies before the division, so x 40.7 becomes cell 2. Positions outside the
        // grid give null.
        Node start = grid.getNodeAt((int)startX/16, (int)startY/16);
        Node end = grid.getNodeAt((int)endX/16, (int)endY/16);
        
        Node node, neighbor;
        ArrayList<Node> neighbors;
        double neighborSize, x, y, ng;
        openList.add(start);
        
        start.opened = true;
        while(!openList.isEmpty()) {
            node = openList.pollFirst();
            node.closed = true;
            
            // Identity comparison works because the grid hands out the same Node instances each
            // time.
            if( node == end ) {
                return backtracePath(node);
            }
            
            neighbors = grid.getNeighbors(node, allowDiagonal, dontCrossCorners);
            neighborSize = neighbors.size();
            for( int i = 0;i<neighborSize;i++ ) {
                neighbor = neighbors.get(i);
                
                if(neighbor.closed) {
                    continue;
                }
                
                x = neighbor.x;
                y = neighbor.y;
                ng = node.g + ( x-node.x == 0 || y-node.y == 0 ? 1 : Math.sqrt(2));

                if( !neighbor.opened || ng < neighbor.g ) {
                    // The node has to leave the TreeSet before g and f change, because the set is
                    // ordered by f and could not find it afterwards.
                    if( openList.contains(neighbor) ) {
                        openList.remove(neighbor);
                    }
                    
                    neighbor.g = ng;
                    // h is computed once and kept until cleanNode resets it to 0.
                    if( neighbor.h == 0 ) { // Calc h if it isnt set
                        neighbor.h = weight*Heuristic.manhatten(Math.abs(x-(int)(endX/16)) ,Math.abs(y-(int)(endY/16)));
                    }
                    neighbor.f = neighbor.g + neighbor.h;
                    neighbor.parent = node;
                    
                    if( !neighbor.opened ) {
                        openList.add(neighbor);
                        neighbor.opened = true;
                    } else {
                        openList.add(neighbor);
                    }
                }
            }
        }
        
        // An empty list means the open list ran out without reaching the goal.
        return new ArrayList<>();
    }
    
    /**
     * Follows parent links from the goal. The start node has no parent, so it is left out; if
     * start equals goal, the list is empty. Cells become pixel centres, so cell (2,3) maps to
     * (40,56).
     */
    private ArrayList<Vector2> backtracePath(Node node) {
        ArrayList<Vector2> path = new ArrayList<>();
        
        LinkedList<Node> reversePath = new LinkedList<>();
        while (node.parent != null) {
            reversePath.add(node);
            node = node.parent;
        }
        
        Node n;
        Iterator<Node> it = reversePath.descendingIterator();
        while (it.hasNext()) {
            n = it.next();
            path.add( new Vector2(n.x*16+8, n.y*16+8) );
        }
        reversePath.clear();
        return path;
    }
    
}
