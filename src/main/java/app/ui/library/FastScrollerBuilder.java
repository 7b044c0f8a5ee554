package app.ui.library;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;

import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.color.MaterialColors;

/** Builds a list's {@link FastScroller}: {@link #b()} picks the Material 2 look, {@link #a()} builds. */
public final class FastScrollerBuilder {
    private final RecyclerView view;
    private boolean md2Style;

    public FastScrollerBuilder(RecyclerView view) {
        this.view = view;
    }

    /** Material 2 look: a rounded thumb in the theme's primary colour on a faint track. */
    public FastScrollerBuilder b() {
        md2Style = true;
        return this;
    }

    public FastScroller a() {
        float density = view.getResources().getDisplayMetrics().density;
        int onSurface = MaterialColors.getColor(view, com.google.android.material.R.attr.colorOnSurface);
        GradientDrawable thumb = new GradientDrawable();
        thumb.setColor(md2Style
                ? MaterialColors.getColor(view, androidx.appcompat.R.attr.colorPrimary)
                : ColorUtils.setAlphaComponent(onSurface, 140));
        thumb.setCornerRadius(md2Style ? 4 * density : 0);
        ColorDrawable track = new ColorDrawable(md2Style ? ColorUtils.setAlphaComponent(onSurface, 30) : 0);
        return new FastScroller(view, track, thumb, Math.round(8 * density), Math.round(48 * density));
    }
}
