package hifi.music.player.equalizer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import app.palette.PalettePanel;

import audio.EqualizerHolder;

import hifi.music.player.R;
import hifi.music.player.player.PlayerService;
import hifi.music.player.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import prefs.AppContainer;

/** Robolectric's own equalizer shadow reports no presets: the screen gives up with result 666. */
@RunWith(RobolectricTestRunner.class)
public class EqualizerResultTest {

    @Test
    public void withoutPresetsTheScreenTurnsTheEqualizerOffAndTheSettingsReload() {
        EqualizerHolder player = EqualizerScreenTest.playerWithSong();
        PlayerService service = Robolectric.buildService(PlayerService.class).create().get();
        shadowOf((Application) ApplicationProvider.getApplicationContext()).setComponentNameAndServiceForBindService(
                new ComponentName(service, PlayerService.class), service.onBind(new Intent()));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppContainer.appSettings.mPrefs.edit().putBoolean("eq_pref", true).commit();
        PalettePanel panel = new PalettePanel();
        main.getSupportFragmentManager().beginTransaction().add(R.id.fragmentContainer, panel).commitNow();
        assertTrue(panel.contentView.equalizerSwitch.isChecked());

        panel.contentView.equalizerButton.performClick();
        Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
        EqualizerActivity screen = Robolectric.buildActivity(EqualizerActivity.class, request).setup().get();
        assertTrue(screen.isFinishing());
        assertEquals(666, shadowOf(screen).getResultCode());
        assertFalse(AppContainer.appSettings.mPrefs.getBoolean("eq_pref", true));
        assertNull(player.equalizer);

        shadowOf(main).receiveResult(request, 666, null);
        assertFalse(panel.contentView.equalizerSwitch.isChecked());
        assertFalse(panel.contentView.equalizerButton.isEnabled());
    }
}
