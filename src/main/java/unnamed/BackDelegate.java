/*
 * Wraps one Runnable in a Registry that links it to platform back dispatchers, keyed by an int.
 * Registering under a key first unregisters the entry that key held from that entry's own
 * dispatcher. It then creates a fresh OnBackInvokedCallback that runs the Runnable and installs it
 * at the new entry's priority. Because each registration makes a new callback object, the later
 * unregister call can find it.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public final class BackDelegate {
    public final Registry registry;

    public BackDelegate(Runnable callback) {
        this.registry = new Registry(callback);
    }

    /** Registers each dispatcher callback under its key, replacing the one it held. */
    public static final class Registry {
        private final Runnable callback;
        private final Map<Integer, DispatcherCallback> byKey = new HashMap<>();

        Registry(Runnable callback) {
            this.callback = callback;
        }

        public void register(DispatcherCallback dispatcherCallback, int key) {
            DispatcherCallback old = byKey.put(key, dispatcherCallback);
            if (old != null) {
                old.dispatcher.unregisterOnBackInvokedCallback(old.onBack);
            }
            dispatcherCallback.onBack = callback::run;
            dispatcherCallback.dispatcher.registerOnBackInvokedCallback(dispatcherCallback.priority, dispatcherCallback.onBack);
        }
    }
}
