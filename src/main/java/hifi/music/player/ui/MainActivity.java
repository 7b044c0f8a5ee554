package hifi.music.player.ui;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;

import app.bindings.ControlsBinding;
import app.palette.PalettePanel;
import app.ui.listeners.ActivityResultHandler;
import app.ui.listeners.MediaControlCallbacks;
import app.ui.listeners.UiControlCallbacks;
import app.ui.songs.SongsFragment;

import audio.EqualizerHolder;

import fragments.LyricsFragment;

import hifi.music.player.R;
import hifi.music.player.equalizer.EqualizerActivity;
import hifi.music.player.models.Music;
import hifi.music.player.player.PlayerService;

import interstitial.Interstitial;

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
    /** Opens the equalizer screen; its result goes to {@link ActivityResultHandler}. */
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
    public LyricsFragment lyricsFragment;
    /** The bound service, null until connected. */
    public PlayerService playerService;
    private boolean bound;

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            playerService = ((playback.PlayerBinder) binder).service;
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
        Intent service = new Intent(this, PlayerService.class);
        startService(service);
        bound = bindService(service, connection, Context.BIND_AUTO_CREATE);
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
    }

    public void addToQueue(List<Music> songs, Pair<Boolean, Music> forcePlay) {
    }

    public void playList(String title, List<Music> songs) {
    }

    public void handleUiAction() {
    }

    /** Opens the equalizer screen for a result (666: it turned the app's equalizer off). */
    public void openEqualizer() {
        equalizerLauncher.launch(new Intent(this, EqualizerActivity.class));
    }

    /** Plays a song tapped in a list. */
    public void onSongSelected(Music song) {
        EqualizerHolder.getInstance().playSong(song, null, song.launchedBy);
    }
}
