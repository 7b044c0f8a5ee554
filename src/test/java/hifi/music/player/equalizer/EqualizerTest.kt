/*
 * Tests the equalizer screen against the DeviceEffects shadows, with one generated song playing.
 * The screen opens with the player's level range, band frequencies and presets, and its controls
 * change the player's effects. Leaving saves settings that a restart restores. With no presets it
 * finishes itself with result 666 and turns the preference off, and it fades in when frames run.
 * open launches the screen from MainActivity, replays the intent started for a result into a built
 * EqualizerActivity, and returns its first fragment.
 */
package hifi.music.player.equalizer

import android.content.Intent
import android.os.Looper
import audio.EqualizerHolder
import com.google.android.material.switchmaterial.SwitchMaterial
import hifi.music.player.AppHost
import hifi.music.player.AppHost.idle
import hifi.music.player.R
import hifi.music.player.models.SavedEqualizerSettings
import hifi.music.player.ui.MainActivity
import java.time.Duration
import org.junit.*
import org.junit.Assert.*
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowChoreographer
import prefs.AppContainer

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [DeviceEffects.Eq::class, DeviceEffects.Virt::class])
class EqualizerTest {
    @get:Rule val tmp = TemporaryFolder()
    lateinit var main: MainActivity
    lateinit var screen: ActivityController<EqualizerActivity>
    /**
     * A getter, so every read takes the current singleton, which changes after a restart.
     */
    val player get() = EqualizerHolder.getInstance()

    @Before
    fun startAndPlay() {
        // presets is shared across tests; resetting it undoes an earlier test's empty array.
        DeviceEffects.presets = arrayOf("Flat", "Rock")
        main = AppHost.start(tmp.root, 1).get()
        main.onSongSelected(main.musicViewModel.allSongs[0])
    }

    /**
     * launch defaults to MainActivity.openEqualizer; a test can pass another way of starting the
     * screen.
     */
    fun open(launch: () -> Unit = main::openEqualizer): EqualizerFragment {
        launch()
        idle()
        // Robolectric does not launch started activities, so the recorded intent is replayed by
        // building EqualizerActivity on it.
        val request = shadowOf(main).nextStartedActivityForResult.intent
        screen = Robolectric.buildActivity(EqualizerActivity::class.java, request).setup()
        idle()
        return screen.get().supportFragmentManager.fragments[0] as EqualizerFragment
    }

    fun EqualizerFragment.onOff() = binding!!.b.menu.findItem(R.id.switchItem).actionView as SwitchMaterial

    @Test
    fun opensWithThePlayersEffectsBandsAndPresets() {
        val fragment = open()
        val b = fragment.binding!!
        // -1500 and 1500 are the level range the Eq shadow answers for code 1.
        assertEquals(-1500f, b.h.valueFrom, 0f)
        assertEquals(1500f, b.l.valueTo, 0f)
        // The shadow's centre frequencies, 60,000 mHz times 4 per band, come out as these labels.
        assertEquals("60 240 960 3 kHz 15 kHz", listOf(b.c, b.d, b.e, b.f, b.g).joinToString(" ") { it.text })
        assertEquals(2, b.o.adapter.count)
        assertEquals("Flat", b.o.text.toString())
        assertFalse(fragment.onOff().isChecked)
    }

    @Test
    fun slidersPresetsSwitchAndBackChangeTheEffects() {
        val fragment = open()
        val b = fragment.binding!!
        b.i.value = 800f
        b.m.value = 500f
        b.n.value = 250f
        // Setting a value drives the player at once, so its effects can be read straight away.
        assertEquals(800, player.equalizer.getBandLevel(1).toInt())
        assertEquals(500, player.bassBoost.roundedStrength.toInt())
        assertEquals(250, player.virtualizer.roundedStrength.toInt())
        // Item 1 is Rock, so the shadow loads its fixed levels; the last of them, 600, is the
        // value read back.
        b.o.onItemClickListener.onItemClick(null, null, 1, 1)
        assertEquals(600f, b.l.value, 0f)
        // Turning the switch on enables all three effects together.
        fragment.onOff().isChecked = true
        assertTrue(player.equalizer.enabled && player.bassBoost.enabled && player.virtualizer.enabled)
        b.b.touchables.first { it.contentDescription == "Back" }.performClick()
        assertTrue(screen.get().isFinishing)
    }

    @Test
    fun leavingSavesTheSettingsAndOpeningAgainRestoresThem() {
        val fragment = open()
        val b = fragment.binding!!
        b.o.onItemClickListener.onItemClick(null, null, 1, 1)
        b.j.value = -700f
        b.m.value = 200f
        b.n.value = 900f
        fragment.onOff().isChecked = true
        // Destroying the screen saves: enabled, preset 1, Rock's levels with index 2 changed from
        // -200 to -700, then 200 and 900.
        screen.pause().stop().destroy()
        assertEquals(SavedEqualizerSettings(true, 1, listOf(500, 300, -700, 300, 600), 200, 900),
            AppContainer.appSettings.getObject(SavedEqualizerSettings::class.java, "eq_settings_pref"))

        AppContainer.appSettings.mPrefs.edit().putBoolean("eq_pref", true).commit()
        // The cast picks the Intent overload of start, which writes no songs and reuses the
        // folder.
        main = AppHost.start(tmp.root, null as Intent?).get()
        main.onSongSelected(main.musicViewModel.allSongs[0])
        // With eq_pref true the restarted player applies the saved level for band 2.
        assertEquals(-700, player.equalizer.getBandLevel(2).toInt())
        main.handleUiAction()
        idle()
        // Unchecking the palette panel's switch drops the player's equalizer; reopening must still
        // show the saved settings.
        main.palettePanel.contentView.equalizerSwitch.isChecked = false
        assertNull(player.equalizer)
        with(open()) {
            assertEquals("Rock", binding!!.o.text.toString())
            assertEquals(-700f, binding!!.j.value, 0f)
            assertEquals(900f, binding!!.n.value, 0f)
            assertTrue(onOff().isChecked)
        }
    }

    @Test
    fun withoutPresetsTheScreenTurnsTheEqualizerOffAndTheSettingsReload() {
        // An empty presets array makes the screen close itself with result 666 as soon as it
        // opens.
        DeviceEffects.presets = arrayOf()
        AppContainer.appSettings.mPrefs.edit().putBoolean("eq_pref", true).commit()
        main.handleUiAction()
        idle()
        val content = main.palettePanel.contentView
        open { content.equalizerButton.performClick() }
        assertTrue(screen.get().isFinishing)
        assertEquals(666, shadowOf(screen.get()).resultCode)
        assertFalse(AppContainer.appSettings.mPrefs.getBoolean("eq_pref", true))
        assertNull(player.equalizer)
        // The switch stays on until MainActivity receives the result, which receiveResult delivers
        // by hand.
        assertTrue(content.equalizerSwitch.isChecked)
        shadowOf(main).receiveResult(screen.intent, 666, null)
        assertFalse(content.equalizerSwitch.isChecked)
    }

    @Test
    fun theScreenAnimatesInWhenAnimationsAreOn() {
        // With the choreographer paused, one frame delay leaves the fade-in at its start, alpha 0.
        ShadowChoreographer.setPaused(true)
        val root = open().binding!!.a
        shadowOf(Looper.getMainLooper()).idleFor(ShadowChoreographer.getFrameDelay())
        assertEquals(0f, root.alpha, 0f)
        // Unpaused, one second of looper time lets the animation finish at alpha 1.
        ShadowChoreographer.setPaused(false)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(1f, root.alpha, 0f)
    }
}
