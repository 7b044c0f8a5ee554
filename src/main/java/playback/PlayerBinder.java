package playback;

import android.os.Binder;

import hifi.music.player.player.PlayerService;

/** Hands the running {@link PlayerService} to the clients that bind it. */
public final class PlayerBinder extends Binder {
    public final PlayerService service;

    public PlayerBinder(PlayerService service) {
        this.service = service;
    }
}
