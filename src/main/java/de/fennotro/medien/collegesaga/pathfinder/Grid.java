/*
 * Holds the pathfinding map as a 2D array of Nodes indexed [y][x], one per 16-pixel cell. A cell
 * is blocked when its centre lies inside any block's bounding rectangle. The finders ask it for
 * nodes and neighbours and write search state into those shared nodes, which cleanGrid resets. It
 * can also render a translucent green/red overlay of walkability.
 */
package de.fennotro.medien.collegesaga.pathfinder;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import de.fennotro.medien.collegesaga.Block;

import java.util.ArrayList;

public class Grid {

    private int width;
    private int height;
    private Node[][] nodes;
    private Sprite visibleGrid = null;

    /**
     * Every entry in nodes stays null here, and no overlay is built.
     */
    public Grid(int width, int height) {
        this.width = width;
        this.height = height;
        nodes = new Node[height][width];
    }

    public Grid(int width, int height, ArrayList<Block> blocks) {
        this.width = width;
        this.height = height;
        nodes = new Node[height][width];

        buildNodes(blocks);
        buildVisualGrid();
    }

    /**
     * A null or empty block list makes every cell walkable. Otherwise each cell tests every block
     * until one contains its centre.
     */
    private void buildNodes(ArrayList<Block> blocks) {
        boolean walkable = true;
        for (int i = 0; i < width; i++) {
            for (int j = 0; j < height; j++) {

                if ((blocks != null) && (!blocks.isEmpty())) {
                    walkable = true;
                    for (Block block : blocks) {
                        // Cell (2,3) tests the point (40,56).
                        if (block.getBoundingRectangle().contains((i * 16 + 8), j * 16 + 8)) {
                            walkable = false;
                            break;
                        }
                    }
                    nodes[j][i] = new Node(i, j, walkable);

                } else {
                    nodes[j][i] = new Node(i, j);
                }
            }
        }
    }

    /**
     * Cells outside the grid count as not walkable, and the range check comes before the array
     * access.
     */
    public boolean isWalkableAt(int x, int y) {
        return ((x >= 0 && x < width)
                && (y >= 0 && y < height)
                && (nodes[y][x].walkable));
    }

    public Node getNodeAt(int x, int y) {
        if ((x >= 0 && x < width)
                && (y >= 0 && y < height)) {
            return nodes[y][x];
        }

        return null;
    }

    /**
     * Adds the orthogonal neighbours in the order up (y-1), right, down, left, then the diagonals.
     * With dontCrossCorners, a diagonal needs both adjacent orthogonal cells walkable; without it,
     * one is enough. The diagonal cell itself must also be walkable.
     */
    public ArrayList<Node> getNeighbors(Node node, boolean allowDiagonal, boolean dontCrossCorners) {
        ArrayList<Node> neighbors = new ArrayList<>();
        boolean s0 = false, d0 = false, s1 = false, d1 = false, s2 = false, d2 = false, s3 = false, d3 = false;
        int x = node.x;
        int y = node.y;

        // ^
        if (isWalkableAt(x, y - 1)) {
            neighbors.add(nodes[y - 1][x]);
            s0 = true;
        }
        // >
        if (isWalkableAt(x + 1, y)) {
            neighbors.add(nodes[y][x + 1]);
            s1 = true;
        }
        // V
        if (isWalkableAt(x, y + 1)) {
            neighbors.add(nodes[y + 1][x]);
            s2 = true;
        }
        // <
        if (isWalkableAt(x - 1, y)) {
            neighbors.add(nodes[y][x - 1]);
            s3 = true;
        }

        // Diagonal available
        if (allowDiagonal) {
            if (dontCrossCorners) {
                d0 = s3 && s0;
                d1 = s0 && s1;
                d2 = s1 && s2;
                d3 = s2 && s3;
            } else {
                d0 = s3 || s0;
                d1 = s0 || s1;
                d2 = s1 || s2;
                d3 = s2 || s3;
            }

            if (d0 && isWalkableAt(x - 1, y - 1)) {
                neighbors.add(nodes[y - 1][x - 1]);
            }
            if (d1 && isWalkableAt(x + 1, y - 1)) {
                neighbors.add(nodes[y - 1][x + 1]);
            }
            if (d2 && isWalkableAt(x + 1, y + 1)) {
                neighbors.add(nodes[y + 1][x + 1]);
            }
            if (d3 && isWalkableAt(x - 1, y + 1)) {
                neighbors.add(nodes[y + 1][x - 1]);
            }
        }
        return neighbors;
    }

    public void cleanGrid() {
        for (Node[] node : nodes) {
            for (Node n : node) {
                n.cleanNode();
            }
        }
    }

    /**
     * buildVisualGrid has to have run first, since visibleGrid starts as null.
     */
    public void draw(SpriteBatch batch) {
        visibleGrid.draw(batch);
    }

    /**
     * The pixmap is fixed at 3072 px, which is 192 cells per side; cells beyond that fall outside
     * it. The sprite is flipped vertically because pixmap rows run top-down.
     */
    public void buildVisualGrid() {
        // Create Pixmap and set color
        Pixmap grid = new Pixmap(3072, 3072, Pixmap.Format.RGBA8888);

        for (Node[] node : nodes) {
            for (Node n : node) {
                if (n.walkable) {
                    grid.setColor(0.0f, 1.0f, 0.0f, 0.5f);
                } else {
                    grid.setColor(1.0f, 0.0f, 0.0f, 0.5f);
                }
                grid.fillRectangle(n.x * 16, n.y * 16, 16, 16);
            }
        }

        // Create Sprite with Pixmap; the texture of an earlier build is freed
        if (visibleGrid != null) {
            visibleGrid.getTexture().dispose();
        }
        visibleGrid = new Sprite(new Texture(grid));
        visibleGrid.setBounds(0, 0, 3072, 3072);
        visibleGrid.flip(false, true);

        // The texture holds its own copy of the pixels, so the pixmap can be freed here.
        grid.dispose();
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /**
     * Returns the live array, so changes to its nodes affect the grid.
     */
    public Node[][] getNodes() {
        return nodes;
    }

}
