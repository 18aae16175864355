/*
 * Adds emoji support to an EditText through an EditTextEmojiSupport, whose shared state holds the
 * emoji watcher and the view. Key listeners and input connections pass through wrappers that are
 * not applied twice. loadAttributes reads the emojiCompatEnabled style attribute and feeds it to
 * setEnabled, which removes the watcher's init callback from the EmojiRegistry under its write
 * lock before switching. Enabling also refreshes the watcher's view from the registry's load
 * state.
 */
package unnamed;

import android.content.res.TypedArray;
import android.text.method.KeyListener;
import android.text.method.NumberKeyListener;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

import androidx.core.util.Preconditions;

import java.util.concurrent.locks.ReentrantReadWriteLock;

public final class EmojiEditTextHelper {
    public final EditText editText;
    public final EditTextEmojiSupport inputHelper;

    public EmojiEditTextHelper(EditText editText) {
        this.editText = editText;
        this.inputHelper = new EditTextEmojiSupport(editText);
    }

    /**
     * Number key listeners and listeners that are already wrapped come back unchanged and null
     * stays null, so calling this again on its own result never stacks wrappers.
     */
    public final KeyListener wrapKeyListener(KeyListener keyListener) {
        if (!(keyListener instanceof NumberKeyListener)) {
            if (keyListener instanceof KeyListenerWrapper) {
                return keyListener;
            }
            if (keyListener == null) {
                return null;
            }
            if (keyListener instanceof NumberKeyListener) {
                return keyListener;
            }
            return new KeyListenerWrapper(keyListener);
        }
        return keyListener;
    }

    public final void loadAttributes(AttributeSet attrs, int defStyleAttr) {
        boolean enabled = true;
        // Reads AppCompatTextView attributes; emoji support stays on unless the attribute is
        // present and false.
        TypedArray attributes = this.editText.getContext().obtainStyledAttributes(attrs, androidx.appcompat.R.styleable.AppCompatTextView, defStyleAttr, 0);
        try {
            if (attributes.hasValue(androidx.appcompat.R.styleable.AppCompatTextView_emojiCompatEnabled)) {
                enabled = attributes.getBoolean(androidx.appcompat.R.styleable.AppCompatTextView_emojiCompatEnabled, true);
            }
        } finally {
            // Recycled in finally so the TypedArray is released even if reading the value throws.
            attributes.recycle();
        }
        setEnabled(enabled);
    }

    public final EmojiAwareInputConnection onCreateInputConnection(InputConnection connection, EditorInfo outAttrs) {
        if (connection == null) {
            return null;
        }
        EditTextHelperState state = this.inputHelper.helper;
        // An already wrapped connection is returned as is; others are wrapped around the state's
        // EditText with the editor info.
        if (connection instanceof EmojiAwareInputConnection) {
            return (EmojiAwareInputConnection) connection;
        }
        return new EmojiAwareInputConnection(state.editText, connection, outAttrs);
    }

    public final void setEnabled(boolean enabled) {
        EditTextHelperState state = this.inputHelper.helper;
        EmojiWatcher watcher = state.watcher;
        // Only a real change does work, so setting the current value again leaves the registry
        // untouched.
        if (watcher.enabled != enabled) {
            if (watcher.initCallback != null) {
                EmojiRegistry registry = EmojiRegistry.get();
                EmojiInitCallback initCallback = watcher.initCallback;
                Preconditions.checkNotNull(initCallback, "initCallback cannot be null");
                ReentrantReadWriteLock lock = registry.lock;
                // The registry's callback list is changed only while holding the write lock.
                lock.writeLock().lock();
                try {
                    registry.initCallbacks.remove(initCallback);
                } finally {
                    lock.writeLock().unlock();
                }
            }
            watcher.enabled = enabled;
            if (enabled) {
                // On enabling, the watcher's view is brought up to date with the registry's
                // current load state.
                EmojiWatcher.updateState(watcher.view, EmojiRegistry.get().loadState());
            }
        }
    }
}
