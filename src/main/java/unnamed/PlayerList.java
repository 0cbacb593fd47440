/*
 * Holds UnitData entries in a Vector and answers membership by exact, case-sensitive name match.
 * first and isLocalPlayerFirst look only at the head entry, and first returns null when the list
 * is empty.
 */
package unnamed;

import java.util.Vector;

/**
 * List of UnitData entries with lookups by name.
 */
public class PlayerList {
  public Vector entries = new Vector(); // List<UnitData>
  public int count;
  public boolean flag;

  public boolean containsName(final String name) {
    if (this.entries.size() > 0) {
      for (int n = 0; n < this.entries.size(); n++) {
        final UnitData entry = ((UnitData) this.entries.elementAt(n));
        if (entry.name.equals(name)) {
          return true;
        }
      }
    }
    return false;
  }

  public boolean isLocalPlayerFirst() {
    return this.entries.size() > 0 && ((UnitData) this.entries.firstElement()).name.equals(Player.getLocalPlayer().name);
  }

  /**
   * Gives the same result as containsName; with an empty list both return false.
   */
  public boolean hasEntry(final String name) {
    for (int n = 0; n < this.entries.size(); n++) {
      final UnitData entry = ((UnitData) this.entries.elementAt(n));
      if (entry.name.equals(name)) {
        return true;
      }
    }
    return false;
  }

  public UnitData first() {
    if (this.entries.size() > 0) {
      return (UnitData) this.entries.firstElement();
    }
    return null;
  }

  public boolean isEmpty() {
    return this.entries.size() == 0;
  }
}
