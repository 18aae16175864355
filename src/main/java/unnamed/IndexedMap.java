/*
 * SimpleArrayMap subclass that adds no members; IndexedMapIterator takes it by this type.
 */
package unnamed;

import androidx.collection.SimpleArrayMap;

public class IndexedMap<K, V> extends SimpleArrayMap<K, V> {
}
