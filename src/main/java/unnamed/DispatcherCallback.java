/*
 * Holds a back dispatcher and a priority; BackDelegate.Registry fills in onBack when it registers
 * this entry.
 */
package unnamed;

import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

public final class DispatcherCallback {
    public final OnBackInvokedDispatcher dispatcher;
    public final int priority;
    public OnBackInvokedCallback onBack;

    public DispatcherCallback(OnBackInvokedDispatcher dispatcher, int priority) {
        this.dispatcher = dispatcher;
        this.priority = priority;
    }
}
