package unnamed;

/**
 * A way out of the current map (GameSession.buddies): where it stands on the map, and the map it
 * leads to. MapScreen2 marks it with an arrow and the name of that map.
 */
public class BuddyPosition extends Point3 {
    public int mapId;

    public BuddyPosition(int x, int y, int mapId) {
        this.set(x, y);
        this.mapId = mapId;
    }
}
