/*
 * Keeps one process-wide player: a MediaPlayer made on first load, the current song, a source list
 * with a separate queue, a state code, and the equalizer, bass boost and virtualizer bound to the
 * player's audio session. Callers reach it through getInstance, and a playSong made before a
 * PlayerService attaches is stored in pendingAction and run by attachService. playSong, the skip
 * methods and restoreState all go through load, which prepares the song and applies looping,
 * volume and, when the preference is on, the effects. The state-changing methods then call
 * onPlaybackChanged, which syncs the wake lock, notification, media session and activity.
 */
package audio;

import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.audiofx.AudioEffect;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.Virtualizer;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.KeyEvent;

import androidx.core.content.ContextCompat;

import hifi.music.player.models.Music;
import hifi.music.player.models.SavedEqualizerSettings;
import hifi.music.player.player.PlayerService;

import java.util.ArrayList;
import java.util.List;

import kotlin.Triple;

import notification.CardBinding;

import prefs.AppContainer;
import prefs.AppSettings;

import receiver.PlayerBroadcastReceiver;

/** The shared player: one {@link MediaPlayer}, the queue, the audio effects; {@link PlayerService} attaches to it. */
public final class EqualizerHolder {
    public static final AppSettings Companion = new AppSettings();
    public static final int STATE_IDLE = 0;
    public static final int STATE_PLAYING = 1;
    public static final int STATE_STOPPED = 2;
    public static final int STATE_PAUSED = 3;
    /**
     * Milliseconds moved by one fastSeek; from 25 000 ms a forward seek targets 35 000 ms, and the
     * target is clamped to 0 and the duration.
     */
    public static final int SEEK_STEP = 10_000;

    /**
     * Set by getInstance on first use and then returned on every call.
     */
    public static EqualizerHolder activeInstance;

    /**
     * Songs waiting to play next; skipToNext takes them in order before returning to activeSource,
     * and clears the list after its last song has played.
     */
    public List<Music> queue = new ArrayList<>();
    public Music currentSong;
    /**
     * The queue entry now playing, used as the anchor for neighbour lookups in queue; null
     * whenever playback comes from activeSource.
     */
    public Music queueSong;
    public boolean isQueue;
    public String currentSource;
    /**
     * The list that next and previous walk outside the queue, by the index of currentSong in it.
     */
    public List<Music> activeSource;
    public int state = STATE_IDLE;
    /**
     * Volume as a percent; setVolume turns it into a 0 to 1 gain, and load reapplies it for each
     * song.
     */
    public int volume = 100;
    /**
     * Applied as MediaPlayer looping by load and toggleRepeat; skipToNext also replays the current
     * song when a completion arrives with repeat on.
     */
    public boolean isRepeat;
    public MediaPlayer mediaPlayer;
    public CardBinding musicNotificationManager;
    public PlayerService mPlayerService;
    /**
     * Registered once, by the first attachService; later attachments reuse it.
     */
    public PlayerBroadcastReceiver mPlayerBroadcastReceiver;
    /** Work waiting for the service to attach. */
    public Runnable pendingAction;
    /**
     * Created by getState on the player's audio session together with bassBoost and virtualizer,
     * and set back to null by reset.
     */
    public Equalizer equalizer;
    public BassBoost bassBoost;
    public Virtualizer virtualizer;
    private final UiController uiController = new UiController();

    public static synchronized EqualizerHolder getInstance() {
        if (activeInstance == null) {
            activeInstance = new EqualizerHolder();
        }
        return activeInstance;
    }

    public UiController getUiController() {
        return uiController;
    }

    /** Position in ms (the saved start position before anything is loaded). */
    public int getPosition() {
        // Before a song is prepared the player has no meaningful position, so the song's saved
        // startFrom is returned, letting a restored song show where it will resume.
        if (mediaPlayer != null && state != STATE_IDLE) {
            return mediaPlayer.getCurrentPosition();
        }
        return currentSong != null ? currentSong.startFrom : 0;
    }

