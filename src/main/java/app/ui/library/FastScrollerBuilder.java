/*
 * Builds a FastScroller for one list: a rounded thumb in the theme's primary colour and a faint
 * track in its on-surface colour, with sizes derived from the screen density.
 */
package app.ui.library;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;

import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.color.MaterialColors;

/** Builds a list's {@link FastScroller} in the Material 2 look. */
public final class FastScrollerBuilder {
    private final RecyclerView view;

    public FastScrollerBuilder(RecyclerView view) {
        this.view = view;
    }

    /** The Material 2 look, the only one. */
    public FastScrollerBuilder b() {
        return this;
    }

    public FastScroller a() {
        float density = view.getResources().getDisplayMetrics().density;
        GradientDrawable thumb = new GradientDrawable();
        thumb.setColor(MaterialColors.getColor(view, androidx.appcompat.R.attr.colorPrimary));
        thumb.setCornerRadius(4 * density);
        // An alpha of 30 out of 255 leaves the track about 12% opaque.
        ColorDrawable track = new ColorDrawable(ColorUtils.setAlphaComponent(MaterialColors.getColor(view, com.google.android.material.R.attr.colorOnSurface), 30));
        // The thumb is 8 dp wide and 48 dp tall; at density 2 that is 16 by 96 px.
        return new FastScroller(view, track, thumb, Math.round(8 * density), Math.round(48 * density));
    }
}
