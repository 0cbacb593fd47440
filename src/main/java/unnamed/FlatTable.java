package unnamed;

import java.nio.ByteBuffer;

/*
 base class for reading a table through its vtable
 stored in a ByteBuffer
 */
public class FlatTable {

	// number of bytes in the vtable
	public int vtableLength;

	// position of the table and of its vtable in the buffer
	public int offset, tablePos;

	public ByteBuffer buffer;

	
	// creates the shared cache when the first instance is made
	public FlatTable() {
		if(TableCache.instance == null) TableCache.instance = new TableCache();
	}

	public void init(int offset, ByteBuffer buffer) {
		this.buffer = buffer;
		if (buffer != null) {
			this.offset = offset;

			// offset is to the byte position of the table 
			// subtracting from it should yield the vtable pos
			tablePos = offset - buffer.getInt(offset); 

			// the vtable will have its length specified as first member
			vtableLength = buffer.getShort(tablePos);
		} else {
			// With no buffer vtableLength is 0, so getSlot returns 0 for any non-negative offset
			// without reading the buffer.
			this.offset = 0;
			tablePos = 0;
			vtableLength = 0;
		}
	}

	public int getSlot(int vtableOffset) {
		// Fields past the vtable's end read as 0, meaning absent.
		return vtableOffset < vtableLength ? buffer.getShort(tablePos + vtableOffset) : 0;
	}

}
