package unnamed;

/**
 * One part of a LayerSet frame. The code's tens in the data say which of value and extra follow.
 */
public class LayerEntry {
    public byte slot;
    public byte code;
    public short value;
    public byte valueX;
    public byte valueY;
    public short extra;
    public byte extraX;
    public byte extraY;
}
