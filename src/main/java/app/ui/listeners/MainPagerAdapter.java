package app.ui.listeners;

import androidx.viewpager2.adapter.FragmentStateAdapter;

import kotlin.collections.CollectionsKt;

import hifi.music.player.ui.MainActivity;

import prefs.AppSettings;

import prefs.AppContainer;

public final class MainPagerAdapter extends FragmentStateAdapter {

    public final MainActivity activity;

    /**
     * mainActivity is used for page counting, and activity2 is the fragment host passed to the
     * base class.
     */
    public MainPagerAdapter(MainActivity mainActivity, MainActivity activity2) {
        super(activity2);
        this.activity = mainActivity;
    }

    @Override
    public final int getItemCount() {
        int i = MainActivity.stableFlag;
        this.activity.getClass();
        AppSettings settings = AppContainer.Companion;
        // Re-read from the stored pages on every call, so the count follows the stored page list.
        return CollectionsKt.toList((Iterable) AppSettings.getContainer().getPages()).size();
    }
}
