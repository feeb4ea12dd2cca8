/*
 * Distance estimates computed from absolute cell differences; the finders shown call only
 * manhatten. For example, octile with dx 3 and dy 1 gives 0.414 + 3 = 3.41.
 */
package de.fennotro.medien.collegesaga.pathfinder;

public class Heuristic {

    public static double manhatten(double dx, double dy) {
        return dx + dy;
    }

    public static double euclidean(double dx, double dy) {
        return Math.sqrt(dx * dx + dy * dy);
    }

    public static double octile(double dx, double dy) {
        double f = Math.sqrt(2) - 1;

        return (dx < dy) ? f * dx + dy : f * dy + dx;
    }

    public static double chebyshev(double dx, double dy) {
        return Math.max(dx, dy);
    }
}
