package unnamed;

import android.widget.EditText;

public final class EmojiWatcher {
    public final EditText view;
    public boolean enabled = true;
    public EmojiInitCallback initCallback;

    public EmojiWatcher(EditText view) {
        this.view = view;
    }

    /** A view is shown as emoji-ready only once the registry has loaded. */
    public static void updateState(EditText view, int loadState) {
        if (loadState == EmojiRegistry.LOADED) {
            view.setText(view.getText());
        }
    }
}
