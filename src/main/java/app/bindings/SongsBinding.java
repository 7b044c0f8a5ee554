/*
 * Inflates songs_overlay and keeps its root as the list l; the root must be a RecyclerView or the
 * cast throws, and the parent only supplies layout params.
 */
package app.bindings;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import hifi.music.player.R;

/** Views of layout songs_overlay. */
public final class SongsBinding {
    public final RecyclerView l;

    public SongsBinding(LayoutInflater inflater, ViewGroup parent) {
        l = (RecyclerView) inflater.inflate(R.layout.songs_overlay, parent, false);
    }
}
