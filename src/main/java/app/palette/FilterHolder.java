/*
 * Holder for a filter row built from a FilterBinding; the view returned by its y() becomes the
 * item view, and the adapter and binding are kept.
 */
package app.palette;

import androidx.recyclerview.widget.RecyclerView;

import app.bindings.FilterBinding;

public final class FilterHolder extends RecyclerView.ViewHolder {
    public static final int emptyPosition = 0;
    public final FilterAdapter adapter;
    public final FilterBinding binding;

    public FilterHolder(FilterAdapter filterAdapter, FilterBinding filterBinding) {
        super(filterBinding.y());
        this.adapter = filterAdapter;
        this.binding = filterBinding;
    }
}
