/*
 * Non-instantiable holder of fail(), which throws an IllegalStateException without a message.
 */
package unnamed;

public final class Checks {
    private Checks() {
    }

    public static void fail() {
        throw new IllegalStateException();
    }
}
