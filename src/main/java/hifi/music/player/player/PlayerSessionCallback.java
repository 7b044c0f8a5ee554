/*
 * Bridges the media session to PlayerService. Each callback wraps a command string in an Intent
 * and passes it directly to the service's onStartCommand, with zero flags and start id. Play,
 * pause and repeat compare the request with EqualizerHolder's state first, because their commands
 * toggle. Seeking bypasses the service and goes to the media player.
 */
package hifi.music.player.player;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import audio.EqualizerHolder;

/** Turns each control of the media session of {@link PlayerService} into its {@code *_GO} command. */
public final class PlayerSessionCallback extends MediaSessionCompat.Callback {
    public final PlayerService service;

    public PlayerSessionCallback(PlayerService service) {
        this.service = service;
    }

    /**
     * A direct method call, not startService, so the command runs at once on the calling thread.
     */
    private void send(String action) {
        service.onStartCommand(new Intent(action), 0, 0);
    }

    @Override
    public void onPlay() {
        // PLAY_PAUSE_GO toggles, so it is sent only when it would start playback; a play request
        // while already playing does nothing.
        if (!EqualizerHolder.getInstance().isPlaying()) {
            send("PLAY_PAUSE_GO");
        }
    }

    @Override
    public void onPause() {
        if (EqualizerHolder.getInstance().isPlaying()) {
            send("PLAY_PAUSE_GO");
        }
    }

    @Override
    public void onSkipToNext() {
        send("NEXT_GO");
    }

    @Override
    public void onSkipToPrevious() {
        send("PREV_GO");
    }

    @Override
    public void onFastForward() {
        send("FAST_FORWARD_GO");
    }

    @Override
    public void onRewind() {
        send("REWIND_GO");
    }

    @Override
    public void onSetRepeatMode(int repeatMode) {
        // Any mode other than none counts as repeat on. REPEAT_GO is sent only when the wanted
        // state differs from isRepeat. For example, REPEAT_MODE_ALL with isRepeat false sends it,
        // and with isRepeat true sends nothing.
        if ((repeatMode != PlaybackStateCompat.REPEAT_MODE_NONE) != EqualizerHolder.getInstance().isRepeat) {
            send("REPEAT_GO");
        }
    }

    @Override
    public void onStop() {
        send("CLOSE_GO");
    }

    @Override
    public void onCustomAction(String action, Bundle extras) {
        // Custom action names pass through unchanged as commands.
        send(action);
    }

    @Override
    public void onSeekTo(long position) {
        EqualizerHolder player = EqualizerHolder.getInstance();
        // Without a media player the seek is dropped; the long position is narrowed to int
        // milliseconds.
        if (player.hasMediaPlayer()) {
            player.mediaPlayer.seekTo((int) position);
        }
    }
}
