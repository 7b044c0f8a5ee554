/*
 * Finds the player control views under the given root once, by id, so callers can use fields
 * instead of repeated lookups.
 */
package app.bindings;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import hifi.music.player.R;

/** Views of layout player_controls. */
public class ControlsBinding {
    public final View root;
    public final TextView playingSong;
    public final ImageButton playPauseButton;
    public final ImageButton favoritesButton;
    /** The queue button. */
    public final ImageButton r;

    public ControlsBinding(View root) {
        this.root = root;
        // Each lookup returns null when the inflated layout has no view with that id; nothing here
        // checks for that.
        playingSong = root.findViewById(R.id.playingSong);
        playPauseButton = root.findViewById(R.id.playPauseButton);
        favoritesButton = root.findViewById(R.id.favoritesButton);
        r = root.findViewById(R.id.queueButton);
    }
}
