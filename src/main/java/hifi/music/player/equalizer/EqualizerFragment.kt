/*
 * Shows an equalizer screen whose five band sliders, bass and virtualizer sliders, preset dropdown
 * and on/off switch are tied to the shared audio effects from EqualizerHolder. onCreateView builds
 * the binding, onViewCreated reads the effect state, fills presets, sets slider ranges and
 * listeners and then calls syncSliders to copy current levels into the sliders, and onDestroyView
 * writes the enabled flag, preset index, band levels and slider strengths to saved settings.
 * bandLabels keeps sliders in insertion order, so an entry's index is its band number in both
 * setup and syncing. Missing presets or unsupported effect calls lead to resetEqualizer.
 */
package hifi.music.player.equalizer

import audio.EqualizerHolder
import callbacks.DispatchLayoutListener
import utils.SongSearchUtils
import listeners.BandSliderListener
import listeners.PresetSelectedListener
import listeners.SliderChangeListener
import navigation.NavigationClickListener
import prefs.AppContainer
import shape.BandUtils
import com.google.android.material.shape.MaterialShapeDrawable
import com.google.android.material.shape.ShapeAppearanceModel
import support.ViewUtils
import toggles.CheckedChangeListener
import app.emoji.ViewFinder

import android.content.res.ColorStateList
import android.media.audiofx.Equalizer
import android.media.audiofx.Virtualizer
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment

import app.bindings.EqualizerBinding
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.slider.Slider
import com.google.android.material.switchmaterial.SwitchMaterial
import com.google.android.material.textfield.MaterialAutoCompleteTextView

import hifi.music.player.R
import hifi.music.player.models.SavedEqualizerSettings

class EqualizerFragment : Fragment() {
    /**
     * Set only when every view is found in onCreateView and cleared in onDestroyView, so it is
     * null outside the view's lifetime.
     */
    var binding: EqualizerBinding? = null
    /**
     * Loaded from EqualizerHolder in onViewCreated; first is used as the Equalizer and third as
     * the Virtualizer, and either may be null.
     */
    var equalizerHolder: Triple<Equalizer?, Any?, Virtualizer?>? = null
    /**
     * Insertion order matters: the position of an entry is the band index passed to the Equalizer,
     * so sliders must be put in band order.
     */
    val bandLabels = LinkedHashMap<Slider, TextView>()
    val presetNames = ArrayList<String>()

