/*
 * Callback contract with a single no-argument method, onCancel, that implementers supply.
 */
package unnamed;

public interface AnimationCancelCallback {
    void onCancel();
}
