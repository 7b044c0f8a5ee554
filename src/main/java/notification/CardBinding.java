/*
 * Builds the media-style playback notification of the player service and keeps it current.
 * createNotification must run first. It registers a low-importance channel and builds
 * notificationBuilder with a tap intent that opens MainActivity. It then adds one button per entry
 * of ACTIONS, links the media session when there is one, fills in title and artist, and puts the
 * service in the foreground. updateNotification later rebuilds the play/pause button and the text
 * and reposts under the same NOTIFICATION_ID. Icons and text are read from the shared
 * EqualizerHolder each time they are built.
 */
package notification;

import android.app.PendingIntent;
import android.content.Intent;

import androidx.core.app.NotificationChannelCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import audio.EqualizerHolder;

import hifi.music.player.R;
import hifi.music.player.models.Music;
import hifi.music.player.player.PlayerService;
import hifi.music.player.ui.MainActivity;

import java.util.List;

import utils.SongSearchUtils;

/** The playback notification: the playing song and a button per {@code *_GO} command of {@link PlayerService}. */
public final class CardBinding {
    public static final int NOTIFICATION_ID = 101;
    private static final String CHANNEL_ID = "playback";
    /**
     * The order fixes the button indexes: 0 favourite, 1 previous, 2 play/pause, 3 next, 4 close.
     * setShowActionsInCompactView(1, 2, 3) and the set(2, ...) in updateNotification both depend
     * on it.
     */
    private static final String[] ACTIONS = {"FAVORITE_GO", "PREV_GO", "PLAY_PAUSE_GO", "NEXT_GO", "CLOSE_GO"};

    /**
     * Must be set before createNotification. It is the context for the channel, the pending
     * intents and the foreground call.
     */
    public PlayerService playerService;
    public NotificationCompat.Builder notificationBuilder;

    /** Posts the notification, making the service started and foreground. */
    public void createNotification() {
        NotificationManagerCompat manager = NotificationManagerCompat.from(playerService);
        manager.createNotificationChannel(new NotificationChannelCompat.Builder(CHANNEL_ID,
                NotificationManagerCompat.IMPORTANCE_LOW).setName(playerService.getString(R.string.playback)).build());
        Intent open = new Intent(playerService, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        notificationBuilder = new NotificationCompat.Builder(playerService, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.ic_media_play)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setOnlyAlertOnce(true)
                .setShowWhen(false)
                .setContentIntent(PendingIntent.getActivity(playerService, NOTIFICATION_ID, open, PendingIntent.FLAG_IMMUTABLE));
        for (String action : ACTIONS) {
            notificationBuilder.addAction(createAction(action));
        }
        androidx.media.app.NotificationCompat.MediaStyle style = new androidx.media.app.NotificationCompat.MediaStyle()
                .setShowActionsInCompactView(1, 2, 3);
        // With no session, the notification is still posted, just without a session token.
        if (playerService.mediaSession != null) {
            style.setMediaSession(playerService.mediaSession.getSessionToken());
        }
        notificationBuilder.setStyle(style);
        updateText();
        playerService.startService(new Intent(playerService, PlayerService.class));
        playerService.startForeground(NOTIFICATION_ID, notificationBuilder.build());
    }

    public List<NotificationCompat.Action> getActions() {
        // This is the builder's own action list, so replacing an entry changes the next build().
        // It needs createNotification to have run first.
        return notificationBuilder.mActions;
    }

    /** The button sending {@code action} to the service. */
    public NotificationCompat.Action createAction(String action) {
        EqualizerHolder player = EqualizerHolder.getInstance();
        int icon;
        switch (action) {
            case "FAVORITE_GO":
                icon = SongSearchUtils.isFavorite(player.currentSong)
                        ? android.R.drawable.star_big_on : android.R.drawable.star_big_off;
                break;
            case "PREV_GO":
                icon = android.R.drawable.ic_media_previous;
                break;
            case "PLAY_PAUSE_GO":
                icon = player.isPlaying() ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play;
                break;
            case "NEXT_GO":
                icon = android.R.drawable.ic_media_next;
                break;
            // CLOSE_GO and any other unknown string both get the close icon.
            default:
                icon = android.R.drawable.ic_menu_close_clear_cancel;
                break;
        }
        // The action string becomes the intent action that PlayerService receives, and setClass
        // addresses the service directly.
        Intent intent = new Intent(action).setClass(playerService, PlayerService.class);
        // Each action gets its own request code, taken from its string's hash.
        PendingIntent pending = PendingIntent.getService(playerService, action.hashCode(), intent, PendingIntent.FLAG_IMMUTABLE);
        return new NotificationCompat.Action.Builder(icon, action, pending).build();
    }

    public void updateNotification() {
        if (notificationBuilder == null) {
            return;
        }
        // Only index 2 is rebuilt, so the favourite star keeps the icon it was built with.
        getActions().set(2, createAction("PLAY_PAUSE_GO"));
        updateText();
        NotificationManagerCompat manager = NotificationManagerCompat.from(playerService);
        // When the user has blocked notifications, the builder is still updated but nothing is
        // posted.
        if (manager.areNotificationsEnabled()) {
            manager.notify(NOTIFICATION_ID, notificationBuilder.build());
        }
    }

    private void updateText() {
        // With no current song, both title and text are set to null.
        Music song = EqualizerHolder.getInstance().currentSong;
        notificationBuilder.setContentTitle(song != null ? song.title : null)
                .setContentText(song != null ? song.artist : null);
    }
}
