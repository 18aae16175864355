/*
 * Builds a lookup trie of emoji glyphs from a metadata table and its typeface. Each list entry
 * becomes an EmojiGlyph; its code point is written into emojiChars, and the glyph is put into
 * emojiMap keyed over its codepoint sequence. The constructor reads the list length twice in the
 * same way, once to size emojiChars and once to drive the loop.
 */
package unnamed;

import android.graphics.Typeface;

import androidx.core.util.Preconditions;

public final class EmojiMetadataMap {
    public final EmojiTrieNode emojiMap;
    public final char[] emojiChars;
    public final Typeface typeface;
    public final MetadataListTable metadata;

    public EmojiMetadataMap(Typeface typeface, MetadataListTable metadata) {
        this.typeface = typeface;
        this.metadata = metadata;
        this.emojiMap = new EmojiTrieNode(1024); //16 * 64

        // Length of the metadata list vector
        int listOffset = metadata.offset(0x0006);
        // Vector reads follow one pattern: offset(...) is 0 when the field is absent, giving
        // length 0; otherwise the int at offset plus position is a relative jump to the vector,
        // whose first int is its length.
        int listLength;
        if (listOffset != 0) {
            int vectorRef = listOffset + metadata.position;
            int vectorStart = metadata.buffer.getInt(vectorRef) + vectorRef;
            listLength = metadata.buffer.getInt(vectorStart);
        } else {
            listLength = 0;
        }
        // Two chars per entry, because Character.toChars writes one or two chars for a code point;
        // entry 3 uses slots 6 and 7.
        this.emojiChars = new char[listLength << 1];

        listOffset = metadata.offset(0x0006);
        int count;
        if (listOffset != 0) {
            int vectorRef = listOffset + metadata.position;
            int vectorStart = metadata.buffer.getInt(vectorRef) + vectorRef;
            count = metadata.buffer.getInt(vectorStart);
        } else {
            count = 0;
        }

        for (int index = 0; index < count; index++) {
            EmojiGlyph emojiMetadata = new EmojiGlyph(this, index);
            MetadataItemTable item = emojiMetadata.metadataItem();
            int fieldOffset = item.offset(0x0004);
            // An absent field writes code point 0; a value that is not a valid code point makes
            // Character.toChars throw IllegalArgumentException.
            Character.toChars(fieldOffset != 0 ? item.buffer.getInt(fieldOffset + item.position) : 0, this.emojiChars, index << 1);
            Preconditions.checkNotNull(emojiMetadata, "emoji metadata cannot be null");
            item = emojiMetadata.metadataItem();
            fieldOffset = item.offset(0x0010);
            int codepointsLength;
            if (fieldOffset != 0) {
                int vectorRef = fieldOffset + item.position;
                int vectorStart = item.buffer.getInt(vectorRef) + vectorRef;
                codepointsLength = item.buffer.getInt(vectorStart);
            } else {
                codepointsLength = 0;
            }
            // Every glyph needs at least one codepoint, or construction fails with
            // IllegalArgumentException.
            Preconditions.checkArgument(codepointsLength > 0, "invalid metadata codepoint length");
            item = emojiMetadata.metadataItem();
            fieldOffset = item.offset(0x0010);
            if (fieldOffset != 0) {
                int vectorRef = fieldOffset + item.position;
                int vectorStart = item.buffer.getInt(vectorRef) + vectorRef;
                codepointsLength = item.buffer.getInt(vectorStart);
            } else {
                codepointsLength = 0;
            }
            // The range covers the whole sequence: for a codepoint vector of length 2 the glyph is
            // put with indices 0 to 1.
            this.emojiMap.put(emojiMetadata, 0, codepointsLength - 1);
        }
    }
}
