package unnamed;

import android.animation.ValueAnimator;

public final class AlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final androidx.recyclerview.widget.n fastScroller;

    public AlphaUpdateListener(androidx.recyclerview.widget.n fastScroller) {
        this.fastScroller = fastScroller;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        // The cast truncates: an animated value of 0.5 gives alpha 127, not 128.
        int alpha = (int) (((Float) animator.getAnimatedValue()).floatValue() * 255.0f);
        androidx.recyclerview.widget.n fastScroller = this.fastScroller;
        // Both targets get the same alpha, then s is invalidated so the change is drawn.
        fastScroller.c.setAlpha(alpha);
        fastScroller.d.setAlpha(alpha);
        fastScroller.s.invalidate();
    }
}
