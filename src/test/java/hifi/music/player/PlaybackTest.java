/*
 * Drives playback end to end on three generated songs. Selecting a song starts PlayerService and
 * the player, and notification actions and command intents steer it. Media buttons act only once a
 * player exists, saved state survives a restart, and the quick-settings tile brings playback back.
 * The player is reached through EqualizerHolder's singleton and the service through
 * AppHost.service. send calls onStartCommand directly and then idles the looper, so every effect
 * can be asserted right after.
 */
package hifi.music.player;

import static hifi.music.player.AppHost.idle;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.service.quicksettings.IQSService;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.KeyEvent;

import audio.EqualizerHolder;
import hifi.music.player.models.Music;
import hifi.music.player.player.*;
import hifi.music.player.ui.MainActivity;

import java.lang.reflect.Proxy;
import java.util.List;

import org.junit.*;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import prefs.AppContainer;

@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private ActivityController<MainActivity> app;
    private List<Music> songs;

    @Before
    public void startWithSongs() throws Exception {
        app = AppHost.start(tmp.getRoot(), 3);
        songs = app.get().musicViewModel.allSongs;
    }

    private static EqualizerHolder player() {
        return EqualizerHolder.getInstance();
    }

    private Notification notification() {
        // The player's notification is looked up by id 101; it is null when none is showing.
        return shadowOf(app.get().getSystemService(NotificationManager.class)).getNotification(101);
    }

    private void tap(int index) {
        // Instead of sending the action's PendingIntent, its saved intent is handed straight to
        // the service.
        send(shadowOf(notification().actions[index].actionIntent).getSavedIntent());
    }

    private void send(Object action) {
        // A string becomes an action-only intent; flags 0 and start id 1 are used each time.
        AppHost.service.get().onStartCommand(action instanceof Intent ? (Intent) action : new Intent((String) action), 0, 1);
        idle();
    }

    @Test
    public void playsAChosenSong() {
        app.get().onSongSelected(songs.get(1));
        // Selecting a song both starts the service and leaves the activity bound to it.
        assertEquals(PlayerService.class.getName(), shadowOf(app.get()).getNextStartedService().getComponent().getClassName());
        assertNotNull(app.get().playerService);
        assertTrue(player().mediaPlayer.isPlaying());
        assertEquals(DataSource.toDataSource(songs.get(1).path), shadowOf(player().mediaPlayer).getDataSource());
        assertEquals("Song 1", notification().extras.getString(Notification.EXTRA_TITLE));
        assertEquals(5, notification().actions.length);
    }

    @Test
    public void notificationActionsDriveThePlayer() {
        // Close before anything plays does not stop the service.
        send("CLOSE_GO");
        assertFalse(shadowOf(AppHost.service.get()).isStoppedBySelf());
        app.get().onSongSelected(songs.get(0));
        // Action indices as used here: 3 goes to the next song, 1 goes back, 2 pauses, 0 toggles
        // favourite, 4 closes.
        tap(3);
        assertEquals("Song 1", player().currentSong.title);
        tap(1);
        assertEquals("Song 0", player().currentSong.title);
        tap(2);
        assertFalse(player().mediaPlayer.isPlaying());
        send("FAST_FORWARD_GO");
        // With playback paused near the start, fast forward lands on 10,000 ms and rewind returns
        // to 0.
        assertEquals(10_000, player().getPosition());
        send("REWIND_GO");
        assertEquals(0, player().getPosition());
        app.get().findViewById(R.id.playerControls).performClick();
        idle();
        PlayerSessionCallback session = AppHost.service.get().sessionCallback;
        // Repeat mode none clears isRepeat and mode all sets it; after idle the repeat button
        // shows the same state.
        session.onSetRepeatMode(PlaybackStateCompat.REPEAT_MODE_NONE);
        assertFalse(player().isRepeat);
        session.onSetRepeatMode(PlaybackStateCompat.REPEAT_MODE_ALL);
        idle();
        assertTrue(player().isRepeat);
        assertTrue(((android.widget.Checkable) app.get().findViewById(R.id.repeatButton)).isChecked());
        tap(0);
        // After the favourite tap, the first action's icon is the filled star and one favourite is
        // saved.
        assertEquals(android.R.drawable.star_big_on, notification().actions[0].getIcon().getResId());
        assertEquals(1, AppContainer.appSettings.getFavorites().size());
        send("FAST_FORWARD_GO");
        // Saving the favourite position after another fast forward stores startFrom 10,000.
        send("FAVORITE_POSITION_GO");
        assertEquals(10_000, AppContainer.appSettings.getFavorites().get(0).startFrom);
        // An unknown action changes nothing, so the position stays at 10,000.
        send("SOMETHING_ELSE");
        assertEquals(10_000, player().getPosition());
        // Close stops the service and removes the notification.
        tap(4);
        assertTrue(shadowOf(AppHost.service.get()).isStoppedBySelf());
        assertNull(notification());
        // playing after Close: the service is started and in the foreground again
        shadowOf(app.get()).clearStartedServices();
        app.get().onSongSelected(songs.get(2));
        assertEquals(PlayerService.class.getName(), shadowOf(app.get()).getNextStartedService().getComponent().getClassName());
        assertFalse(shadowOf(AppHost.service.get()).isForegroundStopped());
        assertEquals("Song 2", notification().extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void mediaButtonsReachThePlayerOnceReady() {
        // KeyEvent action 0 is a key-down of the media-next key.
        Intent press = new Intent().putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(0, KeyEvent.KEYCODE_MEDIA_NEXT));
        new MediaButtonReceiver().onReceive(app.get(), press);
        // Before any song is chosen the press is ignored and no current song exists.
        assertNull(player().currentSong);
        app.get().onSongSelected(songs.get(0));
        new MediaButtonReceiver().onReceive(app.get(), press);
        // Once Song 0 plays, the same press skips to Song 1.
        assertEquals("Song 1", player().currentSong.title);
    }

    @Test
    public void savedStateComesBackOnTheNextStart() {
        app.get().onSongSelected(songs.get(0));
        // Queuing Song 2 and skipping plays it from the queue. Fast forward and volume 40 then
        // give the position and volume the restart must bring back.
        player().queue.add(songs.get(2));
        player().skipToNext(true);
        send("FAST_FORWARD_GO");
        player().setVolume(40);
        EqualizerHolder old = player();
        PlayerService service = AppHost.service.get();
        var session = service.mediaSession;
        // While playing the service holds its wake lock; destroying activity and service must
        // release the lock, end the session, drop the player and clear the notification.
        assertTrue(service.wakeLock.isHeld());
        app.pause().stop().destroy();
        AppHost.service.destroy();
        assertFalse(session.isActive());
        assertNull(old.mediaPlayer);
        assertNull(notification());
        assertFalse(service.wakeLock.isHeld());
        // A new start with no intent reads the saved state back: song, position, queue flag,
        // queued song, queue length and volume.
        AppHost.start(tmp.getRoot(), null);
        assertEquals("Song 2", player().currentSong.title);
        assertEquals(10_000, player().getPosition());
        assertTrue(player().isQueue);
        assertEquals(songs.get(2), player().queueSong);
        assertEquals(1, player().queue.size());
        assertEquals(40, player().volume);
    }

    @Test
    public void onCreateTakesOnePartialWakeLock() {
        PlayerService service = AppHost.service.get();
        var lock = service.wakeLock;
        // Calling onCreate again keeps the existing lock instead of taking another. The lock is
        // not reference-counted, so one release frees it however often it was acquired.
        service.onCreate();
        assertSame(lock, service.wakeLock);
        assertFalse(shadowOf(lock).isReferenceCounted());
    }

    @Test
    public void tileOpensTheAppAndPlays() throws Exception {
        app.get().onSongSelected(songs.get(0));
        // Toggling the playing song to paused means that playing at the end shows the tile resumed
        // it.
        send("PLAY_PAUSE_GO");
        PlayerTileService tile = Robolectric.setupService(PlayerTileService.class);
        // Host's part: System UI, which sends the tile's PendingIntent.
        ReflectionHelpers.setField(tile, "mService", Proxy.newProxyInstance(IQSService.class.getClassLoader(),
                new Class<?>[] {IQSService.class}, (p, m, args) -> {
                    ((PendingIntent) args[1]).send();
                    // The proxy answers every IQSService call by sending its second argument as a
                    // PendingIntent and returning null.
                    return null;
                }));
        // The click reaches mService, so the tile's PendingIntent is sent and the activity start
        // is recorded.
        tile.onClick();
        Intent opened = shadowOf(app.get().getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        // Delivering the intent to the running activity is what resumes playback.
        app.newIntent(opened);
        assertTrue(player().isPlaying());
    }
}
