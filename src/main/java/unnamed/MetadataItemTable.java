/*
 * Reads a flatbuffer table at a fixed position; fieldOffset, which MetadataListTable also uses,
 * turns a vtable slot into a field offset.
 */
package unnamed;

import java.nio.ByteBuffer;

/** A flatbuffer table: one emoji's metadata, read at position in buffer. */
public final class MetadataItemTable {
    public final ByteBuffer buffer;
    public final int position;

    public MetadataItemTable(ByteBuffer buffer, int position) {
        this.buffer = buffer;
        this.position = position;
    }

    public int offset(int vtableOffset) {
        return fieldOffset(buffer, position, vtableOffset);
    }

    static int fieldOffset(ByteBuffer buffer, int position, int vtableOffset) {
        // The table starts with a signed int; subtracting it from the table's position gives the
        // vtable's location.
        int vtable = position - buffer.getInt(position);
        // The vtable's first short is its own size in bytes, and a slot at or beyond that size
        // means the field is absent, so 0 is returned. For example, slot 16 needs a vtable of more
        // than 16 bytes.
        return vtableOffset < buffer.getShort(vtable) ? buffer.getShort(vtable + vtableOffset) : 0;
    }
}
