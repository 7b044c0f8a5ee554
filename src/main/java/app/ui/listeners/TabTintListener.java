package app.ui.listeners;

import android.graphics.drawable.Drawable;

import androidx.fragment.app.FragmentManager;

import hifi.music.player.ui.MainActivity;

import helpers.Intrinsics;

import tabs.TabEntry;
import tabs.TabSelectedListener;

/**
 * Applies tintColor to the selected tab icon and unselectedTint to the one left. Leaving or
 * reselecting a tab also closes the songs overlay.
 */
public final class TabTintListener implements TabSelectedListener {

    public final int tintColor;
    public final int unselectedTint;
    public final MainActivity activity;

    public TabTintListener(int i, int i2, MainActivity mainActivity) {
        this.tintColor = i;
        this.unselectedTint = i2;
        this.activity = mainActivity;
    }

    @Override
    public final void onTabSelected(TabEntry tab) {
        Intrinsics.checkNotNullParameter(tab, "tab");
        Drawable drawable = tab.icon;
        // Tabs without an icon are skipped.
        if (drawable != null) {
            drawable.setTint(this.tintColor);
        }
    }

    @Override
    public final void onTabUnselected(TabEntry tab) {
        MainActivity mainActivity = this.activity;
        // The fragment is removed only while the overlay is flagged open and the fragment is
        // actually added.
        if (mainActivity.songsOverlayOpen && mainActivity.isSongsFragmentAdded()) {
            FragmentManager fragmentManager = mainActivity.mFragments.getSupportFragmentManager();
            Intrinsics.checkNotNullExpressionValue(fragmentManager, "getSupportFragmentManager(...)");
            Intrinsics.removeFragment(fragmentManager, mainActivity.songsFragment);
        }
        Drawable drawable = tab.icon;
        if (drawable != null) {
            drawable.setTint(this.unselectedTint);
        }
    }

    @Override
    public final void onTabReselected(TabEntry tab) {
        Intrinsics.checkNotNullParameter(tab, "tab");
        MainActivity mainActivity = this.activity;
        // Reselecting closes the overlay just like leaving the tab, but keeps the tint.
        if (mainActivity.songsOverlayOpen && mainActivity.isSongsFragmentAdded()) {
            FragmentManager fragmentManager = mainActivity.mFragments.getSupportFragmentManager();
            Intrinsics.checkNotNullExpressionValue(fragmentManager, "getSupportFragmentManager(...)");
            Intrinsics.removeFragment(fragmentManager, mainActivity.songsFragment);
        }
    }
}
