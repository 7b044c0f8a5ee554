package hifi.music.player;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;

import androidx.test.core.app.ApplicationProvider;

import audio.EqualizerHolder;

import hifi.music.player.player.PlayerService;
import hifi.music.player.ui.MainActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

import media.FolderMediaProvider;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import prefs.AppContainer;

/** Does the host's part of starting the app under Robolectric (what Android itself would do). */
public final class AppHost {
    public static ServiceController<PlayerService> service;

    /**
     * Starts the app as from the launcher with the songs of {@code folder}: a fresh process
     * (saved preferences kept), the stand-in media provider, each file's duration for Robolectric's
     * MediaPlayer, and PlayerService created for the activity's binding.
     */
    public static ActivityController<MainActivity> start(File folder, Intent intent) {
        EqualizerHolder.activeInstance = null;
        AppContainer.appSettings = null;
        FolderMediaProvider.folder = folder;
        Robolectric.setupContentProvider(FolderMediaProvider.class, MediaStore.AUTHORITY);
        Application app = ApplicationProvider.getApplicationContext();
        try (Cursor rows = app.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[] {MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.DURATION}, null, null, null)) {
            while (rows.moveToNext()) {
                ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(rows.getString(0)),
                        new ShadowMediaPlayer.MediaInfo(rows.getInt(1), 0));
            }
        }
        Intent bind = new Intent(app, PlayerService.class);
        service = Robolectric.buildService(PlayerService.class, bind).create();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(app, PlayerService.class), service.get().onBind(bind));
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    /** Writes {@code seconds} of silence as an 8-bit, 1 kHz mono WAVE file tagged with title and artist. */
    public static File wav(File dir, String name, String title, String artist, int seconds) throws IOException {
        ByteArrayOutputStream info = new ByteArrayOutputStream();
        info.write("INFO".getBytes(StandardCharsets.US_ASCII));
        chunk(info, "INAM", (title + "\0").getBytes(StandardCharsets.UTF_8));
        chunk(info, "IART", (artist + "\0").getBytes(StandardCharsets.UTF_8));
        ByteArrayOutputStream wave = new ByteArrayOutputStream();
        wave.write("WAVE".getBytes(StandardCharsets.US_ASCII));
        chunk(wave, "fmt ", ByteBuffer.allocate(16).order(ByteOrder.LITTLE_ENDIAN)
                .putShort((short) 1).putShort((short) 1).putInt(1000).putInt(1000).putShort((short) 1).putShort((short) 8).array());
        chunk(wave, "LIST", info.toByteArray());
        chunk(wave, "data", new byte[seconds * 1000]);
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            chunk(out, "RIFF", wave.toByteArray());
        }
        return file;
    }

    private static void chunk(java.io.OutputStream out, String id, byte[] body) throws IOException {
        out.write(id.getBytes(StandardCharsets.US_ASCII));
        out.write(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(body.length).array());
        out.write(body);
        if (body.length % 2 == 1) {
            out.write(0);
        }
    }
}
