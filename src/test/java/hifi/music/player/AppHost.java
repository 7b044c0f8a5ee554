/*
 * Starts the app under Robolectric as a device would. It clears static singletons and points
 * FolderMediaProvider at a folder registered under the MediaStore authority. It tells
 * ShadowMediaPlayer the duration of every listed file and creates PlayerService, routing
 * bindService to its binder. Then it builds and sets up MainActivity and drains the main looper.
 * The int overload first writes generated WAV files, then takes the same path with no intent.
 */
package hifi.music.player;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.*;
import android.database.Cursor;
import android.os.Looper;
import android.provider.MediaStore;

import androidx.test.core.app.ApplicationProvider;

import audio.EqualizerHolder;

import hifi.music.player.player.PlayerService;
import hifi.music.player.ui.MainActivity;

import java.io.File;
import java.io.IOException;
import java.nio.*;
import java.nio.file.Files;

import media.FolderMediaProvider;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.*;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import prefs.AppContainer;

/** Does the host's part (what Android itself would do) of starting the app under Robolectric. */
public final class AppHost {
    /**
     * Replaced on every start; tests use it to send commands to the service and to destroy it.
     */
    public static ServiceController<PlayerService> service;

    /** Starts the app on the songs of {@code folder} as a fresh process; saved preferences stay. */
    public static ActivityController<MainActivity> start(File folder, Intent intent) {
        // These statics would otherwise carry the previous start's player and settings into this
        // one.
        EqualizerHolder.activeInstance = null;
        AppContainer.appSettings = null;
        FolderMediaProvider.folder = folder;
        Robolectric.setupContentProvider(FolderMediaProvider.class, MediaStore.AUTHORITY);
        Application app = ApplicationProvider.getApplicationContext();
        try (Cursor rows = app.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[] {MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.DURATION}, null, null, null)) {
            // ShadowMediaPlayer can only prepare data sources it has media info for, so each
            // listed path is registered with its DURATION column.
            while (rows.moveToNext()) {
                ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(rows.getString(0)),
                        new ShadowMediaPlayer.MediaInfo(rows.getInt(1), 0));
            }
        }
        Intent bind = new Intent(app, PlayerService.class);
        service = Robolectric.buildService(PlayerService.class, bind).create();
        // Robolectric does not bind services by itself; mapping this intent to the created
        // service's binder lets the activity's bindService connect to it.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(app, PlayerService.class), service.get().onBind(bind));
        // setup() takes the activity through create, start, resume and becoming visible.
        ActivityController<MainActivity> activity = Robolectric.buildActivity(MainActivity.class, intent).setup();
        idle();
        return activity;
    }

    /** Starts the app on {@code songs} songs "Song 0", ... written to {@code folder}: 30 s of 8-bit 1 kHz silence. */
    public static ActivityController<MainActivity> start(File folder, int songs) throws IOException {
        // Standard WAV header: 44 bytes plus 30,000 data bytes make 30,044; the RIFF size 30,036
        // is that total minus 8. The format is PCM, one channel, 1000 samples per second at one
        // byte each, so 30,000 bytes last 30 s.
        byte[] wav = ByteBuffer.allocate(30_044).order(ByteOrder.LITTLE_ENDIAN).put("RIFF".getBytes()).putInt(30_036)
                .put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1).putInt(1000).putInt(1000)
                .putShort((short) 1).putShort((short) 8).put("data".getBytes()).putInt(30_000).array();
        for (int i = 0; i < songs; i++) {
            Files.write(new File(folder, "Song " + i + ".wav").toPath(), wav);
        }
        return start(folder, null);
    }

    public static void idle() {
        // Runs every task queued on the main looper that is due now.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
