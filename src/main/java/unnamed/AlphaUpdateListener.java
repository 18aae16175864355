package unnamed;

import android.animation.ValueAnimator;

public final class AlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final FastScroller fastScroller;

    public AlphaUpdateListener(FastScroller fastScroller) {
        this.fastScroller = fastScroller;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        // The cast truncates: an animated value of 0.5 gives alpha 127, not 128.
        int alpha = (int) (((Float) animator.getAnimatedValue()).floatValue() * 255.0f);
        // Both targets get the same alpha, then the list is invalidated so the change is drawn.
        this.fastScroller.verticalThumbDrawable.setAlpha(alpha);
        this.fastScroller.verticalTrackDrawable.setAlpha(alpha);
        this.fastScroller.recyclerView.invalidate();
    }
}
