/*
 * Applies the switch's checked state to each non-null effect in the fragment's effect triple.
 */
package toggles;

import android.media.audiofx.AudioEffect;
import android.media.audiofx.Equalizer;
import android.media.audiofx.Virtualizer;
import android.widget.CompoundButton;

import hifi.music.player.equalizer.EqualizerFragment;

import kotlin.Triple;

/** The equalizer screen's on/off switch (kind 2): turns its three audio effects on or off. */
public final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

    public final EqualizerFragment fragment;

    /**
     * kind is accepted but not used.
     */
    public CheckedChangeListener(int kind, EqualizerFragment equalizerFragment) {
        this.fragment = equalizerFragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        Triple<Equalizer, Object, Virtualizer> effects = this.fragment.getEqualizerHolder();
        // If the fragment has no effects yet, flipping the switch changes nothing.
        if (effects == null) {
            return;
        }
        // The middle element is typed Object, so every element is cast to AudioEffect before it is
        // enabled.
        for (Object effect : new Object[] {effects.getFirst(), effects.getSecond(), effects.getThird()}) {
            if (effect != null) {
                ((AudioEffect) effect).setEnabled(isChecked);
            }
        }
    }
}
