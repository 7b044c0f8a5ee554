package hifi.music.player.player;

import audio.EqualizerHolder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import kotlin.jvm.internal.Intrinsics;

/**
 * Receives media-button broadcasts and forwards them to the shared player.
 */
public final class MediaButtonReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(intent, "intent");
        EqualizerHolder equalizer = EqualizerHolder.Companion.getPlayer();
        // A press is forwarded only once the shared player is ready; earlier presses are dropped.
        if (equalizer.isReady()) {
            equalizer.handleMediaButton(intent);
        }
    }
}
