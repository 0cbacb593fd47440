package unnamed;

/**
 * A named or packed group of records: data holds the animation name (String), the parts
 * (Animation2[]) or the packed states (PackedState[]), by what the table holds.
 */
public class Animation3 {
    public int index;
    public byte kind;
    public Object data;

    public Animation3(int index) {
        this.index = index;
    }

    public Animation3(int index, Object data) {
        this.index = index;
        this.data = data;
    }
}
