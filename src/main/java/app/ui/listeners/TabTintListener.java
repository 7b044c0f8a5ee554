/*
 * Tab listener for the main tab bar that tints the selected tab's icon with one colour and an
 * unselected tab's icon with another. When a tab is left or tapped again while the songs overlay
 * is open and its fragment is added, it also removes the songs fragment. Tabs without an icon are
 * skipped for tinting.
 */
package app.ui.listeners;

import android.graphics.drawable.Drawable;

import androidx.fragment.app.FragmentManager;

import app.emoji.ViewFinder;

import hifi.music.player.ui.MainActivity;

import kotlin.jvm.internal.Intrinsics;

import com.google.android.material.tabs.TabLayout.OnTabSelectedListener;
import com.google.android.material.tabs.TabLayout.Tab;

public final class TabTintListener implements OnTabSelectedListener {

    public final int tintColor;
    public final int unselectedTint;
    public final MainActivity activity;

    /**
     * The argument order is the selected tint, then the unselected tint, then the activity.
     */
    public TabTintListener(int i, int i2, MainActivity mainActivity) {
        this.tintColor = i;
        this.unselectedTint = i2;
        this.activity = mainActivity;
    }

    @Override
    public final void onTabSelected(Tab tab) {
        Intrinsics.checkNotNullParameter(tab, "tab");
        Drawable drawable = tab.getIcon();
        if (drawable != null) {
            drawable.setTint(this.tintColor);
        }
    }

    @Override
    public final void onTabUnselected(Tab tab) {
        MainActivity mainActivity = this.activity;
        // The fragment is removed only when the overlay flag is set and the fragment is actually
        // added, so a flag that is set with no added fragment leads to no removal.
        if (mainActivity.songsOverlayOpen && mainActivity.isSongsFragmentAdded()) {
            FragmentManager fragmentManager = mainActivity.getSupportFragmentManager();
            Intrinsics.checkNotNullExpressionValue(fragmentManager, "getSupportFragmentManager(...)");
            ViewFinder.removeFragment(fragmentManager, mainActivity.songsFragment);
        }
        // The old tab's icon is tinted after any removal of the overlay.
        Drawable drawable = tab.getIcon();
        if (drawable != null) {
            drawable.setTint(this.unselectedTint);
        }
    }

    @Override
    public final void onTabReselected(Tab tab) {
        Intrinsics.checkNotNullParameter(tab, "tab");
        MainActivity mainActivity = this.activity;
        // Tapping the current tab again closes the overlay in the same way, but leaves the tint
        // unchanged.
        if (mainActivity.songsOverlayOpen && mainActivity.isSongsFragmentAdded()) {
            FragmentManager fragmentManager = mainActivity.getSupportFragmentManager();
            Intrinsics.checkNotNullExpressionValue(fragmentManager, "getSupportFragmentManager(...)");
            ViewFinder.removeFragment(fragmentManager, mainActivity.songsFragment);
        }
    }
}
