/*
 * FragmentRequest subtype that passes its fragment and tag straight to the parent constructor.
 */
package unnamed;

public final class FragmentException extends FragmentRequest {
    public FragmentException(androidx.fragment.app.Fragment fragment, String tag) {
        super(fragment, tag);
    }
}
