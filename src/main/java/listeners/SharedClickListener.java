package listeners;

import android.view.View;

import androidx.fragment.app.Fragment;

/** The navigation icon of a screen opened over the main screen (kind 5: the details) closes it. */
public final class SharedClickListener implements View.OnClickListener {
    private final Fragment fragment;

    public SharedClickListener(int kind, Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.getParentFragmentManager().popBackStack();
    }
}
