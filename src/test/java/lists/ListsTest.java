/*
 * Exercises the library lists on a 200dp-wide Robolectric screen. It covers the all-songs list
 * with sorting, search, swipe and fast scrolling, the details fragment and details sheet, and the
 * queue and favourites sheets. It also covers the settings page's accent and tab lists, its link
 * and language menu items, the content-commit input connection and the modes of ListCallback.
 * allSongs starts MainActivity, sets the shared activity, controller and player fields, and feeds
 * songs straight into the view model; most tests go through it before touching views. Each test
 * begins with fresh app settings whose tab list is songs, albums, settings, so the settings page
 * sits at pager index 2.
 */
package lists;

import static hifi.music.player.AppHost.idle;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.*;
import android.graphics.*;
import android.net.Uri;
import android.os.*;
import android.view.*;
import android.view.inputmethod.*;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.*;
import androidx.core.view.*;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.*;
import androidx.test.core.app.ApplicationProvider;
import androidx.viewpager2.widget.ViewPager2;

import app.bindings.FilterBinding;
import app.core.MusicViewModel;
import app.emoji.ViewFinder;
import app.palette.*;
import app.ui.library.*;
import app.ui.listeners.ListReorderCallback;
import app.ui.songs.AllSongsFragment;
import audio.EqualizerHolder;
import branovel.*;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.tabs.TabLayout;
import fragments.*;
import hifi.music.player.AppHost;
import hifi.music.player.R;
import hifi.music.player.models.Music;
import hifi.music.player.ui.MainActivity;
import prefs.AppContainer;
import utils.SongSearchUtils;

import java.time.Duration;
import java.util.*;

import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.sync.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w200dp")
public class ListsTest {
    /**
     * Builds a test song whose numeric fields all come from n and whose path is /m/album/title, so
     * songs of one album share a folder; song("Cello", "Ann", "Blue", 2) lies under /m/Blue/Cello.
     */
    static Music song(String title, String artist, String album, int n) {
        return new Music(artist, 2000 + n, n, title, title, 1000, album, 1, "/m/" + album + "/" + title, (long) n, null, 0, n);
    }

    /**
     * Given out of title order, since by title they run Alpha, Brass, Cello. Ann has Brass and
     * Cello on album Blue and Bob has Alpha on Red; the expected titles in the tests depend on
     * this.
     */
    static final List<Music> SONGS = Arrays.asList(song("Cello", "Ann", "Blue", 2), song("Alpha", "Bob", "Red", 1), song("Brass", "Ann", "Blue", 3));
    Application app = ApplicationProvider.getApplicationContext();
    /**
     * Set by allSongs, so tests that reach neither it nor settings() leave these null.
     */
    MainActivity activity;
    ActivityController<MainActivity> controller;
    EqualizerHolder player;

    /**
     * Clearing appSettings makes init build fresh settings, and the stored tab list then gives a
     * three-page pager.
     */
    @Before
    public void storeTabs() {
        AppContainer.appSettings = null;
        AppContainer.init(app).save("active_tabs_pref", Arrays.asList("songs", "albums", "settings"), List.class);
    }

    <T extends Fragment> T find(Class<T> type) {
        idle();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return type.cast(f);
        return null;
    }

    /**
     * Starts the activity, swaps the view model's songs for the given list and pushes it through
     * liveData so the all-songs fragment rebinds. The list is then measured and laid out so its
     * rows exist.
     */
    RecyclerView allSongs(List<Music> songs) {
        controller = AppHost.start(null, null);
        activity = controller.get();
        player = EqualizerHolder.getInstance();
        MusicViewModel model = activity.musicViewModel;
        model.allSongs = songs;
        model.liveData.setValue(songs);
        return layout(find(AllSongsFragment.class).getBinding().allSongsList);
    }

    static RecyclerView layout(RecyclerView list) {
        // 1 << 30 is MeasureSpec.EXACTLY, so the list is measured at exactly 480 by 800 pixels
        // whatever the 200dp screen is. It is then laid out in that box so visible rows get view
        // holders.
        list.measure(480 | 1 << 30, 800 | 1 << 30);
        list.layout(0, 0, 480, 800);
        return list;
    }

