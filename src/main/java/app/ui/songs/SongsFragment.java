package app.ui.songs;

import androidx.fragment.app.Fragment;

/** The songs overlay of the main screen. */
public class SongsFragment extends Fragment {
}
