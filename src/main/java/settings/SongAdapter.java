/*
 * Binds each song to a built-in activated-style row that shows its title. Rows whose song equals
 * currentSong are activated. The songs list is kept as given, so outside changes appear after the
 * adapter is notified. onSongClick must be set before a row is tapped, because it is invoked
 * without a null check.
 */
package settings;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import hifi.music.player.models.Music;

import java.util.List;

/** Song rows by title; the current song's row is activated (highlighted). */
public class SongAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final List<Music> songs;
    public Music currentSong;
    /** Gets the tapped song. */
    public kotlin.jvm.functions.Function1<Object, Object> onSongClick;

    public SongAdapter(List<Music> songs, Music currentSong) {
        this.songs = songs;
        this.currentSong = currentSong;
    }

    protected boolean isCurrent(Music song) {
        // Compares with equals on the row's song. A null currentSong never matches, but a null
        // entry in songs would throw here.
        return song.equals(currentSong);
    }

    @Override
    public int getItemCount() {
        return songs.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(android.R.layout.simple_list_item_activated_1, parent, false)) { };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Music song = songs.get(position);
        ((TextView) holder.itemView).setText(song.title);
        holder.itemView.setActivated(isCurrent(song));
        // The listener captures the song bound at this position. A recycled row gets a new
        // listener when it is rebound.
        holder.itemView.setOnClickListener(view -> onSongClick.invoke(song));
    }
}
