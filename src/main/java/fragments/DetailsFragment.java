/*
 * Shows the songs of one artist, album or folder and lets the user sort and search them. show
 * stores the mode and title as arguments and adds the fragment to the back stack, and onCreate
 * reads them back. onViewCreated observes the shared MusicViewModel through a ListCallback of type
 * 3. createSongs filters the model's songs with groupOf and sorts them, and applyMenuOption and
 * the search replace songs and refresh the toolbar and adapter.
 */
package fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.SearchView;
import androidx.core.os.BundleKt;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import app.bindings.DetailsBinding;
import app.core.MusicViewModel;
import app.ui.library.ListCallback;
import app.ui.listeners.MediaControlCallbacks;
import app.ui.listeners.UiControlCallbacks;
import app.ui.songs.LiveDataObserver;

import audio.EqualizerHolder;

import hifi.music.player.R;
import hifi.music.player.models.Music;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import kotlin.Pair;

import model.ItemGroup;

import prefs.AppContainer;

import utils.SongSearchUtils;

/**
 * The songs of one artist ({@link #detailsMode} "0"), album ("1") or folder ("2") named {@link #listTitle};
 * ListCallback type 3 fills the list, ContentCommitHandler kind 2 serves the menu.
 */
public final class DetailsFragment extends Fragment implements SearchView.OnQueryTextListener {
    /**
     * Indexed by detailsMode read as a number, so mode "1" stores its sort under
     * sorting_album_details_pref.
     */
    private static final String[] SORT_PREFS = {"sorting_artists_pref", "sorting_album_details_pref", "sorting_folder_details_pref"};

    public DetailsBinding binding;
    public MediaControlCallbacks mMediaControlInterface;
    public UiControlCallbacks mUIControlInterface;
    public String detailsMode;
    public String listTitle;
    public List<Music> itemList;
    /** The rows shown: {@link #itemList} sorted, or what a search found. */
    public List<Music> songs;
    public ItemGroup selectedGroup;
    public DetailsAdapter adapter;
    public MenuItem menuItem;
    public int sortMode;
    private MusicViewModel viewModel;

    public static void show(FragmentActivity activity, String detailsMode, String title) {
        DetailsFragment fragment = new DetailsFragment();
        fragment.setArguments(BundleKt.bundleOf(new Pair<>("details_mode", detailsMode), new Pair<>("details_title", title)));
        activity.getSupportFragmentManager().beginTransaction()
                .add(R.id.fragmentContainer, fragment).addToBackStack(null).commit();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement both interfaces; otherwise the casts throw
        // ClassCastException during attach.
        mMediaControlInterface = (MediaControlCallbacks) context;
        mUIControlInterface = (UiControlCallbacks) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = requireArguments();
        // A missing mode falls back to "0", the artist view.
        detailsMode = args.getString("details_mode", "0");
        listTitle = args.getString("details_title");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = new DetailsBinding(inflater.inflate(R.layout.details_fragment, container, false));
        binding.n.setSubtitle(listTitle);
        return binding.root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewModel = new ViewModelProvider(requireActivity()).get(MusicViewModel.class);
        // The observer is tied to the view's lifecycle, so updates stop when the view is
        // destroyed.
        viewModel.liveData.observe(getViewLifecycleOwner(), new LiveDataObserver(new ListCallback(3, this), 0));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Views are dropped with the view, which is why updateSongs and applyMenuOption check
        // binding for null.
        binding = null;
    }

    /** Collects {@link #itemList} and {@link #selectedGroup}; returns the list sorted by {@link #sortMode}. */
    public List<Music> createSongs() {
        itemList = new ArrayList<>();
        for (Music song : viewModel.allSongs) {
            // Objects.equals compares the title with each song's group, so a null title matches
            // songs whose group is null. In folder mode /music/a/x.mp3 belongs to /music/a.
            if (Objects.equals(listTitle, groupOf(detailsMode, song))) {
                itemList.add(song);
            }
        }
        List<Music> sorted = SongSearchUtils.sortSongs(sortMode, itemList);
        List<Music> album = new ArrayList<>();
        // selectedGroup holds the songs sharing the first sorted song's album; an empty list gives
        // a null title and an empty group.
        String albumTitle = sorted.isEmpty() ? null : sorted.get(0).album;
        for (Music song : sorted) {
            if (Objects.equals(albumTitle, song.album)) {
                album.add(song);
            }
        }
        selectedGroup = new ItemGroup(album);
        return sorted;
    }

    /** The artist ("0"), album ("1") or folder ("2") of {@code song}. */
    public static String groupOf(String detailsMode, Music song) {
        switch (detailsMode) {
            case "1":
                return song.album;
            case "2":
                return song.path != null ? new File(song.path).getParent() : null;
            default:
                return song.artist;
        }
    }

    /**
     * The flag reaches the toolbar, and the whole adapter is redrawn.
     */
    public void updateSongs(boolean isPlaying) {
        if (binding != null) {
            SongSearchUtils.updateToolbarForPlayback(binding.n, isPlaying);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /** Sorts by {@code option}, stores it for this details mode and marks its menu item. */
    public void applyMenuOption(int option) {
        sortMode = option;
        // The choice is saved separately for each mode, so artist, album and folder views each
        // keep their own sort.
        AppContainer.appSettings.mPrefs.edit().putInt(SORT_PREFS[Integer.parseInt(detailsMode)], option).apply();
        songs = createSongs();
        if (binding != null) {
            menuItem = SongSearchUtils.markSortItem(menuItem,
                    SongSearchUtils.findDetailsSortItem(option, binding.n.getMenu()), getResources());
        }
        // Passes whether any song is loaded, not whether it is playing.
        updateSongs(EqualizerHolder.getInstance().currentSong != null);
    }

    @Override
    public boolean onQueryTextChange(String query) {
        // Each change filters a freshly built list, which also rebuilds itemList and
        // selectedGroup; a null result leaves the rows as they are.
        List<Music> found = SongSearchUtils.filterSongsByQuery(query, createSongs());
        if (found != null) {
            songs = found;
            updateSongs(EqualizerHolder.getInstance().currentSong != null);
        }
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submission to the SearchView's default handling, since typing
        // already filters.
        return false;
    }
}