    /**
     * Index into presetNames shown in the dropdown; restored from saved settings, written back in
     * onDestroyView, and 0 when nothing is saved.
     */
    var presetIndex = 0

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val root = inflater.inflate(R.layout.equalizer, container, false)
        // id is updated before each lookup so that when a lookup returns null it still holds the
        // missing view's id for the exception below.
        var id = R.id.toolbar
        val toolbar = ViewFinder.findChildById<MaterialToolbar>(root, R.id.toolbar)
        if (toolbar != null) {
            id = R.id.band_label_0
            val bandLabel0 = ViewFinder.findChildById<TextView>(root, R.id.band_label_0)
            if (bandLabel0 != null) {
                id = R.id.band_label_1
                val bandLabel1 = ViewFinder.findChildById<TextView>(root, R.id.band_label_1)
                if (bandLabel1 != null) {
                    id = R.id.band_label_2
                    val bandLabel2 = ViewFinder.findChildById<TextView>(root, R.id.band_label_2)
                    if (bandLabel2 != null) {
                        id = R.id.band_label_3
                        val bandLabel3 = ViewFinder.findChildById<TextView>(root, R.id.band_label_3)
                        if (bandLabel3 != null) {
                            id = R.id.band_label_4
                            val bandLabel4 = ViewFinder.findChildById<TextView>(root, R.id.band_label_4)
                            if (bandLabel4 != null) {
                                id = R.id.band_slider_0
                                val bandSlider0 = ViewFinder.findChildById<Slider>(root, R.id.band_slider_0)
                                if (bandSlider0 != null) {
                                    id = R.id.band_slider_1
                                    val bandSlider1 = ViewFinder.findChildById<Slider>(root, R.id.band_slider_1)
                                    if (bandSlider1 != null) {
                                        id = R.id.band_slider_2
                                        val bandSlider2 = ViewFinder.findChildById<Slider>(root, R.id.band_slider_2)
                                        if (bandSlider2 != null) {
                                            id = R.id.band_slider_3
                                            val bandSlider3 = ViewFinder.findChildById<Slider>(root, R.id.band_slider_3)
                                            if (bandSlider3 != null) {
                                                id = R.id.band_slider_4
                                                val bandSlider4 = ViewFinder.findChildById<Slider>(root, R.id.band_slider_4)
                                                if (bandSlider4 != null) {
                                                    id = R.id.bass_slider
                                                    val bassSlider = ViewFinder.findChildById<Slider>(root, R.id.bass_slider)
                                                    if (bassSlider != null) {
                                                        id = R.id.virtualizer_slider
                                                        val virtualizerSlider = ViewFinder.findChildById<Slider>(root, R.id.virtualizer_slider)
                                                        if (virtualizerSlider != null) {
                                                            id = R.id.preset_spinner
                                                            val presetSpinner = ViewFinder.findChildById<MaterialAutoCompleteTextView>(root, R.id.preset_spinner)
                                                            if (presetSpinner != null) {
                                                                // Reached only when all fourteen looked-up views
                                                                // exist; the root is cast to LinearLayout, so a
                                                                // layout with another root type throws
                                                                // ClassCastException here.
                                                                binding =
                                                                    EqualizerBinding(
                                                                        root as LinearLayout,
                                                                        toolbar,
                                                                        bandLabel0,
                                                                        bandLabel1,
                                                                        bandLabel2,
                                                                        bandLabel3,
                                                                        bandLabel4,
                                                                        bandSlider0,
                                                                        bandSlider1,
                                                                        bandSlider2,
                                                                        bandSlider3,
                                                                        bandSlider4,
                                                                        bassSlider,
                                                                        virtualizerSlider,
                                                                        presetSpinner,
                                                                    )
                                                                return root
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the last attempted id into its resource name, so a missing
        // band_slider_2 is reported by that name.
        val missingId = root.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + missingId)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        val binding = binding
        if (binding != null) {
            val holder = EqualizerHolder.getInstance()
            // Slider values are floats; toInt drops the fraction (512.7 becomes 512) before
            // narrowing to Short for the saved settings.
            val bassStrength = (binding.m as Slider).value.toInt().toShort()
            val virtualizerStrength = (binding.n as Slider).value.toInt().toShort()
            val equalizer = holder.equalizer
            // Without an equalizer nothing is saved, and earlier saved settings stay in place.
            if (equalizer != null) {
                val settings =
                    AppContainer.appSettings
                settings.save(
                    "eq_settings_pref",
                    SavedEqualizerSettings(
                        equalizer.enabled,
                        presetIndex,
                        equalizer.properties.bandLevels.toList(),
                        bassStrength,
                        virtualizerStrength,
                    ),
                    SavedEqualizerSettings::class.java,
                )
            }
        }
        // Cleared after saving so no view references outlive the view; later syncSliders calls
        // then skip their binding part.
        this.binding = null
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        // Read once per view creation; every later use of the effects in this fragment goes
        // through this field.
        equalizerHolder = EqualizerHolder.getInstance().getState()
        val binding = binding
        val equalizerHolder = equalizerHolder
        var bassSlider: Slider? = null
        if (binding != null) {
            bassSlider = binding.m as Slider
            val i = 0
            // One listener class serves both sliders, told apart by the index 0 or 1 passed along
            // with this fragment.
            bassSlider.addOnChangeListener(SliderChangeListener(this, i))
            bassSlider = binding.n as Slider
            val i2 = 1
            bassSlider.addOnChangeListener(SliderChangeListener(this, i2))
        }
        val presetNames = presetNames
        if (equalizerHolder != null) {
            val equalizer = equalizerHolder.first
            if (equalizer != null) {
                val n = equalizer.numberOfPresets
                val i = 0
                // Preset numbers run from 0 to numberOfPresets - 1; with 0 presets the range 0..-1
                // is empty and nothing is added.
                for (k in i..n - 1) {
                    presetNames.add(equalizer.getPresetName(k.toShort()))
                }
            }
        }
        // Also reached when there is no equalizer at all; the rest of setup is skipped, so no
        // slider is bound to a missing effect.
        if (presetNames.isEmpty()) {
            resetEqualizer()
            return
        }
        if (binding != null) {
            // Each put pairs a slider with its label; the order of these calls fixes the band
            // index each pair gets in the loops below.
            bandLabels.put(binding.h as Slider, binding.c as TextView)
            bandLabels.put(binding.i as Slider, binding.d as TextView)
            bandLabels.put(binding.j as Slider, binding.e as TextView)
            bandLabels.put(binding.k as Slider, binding.f as TextView)
            bandLabels.put(binding.l as Slider, binding.g as TextView)
        }
        val saved =
            AppContainer.appSettings.getObject(
                SavedEqualizerSettings::class.java,
                "eq_settings_pref",
            )
        // The restored index is later used directly to index presetNames for the dropdown text.
        if (saved != null) presetIndex = saved.presetIndex
        // The same corner treatment is used for all four corners.
        val builder = ShapeAppearanceModel().toBuilder()
        val dimension = resources.getDimension(R.dimen.m3_comp_slider_handle_height)
        val corner = BandUtils.cornerFor(0)
        builder.setTopLeftCorner(corner)
        builder.setTopRightCorner(corner)
        builder.setBottomRightCorner(corner)
        builder.setBottomLeftCorner(corner)
        // Applied after the corner treatments so every corner gets the slider handle height as its
        // size.
        builder.setAllCornerSizes(dimension)
        val colorSquareShapeModel = builder.build()
        // One drawable instance becomes the background of every band label below.
        val drawable = MaterialShapeDrawable(colorSquareShapeModel)
        drawable.setFillColor(ColorStateList.valueOf(SongSearchUtils.getDefaultColor(resources)))
        drawable.setStrokeWidth(2.5f)
        drawable.setStrokeColor(
            ColorStateList.valueOf(
                SongSearchUtils.resolveThemeColor(requireContext(), com.google.android.material.R.attr.colorPrimary),
            ),
        )
        val equalizer = equalizerHolder?.first
        if (equalizer != null) {
            // Equalizer reports the level range as two shorts in millibels, minimum then maximum;
            // every band slider spans that range, for example -1500 to 1500.
            val range = equalizer.bandLevelRange
            val minLevel = range.first()
            val maxLevel = range[1]
            bandLabels.entries.iterator().withIndex().forEach { indexedValue ->
                val slider = indexedValue.value.key
                if (slider != null) {
                    slider.setValueFrom(minLevel.toFloat())
                    slider.setValueTo(maxLevel.toFloat())
                    // The listener gets the indexed entry, so it knows which band index its slider
                    // controls.
                    slider.addOnChangeListener(BandSliderListener(slider, equalizer, indexedValue))
                    // return@forEach skips only this entry, not the remaining bands.
                    val band = bandLabels[slider] ?: return@forEach
                    // getCenterFreq returns milliHertz: below 1,000,000 (1 kHz) the label shows
                    // whole Hz, so 60000 shows 60; otherwise whole kHz go to hz_label, so 3600000
                    // gives 3.
                    val freq =
                        equalizer.getCenterFreq(indexedValue.index.toShort())
                    band.text =
                        if (freq < 1000000) {
                            "${freq / 1000}"
                        } else {
                            getString(R.string.hz_label, freq / 1000000)
                        }
                    band.background = drawable
                }
            }
        }
        // Runs after the slider ranges are set, so band levels land on sliders that already span
        // the equalizer's range; false also restores the bass and virtualizer sliders.
        syncSliders(false)
        if (binding != null) {
            // Toolbar configuration.
            val toolbar = binding.b as MaterialToolbar?
            if (toolbar != null) {
                toolbar.setNavigationOnClickListener(NavigationClickListener(3, this))
                toolbar.inflateMenu(R.menu.equalizer_menu)
                val menu = toolbar.menu
                val switchItem = menu.findItem(R.id.switchItem)
                val actionView = switchItem.actionView as SwitchMaterial
                if (equalizer != null) {
                    // With no equalizer the switch keeps its default checked state.
                    actionView.isChecked = equalizer.enabled
                }
                actionView.setOnCheckedChangeListener(CheckedChangeListener(2, this))
            }
            val presetSpinner = binding.o as MaterialAutoCompleteTextView?
            if (presetSpinner != null) {
                presetSpinner.setSimpleItems(presetNames.toTypedArray())
                // Saved view state is off so a restored state cannot replace the text set from
                // presetIndex on the next line.
                presetSpinner.setSaveEnabled(false)
                // false sets the text without filtering the dropdown list.
                presetSpinner.setText(presetNames[presetIndex], false)
                presetSpinner.setOnItemClickListener(PresetSelectedListener(this))
            }
        }
        val settings =
            AppContainer.appSettings
        if (settings.mPrefs.getBoolean("anim_pref", true)) {
            // Animates at once only when the view is laid out with no pending layout; otherwise a
            // layout change listener triggers it later.
            if (ViewCompat.isLaidOut(view) && !view.isLayoutRequested) {
                val root = binding?.a as LinearLayout?
                if (root != null) {
                    ViewUtils.applyAnimation(root, true)
                }
            } else {
                view.addOnLayoutChangeListener(DispatchLayoutListener(3, this))
            }
        }
    }

    /**
     * Turns the equalizer preference off, resets the shared holder, sets the activity result and
     * then dispatches a back press; called when no presets exist or an effect call is unsupported.
     */
    fun resetEqualizer() {
        val sharedPrefs =
            AppContainer.appSettings.mPrefs
        val editor = sharedPrefs.edit()
        editor.putBoolean("eq_pref", false)
        editor.apply()
        EqualizerHolder.getInstance().reset()
        requireActivity().setResult(666)
        requireActivity().onBackPressedDispatcher.onBackPressed()
    }

    /**
     * skipSettings true updates only the band sliders; false also sets the bass slider from saved
     * settings and the virtualizer slider from the live virtualizer.
     */
    fun syncSliders(skipSettings: Boolean) {
        try {
            bandLabels.entries.iterator().withIndex().forEach { indexedValue ->
                val equalizer = equalizerHolder?.first ?: return@forEach
                val slider = indexedValue.value.key ?: return@forEach
                slider.setValue(equalizer.getBandLevel(indexedValue.index.toShort()).toFloat())
            }
            if (!skipSettings) {
                val binding = binding
                if (binding != null) {
                    val settings =
                        AppContainer.appSettings
                    val savedSettings =
                        settings.getObject(
                            SavedEqualizerSettings::class.java,
                            "eq_settings_pref",
                        )
                    // This value comes from saved settings, not from a live effect, so with
                    // nothing saved the slider is left unchanged.
                    if (savedSettings != null) {
                        (binding.m as Slider).setValue(savedSettings.bassStrength.toFloat())
                    }
                    val virtualizer = equalizerHolder?.third
                    // Taken from the live virtualizer rather than from saved settings.
                    if (virtualizer != null) {
                        (binding.n as Slider).setValue(virtualizer.roundedStrength.toFloat())
                    }
                }
            }
        } catch (e: UnsupportedOperationException) {
            e.printStackTrace()
            resetEqualizer()
        }
    }

    companion object {
        val initialValue = 0
    }
}
