package unnamed;

import android.graphics.drawable.Drawable;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The fast scroller's parts that fade together: its thumb and track drawables and the list it
 * draws over.
 */
public class FastScroller {
    public final Drawable verticalThumbDrawable;
    public final Drawable verticalTrackDrawable;
    public final RecyclerView recyclerView;

    public FastScroller(Drawable thumb, Drawable track, RecyclerView recyclerView) {
        this.verticalThumbDrawable = thumb;
        this.verticalTrackDrawable = track;
        this.recyclerView = recyclerView;
    }
}
