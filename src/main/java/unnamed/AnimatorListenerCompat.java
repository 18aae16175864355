/*
 * Listener contract with separate no-argument callbacks for an animation's start, its cancellation
 * and its end.
 */
package unnamed;

public interface AnimatorListenerCompat {
    void onAnimationStart();

    void onAnimationCancel();

    void onAnimationEnd();
}
