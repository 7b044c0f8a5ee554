/*
 * Handles a preset pick on the equalizer screen by using the list position directly as the preset
 * number. The effects are fetched from the fragment on each pick. The index is then stored in the
 * fragment and the sliders are re-read, whether or not an Equalizer exists.
 */
package listeners;

import android.media.audiofx.Equalizer;
import android.media.audiofx.Virtualizer;
import android.view.View;
import android.widget.AdapterView;

import hifi.music.player.equalizer.EqualizerFragment;

import kotlin.Triple;

/** Applies the preset chosen in the dropdown and moves the band sliders to its levels. */
public final class PresetSelectedListener implements AdapterView.OnItemClickListener {

    public final EqualizerFragment fragment;

    public PresetSelectedListener(EqualizerFragment equalizerFragment) {
        this.fragment = equalizerFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Triple<Equalizer, Object, Virtualizer> effects = this.fragment.getEqualizerHolder();
        // With no effects or no Equalizer, only the stored index and the sliders change.
        Equalizer equalizer = effects != null ? effects.getFirst() : null;
        if (equalizer != null) {
            // The dropdown order must match the equalizer's preset numbering; the third item
            // applies preset 2.
            equalizer.usePreset((short) position);
        }
        this.fragment.setPresetIndex(position);
        this.fragment.syncSliders(true);
    }
}
