/*
 * Pauses the shared player on the system's noisy-audio broadcast. resumeOrPause toggles playback,
 * so the isPlaying check stops the broadcast from ever starting playback.
 */
package receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import audio.EqualizerHolder;

/** Pauses playback when audio becomes noisy (headphones unplugged, Bluetooth output lost). */
public final class PlayerBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        EqualizerHolder player = EqualizerHolder.getInstance();
        if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(intent.getAction()) && player.isPlaying()) {
            player.resumeOrPause();
        }
    }
}
