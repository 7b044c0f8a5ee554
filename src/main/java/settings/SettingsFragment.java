/*
 * Shows songs in a RecyclerView through SongAdapter, marking the song that was playing when the
 * view was created. Callers fill songs and set isQueue before the view is created. In queue mode a
 * tap hands MainActivity.addToQueue a (true, song) pair, and rows can be dragged. Otherwise taps
 * go to ListCallback with 1.
 */
package settings;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.listeners.ListReorderCallback;
import app.ui.listeners.MediaControlCallbacks;

import audio.EqualizerHolder;

import hifi.music.player.models.Music;
import hifi.music.player.ui.MainActivity;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;
import kotlin.Unit;

import sheets.SheetFragment;

import views.ViewHolderRef;

/** The songs sheet: a list of songs (the queue or the favourites) with the playing one marked. */
public class SettingsFragment extends SheetFragment {
    public List<Music> songs = new ArrayList<>();
    /** Whether {@link #songs} is the player's queue: a tap plays from the queue, a drag reorders it. */
    public boolean isQueue;
    public SongAdapter songAdapter;
    public ViewHolderRef binding;
    public MediaControlCallbacks mMediaControlInterface;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host activity must implement MediaControlCallbacks or this cast throws. Queue mode
        // also casts it to MainActivity.
        mMediaControlInterface = (MediaControlCallbacks) context;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView list = new RecyclerView(inflater.getContext());
        list.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        // The adapter and, in queue mode, the drag callback get the same songs list object.
        songAdapter = new SongAdapter(songs, EqualizerHolder.getInstance().currentSong);
        if (isQueue) {
            songAdapter.onSongClick = song -> {
                ((MainActivity) mMediaControlInterface).addToQueue(null, new Pair<>(true, (Music) song));
                // The Kotlin Function1 has to return a value, so Unit is returned.
                return Unit.INSTANCE;
            };
            new ItemTouchHelper(new ListReorderCallback(songs, false)).attachToRecyclerView(list);
        } else {
            songAdapter.onSongClick = new app.ui.library.ListCallback(1, this);
        }
        list.setAdapter(songAdapter);
        // binding wraps the list so it can be reached after creation.
        binding = new ViewHolderRef(list);
        return list;
    }
}
