/*
 * Handles taps on the all-songs screen, with the action picked by the kind given at construction.
 * Kind 0 starts a shuffled copy of the fragment's songs through MainActivity.playList, which plays
 * from its first entry. Every other kind scrolls the list to its first row.
 */
package fragments;

import android.view.View;

import app.ui.songs.AllSongsFragment;

import hifi.music.player.models.Music;
import hifi.music.player.ui.MainActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** All-songs clicks: kind 0 the button (plays all, shuffled), kind 1 the navigation icon (back to the top). */
public final class FragmentClickListener implements View.OnClickListener {
    private final AllSongsFragment fragment;
    private final int kind;

    public FragmentClickListener(AllSongsFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        if (kind == 0) {
            // Shuffling a copy leaves the fragment's own list in its order.
            List<Music> shuffled = new ArrayList<>((List) fragment.getAllSongs());
            Collections.shuffle(shuffled);
            ((MainActivity) fragment.requireActivity()).playList(null, shuffled);
        } else if (fragment.getBinding() != null) {
            fragment.getBinding().allSongsList.scrollToPosition(0);
        }
    }
}
