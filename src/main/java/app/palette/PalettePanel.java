/*
 * Makes a new PaletteContent each time its view is created and registers itself as the activity's
 * palettePanel, so the activity can reach the live settings view; when the view is destroyed it
 * drops both references.
 */
package app.palette;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import hifi.music.player.ui.MainActivity;

/** The settings panel: shows a {@link PaletteContent}; the activity's {@code palettePanel} while its view lives. */
public class PalettePanel extends Fragment {
    public PaletteContent contentView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MainActivity activity = (MainActivity) requireActivity();
        contentView = new PaletteContent(activity);
        activity.palettePanel = this;
        return contentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        MainActivity activity = (MainActivity) requireActivity();
        // The activity field is cleared only if it still points here, so a newer panel that
        // registered in the meantime keeps its place.
        if (activity.palettePanel == this) {
            activity.palettePanel = null;
        }
        contentView = null;
    }
}
