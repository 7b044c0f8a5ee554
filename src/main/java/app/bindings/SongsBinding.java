package app.bindings;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import hifi.music.player.R;

/** The views of the songs overlay (layout songs_overlay): its list. */
public final class SongsBinding {
    public final RecyclerView l;

    public SongsBinding(LayoutInflater inflater, ViewGroup parent) {
        l = (RecyclerView) inflater.inflate(R.layout.songs_overlay, parent, false);
    }
}
