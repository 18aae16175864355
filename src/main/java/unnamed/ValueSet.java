/*
 * Live Set view of an IndexedMap: iteration and size read the backing map on each call, and
 * AbstractSet builds its other queries on these two.
 */
package unnamed;

import java.util.AbstractSet;
import java.util.Iterator;

public final class ValueSet extends AbstractSet {
    public final IndexedMap backingMap;

    public ValueSet(IndexedMap map) {
        this.backingMap = map;
    }

    @Override
    public final Iterator iterator() {
        return new IndexedMapIterator(this.backingMap);
    }

    @Override
    public final int size() {
        return this.backingMap.size();
    }
}
