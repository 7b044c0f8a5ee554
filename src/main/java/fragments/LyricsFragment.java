package fragments;

import androidx.fragment.app.Fragment;

/** The screen of the playing song, with its repeat control. */
public class LyricsFragment extends Fragment {
    /** Shows the player's current repeat state on the repeat control. */
    public void updateRepeatStatus() {
    }
}
