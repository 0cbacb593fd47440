/*
 * Holds one file record's position, path, label, load state and properties, and tests whether its
 * path marks game data.
 */
package unnamed;

import java.util.Hashtable;

public class FileEntry
{
  public int index;
  public short posX;
  public String path;
  public String label;
  public boolean loaded;
  public int count;
  public Hashtable properties;

  public boolean isGameDataArray()
  {
    return this.path.contains("arr_data_game");
  }
}
