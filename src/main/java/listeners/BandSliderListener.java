package listeners;

import android.media.audiofx.Equalizer;
import android.widget.TextView;

import com.google.android.material.slider.Slider;

import java.util.Map;

import kotlin.collections.IndexedValue;

/** Sets the level of one equalizer band, numbered by the entry's index, to its slider's value. */
public final class BandSliderListener implements Slider.OnChangeListener {

    public final Equalizer equalizer;
    public final IndexedValue<Map.Entry<Slider, TextView>> band;

    public BandSliderListener(Slider slider, Equalizer equalizer,
            IndexedValue<Map.Entry<Slider, TextView>> band) {
        this.equalizer = equalizer;
        this.band = band;
    }

    @Override
    public void onValueChange(Slider slider, float value, boolean fromUser) {
        this.equalizer.setBandLevel((short) this.band.getIndex(), (short) value);
    }
}
