/*
 * Lists color swatches as cards, one per entry of colors, marking the stored selection with a
 * different corner radius and a contrasting stroke. The selection index is read once from
 * preferences at construction. Each bind looks up the swatch's name by the same position, uses it
 * as content description and long-press toast text, and attaches a fresh click listener that holds
 * this adapter.
 */
package app.palette;

import android.content.res.Resources;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.graphics.ColorUtils;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;

import app.bindings.CardBinding;
import app.listeners.ColorClickListener;
import prefs.AppSettings;

public final class ColorAdapter extends RecyclerView.Adapter<ColorViewHolder> {
    public final int[] colors;
    /**
     * Position of the selected swatch, compared against each holder's binding position; it is 3
     * when the preference is unset.
     */
    public int selectedColor;

    public ColorAdapter(int[] colors) {
        this.colors = colors;
        this.selectedColor = AppSettings.getContainer().mPrefs.getInt("color_primary_pref", 3);
    }

    @Override
    public final int getItemCount() {
        return this.colors.length;
    }

    @Override
    public final ColorViewHolder onCreateViewHolder(ViewGroup recyclerView, int viewType) {
        View viewInflate = LayoutInflater.from(recyclerView.getContext()).inflate(2131492892, recyclerView, false);
        if (viewInflate == null) {
            throw new NullPointerException("rootView");
        }
        MaterialCardView materialCardView = (MaterialCardView) viewInflate;
        return new ColorViewHolder(this, new CardBinding(materialCardView, materialCardView));
    }

    @Override
    public final void onBindViewHolder(ColorViewHolder holder, int position) {
        ColorViewHolder colorViewHolder = (ColorViewHolder) holder;
        int color = this.colors[colorViewHolder.getBindingAdapterPosition()];
        MaterialCardView materialCardView = (MaterialCardView) colorViewHolder.binding.root;
        Resources resources = materialCardView.getResources();
        int adapterPosition = colorViewHolder.getBindingAdapterPosition();
        // The names array is indexed by the same position as colors, so it needs at least as many
        // entries.
        String[] stringArray = resources.getStringArray(2130903040);
        String colorName = stringArray[adapterPosition];
        materialCardView.setContentDescription(colorName);
        materialCardView.setCardBackgroundColor(color);
        // Example: with selectedColor 3, only the card at position 3 gets the first radius
        // resource; all others get the second.
        materialCardView.setRadius(materialCardView.getResources().getDimensionPixelSize(colorViewHolder.adapter.selectedColor == colorViewHolder.getBindingAdapterPosition() ? 2131165267 : 2131165266));
        if (colorViewHolder.adapter.selectedColor == colorViewHolder.getBindingAdapterPosition()) {
            materialCardView.setStrokeWidth(materialCardView.getResources().getDimensionPixelSize(2131165268));
            // Dark gray stroke on bright colors, white stroke on dark ones
            materialCardView.setStrokeColor(ColorUtils.setAlphaComponent(ColorUtils.calculateLuminance(color) >= 0.35d ? Color.DKGRAY : Color.WHITE, 75));
        } else {
            // Recycled cards may still carry a previous selection's stroke, so unselected ones
            // reset it to zero.
            materialCardView.setStrokeWidth(0);
        }
        materialCardView.setOnClickListener(new ColorClickListener(colorViewHolder, 9, colorViewHolder.adapter));
        materialCardView.setOnLongClickListener(new AccentLongClickListener(materialCardView, colorName));
    }
}
