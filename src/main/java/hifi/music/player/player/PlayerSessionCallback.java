package hifi.music.player.player;

import android.content.Intent;
import android.support.v4.media.session.MediaSessionCompat;

import audio.EqualizerHolder;

/** Drives the shared player from the media session of {@link PlayerService} (controllers, system UI). */
public final class PlayerSessionCallback extends MediaSessionCompat.Callback {
    public final PlayerService service;

    public PlayerSessionCallback(PlayerService service) {
        this.service = service;
    }

    private static EqualizerHolder player() {
        return EqualizerHolder.getInstance();
    }

    @Override
    public boolean onMediaButtonEvent(Intent mediaButtonEvent) {
        player().handleMediaButton(mediaButtonEvent);
        return true;
    }

    @Override
    public void onPlay() {
        if (!player().isPlaying()) {
            player().resumeOrPause();
        }
    }

    @Override
    public void onPause() {
        if (player().isPlaying()) {
            player().resumeOrPause();
        }
    }

    @Override
    public void onSkipToNext() {
        player().skipToNext(true);
    }

    @Override
    public void onSkipToPrevious() {
        player().skipToPrevious();
    }

    @Override
    public void onFastForward() {
        player().fastSeek(true);
    }

    @Override
    public void onRewind() {
        player().fastSeek(false);
    }

    @Override
    public void onSeekTo(long position) {
        if (player().hasMediaPlayer()) {
            player().mediaPlayer.seekTo((int) position);
        }
    }

    @Override
    public void onStop() {
        player().closeService(true, true, false);
    }
}
