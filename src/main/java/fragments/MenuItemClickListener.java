/*
 * Routes toolbar menu taps either to the details handler or to sorting the all-songs list. For
 * sorting, the tapped id's index in SongSearchUtils.SORT_ITEMS becomes the sort mode. That index
 * is saved in the preferences and applied to the view model's songs. It also marks the menu entry
 * and refreshes the adapter, in that order.
 */
package fragments;

import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import app.ui.songs.AllSongsFragment;

import branovel.ContentCommitHandler;

import prefs.AppContainer;

import utils.SongSearchUtils;

/**
 * Toolbar menu of a list: kind 0 the all-songs sort items; kind 1 the details menu, handed to
 * ContentCommitHandler kind 2.
 */
public final class MenuItemClickListener implements Toolbar.OnMenuItemClickListener {
    private final Fragment fragment;
    private final int kind;
    private final Menu menu;

    public MenuItemClickListener(Fragment fragment, int kind, Menu menu) {
        this.fragment = fragment;
        this.kind = kind;
        this.menu = menu;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Every details item is reported as handled, whatever the handler does with it.
        if (kind == 1) {
            new ContentCommitHandler(2, fragment).onMenuItemClick(item);
            return true;
        }
        int option = -1;
        // Linear search over the sort ids; the last match wins. An id not in the table leaves -1
        // and returns false. For example, the third entry's id gives option 2.
        for (int i = 0; i < SongSearchUtils.SORT_ITEMS.length; i++) {
            if (SongSearchUtils.SORT_ITEMS[i] == item.getItemId()) {
                option = i;
            }
        }
        if (option < 0) {
            return false;
        }
        // The sort path requires an AllSongsFragment; the cast throws for any other fragment.
        AllSongsFragment songs = (AllSongsFragment) fragment;
        songs.setSortMode(option);
        // The stored value is the SORT_ITEMS index, so a stored 2 names the third sort item.
        AppContainer.appSettings.mPrefs.edit().putInt("sorting_all_music_tab_pref", option).apply();
        // Sorting starts from the view model's full list, not the fragment's current one.
        songs.setAllSongs(SongSearchUtils.sortSongs(option, songs.mMusicViewModel.allSongs));
        songs.setMenuItem(SongSearchUtils.markSortItem(songs.getMenuItem(),
                SongSearchUtils.findSortItem(option, menu), fragment.getResources()));
        // A full refresh, because any row may have moved.
        songs.getBinding().allSongsList.getAdapter().notifyDataSetChanged();
        return true;
    }
}
