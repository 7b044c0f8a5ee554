/*
 * Builds a vertical settings view holding an equalizer switch and a button, and fills both from
 * eq_pref. Flipping the switch saves the new value, enables the button to match, and either calls
 * getState on the player or resets it. The button asks the activity to open the equalizer screen.
 */
package app.palette;

import android.widget.LinearLayout;

import audio.EqualizerHolder;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.switchmaterial.SwitchMaterial;

import hifi.music.player.R;
import hifi.music.player.ui.MainActivity;

import prefs.AppContainer;

/**
 * The settings content: the "eq_pref" switch, which makes or releases the player's effects, and the button
 * opening the equalizer screen while it is on.
 */
public class PaletteContent extends LinearLayout {
    public final SwitchMaterial equalizerSwitch;
    public final MaterialButton equalizerButton;

    public PaletteContent(MainActivity activity) {
        super(activity);
        setOrientation(VERTICAL);
        equalizerSwitch = new SwitchMaterial(activity);
        equalizerSwitch.setText(R.string.eq_title);
        equalizerButton = new MaterialButton(activity);
        equalizerButton.setText(R.string.eq_open);
        addView(equalizerSwitch);
        addView(equalizerButton);
        // reload runs before the listener is attached, so setting the stored value during
        // construction neither writes prefs nor touches the player.
        reload();
        equalizerSwitch.setOnCheckedChangeListener((button, isChecked) -> {
            AppContainer.appSettings.mPrefs.edit().putBoolean("eq_pref", isChecked).apply();
            equalizerButton.setEnabled(isChecked);
            EqualizerHolder player = EqualizerHolder.getInstance();
            if (isChecked) {
                player.getState();
            } else {
                player.reset();
            }
        });
        equalizerButton.setOnClickListener(view -> activity.openEqualizer());
    }

    /** Shows the stored settings again. */
    public void reload() {
        boolean equalizerOn = AppContainer.appSettings.mPrefs.getBoolean("eq_pref", false);
        // If reload is called later and the stored value differs, this fires the switch listener,
        // which saves the value back and updates the player.
        equalizerSwitch.setChecked(equalizerOn);
        equalizerButton.setEnabled(equalizerOn);
    }
}
