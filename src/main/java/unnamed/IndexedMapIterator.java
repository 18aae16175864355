/*
 * Iterates an IndexedMap's values in index order through valueAt. hasNext re-reads size on every
 * call, and next throws NoSuchElementException once the index reaches that size. remove keeps
 * Iterator's default behaviour.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

/** Walks the map's values by index. */
public final class IndexedMapIterator implements Iterator<Object> {
    private final IndexedMap<?, ?> map;
    private int index;

    public IndexedMapIterator(IndexedMap<?, ?> map) {
        this.map = map;
    }

    @Override
    public boolean hasNext() {
        return index < map.size();
    }

    @Override
    public Object next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        return map.valueAt(index++);
    }
}
