package fragments;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import audio.EqualizerHolder;

import hifi.music.player.models.Music;

/** The details rows; a tap plays the song within the rows shown, with the artist, album or folder as its source. */
public final class DetailsAdapter extends RecyclerView.Adapter<SongRowHolder> {
    private final DetailsFragment fragment;

    public DetailsAdapter(DetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getItemCount() {
        return fragment.songs != null ? fragment.songs.size() : 0;
    }

    @Override
    public SongRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SongRowHolder(parent);
    }

    @Override
    public void onBindViewHolder(SongRowHolder holder, int position) {
        Music song = fragment.songs.get(position);
        holder.bind(song);
        holder.itemView.setOnClickListener(v -> EqualizerHolder.getInstance()
                .playSong(Music.copyWith(song, null, null, fragment.listTitle, 0, 3071), fragment.songs, fragment.listTitle));
    }
}
