package hifi.music.player.player;

import playback.EqualizerHolder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import h2.e_2;

/**
 * Receives media-button broadcasts and forwards them to the shared player.
 */
public final class MediaButtonReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        e_2.k(context, "context");
        e_2.k(intent, "intent");
        EqualizerHolder equalizer = EqualizerHolder.Companion.getPlayer();
        // A press is forwarded only once the shared player is ready; earlier presses are dropped.
        if (equalizer.isReady()) {
            equalizer.handleMediaButton(intent);
        }
    }
}