    /** True once the service is attached and a song is loaded. */
    public boolean isReady() {
        return mPlayerService != null && mediaPlayer != null && state != STATE_IDLE;
    }

    public boolean isStopped() {
        return state == STATE_IDLE || state == STATE_STOPPED;
    }

    public boolean isPlaying() {
        return state == STATE_PLAYING;
    }

    public boolean hasMediaPlayer() {
        return mediaPlayer != null;
    }

    /**
     * Called once the service exists; it takes the service's notification manager and creates the
     * receiver and media session only if they are missing. The waiting action runs last, so its
     * onPlaybackChanged finds the session and notification manager in place.
     */
    public void attachService(PlayerService service) {
        mPlayerService = service;
        musicNotificationManager = service.notificationManager;
        if (mPlayerBroadcastReceiver == null) {
            mPlayerBroadcastReceiver = new PlayerBroadcastReceiver();
            // Listens for audio becoming noisy, the system broadcast sent when output is about to
            // move back to the speaker, such as when headphones are unplugged.
            ContextCompat.registerReceiver(service.getApplicationContext(), mPlayerBroadcastReceiver,
                    new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY), ContextCompat.RECEIVER_NOT_EXPORTED);
        }
        if (service.mediaSession == null) {
            MediaSessionCompat session = new MediaSessionCompat(service, "PlayerService");
            session.setCallback(service.sessionCallback);
            session.setActive(true);
            service.mediaSession = session;
        }
        // The field is cleared before the action runs, so a request the action stores again is
        // kept rather than wiped.
        Runnable action = pendingAction;
        pendingAction = null;
        if (action != null) {
            action.run();
        }
    }

    /**
     * Without a service the call is kept for attachService, and a later call replaces an earlier
     * waiting one. Starting from a list leaves queue mode but keeps the queue's songs.
     */
    public void playSong(Music song, List<Music> songs, String source) {
        if (mPlayerService == null) {
            pendingAction = () -> playSong(song, songs, source);
            return;
        }
        activeSource = songs;
        currentSource = source;
        isQueue = false;
        queueSong = null;
        load(song, 0, true);
    }

    public void load(Music song, int position, boolean play) {
        // The single player is reused through reset; its first creation also routes each
        // completion to skipToNext(false) and announces the session to effect apps.
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnCompletionListener(player -> skipToNext(false));
            sendAudioEffectBroadcast(AudioEffect.ACTION_OPEN_AUDIO_EFFECT_CONTROL_SESSION);
        } else {
            mediaPlayer.reset();
        }
        currentSong = song;
        // prepare runs synchronously. On failure the state drops to IDLE while currentSong stays
        // set, so getPosition then reports that song's startFrom.
        try {
            mediaPlayer.setDataSource(song.path);
            mediaPlayer.prepare();
        } catch (Exception e) {
            e.printStackTrace();
            state = STATE_IDLE;
            return;
        }
        // Looping and volume are player settings that reset clears, so they are set again for
        // every song.
        mediaPlayer.setLooping(isRepeat);
        setVolume(volume);
        if (AppContainer.appSettings.mPrefs.getBoolean("eq_pref", false)) {
            getState();
        }
        // Only a positive start seeks; restoreState passes startFrom, so a song saved at 42 000 ms
        // resumes at 42 s.
        if (position > 0) {
            mediaPlayer.seekTo(position);
        }
        // PAUSED is set before the optional start, so a load with play false leaves a song
        // resumeOrPause can start.
        state = STATE_PAUSED;
        if (play) {
            mediaPlayer.start();
            state = STATE_PLAYING;
        }
        onPlaybackChanged();
    }

    /**
     * Stored even without a player, so the next load applies it; 50 gives a gain of 0.5 on both
     * channels.
     */
    public void setVolume(int percent) {
        volume = percent;
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(percent / 100f, percent / 100f);
        }
    }

    /**
     * Needs the service for the package name and for sending, and the player for its session id;
     * without either, nothing is sent.
     */
    public void sendAudioEffectBroadcast(String action) {
        if (mPlayerService == null || mediaPlayer == null) {
            return;
        }
        Intent intent = new Intent(action);
        intent.putExtra(AudioEffect.EXTRA_AUDIO_SESSION, mediaPlayer.getAudioSessionId());
        intent.putExtra(AudioEffect.EXTRA_PACKAGE_NAME, mPlayerService.getPackageName());
        intent.putExtra(AudioEffect.EXTRA_CONTENT_TYPE, AudioEffect.CONTENT_TYPE_MUSIC);
        mPlayerService.sendBroadcast(intent);
    }

    public void stopPlayback() {
        if (mediaPlayer != null && state != STATE_IDLE) {
            mediaPlayer.stop();
        }
    }

    public void resetState() {
        mediaPlayer = null;
        state = STATE_IDLE;
    }

    /**
     * Releases only the audio effects, through reset.
     */
    public void releaseResources() {
        reset();
    }

    /** Next song: the queue first (cleared after its last song), then the source list; repeat replays an ended song. */
    public void skipToNext(boolean fromUser) {
        // Repeat applies only to automatic completions; a user's next always moves on.
        if (!fromUser && isRepeat && currentSong != null) {
            load(currentSong, 0, true);
            return;
        }
        // In queue mode this is the entry after queueSong, otherwise the queue's head. For queue
        // [A, B] this plays A and then B. After B, neighbour finds nothing, so the queue is
        // cleared and play continues after currentSong in activeSource, which gives null if B is
        // not in that list.
        Music next = isQueue ? neighbour(queue, queueSong, 1) : queue.isEmpty() ? null : queue.get(0);
        if (next != null) {
            isQueue = true;
            queueSong = next;
        } else {
            if (isQueue) {
                queue.clear();
            }
            isQueue = false;
            queueSong = null;
            next = neighbour(activeSource, currentSong, 1);
        }
        // With no next song, an automatic completion pauses, while a user's next does nothing.
        if (next != null) {
            load(next, 0, true);
        } else if (!fromUser) {
            pause();
        }
    }

    /** Previous song; after three seconds, or at the first song, restarts the song. */
    public void skipToPrevious() {
        Music previous = isQueue ? neighbour(queue, queueSong, -1) : neighbour(activeSource, currentSong, -1);
        // At 4 000 ms previous restarts the song, at 2 000 ms it loads the earlier one; in queue
        // mode, before the first queue entry, it restarts too.
        if (previous == null || getPosition() > 3000) {
            if (mediaPlayer != null && state != STATE_IDLE) {
                mediaPlayer.seekTo(0);
            }
            return;
        }
        // Outside the queue no anchor needs moving, since load sets currentSong and activeSource
        // lookups follow it.
        if (isQueue) {
            queueSong = previous;
        }
        load(previous, 0, true);
    }

    private static Music neighbour(List<Music> songs, Music song, int step) {
        // Looks the song up with indexOf, so by equals and the first match. A null list or song, a
        // song not in the list, or a step past either end gives null; index 0 with step -1 gives
        // null.
        int index = songs == null || song == null ? -1 : songs.indexOf(song);
        return index >= 0 && index + step >= 0 && index + step < songs.size() ? songs.get(index + step) : null;
    }

    /** Loads what the service saved when it was destroyed, the latest song paused; once only. */
    public void restoreState(AppContainer store, List<Music> songs) {
        // A loaded currentSong means a song was already restored or played, so saved state never
        // overwrites it.
        if (currentSong != null) {
            return;
        }
        List<Music> savedQueue = store.getQueue();
        if (savedQueue != null) {
            // Copied so later queue changes work on this object's own list.
            queue = new ArrayList<>(savedQueue);
        }
        queueSong = store.getObject(Music.class, "is_queue_pref");
        // Queue mode comes back exactly when a queue song was saved.
        isQueue = queueSong != null;
        volume = store.mPrefs.getInt("latest_volume_pref", 100);
        activeSource = songs;
        Music latest = store.getLatestPlayedSong();
        if (latest != null) {
            currentSource = latest.launchedBy;
            // Loaded paused at its saved position; without an attached service, onPlaybackChanged
            // only reaches the activity.
            load(latest, latest.startFrom, false);
        }
    }

    public void fastSeek(boolean forward) {
        if (mediaPlayer == null || state == STATE_IDLE) {
            return;
        }
        // Example: at 5 000 ms a rewind targets -5 000 ms and the clamp seeks to 0.
        int target = getPosition() + (forward ? SEEK_STEP : -SEEK_STEP);
        mediaPlayer.seekTo(Math.max(0, Math.min(target, mediaPlayer.getDuration())));
        onPlaybackChanged();
    }

    public void resumeOrPause() {
        // Nothing happens until load has prepared a song.
        if (mediaPlayer == null || state == STATE_IDLE) {
            return;
        }
        if (isPlaying()) {
            pause();
        } else {
            mediaPlayer.start();
            state = STATE_PLAYING;
            onPlaybackChanged();
        }
    }

    /**
     * The state becomes PAUSED even if the player was not playing, so an automatic end of list
     * still reports paused.
     */
    private void pause() {
        if (mediaPlayer != null && isPlaying()) {
            mediaPlayer.pause();
        }
        state = STATE_PAUSED;
        onPlaybackChanged();
    }

    /**
     * The three flags act independently; a stop key passes pause and stopService but keeps the
     * activity.
     */
    public void closeService(boolean pause, boolean stopService, boolean finishActivity) {
        if (pause && isPlaying()) {
            pause();
        }
        if (stopService && mPlayerService != null) {
            mPlayerService.stopForeground(true);
            mPlayerService.stopSelf();
            if (musicNotificationManager != null) {
                // the next change posts it again, with the service started again
                musicNotificationManager.notificationBuilder = null;
            }
        }
        if (finishActivity && uiController.activity != null) {
            uiController.activity.finishAndRemoveTask();
        }
    }

    public void toggleRepeat(boolean updateNotification) {
        isRepeat = !isRepeat;
        if (mediaPlayer != null) {
            mediaPlayer.setLooping(isRepeat);
        }
        // The player's looping changes at once, but the notification is redrawn only when asked.
        if (updateNotification && musicNotificationManager != null) {
            musicNotificationManager.updateNotification();
        }
    }

    public void handleMediaButton(Intent intent) {
        KeyEvent event = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
        // Only key-down events count, so a press and its release act once. PLAY and PAUSE act one
        // way only, while PLAY_PAUSE and the headset hook toggle.
        if (event == null || event.getAction() != KeyEvent.ACTION_DOWN) {
            return;
        }
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
            case KeyEvent.KEYCODE_HEADSETHOOK:
                resumeOrPause();
                break;
            case KeyEvent.KEYCODE_MEDIA_PLAY:
                if (!isPlaying()) {
                    resumeOrPause();
                }
                break;
            case KeyEvent.KEYCODE_MEDIA_PAUSE:
                if (isPlaying()) {
                    pause();
                }
                break;
            case KeyEvent.KEYCODE_MEDIA_NEXT:
                skipToNext(true);
                break;
            case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                skipToPrevious();
                break;
            case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
                fastSeek(true);
                break;
            case KeyEvent.KEYCODE_MEDIA_REWIND:
                fastSeek(false);
                break;
            case KeyEvent.KEYCODE_MEDIA_STOP:
                closeService(true, true, false);
                break;
            default:
                break;
        }
    }

    /** The audio effects, made on first use with the saved settings; null without effects or a song. */
    public Triple<Equalizer, BassBoost, Virtualizer> getState() {
        // The effects are created once and kept across songs, since load reuses the same player;
        // only reset clears them.
        if (equalizer == null) {
            if (mediaPlayer == null) {
                return null;
            }
            int session = mediaPlayer.getAudioSessionId();
            try {
                // Priority 0 on the player's session ties all three effects to this player's
                // output.
                equalizer = new Equalizer(0, session);
                bassBoost = new BassBoost(0, session);
                virtualizer = new Virtualizer(0, session);
                SavedEqualizerSettings saved =
                        AppContainer.appSettings.getObject(SavedEqualizerSettings.class, "eq_settings_pref");
                if (saved != null) {
                    applySettings(saved);
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
                reset();
                return null;
            }
        }
        return new Triple<>(equalizer, bassBoost, virtualizer);
    }

    private void applySettings(SavedEqualizerSettings saved) {
        // One saved enabled flag switches all three effects; band level i of the saved list goes
        // to equalizer band i.
        equalizer.setEnabled(saved.getEnabled());
        bassBoost.setEnabled(saved.getEnabled());
        virtualizer.setEnabled(saved.getEnabled());
        List<Short> levels = saved.getBandLevels();
        for (int band = 0; band < levels.size(); band++) {
            equalizer.setBandLevel((short) band, levels.get(band));
        }
        bassBoost.setStrength(saved.getBassStrength());
        virtualizer.setStrength(saved.getVirtualizerStrength());
    }

    public void reset() {
        // Each effect is released before its field is cleared; a later getState creates new ones.
        if (equalizer != null) {
            equalizer.release();
        }
        if (bassBoost != null) {
            bassBoost.release();
        }
        if (virtualizer != null) {
            virtualizer.release();
        }
        equalizer = null;
        bassBoost = null;
        virtualizer = null;
    }

    /** Updates the wake lock, notification, media session and screen after a change. */
    private void onPlaybackChanged() {
        if (mPlayerService != null) {
            // The wake lock is held only while playing, and released on every other change.
            if (isPlaying() && mPlayerService.wakeLock != null) {
                mPlayerService.wakeLock.acquire();
            } else {
                mPlayerService.releaseWakeLock();
            }
            if (musicNotificationManager != null) {
                // The first change creates the notification, and so does the first change after
                // closeService has cleared its builder; later changes update it.
                if (musicNotificationManager.notificationBuilder == null) {
                    musicNotificationManager.createNotification();
                } else {
                    musicNotificationManager.updateNotification();
                }
            }
            MediaSessionCompat session = mPlayerService.mediaSession;
            if (session != null) {
                // Reports PLAYING or PAUSED only, with the current position at speed 1, and adds
                // two custom favourite actions.
                session.setPlaybackState(new PlaybackStateCompat.Builder()
                        .setActions(PlaybackStateCompat.ACTION_PLAY_PAUSE | PlaybackStateCompat.ACTION_PLAY
                                | PlaybackStateCompat.ACTION_PAUSE | PlaybackStateCompat.ACTION_SKIP_TO_NEXT
                                | PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS | PlaybackStateCompat.ACTION_FAST_FORWARD
                                | PlaybackStateCompat.ACTION_REWIND | PlaybackStateCompat.ACTION_SET_REPEAT_MODE
                                | PlaybackStateCompat.ACTION_STOP | PlaybackStateCompat.ACTION_SEEK_TO)
                        .addCustomAction("FAVORITE_GO", "Favourite", android.R.drawable.star_big_off)
                        .addCustomAction("FAVORITE_POSITION_GO", "Favourite at position", android.R.drawable.ic_menu_recent_history)
                        .setState(isPlaying() ? PlaybackStateCompat.STATE_PLAYING : PlaybackStateCompat.STATE_PAUSED,
                                getPosition(), 1f)
                        .build());
            }
        }
        // The activity is told even when no service is attached.
        if (uiController.activity != null) {
            uiController.activity.onPlaybackChanged();
        }
    }
}
