/*
 * Sends the navigation tap through the activity's back dispatcher, so registered back callbacks
 * run before the default back handling.
 */
package navigation;

import android.view.View;

import hifi.music.player.equalizer.EqualizerFragment;

/** The equalizer screen's toolbar navigation (kind 3): goes back. */
public final class NavigationClickListener implements View.OnClickListener {

    public final EqualizerFragment fragment;

    /**
     * The kind argument is not stored.
     */
    public NavigationClickListener(int kind, EqualizerFragment equalizerFragment) {
        this.fragment = equalizerFragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.requireActivity().getOnBackPressedDispatcher().onBackPressed();
    }
}
