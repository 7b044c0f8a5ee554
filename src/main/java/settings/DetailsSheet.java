/*
 * Builds the sheet's view in code: a padded text with the playing song's fields, then one button
 * each for artist, album and folder. A button passes its index as a string mode to
 * DetailsFragment, together with the current song's group for that mode, and then closes the
 * sheet. refresh can be called again whenever the song changes.
 */
package settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import audio.EqualizerHolder;

import com.google.android.material.button.MaterialButton;

import fragments.DetailsFragment;

import hifi.music.player.R;
import hifi.music.player.models.Music;

import sheets.SheetFragment;

/** The details sheet: title, artist, album and file of the playing song, and buttons opening their details. */
public class DetailsSheet extends SheetFragment {
    private TextView details;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        details = new TextView(inflater.getContext());
        // Converts 24 dp to pixels. For example, a density of 2.0 gives 48 px on every side.
        int padding = Math.round(24 * getResources().getDisplayMetrics().density);
        details.setPadding(padding, padding, padding, padding);
        refresh();
        LinearLayout sheet = new LinearLayout(inflater.getContext());
        sheet.setOrientation(LinearLayout.VERTICAL);
        sheet.addView(details);
        int[] labels = {R.string.artist_page, R.string.album, R.string.folder};
        for (int mode = 0; mode < labels.length; mode++) {
            // The label index becomes the mode: "0" artist, "1" album, "2" folder. Reordering
            // labels changes what each button opens.
            String detailsMode = String.valueOf(mode);
            MaterialButton button = new MaterialButton(inflater.getContext());
            button.setText(labels[mode]);
            button.setOnClickListener(view -> openDetails(detailsMode));
            sheet.addView(button);
        }
        return sheet;
    }

    /** Opens the details of the playing song's artist, album or folder. */
    private void openDetails(String detailsMode) {
        // The song is read at tap time, not at build time. When nothing is playing the tap does
        // nothing and the sheet stays open.
        Music song = EqualizerHolder.getInstance().currentSong;
        if (song != null) {
            DetailsFragment.show(requireActivity(), detailsMode, DetailsFragment.groupOf(detailsMode, song));
            close();
        }
    }

    public void refresh() {
        Music song = EqualizerHolder.getInstance().currentSong;
        // details is null until onCreateView runs, so an early refresh is a no-op.
        if (details != null) {
            details.setText(song == null ? getString(R.string.nothing_playing)
                    : getString(R.string.details_format, song.title, song.artist, song.album, song.path));
        }
    }
}
