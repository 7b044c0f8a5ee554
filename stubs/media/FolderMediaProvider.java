/*
 * Stand-in for the device's MediaStore provider (authority "media"), which Robolectric does not
 * have. It serves MediaStore.Audio.Media rows for the audio files of one folder from an in-memory
 * SQLite table. WAVE files give their INFO tags and duration; other files their name as title.
 */
package media;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore.Audio.Media;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Locale;

public final class FolderMediaProvider extends ContentProvider {
    /** The folder whose audio files are served; set before the provider is queried. */
    public static File folder;

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (db == null) {
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE audio (_id INTEGER PRIMARY KEY, title TEXT, artist TEXT, album TEXT,"
                    + " album_id INTEGER, duration INTEGER, _data TEXT, _display_name TEXT, year INTEGER,"
                    + " track INTEGER, date_added INTEGER, is_music INTEGER)");
            scan(folder);
        }
        // The URI is ignored, so every URI, album and artist ones included, is answered from this
        // one audio table, unlike the device provider, which picks its table by URI.
        return db.query("audio", projection, selection, selectionArgs, null, null, sortOrder);
    }

    private void scan(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        Arrays.sort(files);
        for (File file : files) {
            String name = file.getName().toLowerCase(Locale.ROOT);
            if (file.isDirectory()) {
                scan(file);
            } else if (name.matches(".*\\.(wav|mp3|ogg|flac|m4a|aac|opus)")) {
                ContentValues row = new ContentValues();
                row.put(Media.TITLE, file.getName().replaceFirst("\\.[^.]*$", ""));
                row.put(Media.ARTIST, "<unknown>");
                row.put(Media.ALBUM, dir.getName());
                // Files other than WAVE keep a duration of 0, where the device provider reports
                // their real length.
                row.put(Media.DURATION, 0);
                if (name.endsWith(".wav")) {
                    readWave(file, row);
                }
                // The album id comes from a hash of the album name here, not from the device's
                // albums table.
                row.put(Media.ALBUM_ID, row.getAsString(Media.ALBUM).hashCode() & 0xffffff);
                row.put(Media.DATA, file.getAbsolutePath());
                row.put(Media.DISPLAY_NAME, file.getName());
                row.put(Media.DATE_ADDED, file.lastModified() / 1000);
                row.put(Media.IS_MUSIC, 1);
                db.insert("audio", null, row);
            }
        }
    }

    /** Duration from the format and data chunks; title, artist, album, year, track from LIST/INFO. */
    private static void readWave(File file, ContentValues row) {
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            byte[] id = new byte[4];
            in.seek(12);
            long byteRate = 0;
            while (in.getFilePointer() + 8 <= in.length()) {
                in.readFully(id);
                long size = Integer.reverseBytes(in.readInt()) & 0xffffffffL;
                long next = in.getFilePointer() + size + (size & 1);
                String chunk = new String(id, StandardCharsets.US_ASCII);
                if (chunk.equals("fmt ")) {
                    in.skipBytes(8);
                    byteRate = Integer.reverseBytes(in.readInt()) & 0xffffffffL;
                } else if (chunk.equals("data") && byteRate > 0) {
                    row.put(Media.DURATION, size * 1000 / byteRate);
                } else if (chunk.equals("LIST")) {
                    in.readFully(id);
                    while (in.getFilePointer() + 8 <= next) {
                        in.readFully(id);
                        int length = Integer.reverseBytes(in.readInt());
                        byte[] text = new byte[length];
                        in.readFully(text);
                        in.skipBytes(length & 1);
                        String value = new String(text, StandardCharsets.UTF_8).replace("\0", "").trim();
                        String key = tagColumn(new String(id, StandardCharsets.US_ASCII));
                        if (key != null && !value.isEmpty()) {
                            row.put(key, value);
                        }
                    }
                }
                in.seek(next);
            }
        } catch (IOException | RuntimeException e) {
            // Not a readable WAVE file: it keeps the values taken from its name.
        }
    }

    /** The column of a WAVE INFO id. */
    private static String tagColumn(String id) {
        switch (id) {
            case "INAM": return Media.TITLE;
            case "IART": return Media.ARTIST;
            case "IPRD": return Media.ALBUM;
            case "ICRD": return Media.YEAR;
            case "ITRK": return Media.TRACK;
            default: return null;
        }
    }

    @Override
    public String getType(Uri uri) {
        // Gives null for every URI, unlike MediaStore, which returns a MIME type for its audio
        // URIs.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Writes always throw in this stub, whereas MediaStore accepts inserts.
        throw new UnsupportedOperationException("read-only");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("read-only");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("read-only");
    }
}
