package prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import hifi.music.player.models.Music;

import java.lang.reflect.Type;
import java.util.List;

/** The app's preferences store: plain values in {@link #mPrefs}, objects saved there as JSON. */
public final class AppContainer {
    public static final AppSettings Companion = new AppSettings();
    /** The store, for Kotlin callers; set once by {@link #init}. */
    public static AppContainer appSettings;

    public final SharedPreferences mPrefs;
    private final Gson gson = new Gson();

    private AppContainer(Context context) {
        this.mPrefs = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    /** Creates the store on the first call; later calls return the same one. */
    public static synchronized AppContainer init(Context context) {
        if (appSettings == null) {
            appSettings = new AppContainer(context.getApplicationContext());
        }
        return appSettings;
    }

    /** Saves {@code value} as JSON under {@code key}; null removes the key. */
    public void save(String key, Object value, Type type) {
        SharedPreferences.Editor editor = mPrefs.edit();
        if (value == null) {
            editor.remove(key);
        } else {
            editor.putString(key, gson.toJson(value, type));
        }
        editor.apply();
    }

    public <T> T getObject(Class<T> type, String key) {
        return read(type, key);
    }

    private <T> T read(Type type, String key) {
        String json = mPrefs.getString(key, null);
        return json == null ? null : gson.fromJson(json, type);
    }

    public void saveQueue(List<Music> queue) {
        save("queue_pref", queue, MUSIC_LIST);
    }

    public List<Music> getQueue() {
        return read(MUSIC_LIST, "queue_pref");
    }

    public void saveLatestPlayedSong(Music music) {
        save("latest_played_song_pref", music, Music.class);
    }

    public Music getLatestPlayedSong() {
        return getObject(Music.class, "latest_played_song_pref");
    }

    public void saveQueueSong(Music music) {
        save("is_queue_pref", music, Music.class);
    }

    public List<Music> getFavorites() {
        return read(MUSIC_LIST, "favorite_songs_pref");
    }

    public void saveFavorites(List<Music> favorites) {
        save("favorite_songs_pref", favorites, MUSIC_LIST);
    }

    /** The tabs of the main screen, in order. */
    public List<String> getPages() {
        return read(new TypeToken<List<String>>() { }.getType(), "active_tabs_pref");
    }

    private static final Type MUSIC_LIST = new TypeToken<List<Music>>() { }.getType();
}
