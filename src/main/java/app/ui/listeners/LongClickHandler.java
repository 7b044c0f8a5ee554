/*
 * Long-click listener for the main activity with three modes chosen by type. Mode 0 opens the
 * queue dialog when the player is usable and its queue is not empty. Mode 1 opens the favorites
 * dialog when the stored favorites are non-null and not empty. Any other value delegates to the
 * activity's handleLongPress. Every mode returns true, which consumes the long click even when no
 * dialog opens.
 */
package app.ui.listeners;

import android.view.View;

import app.emoji.ViewFinder;

import audio.EqualizerHolder;

import hifi.music.player.ui.MainActivity;

import kotlin.jvm.internal.Intrinsics;

import java.util.Collection;

import prefs.AppSettings;

import prefs.AppContainer;

public final class LongClickHandler implements View.OnLongClickListener {

    public final int type;
    public final MainActivity activity;

    public LongClickHandler(MainActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final boolean onLongClick(View view) {
        switch (type) {
            case 0:
                int i = MainActivity.stableFlag;
                MainActivity mainActivity = activity;
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                // The && short-circuits, so the player's queue is read only after
                // canUsePlayer(true) has passed.
                if (mainActivity.canUsePlayer(true) && !((Collection) EqualizerHolder.Companion.getPlayer().queue).isEmpty())
                    ViewFinder.showQueueDialog(mainActivity);
                return true;
            case 1:
                int i2 = MainActivity.stableFlag;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                AppSettings companion = AppContainer.Companion;
                Collection favList = (Collection) AppSettings.getContainer().getFavorites();
                // A null favorites list is treated the same as an empty one, and no dialog is
                // shown.
                if (favList != null && !favList.isEmpty())
                    ViewFinder.showFavoritesDialog(activity);
                return true;
            default:
                int i3 = MainActivity.stableFlag;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.handleLongPress();
                return true;
        }
    }
}
