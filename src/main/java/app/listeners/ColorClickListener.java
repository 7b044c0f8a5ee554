package app.listeners;

import android.view.View;

import app.palette.ColorAdapter;
import app.palette.ColorViewHolder;

import prefs.AppContainer;

/** Selects the tapped accent colour: stores its position and moves the frame to it (kind 9: the accent list). */
public final class ColorClickListener implements View.OnClickListener {
    private final ColorViewHolder holder;
    private final int kind;
    private final ColorAdapter adapter;

    public ColorClickListener(ColorViewHolder holder, int kind, ColorAdapter adapter) {
        this.holder = holder;
        this.kind = kind;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        int previous = adapter.selectedColor;
        adapter.selectedColor = holder.getBindingAdapterPosition();
        AppContainer.appSettings.mPrefs.edit().putInt("color_primary_pref", adapter.selectedColor).apply();
        adapter.notifyItemChanged(previous);
        adapter.notifyItemChanged(adapter.selectedColor);
    }
}
