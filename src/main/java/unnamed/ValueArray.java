/*
 * Mutable holder of an Object array and a separate size count, both starting empty.
 */
package unnamed;

public final class ValueArray {
    public int size;
    public Object[] values = new Object[0];
}
