/*
 * Holder for a filter row built from an ItemBinding, whose root becomes the item view; it keeps
 * the owning FilterAdapter and binding on final fields.
 */
package app.palette;

import app.layouts.ItemBinding;
import androidx.recyclerview.widget.RecyclerView;

public final class FilterRowHolder extends RecyclerView.ViewHolder {
    public static final int emptyPosition = 0;
    public final FilterAdapter adapter;
    public final ItemBinding binding;

    public FilterRowHolder(FilterAdapter filterAdapter, ItemBinding itemBinding) {
        super(itemBinding.getRoot());
        this.adapter = filterAdapter;
        this.binding = itemBinding;
    }
}
