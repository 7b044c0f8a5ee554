/*
 * Builds and runs the main screen. onCreate initialises AppContainer, applies the saved accent and
 * registers itself with EqualizerHolder's UI controller. It then loads songs into MusicViewModel,
 * builds the pager, tabs and control panel, and starts and binds PlayerService. Once the service
 * connects, player state is restored against the loaded songs and a tile launch may start
 * playback. Playback and queue requests go to the EqualizerHolder singleton, and opened fragments
 * and sheets sit in public fields that other classes read. onDestroy unbinds, and clears the
 * controller registration only if it still refers to this instance.
 */
package hifi.music.player.ui;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.IBinder;
import android.view.Choreographer;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelLazy;
import androidx.profileinstaller.ProfileInstallerInitializer;
import androidx.viewpager2.widget.ViewPager2;

import app.bindings.ControlsBinding;
import app.core.MusicViewModel;
import app.emoji.ViewFinder;
import app.loader.FrameCallbackAdapter;
import app.palette.PalettePanel;
import app.tasks.DispatchRunnable;
import app.ui.listeners.ActivityResultHandler;
import app.ui.listeners.AnimatorEndListener;
import app.ui.listeners.InterstitialLoadCallback;
import app.ui.listeners.LongClickHandler;
import app.ui.listeners.MainPagerAdapter;
import app.ui.listeners.MediaControlCallbacks;
import app.ui.listeners.PlayerUiHelper;
import app.ui.listeners.TabTintListener;
import app.ui.listeners.ViewModelSupplier;
import app.ui.listeners.UiControlCallbacks;
import app.ui.songs.SongsFragment;

import audio.EqualizerHolder;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import fragments.LyricsFragment;

import hifi.music.player.R;
import hifi.music.player.equalizer.EqualizerActivity;
import hifi.music.player.models.Music;
import hifi.music.player.player.PlayerService;

import interstitial.Interstitial;

import playback.PlayerBinder;

import java.util.List;

import kotlin.Pair;
import kotlin.jvm.JvmClassMappingKt;

import prefs.AppContainer;

import settings.DetailsSheet;
import settings.SettingsFragment;

import sheets.MenuSheet;
import sheets.SheetFragment;

import utils.SongSearchUtils;

/** The app's one screen: starts and binds {@link PlayerService}, hosts the pages, controls and sheets. */
public class MainActivity extends AppCompatActivity implements MediaControlCallbacks, UiControlCallbacks {
    public static int stableFlag;
    public static int REQUEST_CODE;

