/*
 * Writes a strength slider's value to one audio effect of the equalizer screen, fetching the
 * fragment's effects triple on every change. The middle element of the triple is read as a
 * BassBoost and the third as the Virtualizer.
 */
package listeners;

import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.Virtualizer;

import com.google.android.material.slider.Slider;

import hifi.music.player.equalizer.EqualizerFragment;

import kotlin.Triple;

/** Sets the screen's bass boost strength (kind 0) or virtualizer strength (kind 1). */
public final class SliderChangeListener implements Slider.OnChangeListener {

    public final EqualizerFragment fragment;
    public final int kind;

    public SliderChangeListener(EqualizerFragment equalizerFragment, int kind) {
        this.fragment = equalizerFragment;
        this.kind = kind;
    }

    @Override
    public void onValueChange(Slider slider, float value, boolean fromUser) {
        Triple<Equalizer, Object, Virtualizer> effects = this.fragment.getEqualizerHolder();
        // With no effects yet the change is dropped while the slider still moves.
        if (effects == null) {
            // fromUser is not checked, so values set from code are applied as well.
            return;
        }
        // The float is cut toward zero, so 523.7 becomes 523.
        short strength = (short) value;
        if (this.kind == 0) {
            // A null bass boost skips the change; a middle element of another type would make the
            // cast throw.
            BassBoost bassBoost = (BassBoost) effects.getSecond();
            if (bassBoost != null) {
                bassBoost.setStrength(strength);
            }
        } else {
            // Any kind other than 0 reaches this branch.
            Virtualizer virtualizer = effects.getThird();
            if (virtualizer != null) {
                virtualizer.setStrength(strength);
            }
        }
    }
}
