/*
 * One grid cell plus the A* state the finders store on it: g is the cost so far, h the estimate, f
 * = g + h, together with the open/closed flags and the parent link used for backtracking.
 * cleanNode clears all of this state between searches.
 */
package de.fennotro.medien.collegesaga.pathfinder;

public class Node implements Comparable<Node> {

    public int x;
    public int y;
    public double f, g, h;
    public boolean closed, opened, walkable;
    public Node parent;

    public Node(int x, int y, boolean walkable) {
        this.x = x;
        this.y = y;
        this.walkable = walkable;
    }

    public Node(int x, int y) {
        this.x = x;
        this.y = y;
        this.walkable = true;
    }

    /**
     * Copies position and walkability only; h and parent keep their defaults.
     */
    public Node(Node node) {
        this.x = node.x;
        this.y = node.y;
        this.walkable = node.walkable;

        opened = false;
        closed = false;
        g = 0;
        f = 0;
    }

    public void cleanNode() {
        h = 0;
        g = 0;
        f = 0;
        closed = false;
        opened = false;
        parent = null;
    }

    /**
     * Takes a Node, so it overloads rather than overrides Object.equals. TreeSet relies on
     * compareTo instead.
     */
    public boolean equals(Node node) {
        return (x == node.x && y == node.y);
    }
    
    @Override
    public int compareTo(Node node) {
        // Equal f values are ordered by position, so the TreeSet keeps every distinct node.
        int c = Double.compare(f, node.f);
        if (c == 0) {
            c = (x != node.x) ? Integer.compare(x, node.x) : Integer.compare(y, node.y);
        }
        return c;
    }
}
