package hifi.music.player;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.provider.MediaStore;

import androidx.test.core.app.ApplicationProvider;

import audio.EqualizerHolder;

import hifi.music.player.player.PlayerService;
import hifi.music.player.ui.MainActivity;

import java.io.*;
import java.nio.*;
import java.nio.file.Files;

import media.FolderMediaProvider;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import prefs.AppContainer;

/** Does the host's part (what Android itself would do) of starting the app under Robolectric. */
public final class AppHost {
    public static ServiceController<PlayerService> service;

    /** Starts the app on the songs of {@code folder} as a fresh process; saved preferences stay. */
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
        ActivityController<MainActivity> activity = Robolectric.buildActivity(MainActivity.class, intent).setup();
        idle();
        return activity;
    }

    /** Starts the app on {@code songs} songs "Song 0", ... of 30 s written to {@code folder}. */
    public static ActivityController<MainActivity> start(File folder, int songs) throws IOException {
        for (int i = 0; i < songs; i++) {
            wav(folder, i + ".wav", "Song " + i, "Artist", 30);
        }
        return start(folder, null);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Writes {@code seconds} of silence as an 8-bit 1 kHz mono WAVE file tagged with title and artist. */
    public static File wav(File dir, String name, String title, String artist, int seconds) throws IOException {
        byte[] format = ByteBuffer.allocate(16).order(ByteOrder.LITTLE_ENDIAN)
                .putShort((short) 1).putShort((short) 1).putInt(1000).putInt(1000).putShort((short) 1).putShort((short) 8).array();
        byte[] tags = chunk("LIST", "INFO".getBytes(), chunk("INAM", (title + "\0").getBytes()), chunk("IART", (artist + "\0").getBytes()));
        File file = new File(dir, name);
        Files.write(file.toPath(), chunk("RIFF", "WAVE".getBytes(), chunk("fmt ", format), tags, chunk("data", new byte[seconds * 1000])));
        return file;
    }

    private static byte[] chunk(String id, byte[]... parts) {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        for (byte[] part : parts) {
            body.writeBytes(part);
        }
        int size = body.size();
        body.write(new byte[size % 2], 0, size % 2);
        return ByteBuffer.allocate(8 + body.size()).order(ByteOrder.LITTLE_ENDIAN).put(id.getBytes()).putInt(size).put(body.toByteArray()).array();
    }
}
