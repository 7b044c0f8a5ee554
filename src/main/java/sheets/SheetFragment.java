package sheets;

import android.content.DialogInterface;

import androidx.annotation.NonNull;

import app.ui.listeners.ClearActivityReference;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import hifi.music.player.ui.MainActivity;

/** A bottom sheet of the main screen; MainActivity's reference to it is cleared when it goes. */
public class SheetFragment extends BottomSheetDialogFragment {
    private ClearActivityReference onDismissed;

    /** Shows the sheet; dismissal clears MainActivity's sheet {@code index} (0 menu, 1 extra, 2 details, 3 settings). */
    public <T extends SheetFragment> T open(MainActivity activity, int index) {
        onDismissed = new ClearActivityReference(activity, index);
        show(activity.getSupportFragmentManager(), getClass().getSimpleName() + index);
        @SuppressWarnings("unchecked") T sheet = (T) this;
        return sheet;
    }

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
