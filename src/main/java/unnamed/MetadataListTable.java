package unnamed;

import java.nio.ByteBuffer;

/** A flatbuffer table: the emoji metadata list, read at position in buffer. */
public final class MetadataListTable {
    public final ByteBuffer buffer;
    public final int position;

    public MetadataListTable(ByteBuffer buffer, int position) {
        this.buffer = buffer;
        this.position = position;
    }

    /** Offset of a field from the table's position through its vtable, or 0 when the field is absent. */
    public int offset(int vtableOffset) {
        return MetadataItemTable.fieldOffset(buffer, position, vtableOffset);
    }
}
