package app.emoji;

import android.content.res.ColorStateList;
import android.view.View;
import android.widget.ImageButton;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import hifi.music.player.ui.MainActivity;

/** View lookup and small UI helpers of the main screen. */
public final class ViewFinder {
    private ViewFinder() {
    }

    /** The view with {@code id} inside {@code root}, or null. */
    @SuppressWarnings("unchecked")
    public static <T extends View> T findChildById(View root, int id) {
        return (T) root.findViewById(id);
    }

    /** Removes {@code fragment} when it is added. */
    public static void removeFragment(FragmentManager manager, Fragment fragment) {
        if (fragment != null && fragment.isAdded()) {
            manager.beginTransaction().remove(fragment).commit();
        }
    }

    public static void setImageTint(ImageButton button, int color) {
        button.setImageTintList(ColorStateList.valueOf(color));
    }

    public static void showQueueDialog(MainActivity activity) {
    }

    public static void showFavoritesDialog(MainActivity activity) {
    }

    /** Runs what the extra interstitial stood in front of. */
    public static void onExtraAdDismissed(MainActivity activity) {
    }
}
