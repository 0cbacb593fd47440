/*
 * Plain mutable holder for a count, an active flag and three bytes.
 */
package unnamed;

public class PackedState
{
    public short count;
    public boolean active;
    public byte phase;
    public byte level;
    public byte flags;
}
