package unnamed;

/**
 * The kind of map the session is on, as the map entry gives it (6 a capture map, 9 one without
 * labels, 10, 16 and 17 the timed ones); GameSession.classId is its id.
 */
public class World {
    public byte type;
}
