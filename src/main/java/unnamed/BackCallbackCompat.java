/*
 * Casts an untyped callback object to the platform back callback type; a callback of any other
 * type throws ClassCastException.
 */
package unnamed;

import android.window.OnBackInvokedCallback;

public abstract class BackCallbackCompat {
    public static OnBackInvokedCallback asOnBackInvokedCallback(Object callback) {
        return (OnBackInvokedCallback) callback;
    }
}
