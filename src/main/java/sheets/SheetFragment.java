package sheets;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/** A bottom sheet of the main screen. */
public class SheetFragment extends BottomSheetDialogFragment {
}
