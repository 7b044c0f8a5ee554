package lists;

import static org.junit.Assert.*;

import android.os.Looper;
import android.view.MenuItem;
import android.text.Spanned;

import androidx.appcompat.widget.SearchView;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import app.core.MusicViewModel;
import app.ui.songs.AllSongsFragment;
import audio.EqualizerHolder;
import hifi.music.player.R;
import hifi.music.player.models.Music;
import hifi.music.player.player.PlayerService;
import hifi.music.player.ui.MainActivity;
import prefs.AppContainer;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ListsTest {
    static Music song(String title, String artist, String album, int track) {
        return new Music(artist, 2000 + track, track, title, title + ".mp3", 1000, album, 1, "/music/" + album + "/" + title + ".mp3", (long) track, null, 0, track);
    }

    static final List<Music> SONGS = Arrays.asList(song("Cello", "Ann", "Blue", 2), song("Alpha", "Bob", "Red", 1), song("Brass", "Ann", "Blue", 3));
    MainActivity activity;

    @Before
    public void start() {
        EqualizerHolder.activeInstance = null;
        AppContainer.appSettings = null;
        android.app.Application app = androidx.test.core.app.ApplicationProvider.getApplicationContext();
        PlayerService service = Robolectric.buildService(PlayerService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new android.content.ComponentName(app, PlayerService.class), service.onBind(new android.content.Intent()));
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    void publish() {
        MusicViewModel model = new ViewModelProvider(activity).get(MusicViewModel.class);
        model.allSongs = SONGS;
        model.liveData.setValue(SONGS);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void allSongsShowsSortsSearchesAndPlays() {
        AppContainer.appSettings.mPrefs.edit().putInt("sorting_all_music_tab_pref", 1).apply();
        AllSongsFragment fragment = new AllSongsFragment();
        activity.getSupportFragmentManager().beginTransaction().add(R.id.fragmentContainer, fragment).commitNow();
        publish();
        RecyclerView list = fragment.getBinding().allSongsList;
        assertEquals("3", fragment.getBinding().fab.getText().toString());
        assertEquals("Alpha", ((Music) fragment.getAllSongs().get(0)).title);
        MenuItem sortItem = fragment.getBinding().toolbar.getMenu().findItem(R.id.sort_1);
        assertSame(sortItem, fragment.getMenuItem());
        assertTrue(sortItem.getTitle() instanceof Spanned);
        SearchView search = (SearchView) fragment.getBinding().toolbar.getMenu().findItem(R.id.action_search).getActionView();
        search.setQuery("bra", false);
        assertEquals(1, list.getAdapter().getItemCount());
        search.setQuery("zzz", false);
        assertEquals(1, list.getAdapter().getItemCount());
        search.setQuery("", false);
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals("Cello", EqualizerHolder.getInstance().currentSong.title);
    }
}
