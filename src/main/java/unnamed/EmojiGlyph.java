/*
 * Finds one emoji's data by index inside the flatbuffer behind an EmojiMetadataMap. It re-reads
 * the buffer on every call and caches nothing.
 */
package unnamed;

/** The metadata list's entry at index. */
public final class EmojiGlyph {
    public final EmojiMetadataMap map;
    public final int index;

    public EmojiGlyph(EmojiMetadataMap map, int index) {
        this.map = map;
        this.index = index;
    }

    public MetadataItemTable metadataItem() {
        MetadataListTable list = map.metadata;
        int vectorRef = list.offset(0x0006) + list.position;
        // A vector starts with its length int, so element i sits at the vector start plus 4 plus
        // 4i; for example, index 2 is at start+12. Each element holds an offset, relative to
        // itself, to the item table.
        int element = list.buffer.getInt(vectorRef) + vectorRef + 4 + index * 4;
        return new MetadataItemTable(list.buffer, element + list.buffer.getInt(element));
    }

    /** The code point at i of this emoji's sequence. */
    public int codepointAt(int i) {
        MetadataItemTable item = metadataItem();
        int vectorRef = item.offset(0x0010) + item.position;
        return item.buffer.getInt(item.buffer.getInt(vectorRef) + vectorRef + 4 + i * 4);
    }
}
