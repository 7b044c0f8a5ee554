package app.palette;

import android.content.Context;
import android.widget.CompoundButton;
import android.widget.TextView;

import java.util.Objects;

import app.util.SongSearchUtils;

public final class FilterCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final FilterAdapter adapter;
    public final android.support.v4.media.session.j_2 binding;
    public final Context context;
    public final String itemFiltered;

    public FilterCheckListener(android.support.v4.media.session.j_2 binding, Context context, FilterAdapter adapter, String itemFiltered) {
        this.binding = binding;
        this.context = context;
        this.adapter = adapter;
        this.itemFiltered = itemFiltered;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        TextView textView = (TextView) this.binding.n;
        // Throws NullPointerException before any color or set change when no context was given.
        Objects.requireNonNull(this.context);
        // Checked items are shown; unchecked ones are added to the filtered set
        if (isChecked) {
            textView.setTextColor(SongSearchUtils.getAttrColor(this.context, android.R.attr.textColorPrimary));
            this.adapter.filteredItems.remove(this.itemFiltered);
        } else {
            textView.setTextColor(SongSearchUtils.getDisabledTextColor(this.context));
            this.adapter.filteredItems.add(this.itemFiltered);
        }
    }
}
