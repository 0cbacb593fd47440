package unnamed;

/**
 * The pad an OrbitMover handle turns around (the on-screen stick): boardX, boardY is its corner and
 * width, height its size, measured from posX, posY; layout is its touch area, moved with it.
 */
public class Board {
    public short posX;
    public short posY;
    public short boardX;
    public short boardY;
    public short width;
    public short height;
    public ScrollBar layout;
}
