/*
 * An insertion-ordered key/value list made of doubly linked LinkedEntry nodes, with head the
 * oldest entry and tail the newest. addEntry appends at the tail, findEntry walks from head
 * towards tail, and removeEntry unlinks a node after handing it to each iterator still registered.
 * Iterators are kept as keys of a WeakHashMap, so they drop out once nothing references them.
 * equals, hashCode and toString all walk the entries in iterator order.
 */
package unnamed;

import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

public class LinkedPairMap
implements Iterable {
    /**
     * Raised in addEntry and lowered in removeEntry only when the key was found.
     */
    public int size;
    /**
     * Here previous points to the newer neighbour and next to the older one, so head has a null
     * next and tail a null previous.
     */
    public LinkedEntry head;
    public LinkedEntry tail;
    /**
     * Values are always Boolean.FALSE; only the keys matter.
     */
    public WeakHashMap activeIterators;

    public LinkedPairMap() {
        this.activeIterators = new WeakHashMap();
        this.size = 0;
    }

    public boolean equals(Object object) {
        if ((object == this) && (object instanceof LinkedPairMap)) {
            return true;
        }
        if ((object instanceof LinkedPairMap)) {
            LinkedPairMap other = (LinkedPairMap)object;
            // Maps of different sizes can't match, so the walk is skipped.
            if (this.size != other.size) {
                return false;
            }
            Iterator<Map.Entry> iterator = this.iterator();
            Iterator<Map.Entry> iterator2 = other.iterator();
            // Entries compare pairwise in order, so the same entries in another order are unequal.
            while ((iterator.hasNext()) && (iterator2.hasNext())) {
                Map.Entry entry = iterator.next();
                Object object2 = iterator2.next();
                if (entry == null && object2 != null || entry != null && !entry.equals(object2)) {
                    return false;
                }
            }
            if (iterator.hasNext() || iterator2.hasNext()) {
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Returns the stored value when key exists; otherwise appends key with value and returns null.
     */
    public Object getValue(Object key, Object value) {
        LinkedEntry l = findEntry(key);
        return l != null ? ((LinkedEntry)l).value : (addEntry(key, value) != null ? null : null);
    }

    public LinkedEntry addEntry(Object key, Object value) {
        LinkedEntry node = new LinkedEntry(key, value);
        ++this.size;
        LinkedEntry lastNode = this.tail;
        if (lastNode == null) {
            this.head = node;
        } else {
            lastNode.previous = node;
            node.next = lastNode;
        }
        this.tail = node;
        return node;
    }

    /**
     * Sum of entry hashes, so maps that are equal (same entries, same order) hash alike.
     */
    public int hashCode() {
        int i = 0;
        Iterator<Map.Entry> iterator = this.iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = iterator.next();
            i += entry.hashCode();
        }
        return i;
    }

    public Iterator iterator() {
        EntryIterator entryIterator = new EntryIterator(this.head, this.tail);
        this.activeIterators.put(entryIterator, Boolean.FALSE);
        return entryIterator;
    }

    public NodeIterator entrySet() {
        NodeIterator entryIterator = new NodeIterator(this);
        this.activeIterators.put(entryIterator, Boolean.FALSE);
        return entryIterator;
    }

    /**
     * Linear scan from oldest to newest; the stored key's equals is called, so stored keys must be
     * non-null.
     */
    public LinkedEntry findEntry(Object key) {
        LinkedEntry entry = this.head;
        while (entry != null) {
            if (((LinkedEntry)entry).key.equals(key)) {
                return entry;
            }
            entry = ((LinkedEntry)entry).previous;
        }
        return null;
    }

    public Object removeEntry(Object key) {
        LinkedEntry l = this.findEntry(key);
        if (l == null) {
            return null;
        }
        --this.size;
        // Iterators are told before the node's links are cleared, so they can still read its
        // neighbours.
        if (!this.activeIterators.isEmpty()) {
            Iterator observers = (Iterator)this.activeIterators.keySet().iterator();
            while (observers.hasNext()) {
                Handler2 observer = (Handler2)observers.next();
                ((Handler2)observer).handle((LinkedEntry)l);
            }
        }
        // Removing B from A, B, C (A oldest) sets A.previous to C and C.next to A; removing the
        // only entry leaves head and tail null.
        LinkedEntry keyedListenerList = ((LinkedEntry)l).next;
        LinkedEntry l2 = ((LinkedEntry)l).previous;
        if (keyedListenerList != null) {
            ((LinkedEntry)keyedListenerList).previous = l2;
        } else {
            this.head = l2;
        }
        if (((LinkedEntry)l).previous != null) {
            ((LinkedEntry)l).previous.next = keyedListenerList;
        } else {
            this.tail = keyedListenerList;
        }
        ((LinkedEntry)l).previous = null;
        ((LinkedEntry)l).next = null;
        return ((LinkedEntry)l).value;
    }

    public String toString() {
        // Gives "[e1, e2]", with a separator only between entries.
        StringBuilder stringBuilder = StringBuilderFactory.newBuilder("[");
        Iterator<Map.Entry> iterator = this.iterator();
        while (iterator.hasNext()) {
            stringBuilder.append(iterator.next().toString());
            if (!iterator.hasNext()) continue;
            stringBuilder.append(", ");
        }
        return stringBuilder.append("]").toString();
    }
}
