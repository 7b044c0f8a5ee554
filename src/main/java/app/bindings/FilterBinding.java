/*
 * Holds one tab filter row's check box and name label, found under the row's root; inflate creates
 * such a row from filter_row in the parent's context.
 */
package app.bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import hifi.music.player.R;

/** Views of layout filter_row. */
public final class FilterBinding {
    public final View root;
    public final CheckBox filterCheck;
    public final TextView n;

    public FilterBinding(View root) {
        this.root = root;
        this.filterCheck = root.findViewById(R.id.filterCheck);
        this.n = root.findViewById(R.id.filterName);
    }

    public static FilterBinding inflate(ViewGroup parent) {
        // attachToRoot is false so the RecyclerView can add the row itself; the parent only
        // supplies the layout params.
        return new FilterBinding(LayoutInflater.from(parent.getContext()).inflate(R.layout.filter_row, parent, false));
    }

    /** The row's root view. */
    public View y() {
        return root;
    }
}
