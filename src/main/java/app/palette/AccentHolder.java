/*
 * Holder pairing an item binding with its AccentAdapter; the binding's root becomes the item view,
 * and both are kept on final fields.
 */
package app.palette;

import app.layouts.ItemBinding;
import app.ui.songs.AccentAdapter;
import androidx.recyclerview.widget.RecyclerView;

public final class AccentHolder extends RecyclerView.ViewHolder {
    public static final int emptyPosition = 0;
    public final AccentAdapter adapter;
    public final ItemBinding binding;

    public AccentHolder(AccentAdapter accentAdapter, ItemBinding itemBinding) {
        super(itemBinding.getRoot());
        this.adapter = accentAdapter;
        this.binding = itemBinding;
    }
}
