/*
 * Shows the full song list with a toolbar and an extended button, and filters that list as the
 * search text changes. onCreateView inflates the layout and gathers three required children into
 * an ItemBinding, and onDestroyView clears it again. onViewCreated takes the activity-scoped
 * MusicViewModel and observes its liveData through a ListCallback. Each query change sorts the
 * view model's songs by sortMode, filters them, stores the result in allSongs and asks the list
 * adapter to redraw.
 */
package app.ui.songs

import android.content.Context
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.core.MusicViewModel
import app.emoji.ViewFinder
import utils.SongSearchUtils
import prefs.AppSettings
import app.ui.binding.ItemBinding
import app.ui.library.ListCallback
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import app.ui.listeners.MediaControlCallbacks as MediaControlInterface
import app.ui.listeners.UiControlCallbacks as UIControlInterface
import androidx.appcompat.widget.SearchView.OnQueryTextListener as SearchQueryListener

class AllSongsFragment : Fragment(), SearchQueryListener {

    var binding: ItemBinding? = null
    private var uiControl: UIControlInterface? = null
    private var mediaControl: MediaControlInterface? = null
    lateinit var mMusicViewModel: MusicViewModel
    var menuItem: MenuItem? = null
    var allSongs: List<Any>? = null
    /**
     * Read once from preferences when the fragment instance is built, falling back to
     * DEFAULT_SORT_MODE (0) if the key is absent.
     */
    var sortMode: Int = AppSettings.getContainer().mPrefs.getInt("sorting_all_music_tab_pref", DEFAULT_SORT_MODE)

    companion object {
        const val DEFAULT_SORT_MODE = 0
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // If the first cast throws, neither callback is assigned, both stay null, and the
        // exception is only printed.
        try {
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
        // The lookups are nested so missingId holds the first id not found; if the list is found
        // but the toolbar is not, the message names the toolbar's id.
        val recyclerView = ViewFinder.findChildById<RecyclerView>(view, 2131296346)
        if (recyclerView != null) {
            missingId = 2131296707
            val toolbar = ViewFinder.findChildById<MaterialToolbar>(view, 2131296707)
            if (toolbar != null) {
                missingId = 2131296737
                val button = ViewFinder.findChildById<ExtendedFloatingActionButton>(view, 2131296737)
                if (button != null) {
                    // The root must be a CoordinatorLayout, or this cast throws.
                    val layout = view as CoordinatorLayout
                    binding = ItemBinding(layout, recyclerView, toolbar, button, 12)
                    return layout
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding releases the destroyed views; updateSongs reaches the adapter
        // through safe calls, so a null binding only skips the redraw.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Scoping to the activity shares this view model beyond the fragment, and observing with
        // viewLifecycleOwner stops delivery once the view is destroyed.
        mMusicViewModel = ViewModelProvider(requireActivity())[MusicViewModel::class.java].apply {
            this.liveData.observe(viewLifecycleOwner, LiveDataObserver(
                ListCallback(2, this@AllSongsFragment),
                0
            ))
        }
    }

    override fun onQueryTextChange(query: String): Boolean {
        // mMusicViewModel is lateinit and only set in onViewCreated, so this must not run before
        // the view exists.
        val filteredSongs = SongSearchUtils.filterSongsByQuery(
            query,
            SongSearchUtils.sortSongs(sortMode, mMusicViewModel.allSongs)
        )
        // A null filter result falls back to the current allSongs, which keeps the list and only
        // redraws it.
        updateSongs(filteredSongs ?: allSongs)
        return true
    }

    /**
     * Returning false leaves submit handling to the search view itself.
     */
    override fun onQueryTextSubmit(query: String?) = false

    private fun updateSongs(newSongs: List<Any>?) {
        // A null list leaves the current songs untouched, while an empty list replaces them.
        if (newSongs != null) {
            allSongs = newSongs
            binding?.allSongsList?.adapter?.notifyDataSetChanged()
        }
    }
}
