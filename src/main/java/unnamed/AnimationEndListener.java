/*
 * Turns animator callbacks into calls on an AnimatorHolder, using the cancelled flag so a
 * cancelled run does not report completion. A start notifies the owner and clears the flag, a
 * cancel sets it, and an end only clears the owner's running animation and reports the pending
 * value when the run was not cancelled.
 */
package unnamed;

public final class AnimationEndListener implements AnimatorListenerCompat {
    public final AnimatorHolder owner;
    public boolean cancelled;
    public byte pending;

    public AnimationEndListener(AnimatorHolder owner) {
        this.owner = owner;
        this.cancelled = false;
    }

    @Override
    public final void onAnimationStart() {
        AnimatorHolder.onAnimationStarted(this.owner);
        // Cleared on each start so a cancel from an earlier run does not suppress this run's end.
        this.cancelled = false;
    }

    @Override
    public final void onAnimationCancel() {
        this.cancelled = true;
    }

    @Override
    public final void onAnimationEnd() {
        if (!this.cancelled) {
            // The running animation is dropped before onAnimationFinished is called, so the owner
            // sees no animation in flight when it handles the finish.
            this.owner.runningAnimation = null;
            AnimatorHolder.onAnimationFinished(this.owner, this.pending);
        }
    }
}
