/*
 * Stand-in for the device's MediaStore provider (authority "media"), which Robolectric does not
 * have. It serves MediaStore.Audio.Media rows for the audio files of one folder on this machine:
 * the files are scanned into an in-memory SQLite table, and each query runs against that table
 * with the caller's projection, selection and order. Tags and duration are read from the files
 * (WAVE: INFO chunk and format header; MP3: ID3v2 text frames, duration from the first frame's
 * bit rate); other files get their name as title and no duration.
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
                    + " track INTEGER, date_added INTEGER, is_music INTEGER, mime_type TEXT, _size INTEGER,"
                    + " relative_path TEXT, bucket_display_name TEXT)");
            scan(folder);
        }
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
                row.put(Media.DURATION, 0);
                if (name.endsWith(".wav")) {
                    readWave(file, row);
                } else if (name.endsWith(".mp3")) {
                    readMp3(file, row);
                }
                row.put(Media.ALBUM_ID, row.getAsString(Media.ALBUM).hashCode() & 0xffffff);
                row.put(Media.DATA, file.getAbsolutePath());
                row.put(Media.DISPLAY_NAME, file.getName());
                row.put(Media.DATE_ADDED, file.lastModified() / 1000);
                row.put(Media.IS_MUSIC, 1);
                row.put(Media.MIME_TYPE, "audio/" + name.substring(name.lastIndexOf('.') + 1));
                row.put(Media.SIZE, file.length());
                row.put(Media.RELATIVE_PATH, dir.getName() + "/");
                row.put(Media.BUCKET_DISPLAY_NAME, dir.getName());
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

    /** ID3v2.3/2.4 text frames, then a constant bit rate duration from the first MPEG audio frame. */
    private static void readMp3(File file, ContentValues row) {
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            byte[] header = new byte[10];
            in.readFully(header);
            long audioStart = 0;
            if (header[0] == 'I' && header[1] == 'D' && header[2] == '3') {
                audioStart = 10 + syncSafe(header, 6);
                int version = header[3];
                while (in.getFilePointer() + 10 <= audioStart) {
                    in.readFully(header);
                    int size = version == 4 ? syncSafe(header, 4) : bigEndian(header, 4);
                    if (header[0] == 0 || size <= 0) {
                        break;
                    }
                    byte[] body = new byte[size];
                    in.readFully(body);
                    String key = tagColumn(new String(header, 0, 4, StandardCharsets.US_ASCII));
                    if (key != null && size > 1) {
                        String[] charsets = {"ISO-8859-1", "UTF-16", "UTF-16BE", "UTF-8"};
                        String value = new String(body, 1, size - 1, charsets[body[0] & 3]).replace("\0", "").trim();
                        row.put(key, key.equals(Media.TRACK) ? value.replaceFirst("/.*", "") : value);
                    }
                }
            }
            in.seek(audioStart);
            for (int b = in.read(); b >= 0; b = in.read()) {
                if (b == 0xff) {
                    int second = in.read();
                    int third = in.read();
                    // A Layer III frame header; the bit rate index is the high nibble of the third byte.
                    if ((second & 0xe6) == 0xe2 && (third >> 4) > 0 && (third >> 4) < 15) {
                        int kbps = ((second & 0x08) != 0
                                ? new int[] {0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320}
                                : new int[] {0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160})[third >> 4];
                        row.put(Media.DURATION, (file.length() - audioStart) * 8 / kbps);
                        break;
                    }
                    in.seek(in.getFilePointer() - 2);
                }
            }
        } catch (IOException | RuntimeException e) {
            // No readable tags: the file keeps the values taken from its name.
        }
    }

    private static int syncSafe(byte[] b, int at) {
        return (b[at] & 0x7f) << 21 | (b[at + 1] & 0x7f) << 14 | (b[at + 2] & 0x7f) << 7 | (b[at + 3] & 0x7f);
    }

    private static int bigEndian(byte[] b, int at) {
        return (b[at] & 0xff) << 24 | (b[at + 1] & 0xff) << 16 | (b[at + 2] & 0xff) << 8 | (b[at + 3] & 0xff);
    }

    /** The column of a WAVE INFO or ID3v2 text frame id. */
    private static String tagColumn(String id) {
        switch (id) {
            case "INAM": case "TIT2": return Media.TITLE;
            case "IART": case "TPE1": return Media.ARTIST;
            case "IPRD": case "TALB": return Media.ALBUM;
            case "ICRD": case "TYER": case "TDRC": return Media.YEAR;
            case "ITRK": case "TRCK": return Media.TRACK;
            default: return null;
        }
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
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
