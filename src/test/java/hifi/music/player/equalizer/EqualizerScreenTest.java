package hifi.music.player.equalizer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import app.bindings.EqualizerBinding;

import audio.EqualizerHolder;

import com.google.android.material.switchmaterial.SwitchMaterial;

import hifi.music.player.R;
import hifi.music.player.models.Music;
import hifi.music.player.models.SavedEqualizerSettings;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import prefs.AppContainer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {DeviceEffects.Eq.class, DeviceEffects.Virt.class})
public class EqualizerScreenTest {

    /** A song loaded in the shared player, so that it has an audio session for the effects. */
    static EqualizerHolder playerWithSong() {
        AppContainer.appSettings = null;
        EqualizerHolder.activeInstance = null;
        AppContainer.init(ApplicationProvider.getApplicationContext());
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/music/a.mp3"), new ShadowMediaPlayer.MediaInfo(60000, 0));
        EqualizerHolder player = EqualizerHolder.getInstance();
        player.load(new Music("A", 2020, 1, "a", "a.mp3", 60000, "B", 1, "/music/a.mp3", 1L, null, 0, 0), 0, false);
        return player;
    }

    EqualizerHolder player;

    @Before
    public void setUp() {
        player = playerWithSong();
    }

    static EqualizerFragment open(ActivityController<EqualizerActivity> controller) {
        controller.setup();
        shadowOf(Looper.getMainLooper()).idle();
        return (EqualizerFragment) controller.get().getSupportFragmentManager().getFragments().get(0);
    }

    @Test
    public void opensWithTheDeviceBandsPresetsAndStoredSettings() {
        AppContainer.appSettings.save("eq_settings_pref", new SavedEqualizerSettings(
                true, 1, Arrays.asList((short) 100, (short) 0, (short) 0, (short) 0, (short) -400), (short) 300, (short) 400),
                SavedEqualizerSettings.class);
        EqualizerBinding b = open(Robolectric.buildActivity(EqualizerActivity.class)).getBinding();
        assertEquals(-1500f, b.h.getValueFrom(), 0f);
        assertEquals(1500f, b.l.getValueTo(), 0f);
        assertEquals(100f, b.h.getValue(), 0f);
        assertEquals(-400f, b.l.getValue(), 0f);
        StringBuilder labels = new StringBuilder();
        for (TextView label : new TextView[] {b.c, b.d, b.e, b.f, b.g}) {
            labels.append(label.getText()).append('|');
        }
        assertEquals("60|230|910|3 kHz|14 kHz|", labels.toString());
        assertEquals(2, b.o.getAdapter().getCount());
        assertEquals("Rock", b.o.getText().toString());
        assertEquals(300f, b.m.getValue(), 0f);
        assertEquals(400f, b.n.getValue(), 0f);
        assertTrue(((SwitchMaterial) b.b.getMenu().findItem(R.id.switchItem).getActionView()).isChecked());
    }

    @Test
    public void slidersPresetsSwitchAndBackChangeTheEffects() {
        ActivityController<EqualizerActivity> controller = Robolectric.buildActivity(EqualizerActivity.class);
        EqualizerFragment fragment = open(controller);
        EqualizerBinding b = fragment.getBinding();
        b.i.setValue(800f);
        b.m.setValue(500f);
        b.n.setValue(250f);
        assertEquals(800, player.equalizer.getBandLevel((short) 1));
        assertEquals(500, player.bassBoost.getRoundedStrength());
        assertEquals(250, player.virtualizer.getRoundedStrength());

        b.o.getOnItemClickListener().onItemClick(null, null, 1, 1);
        assertEquals(1, player.equalizer.getCurrentPreset());
        assertEquals(1, fragment.getPresetIndex());
        assertEquals(600f, b.l.getValue(), 0f);

        ((SwitchMaterial) b.b.getMenu().findItem(R.id.switchItem).getActionView()).setChecked(true);
        assertTrue(player.equalizer.getEnabled() && player.bassBoost.getEnabled() && player.virtualizer.getEnabled());

        ArrayList<View> back = new ArrayList<>();
        b.b.findViewsWithText(back, "Back", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        back.get(0).performClick();
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void leavingSavesTheSettingsAndOpeningAgainRestoresThem() {
        ActivityController<EqualizerActivity> controller = Robolectric.buildActivity(EqualizerActivity.class);
        EqualizerBinding b = open(controller).getBinding();
        b.j.setValue(-700f);
        b.m.setValue(200f);
        b.n.setValue(900f);
        controller.pause().stop().destroy();
        SavedEqualizerSettings saved = AppContainer.appSettings.getObject(SavedEqualizerSettings.class, "eq_settings_pref");
        assertEquals(Arrays.asList((short) 0, (short) 0, (short) -700, (short) 0, (short) 0), saved.getBandLevels());
        assertEquals(200, saved.getBassStrength());
        assertEquals(900, saved.getVirtualizerStrength());

        player.reset(); // the effects are made anew, as after a restart
        b = open(Robolectric.buildActivity(EqualizerActivity.class)).getBinding();
        assertEquals(-700f, b.j.getValue(), 0f);
        assertEquals(200f, b.m.getValue(), 0f);
        assertEquals(900, player.virtualizer.getRoundedStrength());
    }

    @Test
    public void theScreenAnimatesInWhenAnimationsAreOn() {
        ShadowChoreographer.setPaused(true); // frames come only as the clock moves
        LinearLayout root = open(Robolectric.buildActivity(EqualizerActivity.class)).getBinding().a;
        shadowOf(Looper.getMainLooper()).idleFor(ShadowChoreographer.getFrameDelay()); // first layout
        assertEquals(0f, root.getAlpha(), 0f);
        ShadowChoreographer.setPaused(false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1f, root.getAlpha(), 0f);
    }
}
