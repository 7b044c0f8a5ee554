package settings;

import android.content.Context;

import app.ui.listeners.MediaControlCallbacks;

import sheets.SheetFragment;

/** The songs sheet. */
public class SettingsFragment extends SheetFragment {
    /** The activity, which plays a tapped song (ListCallback type 1). */
    public MediaControlCallbacks mMediaControlInterface;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mMediaControlInterface = (MediaControlCallbacks) context;
    }
}