    static View row(RecyclerView list, int position) {
        // Lays the list out again so a holder exists for any position in the first screenful; a
        // position beyond it gives a null holder and this throws.
        return layout(list).findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Sets the search view's text without submitting, so only the query-change listener filters
     * the list.
     */
    static void search(Menu menu, String query) {
        ((SearchView) menu.findItem(R.id.action_search).getActionView()).setQuery(query, false);
    }

    /**
     * Sorting pref 1 orders by title, so Alpha comes first. The fab shows the song count and the
     * sort menu titles are styled text.
     */
    @Test
    public void allSongsListSortsSearchesAndPlays() {
        AppContainer.appSettings.mPrefs.edit().putInt("sorting_all_music_tab_pref", 1).apply();
        RecyclerView list = allSongs(SONGS);
        AllSongsFragment fragment = find(AllSongsFragment.class);
        Menu menu = fragment.getBinding().toolbar.getMenu();
        assertEquals("3", fragment.getBinding().fab.getText().toString());
        assertEquals("Alpha", ((Music) fragment.getAllSongs().get(0)).title);
        assertTrue(menu.findItem(R.id.sort_1).getTitle() instanceof android.text.Spanned);
        // A query that matches nothing still leaves one item in the adapter.
        search(menu, "bra");
        search(menu, "zzz");
        assertEquals(1, list.getAdapter().getItemCount());
        // After the query is cleared the title order is Alpha, Brass, Cello, so row 2 plays Cello.
        search(menu, "");
        row(list, 2).performClick();
        assertEquals("Cello", player.currentSong.title);
    }

    /**
     * Long-pressing the first row opens the details of its artist, Ann, whose songs start with
     * Brass.
     */
    @Test
    public void detailsShowAnArtistAndServeTheMenu() {
        row(allSongs(SONGS), 0).performLongClick();
        DetailsFragment details = find(DetailsFragment.class);
        assertEquals("Artist", details.binding.n.getTitle().toString());
        assertEquals("Brass", details.songs.get(0).title);
        // Playing Brass from the details list and then skipping gives Cello, the next song of that
        // list.
        row(details.binding.m_3, 0).performClick();
        player.skipToNext(true);
        assertEquals("Cello", player.currentSong.title);
        Menu menu = details.binding.n.getMenu();
        // Searching the details list narrows it to Brass alone.
        search(menu, "bra");
        assertEquals(1, details.songs.size());
        // Each of the nine sort items sets sortMode to its own index, and the last one, 8, is
        // saved under sorting_artists_pref.
        int[] sorts = {R.id.sort_0, R.id.sort_1, R.id.sort_2, R.id.sort_3, R.id.sort_4, R.id.sort_5, R.id.sort_6, R.id.sort_7, R.id.sort_8};
        for (int option = 0; option < 9; option++) {
            open(menu, sorts[option]);
            assertEquals(option, details.sortMode);
        }
        assertEquals(8, AppContainer.appSettings.mPrefs.getInt("sorting_artists_pref", -1));
        // The remaining items queue songs (two entries afterwards), play all with source Ann, play
        // the group of album Blue and open the menu sheet.
        open(menu, R.id.action_add_to_queue);
        assertEquals(2, player.queue.size());
        open(menu, R.id.action_play_all);
        assertEquals("Ann", player.currentSource);
        open(menu, R.id.action_play_group);
        assertEquals("Blue", player.currentSong.album);
        open(menu, R.id.action_ui);
        assertNotNull(activity.menuSheet);
        // Clicking the toolbar's first child removes the details fragment.
        details.binding.n.getChildAt(0).performClick();
        assertNull(find(DetailsFragment.class));
    }

    /**
     * Opens the artist, album and folder details of the playing song from the details sheet. Album
     * details use sort 2 and folder details use sort 1.
     */
    @Test
    public void detailsSheetOpensTheArtistAlbumAndFolderOfThePlayingSong() {
        AppContainer.appSettings.mPrefs.edit().putInt("sorting_album_details_pref", 2).putInt("sorting_folder_details_pref", 1).apply();
        List<Music> songs = new ArrayList<>(SONGS);
        // Drum is on album Blue but its path is under /m/Red, so it counts for the album and not
        // for the Blue folder. Expected results: artist Ann gives Brass and Cello, album Blue
        // gives Drum, Cello and Brass, and folder /m/Blue gives Brass and Cello.
        songs.add(new Music("Bob", 2004, 4, "Drum", "Drum", 1000, "Blue", 1, "/m/Red/Drum", 4L, null, 0, 4));
        allSongs(songs);
        activity.onSongSelected(SONGS.get(0));
        String[] expected = {"Artist Brass Cello", "Album Drum Cello Brass", "Folder Brass Cello"};
        for (int mode = 0; mode < 3; mode++) {
            // Child 0 of the details sheet is its header, so children 1, 2 and 3 open the artist,
            // album and folder views for modes 0 to 2. The toolbar's first child then closes the
            // fragment before the next round.
            activity.mPlayerControlsPanelBinding.playingSong.performLongClick();
            idle();
            ((ViewGroup) activity.detailsSheet.getView()).getChildAt(1 + mode).performClick();
            DetailsFragment details = find(DetailsFragment.class);
            StringBuilder shown = new StringBuilder(details.binding.n.getTitle());
            details.songs.forEach(song -> shown.append(' ').append(song.title));
            assertEquals(expected[mode], shown.toString());
            details.binding.n.getChildAt(0).performClick();
        }
    }

    /**
     * Reorders the queue sheet by drag, then checks that a tap plays the tapped song and that
     * skips follow the new order. It also checks that a tap in the favourites sheet plays outside
     * the queue.
     */
    @Test
    public void songsSheetsPlayTheTappedSongTheQueueInTheDraggedOrder() {
        allSongs(SONGS);
        player.queue = new ArrayList<>(SONGS);
        ViewFinder.showQueueDialog(activity);
        RecyclerView list = layout((RecyclerView) activity.settingsSheet.binding.containerView);
        // ItemTouchHelper is attached as the list's first item decoration. Its callback is read by
        // reflection so a move can be made without touch events.
        ItemTouchHelper.Callback dragged = ReflectionHelpers.getField(list.getItemDecorationAt(0), "mCallback");
        // Moving row 0 to row 2 turns Cello, Alpha, Brass into Alpha, Brass, Cello, which the tap
        // and the two skips then confirm.
        dragged.onMove(list, list.findViewHolderForAdapterPosition(0), list.findViewHolderForAdapterPosition(2));
        row(list, 0).performClick();
        assertEquals("Alpha", player.currentSong.title);
        for (String next : new String[] {"Brass", "Cello"}) {
            player.skipToNext(true);
            assertEquals(next, player.queueSong.title);
        }
        // Alpha becomes a favourite, and onExtraAdDismissed opens the extra sheet. Tapping its row
        // plays Alpha and clears the queue flag.
        SongSearchUtils.addToFavorites(activity, SONGS.get(1), false, 0, null);
        ViewFinder.onExtraAdDismissed(activity);
        idle();
        row((RecyclerView) ((settings.SettingsFragment) activity.extraSheet).binding.containerView, 0).performClick();
        assertEquals("Alpha", player.currentSong.title);
        assertFalse(player.isQueue);
    }

    /**
     * The recording canvas keeps each rectangle and bitmap drawn, so the swipe background and icon
     * can be checked.
     */
    @Test
    public void swipedRowIsPaintedAndQueued() {
        RecyclerView list = allSongs(SONGS);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(1);
        List<Object> drawn = new ArrayList<>();
        Canvas canvas = new Canvas() {
            public void drawRect(Rect r, Paint paint) { drawn.add(new Rect(r)); }

            public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) { drawn.add(bitmap); }
        };
        ItemTouchHelper.Callback swipe = ((AllSongsAdapter) list.getAdapter()).swipeCallback;
        // A 100 pixel swipe paints a background from the left edge to x 100 over the row's height,
        // plus one bitmap, for two draws in all.
        swipe.onChildDraw(canvas, list, holder, 100f, 0f, ItemTouchHelper.ACTION_STATE_SWIPE, true);
        assertEquals(new Rect(0, holder.itemView.getTop(), 100, holder.itemView.getBottom()), drawn.get(0));
        assertEquals(2, drawn.size());
        // A right swipe queues the swiped row's song, Alpha at position 1.
        swipe.onSwiped(holder, ItemTouchHelper.RIGHT);
        assertEquals("Alpha", player.queue.get(0).title);
    }

