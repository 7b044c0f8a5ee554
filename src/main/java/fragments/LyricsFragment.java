/*
 * Shows the playing song's title and artist and a repeat toggle, reading both from the
 * EqualizerHolder singleton on every refresh. MainActivity holds this fragment in lyricsFragment
 * and calls updateSong when playback changes. onDestroy clears that field only if it still points
 * here. Both update methods do nothing once the view is gone.
 */
package fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import audio.EqualizerHolder;

import com.google.android.material.button.MaterialButton;

import hifi.music.player.R;
import hifi.music.player.models.Music;
import hifi.music.player.ui.MainActivity;

/** The screen of the playing song: its title and artist, and its repeat control. */
public class LyricsFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.lyrics_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // After the toggle, the button is redrawn from the player's resulting flag rather than
        // flipped locally, so the control and the player stay in step.
        view.findViewById(R.id.repeatButton).setOnClickListener(button -> {
            EqualizerHolder.getInstance().toggleRepeat(true);
            updateRepeatStatus();
        });
        // The view exists from here on, so both refreshes take effect; earlier calls returned
        // early because getView was null.
        updateSong();
        updateRepeatStatus();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MainActivity activity = EqualizerHolder.getInstance().getUiController().activity;
        // Another instance may already be registered; clearing only our own reference keeps it.
        // openLyricsFragment creates a new fragment only while the field is null.
        if (activity != null && activity.lyricsFragment == this) {
            activity.lyricsFragment = null;
        }
    }

    /** Shows the playing song. */
    public void updateSong() {
        View view = getView();
        Music song = EqualizerHolder.getInstance().currentSong;
        // With no song loaded, both texts are set to null and show empty.
        if (view != null) {
            ((TextView) view.findViewById(R.id.lyricsTitle)).setText(song != null ? song.title : null);
            ((TextView) view.findViewById(R.id.lyricsArtist)).setText(song != null ? song.artist : null);
        }
    }

    /** Shows the player's current repeat state on the repeat control. */
    public void updateRepeatStatus() {
        View view = getView();
        if (view != null) {
            boolean repeat = EqualizerHolder.getInstance().isRepeat;
            MaterialButton button = view.findViewById(R.id.repeatButton);
            button.setChecked(repeat);
            // The label follows the same flag as the checked state.
            button.setText(repeat ? R.string.repeat_on : R.string.repeat_off);
        }
    }
}