    public final String logTag = "MainActivity";
    public Interstitial mainInterstitialAd;
    public Interstitial extraInterstitialAd;
    public PalettePanel palettePanel;
    /**
     * Registered in a field initialiser because result launchers must be registered before the
     * activity starts; ActivityResultHandler receives the equalizer screen's result.
     */
    public final ActivityResultLauncher<Intent> equalizerLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), new ActivityResultHandler(this));
    public boolean songsOverlayOpen;
    public boolean isAnimating;
    public SongsFragment songsFragment;
    public SheetFragment menuSheet;
    public SheetFragment extraSheet;
    public DetailsSheet detailsSheet;
    public SettingsFragment settingsSheet;
    public ControlsBinding mPlayerControlsPanelBinding;
    public PlayerUiHelper playerUiHelper;
    public LyricsFragment lyricsFragment;
    public PlayerService playerService;
    public MusicViewModel musicViewModel;
    /**
     * Set from bindService's return value, so onDestroy unbinds only a connection that was made.
     */
    private boolean bound;

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            playerService = ((PlayerBinder) binder).service;
            EqualizerHolder.getInstance().restoreState(AppContainer.appSettings, musicViewModel.allSongs);
            handleTileLaunch(getIntent());
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Only the reference is dropped; bound stays true so onDestroy still unbinds.
            playerService = null;
        }
    };

    /**
     * The argument is not read; the shared player is returned.
     */
    public static EqualizerHolder playerOf(MainActivity activity) {
        return EqualizerHolder.getInstance();
    }

    /** Opens the equalizer screen, which the main interstitial stood in front of. */
    public static void onMainAdDismissed(MainActivity activity) {
        activity.equalizerLauncher.launch(new Intent(activity, EqualizerActivity.class));
    }

    /** Makes the accent colour chosen on the Settings page the primary colour of {@code activity}. */
    public static void applyAccent(Activity activity) {
        // The saved index, 3 by default, picks an entry of accent_themes, and R.style.Accent is
        // used when that entry has no resource. Both activities call this before inflating views,
        // which take theme colours when inflated.
        TypedArray themes = activity.getResources().obtainTypedArray(R.array.accent_themes);
        activity.getTheme().applyStyle(themes.getResourceId(
                AppContainer.appSettings.mPrefs.getInt("color_primary_pref", 3), R.style.Accent), true);
        // Recycling releases the TypedArray; it must not be read afterwards.
        themes.recycle();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come first: applyAccent and setUpMainScreen read AppContainer.appSettings.
        AppContainer.init(this);
        applyAccent(this);
        EqualizerHolder.getInstance().getUiController().activity = this;
        setContentView(R.layout.activity_main);
        // getValue creates the view model on first use or returns the retained one.
        musicViewModel = new ViewModelLazy<MusicViewModel>(JvmClassMappingKt.getKotlinClass(MusicViewModel.class),
                new ViewModelSupplier(this, 1), new ViewModelSupplier(this, 0)).getValue();
        musicViewModel.loadSongs(this);
        // A null saved state marks a fresh start, the only case that may show the no-music error
        // and schedule profile installation.
        setUpMainScreen(savedInstanceState == null);
        Intent service = new Intent(this, PlayerService.class);
        // Started as well as bound, so the service can outlive this binding; BIND_AUTO_CREATE
        // creates it if needed.
        startService(service);
        bound = bindService(service, connection, Context.BIND_AUTO_CREATE);
    }

    private void setUpMainScreen(boolean freshStart) {
        AppContainer store = AppContainer.appSettings;
        // Writes the default page list once, so getPages returns a list from here on.
        if (store.getPages() == null) {
            store.save("active_tabs_pref", MainPagerAdapter.DEFAULT_PAGES, List.class);
        }
        ViewPager2 pager = findViewById(R.id.pager);
        MainPagerAdapter pagerAdapter = new MainPagerAdapter(this, this);
        pager.setAdapter(pagerAdapter);
        TabLayout tabs = findViewById(R.id.tabs);
        // Both colours are resolved once from the current theme, after applyAccent, so they follow
        // the chosen accent.
        tabs.addOnTabSelectedListener(new TabTintListener(
                SongSearchUtils.resolveThemeColor(this, androidx.appcompat.R.attr.colorPrimary),
                SongSearchUtils.resolveThemeColor(this, com.google.android.material.R.attr.colorOnSurfaceVariant), this));
        // attach links each tab to its pager page, with onConfigureTab setting each tab up.
        new TabLayoutMediator(tabs, pager, pagerAdapter::onConfigureTab).attach();

        mPlayerControlsPanelBinding = new ControlsBinding(findViewById(R.id.playerControls));
        playerUiHelper = new PlayerUiHelper(this);
        mPlayerControlsPanelBinding.playPauseButton.setOnClickListener(view -> EqualizerHolder.getInstance().resumeOrPause());
        mPlayerControlsPanelBinding.favoritesButton.setOnClickListener(view -> toggleFavorite());
        mPlayerControlsPanelBinding.r.setOnLongClickListener(new LongClickHandler(this, 0));
        mPlayerControlsPanelBinding.favoritesButton.setOnLongClickListener(new LongClickHandler(this, 1));
        mPlayerControlsPanelBinding.playingSong.setOnLongClickListener(new LongClickHandler(this, 2));
        mPlayerControlsPanelBinding.playingSong.setOnClickListener(view -> toggleSongsOverlay());
        mPlayerControlsPanelBinding.root.setOnClickListener(view -> openLyricsFragment());
        // Draws the queue state and playlist for whatever the player already holds; lyricsFragment
        // is still null at this point.
        onPlaybackChanged();

        Interstitial.load(this, new InterstitialLoadCallback(this, 0));
        Interstitial.load(this, new InterstitialLoadCallback(this, 1));
        // Checked straight after loadSongs, so the message appears when that call left the list
        // empty.
        if (freshStart && musicViewModel.allSongs.isEmpty()) {
            showError(getString(R.string.no_music));
        }
        if (freshStart) {
            // Deferred to a frame callback, so profile installation runs after the first frame is
            // scheduled rather than inside onCreate.
            Choreographer.getInstance().postFrameCallback(new FrameCallbackAdapter(
                    new DispatchRunnable(new ProfileInstallerInitializer(), 2, getApplicationContext())));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        playerUiHelper.updateCurrentTrack();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent current, so a service connection that happens later sees this
        // intent too.
        setIntent(intent);
        handleTileLaunch(intent);
    }

    /** Opened from the quick-settings tile: plays the loaded song. */
    private void handleTileLaunch(Intent intent) {
        EqualizerHolder player = EqualizerHolder.getInstance();
        // resumeOrPause toggles, so this needs a ready, paused player. Removing the extra stops a
        // second pass over the same intent, from onServiceConnected or onNewIntent, from pausing
        // it again.
        if (intent.hasExtra("LAUNCHED_BY_TILE") && player.isReady() && !player.isPlaying()) {
            intent.removeExtra("LAUNCHED_BY_TILE");
            player.resumeOrPause();
        }
    }

    @Override
    protected void onDestroy() {
        if (bound) {
            unbindService(connection);
            bound = false;
        }
        EqualizerHolder player = EqualizerHolder.getInstance();
        // A newer MainActivity may already have registered; only this instance's registration is
        // cleared.
        if (player.getUiController().activity == this) {
            player.getUiController().activity = null;
        }
        super.onDestroy();
    }

    public boolean isReady() {
        // False while finishing, destroyed or after state is saved, when fragment transactions can
        // no longer be committed normally.
        return !isFinishing() && !isDestroyed() && !getSupportFragmentManager().isStateSaved();
    }

    public boolean isSongsFragmentAdded() {
        return songsFragment != null && songsFragment.isAdded();
    }

    public boolean canUsePlayer(boolean showError) {
        // The showError argument is not read.
        return EqualizerHolder.getInstance().isReady();
    }

    public void handleLongPress() {
        detailsSheet = new DetailsSheet().open(this, 2);
    }

    public void refreshPlayerPanel() {
        Music song = EqualizerHolder.getInstance().currentSong;
        mPlayerControlsPanelBinding.playingSong.setText(song != null ? song.title : getString(R.string.nothing_playing));
        updateFavoriteButton();
    }

    /** Shows play or pause on the play/pause button, as the player is. */
    public void updateControls(boolean restore) {
        // The restore argument is not read; the icon follows isPlaying alone.
        mPlayerControlsPanelBinding.playPauseButton.setImageResource(EqualizerHolder.getInstance().isPlaying()
                ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
    }

    /** Adds the playing song to the favourites, or removes it, as the notification's button does. */
    private void toggleFavorite() {
        // Before the service connects, the tap does nothing.
        if (playerService != null) {
            playerService.onStartCommand(new Intent("FAVORITE_GO"), 0, 0);
        }
    }

    public void updateFavoriteButton() {
        // The favourite state is re-read from the current song on each call: primary colour when
        // it is a favourite, colorOnSurface otherwise.
        ViewFinder.setImageTint(mPlayerControlsPanelBinding.favoritesButton, SongSearchUtils.resolveThemeColor(this,
                SongSearchUtils.isFavorite(EqualizerHolder.getInstance().currentSong)
                        ? androidx.appcompat.R.attr.colorPrimary : com.google.android.material.R.attr.colorOnSurface));
    }

    public void onPlaybackChanged() {
        playerUiHelper.updateQueueButtonState(EqualizerHolder.getInstance().isQueue);
        playerUiHelper.refreshPlaylist();
        if (lyricsFragment != null) {
            lyricsFragment.updateSong();
        }
    }

    /** Opens the songs overlay, or slides it away ({@link AnimatorEndListener} removes it). */
    public void toggleSongsOverlay() {
        // Taps during the slide-out are ignored.
        if (isAnimating) {
            return;
        }
        if (isSongsFragmentAdded()) {
            isAnimating = true;
            View overlay = songsFragment.requireView();
            // Slides the overlay down by its own height; the listener finishes the removal.
            overlay.animate().translationY(overlay.getHeight()).setListener(new AnimatorEndListener(this));
        } else {
            songsFragment = new SongsFragment();
            songsOverlayOpen = true;
            // Added over the pages container with no back-stack entry, so only another toggle
            // closes it.
            getSupportFragmentManager().beginTransaction().add(R.id.pagesContainer, songsFragment).commit();
        }
    }

    public void showError(String message) {
        // Posted to the decor view, so the message is shown later on the main thread, after the
        // current work.
        getWindow().getDecorView().post(new DispatchRunnable(this, 5, message));
    }

    public void openLyricsFragment() {
        // While the field is set, taps do nothing; LyricsFragment.onDestroy clears it. The
        // back-stack entry lets Back close the fragment.
        if (lyricsFragment == null) {
            lyricsFragment = new LyricsFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.fragmentContainer, lyricsFragment, "LYRICS_FRAGMENT")
                    .addToBackStack(null).commit();
        }
    }

    /** Appends {@code songs} to the queue; {@code forcePlay.first} plays it from {@code forcePlay.second}. */
    public void addToQueue(List<Music> songs, Pair<Boolean, Music> forcePlay) {
        EqualizerHolder player = EqualizerHolder.getInstance();
        // A null list adds nothing but can still force playback of the existing queue.
        if (songs != null) {
            player.queue.addAll(songs);
        }
        // Playback needs a non-empty queue, and a null second element picks its head. For example,
        // adding [a, b] to an empty queue with (true, null) loads a from position 0.
        if (forcePlay.getFirst() && !player.queue.isEmpty()) {
            player.isQueue = true;
            player.queueSong = forcePlay.getSecond() != null ? forcePlay.getSecond() : player.queue.get(0);
            player.load(player.queueSong, 0, true);
        } else if (player.isQueue) {
            playerUiHelper.updateQueueButtonState(true);
        } else {
            playerUiHelper.updateQueueButtonTint();
        }
    }

    public void playList(String title, List<Music> songs) {
        // A null or empty list is ignored; otherwise the first song plays with the whole list
        // passed along.
        if (songs != null && !songs.isEmpty()) {
            EqualizerHolder.getInstance().playSong(songs.get(0), songs, title);
        }
    }

    public void handleUiAction() {
        menuSheet = new MenuSheet().open(this, 0);
    }

    /** Opens the equalizer screen, behind the main interstitial while one is loaded. */
    public void openEqualizer() {
        // With no interstitial loaded, the equalizer opens at once.
        if (mainInterstitialAd != null) {
            mainInterstitialAd.show(this);
        } else {
            onMainAdDismissed(this);
        }
    }

    public void onSongSelected(Music song) {
        // The whole library is passed as the list, with the song's own source.
        EqualizerHolder.getInstance().playSong(song, musicViewModel.allSongs, song.launchedBy);
    }
}
