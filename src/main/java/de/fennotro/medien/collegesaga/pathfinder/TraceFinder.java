/*
 * Runs an A* variant over a Grid with three differences from AStarFinder. checkEndNode first moves
 * a blocked target to a nearby walkable cell. Each new g is scaled by the number of neighbours
 * divided by 9. The heuristic is unweighted Manhattan distance. Results are pixel centres of the
 * cells after the start, and null means either no usable end cell or no path. The default
 * constructor allows diagonals without corner crossing, and as with AStarFinder, node state has to
 * be cleaned between searches.
 */
package de.fennotro.medien.collegesaga.pathfinder;

import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.TreeSet;

public class TraceFinder {
    private boolean allowDiagonal, dontCrossCorners;
    
    public TraceFinder() {
        allowDiagonal = true;
        dontCrossCorners = true;
    }
    
    public TraceFinder(boolean _allowDiagonal, boolean _dontCrossCorners) {
        allowDiagonal = _allowDiagonal;
        dontCrossCorners = _dontCrossCorners;
    }
    
    public ArrayList<Vector2> findPath(float startX, float startY, float endX, float endY, Grid grid) {
        TreeSet<Node> openList = new TreeSet<>();
        Node start = grid.getNodeAt((int)startX/16, (int)startY/16);
        Node end = grid.getNodeAt((int)endX/16, (int)endY/16);
        // The direction is the pixel vector from start to target; checkEndNode uses it to search
        // back toward the start.
        end = checkEndNode(end, (int)endX/16, (int)endY/16, grid, (new Vector2(endX, endY)).sub(startX, startY));
        
        Node node, neighbor;
        ArrayList<Node> neighbors;
        double neighborSize, x, y, ng;
        
        if (end != null) {
            openList.add(start);
            start.opened = true;
            while(!openList.isEmpty()) {
                node = openList.pollFirst();
                node.closed = true;

                // Compares cell coordinates, not identity.
                if( node.equals(end) ) {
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
                        if( openList.contains(neighbor) ) {
                            openList.remove(neighbor);
                        }

                        // For a straight first step from g 0, four neighbours give 1*4/9 ≈ 0.44
                        // and eight give 0.89. Because ng builds on the parent's already scaled g,
                        // the scaling compounds along the path.
                        neighbor.g = ng * neighborSize / 9;  // Increase g with amont of neighbors
                        if( neighbor.h == 0 ) { // Calc h if it isnt set
                            neighbor.h = Heuristic.manhatten(Math.abs(x-(int)endX/16) ,Math.abs(y-(int)endY/16));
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
        }
        
        return null;
    }
    
    /**
     * Works the same as AStarFinder.backtracePath, without the start cell.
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

    /**
     * Returns a walkable end cell as it is. Otherwise it checks up to three cells back toward the
     * start: along the axis when the direction is within about 18 degrees of it (component ≥
     * 0.95), and always along the diagonal in the start's quadrant. After that it tries cells 1
     * and 2 away in the order left, right, up, down, and returns null if none is walkable. Moving
     * right with direction (1,0) tries (x-1,y), then (x-1,y-1), and so on.
     */
    private Node checkEndNode(Node node, int x, int y, Grid grid, Vector2 direction) {
        // A zero-length vector stays zero, so no axis test passes and the x ≥ 0, y ≥ 0 diagonal
        // branch is used.
        direction.nor();
        
        if (node == null || !node.walkable) {
            
            for (int i = 1; i <= 3; i++) {
                // Direction from left
                if (direction.x >= 0.95f) {
                    node = grid.getNodeAt(x-i, y);
                    if (node != null && node.walkable)
                        return node;
                }
                
                // Direction from right
                if (direction.x <= -0.95f) {
                     node = grid.getNodeAt(x+i, y);
                    if (node != null && node.walkable)
                        return node;
                }
                
                // Direction from Top
                if (direction.y >= 0.95f) {
                    node = grid.getNodeAt(x, y-i);
                    if (node != null && node.walkable)
                        return node;
                }
                
                // Direction from Bottom
                if (direction.y <= -0.95f) {
                    node = grid.getNodeAt(x, y+i);
                    if (node != null && node.walkable)
                        return node;
                }
                
                if (direction.x >= 0) {
                    if (direction.y >= 0) {
                        node = grid.getNodeAt(x-i, y-i);
                        if (node != null && node.walkable)
                            return node;
                    }
                    else {
                        node = grid.getNodeAt(x-i, y+i);
                        if (node != null && node.walkable)
                            return node;
                    }
                }
                else {
                    if (direction.y >= 0) {
                        node = grid.getNodeAt(x+i, y-i);
                        if (node != null && node.walkable)
                            return node;
                    }
                    else {
                        node = grid.getNodeAt(x+i, y+i);
                        if (node != null && node.walkable)
                            return node;
                    }
                }
            }
            
            for (int i = 1; i <= 2; i++) {
                node = grid.getNodeAt(x-i, y);
                if (node != null && node.walkable)
                    return node;
                node = grid.getNodeAt(x+i, y);
                if (node != null && node.walkable)
                    return node;
                node = grid.getNodeAt(x, y-i);
                if (node != null && node.walkable)
                    return node;
                node = grid.getNodeAt(x, y+i);
                if (node != null && node.walkable)
                    return node;
            }
            
            return null;
            
        }
        return node;
    }
    
}
