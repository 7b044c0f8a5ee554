/*
 * Runs one of several callbacks, chosen by the integer type code and applied to target and the
 * single argument. invoke either sets a flag, selects a song, loads a list, builds a string,
 * copies a throwable through a factory or releases a semaphore permit, depending on the code.
 * Codes 2 and 3 both go to onListLoaded, which sets up AllSongsFragment for code 2 and
 * DetailsFragment for every other code. Each code needs target and the argument to have matching
 * classes, or a cast throws ClassCastException.
 */
package app.ui.library

import android.content.res.ColorStateList
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import prefs.AppContainer
import fragments.AllSongsAdapter
import app.ui.songs.AllSongsFragment
import fragments.DetailsAdapter
import fragments.DetailsFragment
import fragments.FragmentClickListener
import fragments.MenuItemClickListener
import fragments.SearchFocusListener
import graphics.ColorUtils
import hifi.music.player.R
import hifi.music.player.models.Music
import hifi.music.player.ui.MainActivity
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.sync.Semaphore
import listeners.SharedClickListener
import audio.EqualizerHolder
import settings.SettingsFragment
import theme.tintMenuItem
import utils.SongSearchUtils

/**
 * A callback shared by several call sites.
 *
 * @param type Selects the behaviour of the callback.
 * @param target The object the callback works on.
 */
class ListCallback(val type: Int, val target: Any?) : Lambda<Any?>(1), (Any?) -> Any? {
    /**
     * Does nothing for a null or empty list. The list is only checked here: the songs shown are
     * read again from the fragment's view model or from createSongs.
     */
    fun onListLoaded(list: List<*>?) {
        when (type) {
            2 -> {
                if (!list.isNullOrEmpty()) {
                    val fragment = target as AllSongsFragment
                    // Sorts the view model's allSongs by the fragment's sortMode and ignores the
                    // list that was passed in.
                    fragment.allSongs = SongSearchUtils.sortSongs(fragment.sortMode, fragment.mMusicViewModel.allSongs)
                    fragment.binding?.run {
                        allSongsList.adapter = AllSongsAdapter(fragment)
                        FastScrollerBuilder(allSongsList).run {
                            b()
                            a()
                        }
                        // The fab shows the song count; if allSongs is null, the safe call gives
                        // null and the text becomes "null".
                        fab.text = fragment.allSongs?.size.toString()
                        val baseColor = SongSearchUtils.resolveThemeColor(fragment.requireContext(), com.google.android.material.R.attr.colorSurface)
                        // The fab tint is the theme's colorSurface shifted by 0.1, with the
                        // dark-theme flag passed to shiftColor.
                        val lightenedColor =
                            ColorUtils.shiftColor(baseColor, 0.1f, SongSearchUtils.isDarkTheme(fragment.resources))
                        fab.backgroundTintList = ColorStateList.valueOf(lightenedColor)
                        fab.setOnClickListener(FragmentClickListener(fragment, 0))
                        toolbar.run {
                            inflateMenu(R.menu.all_songs_menu)
                            overflowIcon =
                                ContextCompat.getDrawable(fragment.requireContext(), R.drawable.ic_overflow)
                            setNavigationOnClickListener(FragmentClickListener(fragment, 1))
                            // The sort item that matches sortMode is tinted for the current theme
                            // and kept in fragment.menuItem.
                            val item = SongSearchUtils.findSortItem(fragment.sortMode, menu)
                            tintMenuItem(SongSearchUtils.isDarkTheme(fragment.resources), item)
                            fragment.menuItem = item
                            val searchView = menu.findItem(R.id.action_search).actionView as SearchView
                            searchView.setOnQueryTextListener(fragment)
                            searchView.setOnQueryTextFocusChangeListener(SearchFocusListener(this, 0))
                            val toolbarMenu = menu
                            // The inflated menu is captured and handed to the click listener
                            // together with the fragment and mode 0.
                            fragment.binding?.toolbar?.setOnMenuItemClickListener(
                                MenuItemClickListener(fragment, 0, toolbarMenu)
                            )
                        }
                    }
                    // Playback counts as active when the EqualizerHolder singleton has a current
                    // song; the toolbar is updated only while the binding exists.
                    val isPlaying = EqualizerHolder.getInstance().currentSong != null
                    fragment.binding?.toolbar?.let { toolbar ->
                        SongSearchUtils.updateToolbarForPlayback(toolbar, isPlaying)
                    }
                }
            }
            else -> {
                if (!list.isNullOrEmpty()) {
                    val fragment = target as DetailsFragment
                    // Each details mode reads its own preference: "0" reads the artist key with
                    // default 1, "2" reads the folder key with default 0, and any other value
                    // reads the album key with default 0.
                    fragment.sortMode = when (fragment.detailsMode) {
                        "0" -> AppContainer.appSettings.mPrefs.getInt("sorting_artists_pref", 1)
                        "2" -> AppContainer.appSettings.mPrefs.getInt("sorting_folder_details_pref", 0)
                        else -> AppContainer.appSettings.mPrefs.getInt("sorting_album_details_pref", 0)
                    }
                    fragment.songs = fragment.createSongs()
                    fragment.binding?.m_3?.run {
                        setHasFixedSize(true)
                        itemAnimator = null
                        val detailsAdapter = DetailsAdapter(fragment)
                        // The same adapter instance goes on the fragment and on the list, so both
                        // refer to one adapter.
                        fragment.adapter = detailsAdapter
                        adapter = detailsAdapter
                        FastScrollerBuilder(this).run {
                            b()
                            a()
                        }
                        // Keep no recycled views of type 0 in this mode.
                        if (fragment.detailsMode == "1") {
                            recycledViewPool.setMaxRecycledViews(0, 0)
                        }
                    }
                    fragment.binding?.n?.run {
                        inflateMenu(R.menu.details_menu)
                        // The title uses the same mode mapping: "0" gives artist, "2" gives folder
                        // and anything else gives album.
                        title = fragment.getString(
                            when (fragment.detailsMode) {
                                "0" -> {
                                    R.string.artist_page
                                } "2" -> {
                                    R.string.folder
                                } else -> {
                                    R.string.album
                                }
                            }
                        )
                        overflowIcon = ContextCompat.getDrawable(fragment.requireContext(), R.drawable.ic_overflow)
                        setNavigationOnClickListener(SharedClickListener(5, fragment))
                        val item = SongSearchUtils.findDetailsSortItem(fragment.sortMode, menu)
                        tintMenuItem(SongSearchUtils.isDarkTheme(fragment.resources), item)
                        fragment.menuItem = item
                        val searchView =
                            menu.findItem(R.id.action_search).actionView as SearchView
                        searchView.setOnQueryTextListener(fragment)
                        searchView.setOnQueryTextFocusChangeListener(SearchFocusListener(this, 1))
                        fragment.binding?.n?.setOnMenuItemClickListener(MenuItemClickListener(fragment, 1, menu))
                    }
                    // Passes whether a song is currently set, taken from the same singleton check
                    // used for the all-songs list.
                    fragment.updateSongs(EqualizerHolder.getInstance().currentSong != null)
                }
            }
        }
    }

