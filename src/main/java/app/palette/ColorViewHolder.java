/*
 * Holder for one swatch: the binding's root, cast to a card, becomes the item view, and the owning
 * ColorAdapter is kept so binding can read its selection.
 */
package app.palette;

import com.google.android.material.card.MaterialCardView;

import app.bindings.CardBinding;
import androidx.recyclerview.widget.RecyclerView;

public final class ColorViewHolder extends RecyclerView.ViewHolder {
    public static final int emptyPosition = 0;
    public final ColorAdapter adapter;
    public final CardBinding binding;

    public ColorViewHolder(ColorAdapter colorAdapter, CardBinding cardBinding) {
        super((MaterialCardView) cardBinding.root);
        this.adapter = colorAdapter;
        this.binding = cardBinding;
    }
}
