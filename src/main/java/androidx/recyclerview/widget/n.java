package androidx.recyclerview.widget;

import android.graphics.drawable.Drawable;

/**
 * The fast scroller's parts that fade together: its thumb and track drawables and the list it
 * draws over.
 */
public class n {
    public final Drawable c;
    public final Drawable d;
    public final RecyclerView s;

    public n(Drawable thumb, Drawable track, RecyclerView recyclerView) {
        this.c = thumb;
        this.d = track;
        this.s = recyclerView;
    }
}
