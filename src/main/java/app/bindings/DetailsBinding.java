/*
 * Finds the details list and the toolbar under a details_fragment root once, so callers reach them
 * as m_3 (the list) and n (the toolbar).
 */
package app.bindings;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;

import hifi.music.player.R;

/** Views of layout details_fragment. */
public final class DetailsBinding {
    public final View root;
    public final RecyclerView m_3;
    public final MaterialToolbar n;

    public DetailsBinding(View root) {
        this.root = root;
        this.m_3 = root.findViewById(R.id.detailsList);
        this.n = root.findViewById(R.id.toolbar);
    }
}
