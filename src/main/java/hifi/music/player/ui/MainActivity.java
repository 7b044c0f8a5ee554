package hifi.music.player.ui;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import app.core.MusicViewModel;

import app.bindings.ControlsBinding;
import app.palette.PalettePanel;
import app.ui.listeners.MediaControlCallbacks;
import app.ui.listeners.UiControlCallbacks;
import app.ui.songs.SongsFragment;

import audio.EqualizerHolder;

import fragments.LyricsFragment;

import hifi.music.player.R;
import hifi.music.player.models.Music;
import hifi.music.player.player.PlayerService;

import interstitial.Interstitial;

import playback.PlayerBinder;

import java.util.List;

import kotlin.Pair;

import prefs.AppContainer;

import settings.DetailsSheet;
import settings.SettingsFragment;

import sheets.SheetFragment;

/**
 * The app's one screen: creates the preferences store and the shared player, binds and starts
 * {@link PlayerService}, and hosts the pages, the player controls and the sheets.
 */
public class MainActivity extends AppCompatActivity implements MediaControlCallbacks, UiControlCallbacks {
    /** Read by the listeners before touching the activity; carries no state. */
    public static int stableFlag;
    public static int REQUEST_CODE;

    public final String logTag = "MainActivity";
    public Interstitial mainInterstitialAd;
    public Interstitial extraInterstitialAd;
    public PalettePanel palettePanel;
    public boolean songsOverlayOpen;
    public boolean isAnimating;
    public SongsFragment songsFragment;
    public SheetFragment menuSheet;
    public SheetFragment extraSheet;
    public DetailsSheet detailsSheet;
    public SettingsFragment settingsSheet;
    public ControlsBinding mPlayerControlsPanelBinding;
    public LyricsFragment lyricsFragment;
    /** The bound service, null until connected. */
    public PlayerService playerService;
    public MusicViewModel musicViewModel;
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
            playerService = null;
        }
    };

    public static EqualizerHolder playerOf(MainActivity activity) {
        activity.getClass();
        return EqualizerHolder.getInstance();
    }

    /** Runs what the main interstitial stood in front of. */
    public static void onMainAdDismissed(MainActivity activity) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppContainer.init(this);
        EqualizerHolder.getInstance().getUiController().activity = this;
        setContentView(R.layout.activity_main);
        musicViewModel = new ViewModelProvider(this).get(MusicViewModel.class);
        musicViewModel.loadSongs(this);
        Intent service = new Intent(this, PlayerService.class);
        startService(service);
        bound = bindService(service, connection, Context.BIND_AUTO_CREATE);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleTileLaunch(intent);
    }

    /** Opened from the quick-settings tile: plays the loaded song. */
    private void handleTileLaunch(Intent intent) {
        EqualizerHolder player = EqualizerHolder.getInstance();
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
        if (player.getUiController().activity == this) {
            player.getUiController().activity = null;
        }
        super.onDestroy();
    }

    /** True while the screen can take fragment transactions. */
    public boolean isReady() {
        return !isFinishing() && !isDestroyed() && !getSupportFragmentManager().isStateSaved();
    }

    public boolean isSongsFragmentAdded() {
        return songsFragment != null && songsFragment.isAdded();
    }

    /** True when the player has a song loaded; {@code showError} tells the user otherwise. */
    public boolean canUsePlayer(boolean showError) {
        return EqualizerHolder.getInstance().isReady();
    }

    public void handleLongPress() {
    }

    public void refreshPlayerPanel() {
    }

    public void updateControls(boolean restore) {
    }

    public void updateFavoriteButton() {
    }

    /** Called by the player after a change of song or play state. */
    public void onPlaybackChanged() {
        if (lyricsFragment != null) {
            lyricsFragment.updateSong();
        }
    }

    /** Opens the screen of the playing song. */
    public void openLyricsFragment() {
        if (lyricsFragment == null) {
            lyricsFragment = new LyricsFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.fragmentContainer, lyricsFragment, "LYRICS_FRAGMENT")
                    .addToBackStack(null).commit();
        }
    }

    public void addToQueue(List<Music> songs, Pair<Boolean, Music> forcePlay) {
    }

    /** Plays {@code songs} from the first, launched from {@code title}. */
    public void playList(String title, List<Music> songs) {
        if (songs != null && !songs.isEmpty()) {
            EqualizerHolder.getInstance().playSong(songs.get(0), songs, title);
        }
    }

    public void handleUiAction() {
    }

    /** Plays a song tapped in a list. */
    public void onSongSelected(Music song) {
        EqualizerHolder.getInstance().playSong(song, musicViewModel.allSongs, song.launchedBy);
    }
}
