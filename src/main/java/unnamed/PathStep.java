package unnamed;

/**
 * The marker MapScreen2 shows where the local map was tapped, the spot the player walks to. One
 * shared marker (pool) is made on the first tap and moved on each later one.
 */
public class PathStep extends AnimatedSprite {
    public static PathStep pool;

    public PathStep() {
        super(0, 0, 0, -1);
    }
}
