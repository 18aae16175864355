/*
 * Builds an EditTextHelperState, and through it an EmojiWatcher, for one EditText.
 */
package unnamed;

import android.widget.EditText;

public final class EditTextEmojiSupport {
    public final EditTextHelperState helper;

    public EditTextEmojiSupport(EditText editText) {
        this.helper = new EditTextHelperState(editText);
    }
}