    /**
     * Draws the list once into a 480 by 800 bitmap. It then presses at x 476, four pixels from the
     * right edge, at the first y, moves through the rest and lifts; action 0 is ACTION_DOWN and 2
     * is ACTION_MOVE. Returns the first visible row after a fresh layout.
     */
    static int firstRowAfter(RecyclerView list, int... moves) {
        list.draw(new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)));
        for (int i = 0; i < moves.length; i++) list.dispatchTouchEvent(MotionEvent.obtain(0, 0, i == 0 ? 0 : 2, 476, moves[i], 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 476, 0, 0));
        return ((LinearLayoutManager) layout(list).getLayoutManager()).findFirstVisibleItemPosition();
    }

    /**
     * With 80 songs, dragging along the right edge from near the top to near the bottom must jump
     * past row 40. After scrolling back to the top, a press lower on the track must still scroll
     * past row 30.
     */
    @Test
    public void fastScrollerDragsByThumbAndTrack() {
        List<Music> many = new ArrayList<>();
        for (int i = 0; i < 80; i++) many.add(song("Song " + i, "Ann", "Blue", i));
        RecyclerView list = allSongs(many);
        assertTrue(firstRowAfter(list, 20, 780) > 40);
        list.scrollToPosition(0);
        // on the track, off the thumb
        assertTrue(firstRowAfter(layout(list), 400, 430) > 30);
    }

    /**
     * Page 2 is settings under the tab list stored before each test, and the page is switched
     * without smooth scrolling.
     */
    SettingsFragment settings() {
        allSongs(SONGS);
        ((ViewPager2) activity.findViewById(R.id.pager)).setCurrentItem(2, false);
        return find(SettingsFragment.class);
    }

    /**
     * The accent row's card stroke marks the selected colour: it is wider than zero only on that
     * row.
     */
    static int stroke(RecyclerView list, int position) {
        return ((MaterialCardView) row(list, position)).getStrokeWidth();
    }

    /**
     * Runs a fresh ListReorderCallback over items and moves from one laid-out row to another,
     * returning what onMove reports.
     */
    static boolean drag(RecyclerView list, List<String> items, boolean canMove, int from, int to) {
        return new ListReorderCallback(items, canMove).onMove(layout(list), list.findViewHolderForAdapterPosition(from), list.findViewHolderForAdapterPosition(to));
    }

    /**
     * Covers the accent list and the tab filter list. The accent selection is drawn as a card
     * stroke and saved as color_primary_pref; the tab list has checkboxes and drag rules.
     */
    @Test
    public void settingsListsAccentColoursAndTabs() {
        SettingsFragment settings = settings();
        RecyclerView accents = settings.requireView().findViewById(R.id.accentList);
        // After 100 ms the accent list has scrolled so the selected colour, 3, is the first fully
        // visible row.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(3, ((LinearLayoutManager) accents.getLayoutManager()).findFirstCompletelyVisibleItemPosition());
        assertTrue(stroke(accents, 3) > 0 && stroke(accents, 1) == 0);
        row(accents, 1).performClick();
        assertEquals(1, AppContainer.appSettings.mPrefs.getInt("color_primary_pref", -1));
        assertTrue(stroke(accents, 1) > 0 && stroke(accents, 3) == 0);
        // Long-pressing an accent shows its name in a toast.
        row(accents, 1).performLongClick();
        assertEquals("Orange", ShadowToast.getTextOfLatestToast());

        RecyclerView tabs = layout(settings.requireView().findViewById(R.id.filterList));
        FilterBinding first = ((FilterHolder) tabs.findViewHolderForAdapterPosition(0)).binding;
        int shown = first.n.getCurrentTextColor();
        // Unchecking the first tab hides songs and changes its label colour, and checking it again
        // empties the filtered set.
        first.filterCheck.setChecked(false);
        assertEquals(List.of("albums", "settings"), settings.filterAdapter.shownItems());
        assertNotEquals(shown, first.n.getCurrentTextColor());
        first.filterCheck.setChecked(true);
        assertTrue(settings.filterAdapter.filteredItems.isEmpty());
        // canMove: the last row neither moves nor takes a drop
        List<String> items = settings.filterAdapter.items;
        // Trace, starting from songs, albums, settings. The move 2 to 0 is refused. The move 0 to
        // 2 is reported as done but must leave the order as it was, since only the 0 to 1 swap
        // then gives albums, songs, settings. With canMove false, a move into the last row is
        // allowed and puts albums there.
        assertFalse(drag(tabs, items, true, 2, 0));
        assertTrue(drag(tabs, items, true, 0, 2) && drag(tabs, items, true, 0, 1));
        assertEquals(List.of("albums", "songs", "settings"), items);
        assertTrue(drag(tabs, items, false, 0, 2) && items.get(2).equals("albums"));
    }

    @Test
    public void accentAndTabsComeBackOnTheNextStart() {
        // The colours accent_colors holds, in the same order as the accent list.
        int[] colors = app.getResources().getIntArray(R.array.accent_colors);
        for (int accent = 0; accent <= 2; accent += 2) { // Red, then Green; each time the first tab is hidden
            // Each round picks an accent, hides the first tab, returns to page 0, and finishes and
            // destroys the activity. It then starts a new activity to read what was saved.
            View page = settings().requireView();
            RecyclerView accents = page.findViewById(R.id.accentList);
            accents.scrollToPosition(accent);
            row(accents, accent).performClick();
            ((FilterHolder) layout(page.findViewById(R.id.filterList)).findViewHolderForAdapterPosition(0)).binding.filterCheck.setChecked(false);
            ((ViewPager2) activity.findViewById(R.id.pager)).setCurrentItem(0, false);
            idle();
            activity.finish();
            controller.pause().stop().destroy();
            MainActivity next = AppHost.start(null, null).get();
            assertEquals(colors[accent], SongSearchUtils.resolveThemeColor(next, androidx.appcompat.R.attr.colorPrimary));
            // Round one hides songs and leaves two tabs. Round two also hides the tab that is now
            // first, leaving one: 2 - 0/2 = 2, then 2 - 2/2 = 1.
            assertEquals(2 - accent / 2, next.<TabLayout>findViewById(R.id.tabs).getTabCount());
        }
    }

    /**
     * Performs the menu item, runs the looper, and returns the next activity the application
     * started, or null when none was started; reading it consumes it.
     */
    Intent open(Menu menu, int item) {
        menu.performIdentifierAction(item, 0);
        idle();
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * Registers a fake activity for ACTION_VIEW with the default category, limited to the given
     * scheme when one is given, so the package manager resolves view intents to it.
     */
    void addBrowser(String name, String scheme) {
        ComponentName browser = new ComponentName("org.example", name);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        if (scheme != null) filter.addDataScheme(scheme);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, filter);
    }

    /**
     * The most recently shown dialog, cast to the AppCompat type the settings menu uses.
     */
    static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * With no handler for view intents, the link item only shows the no_browser toast. A handler
     * for https gets a plain view intent for project_url. Once a second handler without a data
     * scheme exists, the intent carries the custom-tabs share-menu extra.
     */
    @Test
    public void settingsMenuOpensTheLinkAndPicksTheLanguage() {
        Menu menu = settings().requireView().<Toolbar>findViewById(R.id.toolbar).getMenu();
        String tabExtra = "android.support.customtabs.extra.SHARE_MENU_ITEM";
        assertNull(open(menu, R.id.action_open_link));
        assertEquals(app.getString(R.string.no_browser), ShadowToast.getTextOfLatestToast());
        addBrowser("Web", "https");
        Intent view = open(menu, R.id.action_open_link);
        assertTrue(view.getDataString().equals(app.getString(R.string.project_url)) && !view.hasExtra(tabExtra));
        addBrowser("Tabs", null);
        assertTrue(open(menu, R.id.action_open_link).getBooleanExtra(tabExtra, false));

        // The language dialog hides its neutral button while no locale is saved. Picking the first
        // entry saves de, and the neutral button clears the saved locale.
        open(menu, R.id.action_language);
        assertFalse(dialog().getButton(AlertDialog.BUTTON_NEUTRAL).isShown());
        assertEquals("Deutsch", dialog().getListView().getAdapter().getItem(0));
        dialog().getListView().performItemClick(null, 0, 0);
        idle();
        assertEquals("de", AppContainer.appSettings.mPrefs.getString("locale_pref", null));
        open(menu, R.id.action_language);
        dialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        idle();
        assertNull(AppContainer.appSettings.mPrefs.getString("locale_pref", null));
    }

    /**
     * Set only when content falls through to the wrapped connection.
     */
    boolean committed;

    /**
     * A CommitInputConnection hands committed content to the target view when that view accepts
     * it, and to the wrapped connection otherwise.
     */
    @Test
    public void committedContentReachesTheViewOrTheWrappedConnection() {
        View view = new View(app);
        List<ContentInfoCompat> received = new ArrayList<>();
        // The listener keeps every payload: add returns true, so the listener returns null, which
        // marks the whole payload consumed.
        ViewCompat.setOnReceiveContentListener(view, new String[]{"image/*"}, (v, payload) -> received.add(payload) ? null : payload);
        InputConnection wrapped = new BaseInputConnection(view, false) {
            public boolean commitContent(InputContentInfo info, int flags, Bundle opts) {
                return committed = true;
            }
        };
        InputContentInfo info = new InputContentInfo(Uri.parse("content://pics/1"), new ClipDescription("pic", new String[]{"image/png"}));
        // With the listening view as target, the content arrives there as a clip holding the URI.
        // The original InputContentInfo rides in the extras, and the wrapped connection is not
        // called.
        assertTrue(new CommitInputConnection(wrapped, new ContentCommitHandler(0, view))
                .commitContent(info, InputConnection.INPUT_CONTENT_GRANT_READ_URI_PERMISSION, null));
        ContentInfoCompat payload = received.get(0);
        assertEquals("content://pics/1", payload.getClip().getItemAt(0).getUri().toString());
        assertSame(info, payload.getExtras().getParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO"));
        assertFalse(committed);
        // A view with no receive-content listener does not take the content, so the wrapped
        // connection commits it.
        assertTrue(new CommitInputConnection(wrapped, new ContentCommitHandler(0, new View(app))).commitContent(info, 0, null));
        assertTrue(committed);
    }

    /**
     * Mode 7 of ListCallback, built with the given exception factory.
     */
    static ListCallback copier(Function1<Throwable, Object> factory) { return new ListCallback(7, factory); }

    /**
     * Each ListCallback mode is picked by the first argument and acts on the second. Mode 0
     * reports an IOException to the tracker, 4 renders an element, 5 prefixes text, 6 cuts a
     * substring by an inclusive range, 7 copies an exception and 8 releases a permit.
     */
    @Test
    public void otherTypesDoWhatTheirBranchesSay() {
        IoErrorTracker tracker = new IoErrorTracker();
        new ListCallback(0, tracker).invoke(new java.io.IOException());
        assertTrue(tracker.hadIoError);
        Object self = new kotlin.text.Regex("x").find("x", 0).getGroups(); // a kotlin AbstractCollection
        // A collection rendered inside itself shows as (this Collection); any other element goes
        // through its string form.
        assertEquals("(this Collection)", new ListCallback(4, self).invoke(self));
        assertEquals("7", new ListCallback(4, self).invoke(7));
        assertEquals("  line", new ListCallback(5, "  ").invoke("line"));
        // IntRange 1..3 is inclusive, so hello gives ell.
        assertEquals("ell", new ListCallback(6, "hello").invoke(new kotlin.ranges.IntRange(1, 3)));
        Exception error = new IllegalStateException("boom");
        // Mode 7 keeps the factory's copy only when it carries the original message. A copy with
        // another message, or a factory that throws, yields null.
        assertEquals("boom", ((Throwable) copier(e -> new RuntimeException(e.getMessage())).invoke(error)).getMessage());
        assertNull(copier(e -> new RuntimeException("other")).invoke(error));
        assertNull(copier(e -> { throw new IllegalArgumentException(); }).invoke(error));
        // Two permits with one already acquired leaves one available; mode 8 releases it, bringing
        // the count back to 2.
        Semaphore semaphore = SemaphoreKt.Semaphore(2, 1);
        new ListCallback(8, semaphore).invoke(null);
        assertEquals(2, semaphore.getAvailablePermits());
    }
}
