/*
 * Wraps a back action Runnable and lazily creates its BackDelegate through a LazyFactory, so the
 * delegate is built on the first getDelegate call and reused afterwards. registerCallbacks wraps
 * the given dispatcher at two priorities and registers both with the delegate's registry.
 */
package unnamed;

import android.window.OnBackInvokedDispatcher;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class OnBackInvokedHandler {
    public final Runnable callback;
    public final Lazy lazyDelegate;

    public OnBackInvokedHandler(Runnable callback) {
        this.callback = callback;
        this.lazyDelegate = LazyKt.lazy(new LazyFactory(this, (byte) 2));
    }

    public final BackDelegate getDelegate() {
        return (BackDelegate) this.lazyDelegate.getValue();
    }

    public final void registerCallbacks(OnBackInvokedDispatcher dispatcher) {
        // A null dispatcher fails here with a NullPointerException before any callback is
        // registered.
        dispatcher.getClass();
        // Two callbacks are registered on the same dispatcher, at the default and the overlay
        // priority, under keys 1 and 0 respectively.
        DispatcherCallback dispatcherCallback = new DispatcherCallback(dispatcher, OnBackInvokedDispatcher.PRIORITY_DEFAULT);
        getDelegate().registry.register(dispatcherCallback, 1);
        DispatcherCallback dispatcherCallback2 = new DispatcherCallback(dispatcher, OnBackInvokedDispatcher.PRIORITY_OVERLAY);
        getDelegate().registry.register(dispatcherCallback2, 0);
    }
}
