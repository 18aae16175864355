/*
 * InputConnectionWrapper over the given connection that also keeps the EditText and EditorInfo it
 * was built for. It passes false as mutable, so setTarget may not swap the wrapped connection
 * later.
 */
package unnamed;

import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.EditText;

public final class EmojiAwareInputConnection extends InputConnectionWrapper {
    public final EditText editText;
    public final EditorInfo outAttrs;

    public EmojiAwareInputConnection(EditText editText, InputConnection connection, EditorInfo outAttrs) {
        super(connection, false);
        this.editText = editText;
        this.outAttrs = outAttrs;
    }
}
