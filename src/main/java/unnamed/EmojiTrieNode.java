package unnamed;

import android.util.SparseArray;

/** A trie of emoji code point sequences; the node at a sequence's end holds its glyph. */
public final class EmojiTrieNode {
    public final SparseArray<EmojiTrieNode> children;
    public EmojiGlyph glyph;

    public EmojiTrieNode(int capacity) {
        this.children = new SparseArray<>(capacity);
    }

    /** Adds the glyph's code points from start to end, both inclusive. */
    public void put(EmojiGlyph glyph, int start, int end) {
        int codepoint = glyph.codepointAt(start);
        EmojiTrieNode child = children.get(codepoint);
        if (child == null) {
            child = new EmojiTrieNode(1);
            children.put(codepoint, child);
        }
        if (end > start) {
            child.put(glyph, start + 1, end);
        } else {
            child.glyph = glyph;
        }
    }
}
