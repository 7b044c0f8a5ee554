package app.ui.songs

import android.content.Context
import android.os.Bundle
import android.support.v4.media.session.j_2
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.core.MusicViewModel
import app.emoji.ViewFinder
import app.search.SongSearchUtils
import app.settings.AppSettings
import app.ui.binding.ItemBinding
import app.ui.library.ListCallback
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import hifi.music.player.ui.MediaControlInterface
import hifi.music.player.ui.UIControlInterface
import search.SearchQueryListener

class AllSongsFragment : Fragment(), SearchQueryListener {

    private var binding: ItemBinding? = null
    private var uiControl: UIControlInterface? = null
    private var mediaControl: MediaControlInterface? = null
    private lateinit var mMusicViewModel: MusicViewModel
    private var menuItem: MenuItem? = null
    private var songs: List<Any>? = null
    /**
     * Read once when the fragment is created; falls back to DEFAULT_SORT_MODE if the preference
     * was never stored.
     */
    private var sortMode: Int = AppSettings.getPrefsInstance().prefs.getInt("sorting_all_music_tab_pref", DEFAULT_SORT_MODE)

    companion object {
        const val DEFAULT_SORT_MODE = 0
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // If the activity lacks the first interface, both fields stay null. If it lacks only
            // the second, uiControl is set and mediaControl stays null.
            uiControl = activity as UIControlInterface
            mediaControl = activity as MediaControlInterface
        } catch (e: ClassCastException) {
            e.printStackTrace()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(2131492918, container, false)
        // Tracks the id of the child view being looked up, for the error message
        var missingId = 2131296346
        val recyclerView = ViewFinder.findChild(view, 2131296346) as RecyclerView?
        if (recyclerView != null) {
            missingId = 2131296707
            val toolbar = ViewFinder.findChild(view, 2131296707) as MaterialToolbar?
            if (toolbar != null) {
                missingId = 2131296737
                val button = ViewFinder.findChild(view, 2131296737) as ExtendedFloatingActionButton?
                if (button != null) {
                    // The inflated root must be a CoordinatorLayout, or this cast throws.
                    val layout = view as CoordinatorLayout
                    binding = ItemBinding(layout, recyclerView, toolbar, button, 12)
                    return layout
                }
            }
        }
        // missingId holds the first of the three children that was not found.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the views. Later calls to updateSongs still store the list but reach no
        // adapter.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mMusicViewModel = j_2(requireActivity()).j(MusicViewModel::class.java).apply {
            // Observing with viewLifecycleOwner stops updates once the view is destroyed.
            this.liveData.observe(viewLifecycleOwner, LiveDataObserver(
                ListCallback(2, this@AllSongsFragment),
                0
            ))
        }
    }

    override fun onQueryTextChange(query: String) {
        // Filters the songs after sorting them by sortMode.
        val filteredSongs = SongSearchUtils.filterSongsByQuery(
            query,
            SongSearchUtils.getSortedSongs(sortMode, mMusicViewModel.songList)
        )
        // A null filter result keeps the current list.
        updateSongs(filteredSongs ?: songs)
    }

    private fun updateSongs(newSongs: List<Any>?) {
        // A null list leaves both the songs and the display unchanged.
        if (newSongs != null) {
            songs = newSongs
            (binding?.recyclerView as RecyclerView?)?.adapter?.notifyDataSetChanged()
        }
    }
}
