/*
 * While a search field has focus, every toolbar item except the search action is hidden; all of
 * them are shown again when focus leaves. For kind 1, losing focus then lets
 * SongSearchUtils.updateToolbarForPlayback adjust the toolbar for whether a song is loaded.
 */
package fragments;

import android.view.MenuItem;
import android.view.View;

import com.google.android.material.appbar.MaterialToolbar;

import audio.EqualizerHolder;

import hifi.music.player.R;

import utils.SongSearchUtils;

/** While a search field has the focus its toolbar shows the search alone (kind 1: the details screen). */
public final class SearchFocusListener implements View.OnFocusChangeListener {
    private final MaterialToolbar toolbar;
    private final int kind;

    public SearchFocusListener(MaterialToolbar toolbar, int kind) {
        this.toolbar = toolbar;
        this.kind = kind;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        for (int i = 0; i < toolbar.getMenu().size(); i++) {
            MenuItem item = toolbar.getMenu().getItem(i);
            if (item.getItemId() != R.id.action_search) {
                item.setVisible(!hasFocus);
            }
        }
        // This runs after the loop, so its settings override the blanket show on the details
        // toolbar.
        if (kind == 1 && !hasFocus) {
            SongSearchUtils.updateToolbarForPlayback(toolbar, EqualizerHolder.getInstance().currentSong != null);
        }
    }
}
