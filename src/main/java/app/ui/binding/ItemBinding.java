/*
 * Keeps the all_songs list, toolbar and floating action button, each passed in already found by
 * the caller.
 */
package app.ui.binding;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

/** Views of layout all_songs. */
public final class ItemBinding {
    /**
     * The fields are final, so each newly inflated all_songs layout needs its own binding.
     */
    public final RecyclerView allSongsList;
    public final MaterialToolbar toolbar;
    public final ExtendedFloatingActionButton fab;

    public ItemBinding(CoordinatorLayout root, RecyclerView allSongsList, MaterialToolbar toolbar,
                       ExtendedFloatingActionButton fab, int layoutTag) {
        this.allSongsList = allSongsList;
        this.toolbar = toolbar;
        this.fab = fab;
    }
}
