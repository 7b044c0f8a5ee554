/*
 * Shows one centred text view filled with the surface colour, with its message taken from the
 * WE_HAVE_A_PROBLEM_HOUSTON argument.
 */
package app.ui.songs;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.google.android.material.color.MaterialColors;

/** The error screen: the message under "WE_HAVE_A_PROBLEM_HOUSTON", over the main screen. */
public class ErrorFragment extends Fragment {
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView message = new TextView(inflater.getContext());
        message.setGravity(Gravity.CENTER);
        // Being clickable and opaque, the view keeps taps from reaching the screen underneath and
        // hides what is behind it.
        message.setClickable(true);
        message.setBackgroundColor(MaterialColors.getColor(message, com.google.android.material.R.attr.colorSurface));
        // requireArguments throws if the fragment has no arguments; if the key is missing,
        // getString returns null and the view shows empty text.
        message.setText(requireArguments().getString("WE_HAVE_A_PROBLEM_HOUSTON"));
        return message;
    }
}
