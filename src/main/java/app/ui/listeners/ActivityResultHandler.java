/*
 * Handles a result returned to the main activity. When the result code is 666, it reloads the
 * content view of the activity's palette panel if the panel and its content both exist. Any other
 * result code is ignored.
 */
package app.ui.listeners;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import app.palette.PaletteContent;
import app.palette.PalettePanel;

import hifi.music.player.ui.MainActivity;

import kotlin.jvm.internal.Intrinsics;

public final class ActivityResultHandler implements ActivityResultCallback {

    public final MainActivity activity;

    public ActivityResultHandler(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onActivityResult(Object o) {
        ActivityResult activityResult = (ActivityResult) o;
        int i = MainActivity.stableFlag;
        MainActivity mainActivity = this.activity;
        Intrinsics.checkNotNullParameter(mainActivity, "this$0");
        if (activityResult.getResultCode() == 666) {
            PalettePanel music_player = mainActivity.palettePanel;
            // The panel may not have been created yet, so returning early avoids dereferencing
            // null.
            if (music_player == null) {
                return;
            }
            PaletteContent content = music_player.contentView;
            if (content != null) {
                content.reload();
            }
        }
    }
}
