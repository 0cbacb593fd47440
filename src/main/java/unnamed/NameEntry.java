package unnamed;

/**
 * A character class or map name from the game data, by index.
 */
public class NameEntry {
    public int index;
    public String name;

    public NameEntry(int index) {
        this.index = index;
    }
}
