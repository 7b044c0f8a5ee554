/*
 * Pager adapter whose pages come from the page list stored in app settings. The page count is that
 * list's size. Each position shows a settings fragment when its entry is "settings" and an
 * all-songs fragment otherwise. onConfigureTab uses the same test, so each tab's label and icon
 * match its page.
 */
package app.ui.listeners;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import app.palette.SettingsFragment;
import app.ui.songs.AllSongsFragment;

import com.google.android.material.tabs.TabLayout;

import hifi.music.player.R;

import hifi.music.player.ui.MainActivity;

import prefs.AppSettings;

import prefs.AppContainer;

import java.util.Arrays;
import java.util.List;

public final class MainPagerAdapter extends FragmentStateAdapter {

    /** The pages stored on the first start. */
    public static final List<String> DEFAULT_PAGES = Arrays.asList("songs", "settings");

    public final MainActivity activity;

    /**
     * The first activity is kept for later use, and the second hosts the adapter's fragments.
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
        return AppSettings.getContainer().getPages().size();
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // Any entry other than "settings", including "songs" or an unknown name, gets the songs
        // page.
        return isSettings(position) ? new SettingsFragment() : new AllSongsFragment();
    }

    /** Labels the tab of a page (TabLayoutMediator's strategy). */
    public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
        boolean settings = isSettings(position);
        tab.setText(settings ? R.string.page_settings : R.string.page_songs)
                .setIcon(settings ? R.drawable.ic_page_settings : R.drawable.ic_page_songs);
    }

    private boolean isSettings(int position) {
        // The stored list is read again on every call. A null entry counts as not settings, and a
        // position outside the list makes get throw.
        return "settings".equals(AppSettings.getContainer().getPages().get(position));
    }
}
