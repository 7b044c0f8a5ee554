package hifi.music.player.player;

import androidx.core.app.NotificationManagerCompat;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import androidx.core.content.ContextCompat;

import audio.EqualizerHolder;
import playback.PlayerBinder;

import utils.SongSearchUtils;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.os.PowerManager;
import android.support.v4.media.session.MediaSessionCompat;

import notification.CardBinding;

import receiver.PlayerBroadcastReceiver;

import kotlin.jvm.internal.Intrinsics;

import hifi.music.player.models.Music;

import fragments.LyricsFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import prefs.AppSettings;

import prefs.AppContainer;

import sync.ServiceLock;

/**
 * Hosts playback in the background. The player itself is a shared singleton; this service binds
 * it, handles notification actions and persists state on destroy.
 */
public final class PlayerService extends Service {
    public final PlayerBinder binder = new PlayerBinder(this);
    public CardBinding notificationManager;
    public boolean running;
    public boolean started;
    public int startCount;
    public long tickTime;
    public PowerManager.WakeLock wakeLock;
    public MediaSessionCompat mediaSession;
    public final PlayerSessionCallback sessionCallback = new PlayerSessionCallback(this);

    /**
     * The service argument only triggers a null-pointer exception when null; every caller gets the
     * same shared player.
     */
    public static final EqualizerHolder playerOf(PlayerService service) {
        service.getClass();
        return EqualizerHolder.Companion.getPlayer();
    }

    public final void releaseWakeLock() {
        PowerManager.WakeLock wakeLock = this.wakeLock;
        if (wakeLock != null) {
            if (wakeLock == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mWakeLock");
                throw null;
            }
            if (wakeLock.isHeld()) {
                PowerManager.WakeLock wakeLock2 = this.wakeLock;
                if (wakeLock2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mWakeLock");
                    throw null;
                }
                wakeLock2.release();
            }
        }
    }

    @Override
    public final IBinder onBind(Intent intent) {
        // The notification binding is created on the first bind only and reused by later binds.
        if (this.notificationManager == null) {
            CardBinding binding = new CardBinding();
            binding.playerService = this;
            this.notificationManager = binding;
        }
        // Attaching happens under the shared service lock so it cannot interleave with other code
        // holding that lock.
        synchronized (ServiceLock.LOCK) {
            EqualizerHolder.Companion.getPlayer().attachService(this);
        }
        return this.binder;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        AppSettings settings = EqualizerHolder.Companion;
        // State is persisted only when the player is ready and has no pending action.
        if (settings.getPlayer().isReady() && settings.getPlayer().pendingAction == null) {
            AppSettings preferencesHolder = AppContainer.Companion;
            AppContainer container = AppSettings.getContainer();
            EqualizerHolder equalizer = settings.getPlayer();
            // An empty queue is not written, so a previously saved queue is kept.
            if (!equalizer.queue.isEmpty()) {
                container.saveQueue(equalizer.queue);
            }
            Music music1 = equalizer.currentSong;
            Music music = null;
            if (music1 != null) {
                int c = equalizer.getPosition();
                // The saved song carries the current source and playback position; with no current
                // song, null is saved, clearing the stored entry.
                music = Music.copyWith(music1, null, null, equalizer.currentSource, c, 5119);
            }
            container.saveLatestPlayedSong(music);
            Music music2 = equalizer.queueSong;
            // A queue song is kept only while queue mode is on. Otherwise a stored one is cleared,
            // and the write is skipped when nothing is stored.
            if (music2 != null && equalizer.isQueue) {
                container.saveQueueSong(music2);
            } else if ((Music) container.getObject(Music.class, "is_queue_pref") != null) {
                container.saveQueueSong((Music) null);
            }
            // Volume is written with apply(), so the write finishes asynchronously after this
            // method returns.
            int i = settings.getPlayer().volume;
            SharedPreferences prefs = container.mPrefs;
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("latest_volume_pref", i);
            editor.apply();
        }
        MediaSessionCompat session = this.mediaSession;
        if (session != null && session.isActive()) {
            session.setActive(false);
            session.setCallback(null, null);
            session.setMediaButtonReceiver(null);
            session.release();
        }
        // The reference is cleared even when the session was not active.
        this.mediaSession = null;
        EqualizerHolder equalizer = settings.getPlayer();
        // Player teardown runs only when a MediaPlayer exists. Audio-effect listeners are told the
        // session is closing before the player is stopped and released.
        boolean running = equalizer.hasMediaPlayer();
        if (running) {
            equalizer.sendAudioEffectBroadcast("android.media.action.CLOSE_AUDIO_EFFECT_CONTROL_SESSION");
            equalizer.stopPlayback();
            MediaPlayer mediaPlayer = equalizer.mediaPlayer;
            if (mediaPlayer == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mediaPlayer");
                throw null;
            }
            mediaPlayer.release();
            equalizer.resetState();
            equalizer.releaseResources();
        }
        CardBinding notificationManager = equalizer.musicNotificationManager;
        if (notificationManager != null) {
            // Notification id 101 must match the id the playback notification was posted with, or
            // it stays visible.
            NotificationManagerCompat.from(notificationManager.playerService).cancel(CardBinding.NOTIFICATION_ID);
            equalizer.musicNotificationManager = null;
        }
        equalizer.state = 2;
        // unregisterReceiver throws IllegalArgumentException when the receiver is not registered
        // on the application context; the catch handles that case.
        try {
            Context playerService = equalizer.mPlayerService;
            if (playerService == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mPlayerService");
                throw null;
            }
            Context applicationContext = playerService.getApplicationContext();
            PlayerBroadcastReceiver receiver = equalizer.mPlayerBroadcastReceiver;
            if (receiver == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mPlayerBroadcastReceiver");
                throw null;
            }
            applicationContext.unregisterReceiver(receiver);
        } catch (IllegalArgumentException exception) {
            exception.printStackTrace();
            // Not registered on the application context: remove it from the local broadcast manager instead
            PlayerService playerService2 = equalizer.mPlayerService;
            if (playerService2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mPlayerService");
                throw null;
            }
            LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(playerService2);
            PlayerBroadcastReceiver BroadcastReceiver = equalizer.mPlayerBroadcastReceiver;
            if (BroadcastReceiver == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mPlayerBroadcastReceiver");
                throw null;
            }
            localBroadcastManager.unregisterReceiver(BroadcastReceiver);
        }
        EqualizerHolder.activeInstance = null;
        // The wake lock is released only after every other teardown step has finished.
        this.releaseWakeLock();
        this.running = false;
    }

