/*
 * Process-wide singleton that holds a load state guarded by a read-write lock, plus a list of init
 * callbacks. loadState reads state under the read lock, so any code that changes state has to hold
 * the write lock for that read to be consistent.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public final class EmojiRegistry {
    public static final int LOADING = 0;
    public static final int LOADED = 1;
    private static final EmojiRegistry INSTANCE = new EmojiRegistry();

    public final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
    public final List<EmojiInitCallback> initCallbacks = new ArrayList<>();
    public int state = LOADING;

    public static EmojiRegistry get() {
        return INSTANCE;
    }

    public int loadState() {
        lock.readLock().lock();
        try {
            return state;
        } finally {
            lock.readLock().unlock();
        }
    }
}
