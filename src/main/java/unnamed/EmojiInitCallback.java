/*
 * Interface with no methods; EmojiWatcher holds one as its init callback.
 */
package unnamed;

public interface EmojiInitCallback {
}