    @Override
    public final int onStartCommand(Intent intent, int i, int i2) {
        // Set before any action runs, so the CLOSE_GO check below sees the service as running.
        this.running = true;
        if (intent != null) {
            try {
                String action = intent.getAction();
                if (action != null) {
                    AppSettings service = EqualizerHolder.Companion;
                    EqualizerHolder mediaPlayerService = service.getPlayer();
                    // Matches on the string hash first. equals then confirms the exact action,
                    // because different strings can share a hash.
                    switch (action.hashCode()) {
                        case -1729879628:
                            if (action.equals("NEXT_GO")) {
                                mediaPlayerService.skipToNext(true);
                                break;
                            }
                            break;
                        case -120058132:
                            if (action.equals("REWIND_GO")) {
                                mediaPlayerService.fastSeek(false);
                                break;
                            }
                            break;
                        case 222261404:
                            if (action.equals("PLAY_PAUSE_GO")) {
                                mediaPlayerService.resumeOrPause();
                                break;
                            }
                            break;
                        case 230293099:
                            if (action.equals("FAVORITE_GO")) {
                                SongSearchUtils.addToFavorites(this, mediaPlayerService.currentSong, true, 0, mediaPlayerService.currentSource);
                                CardBinding musicNotificationManager2 = this.notificationManager;
                                if (musicNotificationManager2 == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("musicNotificationManager");
                                    throw null;
                                } else if (musicNotificationManager2.notificationBuilder != null) {
                                    // The first notification action slot is rebuilt for the new
                                    // favorite state, and only when a notification builder exists.
                                    musicNotificationManager2.getActions().set(0, musicNotificationManager2.createAction("FAVORITE_GO"));
                                    musicNotificationManager2.updateNotification();
                                }
                                service.getPlayer().getUiController().activity.updateFavoriteButton();
                                break;
                            }
                            break;
                        case 358708635:
                            if (action.equals("FAVORITE_POSITION_GO")) {
                                // Unlike FAVORITE_GO, this stores the current playback position
                                // with the favorite and leaves the notification untouched.
                                SongSearchUtils.addToFavorites(this, mediaPlayerService.currentSong, false, mediaPlayerService.getPosition(), mediaPlayerService.currentSource);
                                break;
                            }
                            break;
                        case 399819380:
                            if (action.equals("PREV_GO")) {
                                mediaPlayerService.skipToPrevious();
                                break;
                            }
                            break;
                        case 1209238661:
                            if (action.equals("FAST_FORWARD_GO")) {
                                mediaPlayerService.fastSeek(true);
                                break;
                            }
                            break;
                        case 1875482799:
                            if (action.equals("CLOSE_GO") && this.running && mediaPlayerService.hasMediaPlayer()) {
                                // Closing requires a live MediaPlayer; otherwise the action is
                                // ignored.
                                mediaPlayerService.closeService(true, true, false);
                                break;
                            }
                            break;
                        case 2131304972:
                            if (action.equals("REPEAT_GO")) {
                                mediaPlayerService.toggleRepeat(true);
                                LyricsFragment lyricsFragment = mediaPlayerService.getUiController().activity.lyricsFragment;
                                // The lyrics view is refreshed only when a lyrics fragment exists.
                                if (lyricsFragment != null) {
                                    lyricsFragment.updateRepeatStatus();
                                    break;
                                }
                            }
                            break;
                    }
                }
            } catch (Exception e) {
                // An exception from any action is logged and swallowed, so the command still
                // returns normally.
                e.printStackTrace();
            }
        }
        // START_NOT_STICKY
        return 2;
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        // Created once per service instance; a later onCreate reuses the existing lock.
        if (this.wakeLock == null) {
            PowerManager manager = ContextCompat.getSystemService(this, PowerManager.class);
            if (manager != null) {
                // Level 1 is a partial wake lock, which keeps the CPU running with the screen
                // allowed off. Its tag is the class name.
                PowerManager.WakeLock newWakeLock = manager.newWakeLock(1, PlayerService.class.getName());
                this.wakeLock = newWakeLock;
                // Not reference-counted, so one release() frees it however many times it was
                // acquired.
                newWakeLock.setReferenceCounted(false);
            }
        }
    }
}
