/*
 * Drives the main activity under Robolectric through its tabs, songs overlay, player controls,
 * bottom sheets, interstitial ads and empty-library error screen. Each test starts the activity
 * through AppHost with a fresh temporary folder and a song count. It then clicks views, runs the
 * main looper with idle() or a timed idle, and asserts on the activity's public fields. The player
 * is the process-wide EqualizerHolder instance, so its queue, current song and source are read and
 * set directly alongside the views.
 */
package hifi.music.player.ui;

import static hifi.music.player.AppHost.idle;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.ColorStateList;
import android.os.Looper;
import android.widget.*;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.*;

import app.core.MusicViewModel;
import app.palette.SettingsFragment;
import app.ui.songs.*;
import audio.EqualizerHolder;
import com.google.android.material.tabs.TabLayout;
import hifi.music.player.AppHost;
import hifi.music.player.R;
import hifi.music.player.equalizer.EqualizerActivity;
import hifi.music.player.models.Music;

import java.time.Duration;
import java.util.*;

import org.junit.*;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import prefs.AppContainer;
import utils.SongSearchUtils;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * A fresh folder per test is handed to AppHost.start, so nothing one test writes there is seen
     * by another.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Launches MainActivity with the given number of songs; start(0) gives the empty-library case
     * checked in errorScreenWhenNoMusicIsFound.
     */
    private ActivityController<MainActivity> start(int songs) throws Exception {
        return AppHost.start(tmp.newFolder(), songs);
    }

    /**
     * Tab icons expose no tint getter, so this reads by reflection the ColorStateList kept in the
     * icon drawable's mBitmapState and returns its default colour. An icon without that field
     * makes the reflection call fail.
     */
    private static int tint(TabLayout.Tab tab) {
        Object state = ReflectionHelpers.getField(tab.getIcon(), "mBitmapState");
        return ((ColorStateList) ReflectionHelpers.getField(state, "mTint")).getDefaultColor();
    }

    /**
     * Reads whether the row is activated, which is how the lists mark the playing song. The row
     * must be bound: for a position not laid out, findViewHolderForAdapterPosition returns null
     * and this throws.
     */
    private static boolean marked(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView.isActivated();
    }

    /**
     * Checks that tapping the playing-song title toggles the songs overlay and that switching tabs
     * closes it. The selected tab is tinted with colorPrimary and the other with
     * colorOnSurfaceVariant.
     */
    @Test
    public void pagesTabsAndSongsOverlay() throws Exception {
        MainActivity activity = start(3).get();
        TabLayout tabs = activity.findViewById(R.id.tabs);
        // Only two tabs show here, and the second is labelled Settings.
        assertEquals(2, tabs.getTabCount());
        assertEquals("Settings", tabs.getTabAt(1).getText().toString());
        // ViewPager2's FragmentStateAdapter tags each page fragment as f plus its item id, so f0
        // is the first page and f1 the second.
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("f0") instanceof AllSongsFragment);
        TextView title = activity.mPlayerControlsPanelBinding.playingSong;
        title.performClick();
        idle();
        assertTrue(activity.songsOverlayOpen && activity.isSongsFragmentAdded());

        tabs.getTabAt(1).select();
        idle();
        // Moving to another tab removes the overlay fragment.
        assertFalse(activity.isSongsFragmentAdded());
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("f1") instanceof SettingsFragment);
        assertEquals(SongSearchUtils.resolveThemeColor(activity, androidx.appcompat.R.attr.colorPrimary), tint(tabs.getTabAt(1)));
        assertEquals(SongSearchUtils.resolveThemeColor(activity, com.google.android.material.R.attr.colorOnSurfaceVariant),
                tint(tabs.getTabAt(0)));

        // The first click reopens the overlay. The second, sent without idling, starts the closing
        // animation, so isAnimating is true until the looper runs on. Two seconds of looper time
        // let the animation end, and then the fragment, the animation flag and the open flag are
        // all cleared.
        title.performClick();
        idle();
        title.performClick();
        assertTrue(activity.isAnimating);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(activity.isSongsFragmentAdded() || activity.isAnimating || activity.songsOverlayOpen);
    }

    /**
     * Follows the controls panel through a song's life: the queue button's tint, the favourite
     * toggle, pause, a queued song and a skip. It then checks what pausing the activity saves.
     */
    @Test
    public void playerControlsFollowThePlayer() throws Exception {
        var controller = start(3);
        var activity = controller.get();
        List<Music> songs = activity.musicViewModel.allSongs;
        EqualizerHolder player = EqualizerHolder.getInstance();
        ImageButton queueButton = activity.mPlayerControlsPanelBinding.r;
        // Before any song is selected, long presses on the queue and favourites buttons open no
        // sheet.
        queueButton.performLongClick();
        activity.mPlayerControlsPanelBinding.favoritesButton.performLongClick();
        idle();
        assertNull(activity.settingsSheet);
        assertNull(activity.extraSheet);

        activity.onSongSelected(songs.get(0));
        // With a song selected and nothing queued, the queue button takes the theme colour.
        assertEquals(SongSearchUtils.getThemeColor(activity), queueButton.getImageTintList().getDefaultColor());
        activity.mPlayerControlsPanelBinding.favoritesButton.performClick();
        assertTrue(SongSearchUtils.isFavorite(songs.get(0)));
        // Queuing song 2 and pausing turns the queue button to the queue_waiting colour.
        player.queue.add(songs.get(2));
        activity.mPlayerControlsPanelBinding.playPauseButton.performClick();
        assertFalse(player.isPlaying());
        assertEquals(ContextCompat.getColor(activity, R.color.queue_waiting), queueButton.getImageTintList().getDefaultColor());

        // Opens the overlay and the queue sheet together so both lists can be checked after the
        // skip. The overlay marks row 0, the playing song, while the sheet's row 0, the queued
        // song, stays unmarked until it plays.
        activity.mPlayerControlsPanelBinding.playingSong.performClick();
        queueButton.performLongClick();
        idle();
        RecyclerView overlay = activity.songsFragment.binding.l;
        RecyclerView sheetList = (RecyclerView) activity.settingsSheet.binding.containerView;
        assertTrue(marked(overlay, 0));
        assertFalse(marked(sheetList, 0));

        // Skipping moves playback to the queued song 2. The button switches to queue_playing, the
        // sheet marks its first row, and the overlay's mark moves from row 0 to row 2.
        player.skipToNext(true);
        idle();
        assertEquals(ContextCompat.getColor(activity, R.color.queue_playing), queueButton.getImageTintList().getDefaultColor());
        assertTrue(marked(sheetList, 0));
        assertTrue(marked(overlay, 2) && !marked(overlay, 0));
        // Tapping overlay rows 1 and 2 plays each at once; idle() after the check lets the list
        // rebind before the next tap.
        for (int row = 1; row <= 2; row++) {
            overlay.findViewHolderForAdapterPosition(row).itemView.performClick();
            assertEquals(songs.get(row), player.currentSong);
            idle();
        }

        // Pausing the activity stores the last played song, here song 2, together with the source
        // it was launched from.
        controller.pause();
        Music saved = AppContainer.appSettings.getLatestPlayedSong();
        assertEquals(songs.get(2), saved);
        assertEquals(player.currentSource, saved.launchedBy);
    }

    /**
     * Opens every sheet at once and checks that the activity keeps a reference to each only until
     * it is closed.
     */
    @Test
    public void sheetsAreHeldWhileOpen() throws Exception {
        // Forty songs make the queue list longer than the screen, so the scroll check below has
        // something to test.
        MainActivity activity = start(40).get();
        List<Music> songs = activity.musicViewModel.allSongs;
        activity.onSongSelected(songs.get(0));
        EqualizerHolder player = EqualizerHolder.getInstance();
        player.queue = new ArrayList<>(songs);
        player.isQueue = true;
        // The queued song is index 30 of a full-library queue, so the queue sheet must open
        // scrolled with row 30 as its first visible row.
        player.queueSong = songs.get(30);
        // A favourite is added so the favourites sheet has content to show.
        SongSearchUtils.addToFavorites(activity, songs.get(0), false, 0, null);

        activity.handleUiAction();
        activity.mPlayerControlsPanelBinding.playingSong.performLongClick();
        activity.mPlayerControlsPanelBinding.favoritesButton.performLongClick();
        activity.mPlayerControlsPanelBinding.r.performLongClick();
        idle();
        assertNotNull(activity.palettePanel);
        assertNotNull(activity.extraSheet);
        RecyclerView list = (RecyclerView) activity.settingsSheet.binding.containerView;
        assertEquals(30, ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition());
        // The first child of the details sheet is a header that starts with the selected song's
        // title.
        assertTrue(((TextView) ((LinearLayout) activity.detailsSheet.getView()).getChildAt(0)).getText().toString().startsWith("Song 0"));

        // Closing each sheet and then running the looper must clear the matching activity field.
        activity.menuSheet.close();
        activity.extraSheet.close();
        activity.detailsSheet.close();
        activity.settingsSheet.close();
        idle();
        assertNull(activity.menuSheet);
        assertNull(activity.extraSheet);
        assertNull(activity.detailsSheet);
        assertNull(activity.settingsSheet);
    }

    /**
     * Checks that a loaded interstitial is shown before the equalizer and favourites screens. The
     * first tap opens nothing until the looper runs, the ad is then used up, and a later tap opens
     * the screen at once.
     */
    @Test
    public void interstitialsStandInFrontOfEqualizerAndFavourites() throws Exception {
        MainActivity activity = start(1).get();
        assertNotNull(activity.mainInterstitialAd);
        assertNotNull(activity.extraInterstitialAd);
        activity.handleUiAction();
        idle();
        // The equalizer switch must be on for the button to lead to EqualizerActivity.
        activity.palettePanel.contentView.equalizerSwitch.setChecked(true);
        activity.palettePanel.contentView.equalizerButton.performClick();
        // Nothing starts synchronously while the main interstitial is pending. After idle()
        // EqualizerActivity starts and the ad field is cleared.
        assertNull(shadowOf(activity).getNextStartedActivity());
        idle();
        assertEquals(EqualizerActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertNull(activity.mainInterstitialAd);
        // With the ad gone, the next tap starts the activity immediately.
        activity.palettePanel.contentView.equalizerButton.performClick();
        assertNotNull(shadowOf(activity).getNextStartedActivity());

        // The same holds for the favourites sheet and the extra interstitial.
        SongSearchUtils.addToFavorites(activity, activity.musicViewModel.allSongs.get(0), false, 0, null);
        activity.mPlayerControlsPanelBinding.favoritesButton.performLongClick();
        assertNull(activity.extraSheet);
        idle();
        assertNotNull(activity.extraSheet);
        assertNull(activity.extraInterstitialAd);
    }

    /**
     * With zero songs the activity shows an ErrorFragment in the fragment container, and its text
     * is the no_music string.
     */
    @Test
    public void errorScreenWhenNoMusicIsFound() throws Exception {
        var controller = start(0);
        var activity = controller.get();
        Fragment error = activity.getSupportFragmentManager().findFragmentByTag("ERROR_FRAGMENT");
        assertTrue(error instanceof ErrorFragment);
        assertSame(activity.findViewById(R.id.fragmentContainer), error.requireView().getParent());
        assertEquals(activity.getString(R.string.no_music), ((TextView) error.requireView()).getText().toString());

        // After the activity is paused and stopped, another showError call still leaves exactly
        // one ErrorFragment once the looper has run.
        controller.pause().stop();
        activity.showError("later");
        idle();
        assertEquals(1, activity.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof ErrorFragment).count());
    }

    /**
     * The activity's view model is the one held by its own ViewModelStore, so a new provider
     * returns the same instance.
     */
    @Test
    public void viewModelComesFromTheActivityStore() throws Exception {
        MainActivity activity = start(1).get();
        assertSame(new ViewModelProvider(activity).get(MusicViewModel.class), activity.musicViewModel);
    }
}
