package unnamed;

/**
 * A wall on the map (GameSession.edgeList): its corner points in order, each pair of neighbours
 * one side that routes go around.
 */
public class Polygon {
    public Point3[] points;

    public Polygon(Point3[] points) {
        this.points = points;
    }
}