    override fun invoke(p1: Any?): Any? = when (type) {
        0 -> {
            (target as IoErrorTracker).hadIoError = true
            Unit
        }
        1 -> {
            // Code 1 expects a Music argument and a SettingsFragment whose media control interface
            // is a MainActivity.
            val music = p1 as Music
            ((target as SettingsFragment).mMediaControlInterface as MainActivity).onSongSelected(music)
            Unit
        }
        2 -> {
            onListLoaded(p1 as List<*>?)
            Unit
        }
        3 -> {
            // Code 3 also reaches onListLoaded, but because the type is not 2 it takes the
            // DetailsFragment branch.
            onListLoaded(p1 as List<*>?)
            Unit
        }
        // Avoids endless recursion when a collection contains itself.
        4 -> if (p1 === target as AbstractCollection<*>) "(this Collection)" else p1.toString()
        // Appends the argument to target, so target "ab" with argument "c" gives "abc".
        5 -> (target as String) + (p1 as String)
        6 -> {
            // IntRange is inclusive, so last + 1 is the exclusive end: 1..3 on "kotlin" gives
            // subSequence(1, 4) = "otl".
            val range = p1 as IntRange
            (target as CharSequence).subSequence(range.first, range.last + 1).toString()
        }
        7 -> {
            val error = p1 as Throwable
            @Suppress("UNCHECKED_CAST")
            val factory = target as (Throwable) -> Any?
            // Keeps the copy only when its message matches the original one.
            runCatching {
                // Any exception from the factory or from the cast is caught by runCatching and
                // turned into null.
                val copy = factory(error) as Throwable
                // The copy is kept when its message equals the original message or the original's
                // toString. For example, IOException("x") accepts a copy whose message is "x".
                if (error.message != copy.message && copy.message != error.toString()) null else copy
            }.getOrNull()
        }
        else -> {
            (target as Semaphore).release()
            Unit
        }
    }
}
