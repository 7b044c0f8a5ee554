/*
 * On a tap, makes the tapped row the adapter's selected accent, stores that position under
 * color_primary_pref and refreshes the old and the new row.
 */
package app.listeners;

import android.view.View;

import app.palette.ColorAdapter;
import app.palette.ColorViewHolder;

import prefs.AppContainer;

/** Selects and stores the tapped accent colour. */
public final class ColorClickListener implements View.OnClickListener {
    private final ColorViewHolder holder;
    private final ColorAdapter adapter;

    public ColorClickListener(ColorViewHolder holder, int kind, ColorAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        // The old position is read before it is overwritten so that both rows can be redrawn;
        // tapping the row that is already selected refreshes it twice. The stored value is the row
        // position, not the colour.
        int previous = adapter.selectedColor;
        adapter.selectedColor = holder.getBindingAdapterPosition();
        AppContainer.appSettings.mPrefs.edit().putInt("color_primary_pref", adapter.selectedColor).apply();
        adapter.notifyItemChanged(previous);
        adapter.notifyItemChanged(adapter.selectedColor);
    }
}
