/*
 * Keeps a filter adapter's set of excluded items in step with a checkbox: each toggle recolors the
 * row's text and adds or removes this listener's one item from the adapter's filteredItems.
 */
package app.palette;

import android.content.Context;
import android.widget.CompoundButton;
import android.widget.TextView;

import java.util.Objects;

import app.bindings.FilterBinding;

import utils.SongSearchUtils;

public final class FilterCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final FilterAdapter adapter;
    public final FilterBinding binding;
    public final Context context;
    public final String itemFiltered;

    public FilterCheckListener(FilterBinding binding, Context context, FilterAdapter adapter, String itemFiltered) {
        this.binding = binding;
        this.context = context;
        this.adapter = adapter;
        this.itemFiltered = itemFiltered;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        TextView textView = (TextView) this.binding.n;
        // Fails with NullPointerException on a null context before any text or set change.
        Objects.requireNonNull(this.context);
        // Checked items are shown; unchecked ones are added to the filtered set
        if (isChecked) {
            // Text color mirrors the state: the theme's primary text color when checked, the
            // disabled color otherwise.
            textView.setTextColor(SongSearchUtils.resolveThemeColor(this.context, android.R.attr.textColorPrimary));
            this.adapter.filteredItems.remove(this.itemFiltered);
        } else {
            textView.setTextColor(SongSearchUtils.getDisabledTextColor(this.context));
            this.adapter.filteredItems.add(this.itemFiltered);
        }
    }
}
