package app.palette;

import k0.n0_2;

/**
 * Pairs one filter row with its FilterAdapter and binding and holds no other state.
 */
public final class FilterHolder extends n0_2 {
    public static final int emptyPosition = 0;
    public final FilterAdapter adapter;
    public final android.support.v4.media.session.j_2 binding;

    public FilterHolder(FilterAdapter filterAdapter, android.support.v4.media.session.j_2 filterBinding) {
        super(filterBinding.y());
        this.adapter = filterAdapter;
        this.binding = filterBinding;
    }
}
