package hifi.music.player.equalizer

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.test.core.app.ApplicationProvider
import app.palette.PalettePanel
import audio.EqualizerHolder
import com.google.android.material.switchmaterial.SwitchMaterial
import hifi.music.player.R
import hifi.music.player.models.Music
import hifi.music.player.models.SavedEqualizerSettings
import hifi.music.player.player.PlayerService
import hifi.music.player.ui.MainActivity
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import prefs.AppContainer

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [DeviceEffects.Eq::class, DeviceEffects.Virt::class])
class EqualizerTest {
    lateinit var player: EqualizerHolder
    lateinit var screen: ActivityController<EqualizerActivity>

    /** A song loaded in the shared player gives the effects their audio session. */
    @Before
    fun playSong() {
        DeviceEffects.presets = arrayOf("Flat", "Rock")
        AppContainer.appSettings = null
        EqualizerHolder.activeInstance = null
        AppContainer.init(ApplicationProvider.getApplicationContext())
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/a.mp3"), ShadowMediaPlayer.MediaInfo(60000, 0))
        player = EqualizerHolder.getInstance()
        player.load(Music("A", 2020, 1, "a", "a.mp3", 60000, "B", 1, "/a.mp3", 1L, null, 0, 0), 0, false)
    }

    fun open(): EqualizerFragment {
        screen = Robolectric.buildActivity(EqualizerActivity::class.java).setup()
        shadowOf(Looper.getMainLooper()).idle()
        return screen.get().supportFragmentManager.fragments[0] as EqualizerFragment
    }

    fun EqualizerFragment.onOff() = binding!!.b.menu.findItem(R.id.switchItem).actionView as SwitchMaterial

    @Test
    fun opensWithThePlayersEffectsBandsAndPresets() {
        val fragment = open()
        val b = fragment.binding!!
        assertEquals(player.equalizer, fragment.equalizerHolder!!.first)
        assertEquals(-1500f, b.h.valueFrom, 0f)
        assertEquals(1500f, b.l.valueTo, 0f)
        assertEquals("60 230 910 3 kHz 14 kHz", listOf(b.c, b.d, b.e, b.f, b.g).joinToString(" ") { it.text })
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
        assertEquals(800, player.equalizer.getBandLevel(1).toInt())
        assertEquals(500, player.bassBoost.roundedStrength.toInt())
        assertEquals(250, player.virtualizer.roundedStrength.toInt())
        b.o.onItemClickListener.onItemClick(null, null, 1, 1)
        assertEquals(1, player.equalizer.currentPreset.toInt())
        assertEquals(600f, b.l.value, 0f)
        fragment.onOff().isChecked = true
        assertTrue(player.equalizer.enabled && player.bassBoost.enabled && player.virtualizer.enabled)
        val back = ArrayList<View>()
        b.b.findViewsWithText(back, "Back", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION)
        back[0].performClick()
        assertTrue(screen.get().isFinishing)
    }

    @Test
    fun leavingSavesTheSettingsAndOpeningAgainRestoresThem() {
        var fragment = open()
        val b = fragment.binding!!
        b.o.onItemClickListener.onItemClick(null, null, 1, 1)
        b.j.value = -700f
        b.m.value = 200f
        b.n.value = 900f
        fragment.onOff().isChecked = true
        screen.pause().stop().destroy()
        val levels = listOf<Short>(500, 300, -700, 300, 600)
        assertEquals(SavedEqualizerSettings(true, 1, levels, 200, 900),
            AppContainer.appSettings.getObject(SavedEqualizerSettings::class.java, "eq_settings_pref"))

        player.reset() // new effects, as after a restart
        fragment = open()
        assertEquals("Rock", fragment.binding!!.o.text.toString())
        assertEquals(-700f, fragment.binding!!.j.value, 0f)
        assertEquals(200, player.bassBoost.roundedStrength.toInt())
        assertEquals(900f, fragment.binding!!.n.value, 0f)
        assertTrue(fragment.onOff().isChecked)
    }

    @Test
    fun withoutPresetsTheScreenTurnsTheEqualizerOffAndTheSettingsReload() {
        DeviceEffects.presets = arrayOf()
        val service = Robolectric.buildService(PlayerService::class.java).create().get()
        shadowOf(ApplicationProvider.getApplicationContext<Application>()).setComponentNameAndServiceForBindService(
            ComponentName(service, PlayerService::class.java), service.onBind(Intent()))
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        AppContainer.appSettings.mPrefs.edit().putBoolean("eq_pref", true).commit()
        val panel = PalettePanel()
        main.supportFragmentManager.beginTransaction().add(R.id.fragmentContainer, panel).commitNow()

        panel.contentView.equalizerButton.performClick()
        val request = shadowOf(main).nextStartedActivityForResult.intent
        val eq = Robolectric.buildActivity(EqualizerActivity::class.java, request).setup().get()
        assertTrue(eq.isFinishing)
        assertEquals(666, shadowOf(eq).resultCode)
        assertFalse(AppContainer.appSettings.mPrefs.getBoolean("eq_pref", true))
        assertNull(player.equalizer)
        assertTrue(panel.contentView.equalizerSwitch.isChecked)
        shadowOf(main).receiveResult(request, 666, null)
        assertFalse(panel.contentView.equalizerSwitch.isChecked)
    }

    @Test
    fun theScreenAnimatesInWhenAnimationsAreOn() {
        ShadowChoreographer.setPaused(true) // frames come only as the clock moves
        val root = open().binding!!.a
        shadowOf(Looper.getMainLooper()).idleFor(ShadowChoreographer.getFrameDelay()) // first layout
        assertEquals(0f, root.alpha, 0f)
        ShadowChoreographer.setPaused(false)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(1f, root.alpha, 0f)
    }
}
