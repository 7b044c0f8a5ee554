/*
 * Reads the device's music entries from the media store into Music objects. loadSongs stores the
 * list in allSongs, publishes it through liveData for observers and returns the same list to its
 * caller.
 */
package app.core;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import hifi.music.player.models.Music;

import java.util.ArrayList;
import java.util.List;

/** The device's songs from {@code MediaStore.Audio.Media}; the lists observe {@link #liveData}. */
public final class MusicViewModel extends ViewModel {
    public final MutableLiveData<List<Music>> liveData = new MutableLiveData<>();
    /** The songs last loaded, null before the first load. */
    public List<Music> allSongs;

    /**
     * The Music constructor call reads the cursor by index, 0 to 10, in this array's order, so
     * adding or moving a column here shifts every argument.
     */
    private static final String[] COLUMNS = {
            MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.YEAR, MediaStore.Audio.Media.TRACK,
            MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DISPLAY_NAME, MediaStore.Audio.Media.DURATION,
            MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.ALBUM_ID, MediaStore.Audio.Media.DATA,
            MediaStore.Audio.Media._ID, MediaStore.Audio.Media.DATE_ADDED};

    /** Queries the music files, ordered by title, and publishes them. */
    public List<Music> loadSongs(Context context) {
        List<Music> songs = new ArrayList<>();
        // Only rows whose IS_MUSIC is non-zero are kept, sorted by title; try-with-resources
        // closes the cursor even if reading a row throws.
        try (Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                COLUMNS, MediaStore.Audio.Media.IS_MUSIC + " != 0", null, MediaStore.Audio.Media.TITLE)) {
            // A null cursor ends the loop at once, so an empty list is stored and published.
            while (cursor != null && cursor.moveToNext()) {
                songs.add(new Music(cursor.getString(0), cursor.getInt(1), cursor.getInt(2), cursor.getString(3),
                        cursor.getString(4), cursor.getLong(5), cursor.getString(6), cursor.getLong(7),
                        cursor.getString(8), cursor.getLong(9), null, 0, cursor.getLong(10)));
            }
        }
        allSongs = songs;
        // LiveData.setValue has to run on the main thread, so loadSongs, query included, must be
        // called from it.
        liveData.setValue(songs);
        return songs;
    }
}
