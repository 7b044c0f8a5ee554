package hifi.music.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import audio.EqualizerHolder;

import hifi.music.player.models.Music;
import hifi.music.player.player.PlayerService;
import hifi.music.player.ui.MainActivity;

import java.io.File;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private MainActivity startWithSongs() throws Exception {
        File dir = tmp.newFolder("Music");
        AppHost.wav(dir, "a.wav", "Alpha", "Ann", 20);
        AppHost.wav(dir, "b.wav", "Beta", "Bob", 20);
        AppHost.wav(dir, "c.wav", "Gamma", "Cy", 20);
        return AppHost.start(dir, null).get();
    }

    @Test
    public void playsAChosenSong() throws Exception {
        MainActivity activity = startWithSongs();
        List<Music> songs = activity.musicViewModel.allSongs;
        activity.onSongSelected(songs.get(1));
        EqualizerHolder player = EqualizerHolder.getInstance();
        assertEquals(PlayerService.class.getName(), shadowOf(activity).getNextStartedService().getComponent().getClassName());
        assertNotNull(activity.playerService);
        assertTrue(player.mediaPlayer.isPlaying());
        assertEquals(DataSource.toDataSource(songs.get(1).path), shadowOf(player.mediaPlayer).getDataSource());
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(101);
        assertEquals("Beta", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(5, notification.actions.length);
    }
}
