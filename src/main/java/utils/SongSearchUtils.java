package utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;

import com.google.android.material.appbar.MaterialToolbar;

import hifi.music.player.models.Music;

import java.util.ArrayList;
import java.util.List;

import prefs.AppContainer;

/** Song list and colour helpers of the app. */
public final class SongSearchUtils {
    private SongSearchUtils() {
    }

    /**
     * Adds {@code song} to the favourites, or removes it when {@code toggle} and it is already
     * one. The stored entry carries {@code position} and {@code source}.
     */
    public static void addToFavorites(Context context, Music song, boolean toggle, int position, String source) {
        if (song == null) {
            return;
        }
        AppContainer store = AppContainer.init(context);
        List<Music> favorites = store.getFavorites();
        favorites = favorites != null ? new ArrayList<>(favorites) : new ArrayList<>();
        boolean known = favorites.remove(song);
        if (!(toggle && known)) {
            favorites.add(Music.copyWith(song, null, null, source, position, 5119));
        }
        store.saveFavorites(favorites);
    }

    public static boolean isFavorite(Music song) {
        List<Music> favorites = AppContainer.appSettings != null ? AppContainer.appSettings.getFavorites() : null;
        return song != null && favorites != null && favorites.contains(song);
    }

    public static int getTintColor(Resources resources) {
        return 0;
    }

    public static int getThemeColor(Context context) {
        return 0;
    }

    /** The plain background of the theme: black when dark, white when light. */
    public static int getDefaultColor(Resources resources) {
        return isDarkTheme(resources) ? Color.BLACK : Color.WHITE;
    }

    public static int getDisabledTextColor(Context context) {
        return 0;
    }

    /** The colour of theme attribute {@code attr}. */
    public static int resolveThemeColor(Context context, int attr) {
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(attr, value, true);
        return value.data;
    }

    public static boolean isDarkTheme(Resources resources) {
        return (resources.getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }

    public static List<Music> sortSongs(int sortMode, List<Music> songs) {
        return songs;
    }

    public static List<Music> filterSongsByQuery(String query, List<Music> songs) {
        return songs;
    }

    public static MenuItem findSortItem(int sortMode, Menu menu) {
        return null;
    }

    public static MenuItem findDetailsSortItem(int sortMode, Menu menu) {
        return null;
    }

    public static void updateToolbarForPlayback(MaterialToolbar toolbar, boolean isPlaying) {
    }
}
