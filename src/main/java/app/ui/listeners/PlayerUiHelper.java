/*
 * Helpers that keep the main activity's views and saved state in step with the shared player,
 * reached through EqualizerHolder and MainActivity.playerOf. One saves the current song with its
 * source and position to app settings. Two set the queue button's tint in the controls panel. One
 * refreshes the player panel, the details sheet, the settings sheet's song list and the songs
 * fragment after a playlist change. Each helper reads the activity's fields at call time and skips
 * sheets or fragments that are absent, but the queue-button helpers require the controls binding
 * to be set.
 */
package app.ui.listeners;

import settings.DetailsSheet;
import settings.SettingsFragment;
import settings.SongAdapter;

import app.ui.songs.SongsFragment;

import android.content.res.Resources;
import android.widget.ImageButton;

import androidx.recyclerview.widget.RecyclerView;

import app.bindings.ControlsBinding;
import app.bindings.SongsBinding;

import app.emoji.ViewFinder;

import androidx.core.content.ContextCompat;

import audio.EqualizerHolder;

import hifi.music.player.models.Music;
import hifi.music.player.ui.MainActivity;

import kotlin.jvm.internal.Intrinsics;

import utils.SongSearchUtils;

import java.util.List;



import shape.BandUtils;

import prefs.AppSettings;

import sheets.SheetFragment;

import prefs.AppContainer;

public final class PlayerUiHelper {

    public final MainActivity activity;

    public PlayerUiHelper(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Stores the current song along with its source and playback position. Does nothing if
     * the player is unusable or stopped.
     */
    public final void updateCurrentTrack() {
        int i = MainActivity.stableFlag;
        MainActivity mainActivity = this.activity;
        if (mainActivity.canUsePlayer(false)) {
            AppSettings waveEqualizer = EqualizerHolder.Companion;
            // A stopped player leaves the previously saved song as it is.
            if (!waveEqualizer.getPlayer().isStopped()) {
                AppSettings appStatePreferences = AppContainer.Companion;
                AppContainer container = AppSettings.getContainer();
                Music music = waveEqualizer.getPlayer().currentSong;
                Music savedSong = null;
                // With no current song, savedSong stays null, and null is what gets saved.
                if (music != null) {
                    int position = waveEqualizer.getPlayer().getPosition();
                    String index = waveEqualizer.getPlayer().currentSource;
                    // The saved value is built from the song with the player's current source and
                    // position put in; the other arguments are passed as they stand.
                    savedSong = Music.copyWith(music, null, null, index, position, 5119);
                }
                container.saveLatestPlayedSong(savedSong);
            }
        }
    }

    public final void updateQueueButtonTint() {
        MainActivity mainActivity = this.activity;
        ControlsBinding lc = mainActivity.mPlayerControlsPanelBinding;
        if (lc == null) {
            // Calling this before the controls binding is set fails with an uninitialized-property
            // exception.
            Intrinsics.throwUninitializedPropertyAccessException("mPlayerControlsPanelBinding");
            throw null;
        }
        ImageButton imageButton = (ImageButton) lc.r;
        Intrinsics.checkNotNullExpressionValue(imageButton, "queueButton");
        // This applies the same fixed colour resource as the inactive case with a non-empty queue
        // in updateQueueButtonState.
        ViewFinder.setImageTint(imageButton, ContextCompat.getColor(mainActivity, 2131100432));
    }

    public final void updateQueueButtonState(boolean active) {
        MainActivity mainActivity = this.activity;
        ControlsBinding lc = mainActivity.mPlayerControlsPanelBinding;
        if (lc == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mPlayerControlsPanelBinding");
            throw null;
        }
        ImageButton imageButton = (ImageButton) lc.r;
        Intrinsics.checkNotNullExpressionValue(imageButton, "queueButton");
        int tint;
        // There are three cases. Active takes a tint from resources. Inactive with an empty queue
        // closes the settings sheet and uses the theme colour. Inactive with a queued song closes
        // the sheet and uses the fixed colour resource.
        if (active) {
            Resources resources = mainActivity.getResources();
            Intrinsics.checkNotNullExpressionValue(resources, "getResources(...)");
            tint = SongSearchUtils.getTintColor(resources);
        } else if (MainActivity.playerOf(mainActivity).queue.isEmpty()) {
            SheetFragment sheet = mainActivity.settingsSheet;
            if (sheet != null) {
                sheet.close();
            }
            tint = SongSearchUtils.getThemeColor(mainActivity);
        } else {
            SheetFragment sheet2 = mainActivity.settingsSheet;
            if (sheet2 != null) {
                sheet2.close();
            }
            tint = ContextCompat.getColor(mainActivity, 2131100432);
        }
        ViewFinder.setImageTint(imageButton, tint);
    }

    public final void refreshPlaylist() {
        int i = MainActivity.stableFlag;
        MainActivity mainActivity = this.activity;
        mainActivity.refreshPlayerPanel();
        DetailsSheet detailsSheet = mainActivity.detailsSheet;
        if (detailsSheet != null) {
            detailsSheet.refresh();
        }
        // The rest runs only when the player state is neither 0 nor 2; those two states refresh
        // only the panel and the details sheet.
        if (!(MainActivity.playerOf(mainActivity).state == 0 || MainActivity.playerOf(mainActivity).state == 2)) {
            mainActivity.updateControls(false);
            if (MainActivity.playerOf(mainActivity).activeSource != null) {
                SettingsFragment settingsFragment = mainActivity.settingsSheet;
                if (settingsFragment != null) {
                    Music currentTrack = MainActivity.playerOf(mainActivity).currentSong;
                    SongAdapter songAdapter = settingsFragment.songAdapter;
                    if (songAdapter != null) {
                        Music mCurrentSongPreviousTrack = songAdapter.currentSong;
                        List mSongAdapterMusicList = songAdapter.songs;
                        // The previous song's row is redrawn first, then currentSong is switched,
                        // and then the new song's row is redrawn. Both rows change, so the
                        // highlight moves in one step.
                        songAdapter.notifyItemChanged(BandUtils.positionOf(mSongAdapterMusicList, mCurrentSongPreviousTrack));
                        songAdapter.currentSong = currentTrack;
                        songAdapter.notifyItemChanged(BandUtils.positionOf(mSongAdapterMusicList, currentTrack));
                    }
                }
            }
            if (mainActivity.isSongsFragmentAdded()) {
                SongsFragment songsFragment = mainActivity.songsFragment;
                if (songsFragment != null) {
                    Music music = MainActivity.playerOf(mainActivity).currentSong;
                    // A null current song clears the stored id, so no row matches it.
                    songsFragment.currentSongId = music != null ? music.id : null;
                    SongsBinding df = songsFragment.binding;
                    if (df != null) {
                        RecyclerView recyclerView = (RecyclerView) df.l;
                        if (recyclerView != null) {
                            RecyclerView.Adapter adapter = recyclerView.getAdapter();
                            if (adapter != null) {
                                // Only an id is stored, not a position, so the whole list is
                                // redrawn.
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
            }
        }
    }
}
