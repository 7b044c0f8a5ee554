/*
 * Binds the fragment's full song list to SongRowHolder rows and wires three gestures: a tap hands
 * the song to MainActivity.onSongSelected, a long press opens DetailsFragment in artist mode "0"
 * for its artist, and a swipe queues it. Rows are read from the fragment on every call, so count
 * and contents follow its current list.
 */
package fragments;

import android.view.ViewGroup;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.listeners.SwipeBackgroundCallback;
import app.ui.songs.AllSongsFragment;

import hifi.music.player.models.Music;
import hifi.music.player.ui.MainActivity;

import java.util.Collections;

import kotlin.Pair;
import kotlin.Unit;

/** The all-songs rows: a tap plays the song, a long press opens its artist, a swipe queues it. */
public final class AllSongsAdapter extends RecyclerView.Adapter<SongRowHolder> {
    private final AllSongsFragment fragment;

    public AllSongsAdapter(AllSongsFragment fragment) {
        this.fragment = fragment;
    }

    private Music songAt(int position) {
        return (Music) fragment.getAllSongs().get(position);
    }

    @Override
    public int getItemCount() {
        return fragment.getAllSongs().size();
    }

    @Override
    public SongRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SongRowHolder(parent);
    }

    @Override
    public void onBindViewHolder(SongRowHolder holder, int position) {
        Music song = songAt(position);
        holder.bind(song);
        holder.itemView.setOnClickListener(v -> activity().onSongSelected(song));
        holder.itemView.setOnLongClickListener(v -> {
            DetailsFragment.show(activity(), "0", song.artist);
            return true;
        });
    }

    /**
     * After the song is queued, its row is redrawn, so the swiped-away row comes back into place.
     */
    public final SwipeBackgroundCallback swipeCallback = new SwipeBackgroundCallback(true, false, (holder, direction) -> {
        RecyclerView.ViewHolder row = (RecyclerView.ViewHolder) holder;
        activity().addToQueue(Collections.singletonList(songAt(row.getBindingAdapterPosition())), new Pair<>(false, null));
        notifyItemChanged(row.getBindingAdapterPosition());
        return Unit.INSTANCE;
    });

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // The swipe handling starts when the adapter is attached to a RecyclerView.
        new ItemTouchHelper(swipeCallback).attachToRecyclerView(recyclerView);
    }

    private MainActivity activity() {
        return (MainActivity) fragment.requireActivity();
    }
}
