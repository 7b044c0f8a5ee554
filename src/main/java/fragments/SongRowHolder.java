/*
 * Inflates one song row into the given parent and keeps its two text views, so bind fills them
 * without searching the row again.
 */
package fragments;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import hifi.music.player.R;
import hifi.music.player.models.Music;

/** One song row (layout song_row): title, then artist and album. */
public final class SongRowHolder extends RecyclerView.ViewHolder {
    public final TextView title;
    public final TextView info;

    public SongRowHolder(ViewGroup parent) {
        // attachToRoot is false because the RecyclerView attaches rows itself.
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.song_row, parent, false));
        title = itemView.findViewById(R.id.songTitle);
        info = itemView.findViewById(R.id.songInfo);
    }

    public void bind(Music song) {
        title.setText(song.title);
        // A null artist or album shows as the text "null".
        info.setText(song.artist + " · " + song.album);
    }
}
