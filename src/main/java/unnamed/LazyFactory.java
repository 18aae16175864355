package unnamed;

import kotlin.jvm.functions.Function0;

/** Creates the handler's back delegate when the lazy value is first read. */
public final class LazyFactory implements Function0<BackDelegate> {
    public final OnBackInvokedHandler handler;
    public final byte kind;

    public LazyFactory(OnBackInvokedHandler handler, byte kind) {
        this.handler = handler;
        this.kind = kind;
    }

    @Override
    public BackDelegate invoke() {
        return new BackDelegate(handler.callback);
    }
}
