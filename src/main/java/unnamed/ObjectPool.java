/*
 * Pool model whose clear empties its ValueArray by nulling stored entries and resetting the size
 * to zero. It takes that path only when the size is not positive; otherwise it calls Checks.fail.
 */
package unnamed;

public class ObjectPool extends RetainedModel {
    public static final IndexedFactory DEFAULT_LIMIT = new IndexedFactory((byte) 9);
    public final ValueArray mPool = new ValueArray();

    @Override
    public final void clear() {
        ValueArray pool = this.mPool;
        int numInPool = pool.size;
        Object[] values = pool.values;
        if (numInPool <= 0) {
            for (int i = 0; i < numInPool; i++) {
                values[i] = null;
            }
            // Resetting size marks the pool empty for later use.
            pool.size = 0;
            return;
        }
        Checks.fail();
    }
}
