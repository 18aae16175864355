/*
 * Unchecked exception that carries a Fragment; its message names the fragment and the given tag.
 */
package unnamed;

import androidx.fragment.app.Fragment;

public abstract class FragmentRequest extends RuntimeException {
    public final Fragment fragment;

    protected FragmentRequest(Fragment fragment, String tag) {
        super("Fragment " + fragment + " with tag " + tag);
        this.fragment = fragment;
    }
}
