package unnamed;

/**
 * Tracks the animation that is running and how it ended; the listener reports to it.
 */
public class AnimatorHolder {
    public Object runningAnimation;
    public boolean started;
    public int finishedWith = -1;

    public static void onAnimationStarted(AnimatorHolder holder) {
        holder.started = true;
    }

    public static void onAnimationFinished(AnimatorHolder holder, int pending) {
        holder.started = false;
        holder.finishedWith = pending;
    }
}
