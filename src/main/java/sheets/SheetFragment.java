package sheets;

import android.content.DialogInterface;

import androidx.annotation.NonNull;

import app.ui.listeners.ClearActivityReference;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import hifi.music.player.ui.MainActivity;

/**
 * A bottom sheet of the main screen. MainActivity holds a reference to it while it shows; the
 * reference is dropped through a {@link ClearActivityReference} when the sheet goes away.
 */
public class SheetFragment extends BottomSheetDialogFragment {
    private ClearActivityReference onDismissed;

    /**
     * Shows the sheet over {@code activity}; on dismissal its sheet field {@code index} is cleared
     * (0 menuSheet, 1 extraSheet, 2 detailsSheet, 3 settingsSheet). Returns the sheet.
     */
    public <T extends SheetFragment> T open(MainActivity activity, int index) {
        onDismissed = new ClearActivityReference(activity, index);
        show(activity.getSupportFragmentManager(), getClass().getSimpleName() + index);
        @SuppressWarnings("unchecked") T sheet = (T) this;
        return sheet;
    }

    /** Dismisses the sheet, even after the activity saved its state. */
    public void close() {
        dismissAllowingStateLoss();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (onDismissed != null) {
            onDismissed.invoke();
            onDismissed = null;
        }
    }
}
