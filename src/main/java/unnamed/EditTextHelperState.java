/*
 * Pairs an EditText with the EmojiWatcher built for that same view at construction.
 */
package unnamed;

import android.widget.EditText;

public final class EditTextHelperState {
    public final EditText editText;
    public final EmojiWatcher watcher;

    public EditTextHelperState(EditText editText) {
        this.editText = editText;
        this.watcher = new EmojiWatcher(editText);
    }
}
