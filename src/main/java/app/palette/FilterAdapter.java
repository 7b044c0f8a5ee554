/*
 * Lists every tab, hidden or not, for the settings screen. Each row before the last gets a check
 * box row with a FilterCheckListener that is given the adapter and the tab name; the last row is
 * plain text. shownItems works out the visible tabs by removing the hidden set from items.
 */
package app.palette;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.bindings.FilterBinding;
import app.layouts.ItemBinding;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * The main screen's tabs in order: a check box hides one (into {@link #filteredItems}); the last
 * (the settings) is a plain row that always stays.
 */
public final class FilterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final List<String> items;
    public final Set<String> filteredItems;

    public FilterAdapter(List<String> items, Set<String> filteredItems) {
        this.items = items;
        this.filteredItems = filteredItems;
    }

    /**
     * Copies items first so the removal leaves the adapter's list untouched and keeps its order;
     * for example, items [A, B, Settings] with hidden {B} gives [A, Settings].
     */
    public List<String> shownItems() {
        List<String> shown = new ArrayList<>(items);
        shown.removeAll(filteredItems);
        return shown;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last position gets view type 1; with a single item, that item becomes the plain
        // row.
        return position == items.size() - 1 ? 1 : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            View row = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false);
            return new FilterRowHolder(this, new ItemBinding(row));
        }
        return new FilterHolder(this, FilterBinding.inflate(parent));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        String item = items.get(position);
        if (holder instanceof FilterRowHolder) {
            ((TextView) ((FilterRowHolder) holder).binding.getRoot()).setText(item);
            return;
        }
        FilterBinding binding = ((FilterHolder) holder).binding;
        // A new listener is made on each bind, so a recycled row never acts on the previous tab's
        // name.
        FilterCheckListener listener = new FilterCheckListener(binding, binding.n.getContext(), this, item);
        boolean shown = !filteredItems.contains(item);
        binding.n.setText(item);
        // Because the listener is attached before setChecked, setChecked already calls it when a
        // recycled box flips state; the explicit call below also covers the case where the state
        // stays the same and no callback fires.
        binding.filterCheck.setOnCheckedChangeListener(listener);
        binding.filterCheck.setChecked(shown);
        // colours the name
        listener.onCheckedChanged(binding.filterCheck, shown);
    }
}
