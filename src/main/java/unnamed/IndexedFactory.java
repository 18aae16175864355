/*
 * Holds a single byte index, fixed when the object is constructed.
 */
package unnamed;

public final class IndexedFactory {
    public final byte index;

    public IndexedFactory(byte index) {
        this.index = index;
    }
}
