/*
 * Runnable that reports a font retrieval failure with a stored status to a ResourcesCompat
 * callback.
 */
package unnamed;

import androidx.core.content.res.ResourcesCompat;

public final class FontRetrievalRunnable implements Runnable {
    public final ResourcesCompat.FontCallback listener;
    public final byte status;

    public FontRetrievalRunnable(ResourcesCompat.FontCallback listener, int reason) {
        this.listener = listener;
        // Narrowed to a byte, so values outside -128 to 127 wrap; 200 is stored and reported as
        // -56.
        this.status = (byte) reason;
    }

    @Override
    public final void run() {
        this.listener.onFontRetrievalFailed(this.status);
    }
}
