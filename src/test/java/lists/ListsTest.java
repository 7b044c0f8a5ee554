package lists;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.view.Menu;
import android.view.MotionEvent;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import app.core.MusicViewModel;
import app.emoji.ViewFinder;
import app.ui.listeners.SwipeBackgroundCallback;
import app.ui.songs.AllSongsFragment;
import fragments.AllSongsAdapter;
import audio.EqualizerHolder;
import fragments.DetailsFragment;
import hifi.music.player.R;
import hifi.music.player.models.Music;
import hifi.music.player.player.PlayerService;
import hifi.music.player.ui.MainActivity;
import prefs.AppContainer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The lists of the main screen, driven as a user would. */
@RunWith(RobolectricTestRunner.class)
public class ListsTest {
    static Music song(String title, String artist, String album, int n) {
        return new Music(artist, 2000 + n, n, title, title, 1000, album, 1, "/m/" + album + "/" + title, (long) n, null, 0, n);
    }

    static final List<Music> SONGS = Arrays.asList(song("Cello", "Ann", "Blue", 2), song("Alpha", "Bob", "Red", 1), song("Brass", "Ann", "Blue", 3));
    MainActivity activity;
    EqualizerHolder player;

    @Before
    public void start() {
        prepare();
        player = EqualizerHolder.getInstance();
    }

    /** A fresh player and store, and the player service ready to bind. */
    static void prepare() {
        EqualizerHolder.activeInstance = null;
        AppContainer.appSettings = null;
        Application app = ApplicationProvider.getApplicationContext();
        PlayerService service = Robolectric.buildService(PlayerService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PlayerService.class), service.onBind(new Intent()));
        AppContainer.init(app);
    }

    void launch() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static <T extends Fragment> T find(androidx.fragment.app.FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        return null;
    }

    AllSongsFragment allSongs(List<Music> songs) {
        MusicViewModel model = new ViewModelProvider(activity).get(MusicViewModel.class);
        model.allSongs = songs;
        model.liveData.setValue(songs);
        shadowOf(Looper.getMainLooper()).idle();
        AllSongsFragment fragment = find(activity.getSupportFragmentManager(), AllSongsFragment.class);
        layout(fragment.getBinding().allSongsList);
        return fragment;
    }

    static void layout(RecyclerView list) {
        list.measure(480 | 1 << 30, 800 | 1 << 30);
        list.layout(0, 0, 480, 800);
    }

    @Test
    public void allSongsListSortsSearchesAndPlays() {
        AppContainer.appSettings.mPrefs.edit().putInt("sorting_all_music_tab_pref", 1).apply();
        launch();
        AllSongsFragment fragment = allSongs(SONGS);
        RecyclerView list = fragment.getBinding().allSongsList;
        assertEquals("3", fragment.getBinding().fab.getText().toString());
        assertEquals("Alpha", ((Music) fragment.getAllSongs().get(0)).title);
        assertSame(fragment.getBinding().toolbar.getMenu().findItem(R.id.sort_1), fragment.getMenuItem());
        assertTrue(fragment.getMenuItem().getTitle() instanceof Spanned);
        SearchView search = (SearchView) fragment.getBinding().toolbar.getMenu().findItem(R.id.action_search).getActionView();
        search.setQuery("bra", false);
        assertEquals(1, list.getAdapter().getItemCount());
        search.setQuery("zzz", false);
        assertEquals(1, list.getAdapter().getItemCount());
        search.setQuery("", false);
        layout(list);
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals("Cello", player.currentSong.title);
    }

    @Test
    public void detailsShowAnArtistAndServeTheMenu() {
        launch();
        RecyclerView songs = allSongs(SONGS).getBinding().allSongsList;
        songs.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        DetailsFragment details = find(activity.getSupportFragmentManager(), DetailsFragment.class);
        assertEquals("Artist", details.binding.n.getTitle().toString());
        assertEquals(1, details.sortMode);
        assertEquals("Brass", details.songs.get(0).title);
        Menu menu = details.binding.n.getMenu();
        int[] sorts = {R.id.sort_0, R.id.sort_1, R.id.sort_2, R.id.sort_3, R.id.sort_4, R.id.sort_5, R.id.sort_6, R.id.sort_7, R.id.sort_8};
        for (int option = 0; option < 9; option++) {
            menu.performIdentifierAction(sorts[option], 0);
            assertEquals(option, details.sortMode);
        }
        assertEquals(8, AppContainer.appSettings.mPrefs.getInt("sorting_artists_pref", -1));
        ((SearchView) menu.findItem(R.id.action_search).getActionView()).setQuery("bra", false);
        assertEquals(1, details.songs.size());
        menu.performIdentifierAction(R.id.action_add_to_queue, 0);
        assertEquals(2, player.queue.size());
        menu.performIdentifierAction(R.id.action_play_all, 0);
        assertEquals("Ann", player.currentSource);
        menu.performIdentifierAction(R.id.action_play_group, 0);
        assertEquals("Blue", player.currentSong.album);
        menu.performIdentifierAction(R.id.action_ui, 0);
        assertNotNull(activity.menuSheet);
        details.binding.n.getChildAt(0).performClick();
        activity.getSupportFragmentManager().executePendingTransactions();
        assertFalse(details.isAdded());
    }

    @Test
    public void songsSheetPlaysTheTappedSong() {
        launch();
        player.queue = new ArrayList<>(SONGS);
        ViewFinder.showQueueDialog(activity);
        RecyclerView list = (RecyclerView) activity.settingsSheet.binding.containerView;
        layout(list);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("Alpha", player.currentSong.title);
    }

    @Test
    public void swipedRowIsPaintedAndQueued() {
        launch();
        RecyclerView list = allSongs(SONGS).getBinding().allSongsList;
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(1);
        List<Rect> drawn = new ArrayList<>();
        Canvas canvas = new Canvas() {
            @Override
            public void drawRect(Rect r, Paint paint) {
                drawn.add(new Rect(r));
            }

            @Override
            public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
                drawn.add(null);
            }

            @Override
            public void drawBitmap(Bitmap bitmap, Rect src, Rect dst, Paint paint) {
                drawn.add(null);
            }
        };
        SwipeBackgroundCallback swipe = ((AllSongsAdapter) list.getAdapter()).swipeCallback;
        swipe.onChildDraw(canvas, list, row, 100f, 0f, ItemTouchHelper.ACTION_STATE_SWIPE, true);
        View item = row.itemView;
        assertEquals(new Rect(0, item.getTop(), 100, item.getBottom()), drawn.get(0));
        assertEquals(2, drawn.size());
        assertEquals(100f, item.getTranslationX(), 0f);
        swipe.onSwiped(row, ItemTouchHelper.RIGHT);
        assertEquals("Alpha", player.queue.get(0).title);
    }

    @Test
    public void fastScrollerDragScrollsTheList() {
        List<Music> many = new ArrayList<>();
        launch();
        for (int i = 0; i < 80; i++) many.add(song("Song " + i, "Ann", "Blue", i));
        RecyclerView list = allSongs(many).getBinding().allSongsList;
        list.draw(new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)));
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 476, 20, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 476, 780, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 90, MotionEvent.ACTION_UP, 476, 780, 0));
        layout(list);
        assertTrue(((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition() > 40);
        list.scrollToPosition(0);
        layout(list);
        list.draw(new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)));
        // a press on the track, off the thumb, drags once it moves past the touch slop
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_DOWN, 476, 400, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 150, MotionEvent.ACTION_MOVE, 476, 430, 0));
        layout(list);
        assertTrue(((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition() > 30);
    }
}
