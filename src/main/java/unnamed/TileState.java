/*
 * A plain record of one tile's score, reveal flag, kind, index and count, plus a weight fixed at
 * construction.
 */
package unnamed;

public class TileState
{
	public short score;
	public boolean revealed;
	public byte kind;
	public short index;
	public short count;
	public short weight;

	public TileState(short wx)
	{
		weight = wx;
	}
}
