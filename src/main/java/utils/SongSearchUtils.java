/*
 * Static helpers for Music lists, favourites, sort menus and theme colours. Favourites are read
 * and written through AppContainer as a JSON list. Sorting and filtering return new lists and
 * leave the input untouched. The sort-menu helpers map sort modes 0–8 to SORT_ITEMS and mark the
 * chosen item through tintMenuItem.
 */
package utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.ColorUtils;

import com.google.android.material.appbar.MaterialToolbar;

import hifi.music.player.R;

import hifi.music.player.models.Music;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import prefs.AppContainer;

import theme.MenuTintKt;

/** Song list and colour helpers of the app. */
public final class SongSearchUtils {
    private SongSearchUtils() {
    }

    /** Adds {@code song} to the favourites; {@code toggle} removes it when it is one. */
    public static void addToFavorites(Context context, Music song, boolean toggle, int position, String source) {
        if (song == null) {
            return;
        }
        // init guarantees the store exists here. isFavorite, by contrast, reads only when init has
        // already run.
        AppContainer store = AppContainer.init(context);
        List<Music> favorites = store.getFavorites();
        // Works on a copy; null means nothing has been saved yet.
        favorites = favorites != null ? new ArrayList<>(favorites) : new ArrayList<>();
        // Removes the first entry equal to song. Without toggle, an existing favourite is removed
        // and re-added at the end. With toggle, it is just removed.
        boolean known = favorites.remove(song);
        if (!(toggle && known)) {
            // The stored entry is a copyWith copy that carries the given source and position.
            favorites.add(Music.copyWith(song, null, null, source, position, 5119));
        }
        store.saveFavorites(favorites);
    }

    public static boolean isFavorite(Music song) {
        // False when the store is not initialised, nothing is saved or song is null.
        List<Music> favorites = AppContainer.appSettings != null ? AppContainer.appSettings.getFavorites() : null;
        return song != null && favorites != null && favorites.contains(song);
    }

    public static int getTintColor(Resources resources) {
        return ResourcesCompat.getColor(resources, R.color.queue_playing, null);
    }

    public static int getThemeColor(Context context) {
        return resolveThemeColor(context, androidx.appcompat.R.attr.colorPrimary);
    }

    public static int getDefaultColor(Resources resources) {
        return isDarkTheme(resources) ? Color.BLACK : Color.WHITE;
    }

    /** The primary text colour at 38% opacity. */
    public static int getDisabledTextColor(Context context) {
        // 0.38 × 255 ≈ 97.
        return ColorUtils.setAlphaComponent(resolveThemeColor(context, android.R.attr.textColorPrimary), 97);
    }

    public static int resolveThemeColor(Context context, int attr) {
        TypedValue value = new TypedValue();
        // Passing true follows attribute references down to a final value or resource.
        context.getTheme().resolveAttribute(attr, value, true);
        // a colour state list comes as a resource
        return value.resourceId != 0 ? ContextCompat.getColor(context, value.resourceId) : value.data;
    }

    public static boolean isDarkTheme(Resources resources) {
        // The mask keeps only the night-mode bits of uiMode.
        return (resources.getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }

    /** Menu items of the sort modes 0-8. */
    public static final int[] SORT_ITEMS = {R.id.sort_0, R.id.sort_1, R.id.sort_2, R.id.sort_3,
            R.id.sort_4, R.id.sort_5, R.id.sort_6, R.id.sort_7, R.id.sort_8};

    /**
     * A sorted copy of {@code songs}: 0 as loaded, 1/2 title A-Z/Z-A, 3/4 track up/down,
     * 5/6 year newest/oldest first, 7/8 latest/first added first; null stays null.
     */
    public static List<Music> sortSongs(int sortMode, List<Music> songs) {
        if (songs == null) {
            return null;
        }
        Comparator<Music> order;
        switch (sortMode) {
            // Null titles sort as "", so they come first A–Z and last Z–A.
            case 1: case 2: order = Comparator.comparing(m -> m.title == null ? "" : m.title, String.CASE_INSENSITIVE_ORDER); break;
            case 3: case 4: order = Comparator.comparingInt(m -> m.track); break;
            // The value is negated, so the base order puts the highest year first. Mode 6 reverses
            // that to oldest first.
            case 5: case 6: order = Comparator.comparingInt(m -> -m.year); break;
            // As with year, negating makes mode 7 list the most recently added songs first.
            case 7: case 8: order = Comparator.comparingLong(m -> -m.dateAdded); break;
            // Mode 0 and any mode outside 1–8 return an unsorted copy.
            default: return new ArrayList<>(songs);
        }
        List<Music> sorted = new ArrayList<>(songs);
        // Odd modes use the base order and even modes reverse it. For example, 3 is track
        // ascending and 4 is descending.
        sorted.sort(sortMode % 2 == 0 ? order.reversed() : order);
        return sorted;
    }

    /** The songs whose title, artist or album contain {@code query}; null when none does. */
    public static List<Music> filterSongsByQuery(String query, List<Music> songs) {
        if (songs == null) {
            return null;
        }
        // query must not be null. An empty query after trimming matches every song with any
        // non-null title, artist or album.
        String needle = query.trim().toLowerCase(Locale.ROOT);
        List<Music> found = new ArrayList<>();
        for (Music song : songs) {
            for (String text : new String[]{song.title, song.artist, song.album}) {
                if (text != null && text.toLowerCase(Locale.ROOT).contains(needle)) {
                    // The break adds each song at most once, even when several fields match.
                    found.add(song);
                    break;
                }
            }
        }
        // No match returns null rather than an empty list.
        return found.isEmpty() ? null : found;
    }

    public static MenuItem findSortItem(int sortMode, Menu menu) {
        // A sortMode outside 0–8 throws ArrayIndexOutOfBoundsException.
        return menu.findItem(SORT_ITEMS[sortMode]);
    }

    public static MenuItem findDetailsSortItem(int sortMode, Menu menu) {
        return findSortItem(sortMode, menu);
    }

    /** Clears the mark of the {@code previous} sort item and marks {@code next}, which it returns. */
    public static MenuItem markSortItem(MenuItem previous, MenuItem next, Resources resources) {
        if (previous != null) {
            // Resetting the title to a plain string drops the colour span added by tintMenuItem.
            previous.setTitle(previous.getTitle().toString());
        }
        MenuTintKt.tintMenuItem(isDarkTheme(resources), next);
        return next;
    }

    /** The toolbar offers queueing only while a song is loaded. */
    public static void updateToolbarForPlayback(MaterialToolbar toolbar, boolean isPlaying) {
        // A menu without the queue item is left as it is.
        MenuItem queueItem = toolbar.getMenu().findItem(R.id.action_add_to_queue);
        if (queueItem != null) {
            queueItem.setVisible(isPlaying);
        }
    }
}
