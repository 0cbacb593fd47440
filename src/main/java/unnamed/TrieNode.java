/*
 * Trie keyed by codepoints. Each node keeps its children in a SparseArray and, where a sequence
 * ends, a GlyphEntry.
 */
package unnamed;

import android.util.SparseArray;

public class TrieNode {
    public final SparseArray children;
    public GlyphEntry leafValue;

    public TrieNode() {
        this.children = new SparseArray(1);
    }

    // Descends one codepoint per level; the node reached at the last index stores the entry.
    public void insert(GlyphEntry sequence, int index, int length) {
        TrieNode child;
        int id = sequence.codepointAt(index);
        SparseArray sparseArray = this.children;
        if (sparseArray == null) {
            child = null;
        } else {
            child = (TrieNode) sparseArray.get(id);
        }
        if (child == null) {
            child = new TrieNode();
            this.children.put(sequence.codepointAt(index), child);
        }
        // Starting at index 0 with length 2, the codepoints at 0, 1 and 2 each add a level, and
        // the entry lands on the third node, so length acts as the last index rather than a count.
        if (length > index) {
            child.insert(sequence, index + 1, length);
        } else {
            child.leafValue = sequence;
        }
    }

    public TrieNode(int capacity) {
        this.children = new SparseArray(capacity);
    }
}
