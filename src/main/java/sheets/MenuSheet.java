package sheets;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.google.android.material.button.MaterialButton;

import hifi.music.player.R;
import hifi.music.player.ui.MainActivity;

/** The menu sheet of the main screen: opens the equalizer. */
public class MenuSheet extends SheetFragment {
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MaterialButton equalizer = new MaterialButton(inflater.getContext());
        equalizer.setId(R.id.menuEqualizer);
        equalizer.setText(R.string.equalizer);
        equalizer.setOnClickListener(v -> {
            close();
            ((MainActivity) requireActivity()).openEqualizer();
        });
        return equalizer;
    }
}
