package settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import audio.EqualizerHolder;

import hifi.music.player.R;
import hifi.music.player.models.Music;

import sheets.SheetFragment;

/** The details sheet: title, artist, album and file of the playing song. */
public class DetailsSheet extends SheetFragment {
    private TextView details;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        details = new TextView(inflater.getContext());
        int padding = Math.round(24 * getResources().getDisplayMetrics().density);
        details.setPadding(padding, padding, padding, padding);
        refresh();
        return details;
    }

    public void refresh() {
        Music song = EqualizerHolder.getInstance().currentSong;
        if (details != null) {
            details.setText(song == null ? getString(R.string.nothing_playing)
                    : getString(R.string.details_format, song.title, song.artist, song.album, song.path));
        }
    }
}
