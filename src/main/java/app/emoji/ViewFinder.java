package app.emoji;

import android.content.res.ColorStateList;
import android.view.View;
import android.widget.ImageButton;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.tasks.DispatchRunnable;

import audio.EqualizerHolder;

import hifi.music.player.ui.MainActivity;

import java.util.ArrayList;

import prefs.AppContainer;

import settings.SettingsFragment;

/** View lookup and small UI helpers of the main screen. */
public final class ViewFinder {
    private ViewFinder() {
    }

    public static <T extends View> T findChildById(View root, int id) {
        return root.findViewById(id);
    }

    public static void removeFragment(FragmentManager manager, Fragment fragment) {
        if (fragment != null && fragment.isAdded()) {
            manager.beginTransaction().remove(fragment).commit();
        }
    }

    public static void setImageTint(ImageButton button, int color) {
        button.setImageTintList(ColorStateList.valueOf(color));
    }

    /** Opens the queue in a songs sheet, scrolled to the queue's song (DispatchRunnable kind 4). */
    public static void showQueueDialog(MainActivity activity) {
        EqualizerHolder player = EqualizerHolder.getInstance();
        SettingsFragment sheet = new SettingsFragment();
        sheet.songs = player.queue;
        sheet.isQueue = true;
        activity.settingsSheet = sheet.open(activity, 3);
        activity.getSupportFragmentManager().executePendingTransactions();
        sheet.binding.containerView.post(new DispatchRunnable(player, 4, sheet.binding));
    }

    /** Opens the favourites, behind the extra interstitial while one is loaded. */
    public static void showFavoritesDialog(MainActivity activity) {
        if (activity.extraInterstitialAd != null) {
            activity.extraInterstitialAd.show(activity);
        } else {
            onExtraAdDismissed(activity);
        }
    }

    /** Opens the favourites in a songs sheet. */
    public static void onExtraAdDismissed(MainActivity activity) {
        SettingsFragment sheet = new SettingsFragment();
        sheet.songs = new ArrayList<>(AppContainer.appSettings.getFavorites());
        activity.extraSheet = sheet.open(activity, 1);
    }
}
