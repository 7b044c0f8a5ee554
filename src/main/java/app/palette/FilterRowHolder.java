package app.palette;

import app.layouts.ItemBinding;
import k0.n0_2;

/**
 * Pairs one row view with its FilterAdapter and ItemBinding and holds no other state.
 */
public final class FilterRowHolder extends n0_2 {
    public static final int emptyPosition = 0;
    public final FilterAdapter adapter;
    public final ItemBinding binding;

    public FilterRowHolder(FilterAdapter filterAdapter, ItemBinding itemBinding) {
        super(itemBinding.getRoot());
        this.adapter = filterAdapter;
        this.binding = itemBinding;
    }
}
