package settings;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.listeners.MediaControlCallbacks;

import audio.EqualizerHolder;

import hifi.music.player.models.Music;

import java.util.ArrayList;
import java.util.List;

import sheets.SheetFragment;

import views.ViewHolderRef;

/** The songs sheet: a list of songs (the queue or the favourites) with the playing one marked. */
public class SettingsFragment extends SheetFragment {
    public List<Music> songs = new ArrayList<>();
    public SongAdapter songAdapter;
    public ViewHolderRef binding;
    public MediaControlCallbacks mMediaControlInterface;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mMediaControlInterface = (MediaControlCallbacks) context;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView list = new RecyclerView(inflater.getContext());
        list.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        songAdapter = new SongAdapter(songs, EqualizerHolder.getInstance().currentSong);
        songAdapter.onSongClick = new app.ui.library.ListCallback(1, this);
        list.setAdapter(songAdapter);
        binding = new ViewHolderRef(list);
        return list;
    }
}
