/*
 * When its view is created, reads the player's active song list and current song id and shows them
 * in a SongAdapter that marks the row whose id matches. A tapped song plays within that same list
 * and the player's current source. When the view is destroyed, it drops the binding and tells
 * MainActivity that the overlay is closed.
 */
package app.ui.songs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import app.bindings.SongsBinding;

import audio.EqualizerHolder;

import hifi.music.player.models.Music;
import hifi.music.player.ui.MainActivity;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

import kotlin.Unit;

import settings.SongAdapter;

/**
 * The songs overlay: the songs the playing one was chosen from, the row of {@link #currentSongId} marked; a tapped
 * row plays within them.
 */
public class SongsFragment extends Fragment {
    public Long currentSongId;
    public SongsBinding binding;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        EqualizerHolder player = EqualizerHolder.getInstance();
        // A null active source shows an empty list instead of failing.
        List<Music> songs = player.activeSource != null ? player.activeSource : Collections.emptyList();
        // This is read once at creation, so the mark does not follow later song changes unless
        // currentSongId is updated.
        currentSongId = player.currentSong != null ? player.currentSong.id : null;
        binding = new SongsBinding(inflater, container);
        SongAdapter adapter = new SongAdapter(songs, null) {
            @Override
            protected boolean isCurrent(Music song) {
                // Objects.equals compares without throwing when currentSongId is null.
                return Objects.equals(song.id, currentSongId);
            }
        };
        adapter.onSongClick = song -> {
            // The list passed here is the one captured at creation, so playback continues within
            // what the overlay shows.
            EqualizerHolder.getInstance().playSong((Music) song, songs, EqualizerHolder.getInstance().currentSource);
            // The callback is a Kotlin function, so it has to return Unit.
            return Unit.INSTANCE;
        };
        binding.l.setAdapter(adapter);
        return binding.l;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
        ((MainActivity) requireActivity()).songsOverlayOpen = false;
    }
}
