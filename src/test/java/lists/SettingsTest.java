package lists;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.IntentFilter;
import android.content.ComponentName;
import android.os.Looper;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;
import androidx.viewpager2.widget.ViewPager2;

import app.bindings.FilterBinding;
import app.palette.FilterHolder;
import app.palette.SettingsFragment;
import app.ui.listeners.ListReorderCallback;
import hifi.music.player.R;
import hifi.music.player.ui.MainActivity;
import prefs.AppContainer;

import com.google.android.material.card.MaterialCardView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The settings page: accent colours, the tabs list, the toolbar menu. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "w200dp")
public class SettingsTest {
    MainActivity activity;
    SettingsFragment settings;

    @Before
    public void open() {
        ListsTest.prepare();
        AppContainer.appSettings.save("active_tabs_pref", Arrays.asList("songs", "albums", "settings"), List.class);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager2) activity.findViewById(R.id.pager)).setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        settings = ListsTest.find(activity.getSupportFragmentManager(), SettingsFragment.class);
    }

    RecyclerView list(int id) {
        RecyclerView list = settings.requireView().findViewById(id);
        ListsTest.layout(list);
        return list;
    }

    static MaterialCardView card(RecyclerView list, int position) {
        ListsTest.layout(list);
        return (MaterialCardView) list.findViewHolderForAdapterPosition(position).itemView;
    }

    boolean drag(RecyclerView list, boolean canMove, int from, int to) {
        ListsTest.layout(list);
        return new ListReorderCallback(settings.filterAdapter.items, canMove)
                .onMove(list, list.findViewHolderForAdapterPosition(from), list.findViewHolderForAdapterPosition(to));
    }

    @Test
    public void accentColoursFrameTheSelectedOneAndSelectOnTap() {
        RecyclerView accents = settings.requireView().findViewById(R.id.accentList);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        assertEquals(3, ((androidx.recyclerview.widget.LinearLayoutManager) accents.getLayoutManager()).findFirstCompletelyVisibleItemPosition());
        assertTrue(card(accents, 3).getStrokeWidth() > 0);
        assertEquals(0, card(accents, 1).getStrokeWidth());
        assertEquals("Blue", card(accents, 3).getContentDescription());
        card(accents, 1).performClick();
        assertEquals(1, AppContainer.appSettings.mPrefs.getInt("color_primary_pref", -1));
        assertTrue(card(accents, 1).getStrokeWidth() > 0);
        assertEquals(0, card(accents, 3).getStrokeWidth());
        card(accents, 1).performLongClick();
        assertEquals("Orange", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tabsListHidesOnUncheckAndKeepsTheLastRow() {
        RecyclerView tabs = list(R.id.filterList);
        FilterBinding row = ((FilterHolder) tabs.findViewHolderForAdapterPosition(0)).binding;
        int shown = row.n.getCurrentTextColor();
        row.m.setChecked(false);
        assertEquals(Arrays.asList("albums", "settings"), settings.filterAdapter.shownItems());
        assertNotEquals(shown, row.n.getCurrentTextColor());
        row.m.setChecked(true);
        assertTrue(settings.filterAdapter.filteredItems.isEmpty());
        List<String> tabsOrder = settings.filterAdapter.items;
        // with canMove the last row neither moves nor takes a drop
        assertFalse(drag(tabs, true, 2, 0));
        assertTrue(drag(tabs, true, 0, 2));
        assertEquals(Arrays.asList("songs", "albums", "settings"), tabsOrder);
        assertTrue(drag(tabs, true, 0, 1));
        assertEquals(Arrays.asList("albums", "songs", "settings"), tabsOrder);
        assertTrue(drag(tabs, false, 0, 2));
        assertEquals(Arrays.asList("songs", "settings", "albums"), tabsOrder);
    }

    Intent openLink() {
        settings.requireView().<androidx.appcompat.widget.Toolbar>findViewById(R.id.toolbar).getMenu().performIdentifierAction(R.id.action_open_link, 0);
        return shadowOf((Application) ApplicationProvider.getApplicationContext()).getNextStartedActivity();
    }

    void addBrowser(String name, String scheme) {
        ComponentName browser = new ComponentName("org.example", name);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        if (scheme != null) filter.addDataScheme(scheme);
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(browser, filter);
    }

    @Test
    public void projectLinkPrefersACustomTabThenAViewIntentThenAToast() {
        assertNull(openLink());
        assertEquals(activity.getString(R.string.no_browser), ShadowToast.getTextOfLatestToast());
        addBrowser("Web", "https");
        Intent view = openLink();
        assertEquals(activity.getString(R.string.project_url), view.getDataString());
        assertFalse(view.hasExtra("android.support.customtabs.extra.SHARE_MENU_ITEM"));
        addBrowser("Tabs", null);
        Intent tab = openLink();
        assertEquals(activity.getString(R.string.project_url), tab.getDataString());
        assertTrue(tab.getBooleanExtra("android.support.customtabs.extra.SHARE_MENU_ITEM", false));
    }

    @Test
    public void languageDialogOffersResetOnlyWhenALanguageIsStored() {
        android.view.Menu menu = settings.requireView().<androidx.appcompat.widget.Toolbar>findViewById(R.id.toolbar).getMenu();
        menu.performIdentifierAction(R.id.action_language, 0);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertFalse(dialog.getButton(AlertDialog.BUTTON_NEUTRAL).isShown());
        ListView items = dialog.getListView();
        assertEquals("Deutsch", items.getAdapter().getItem(0));
        items.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("de", AppContainer.appSettings.mPrefs.getString("locale_pref", null));
        menu.performIdentifierAction(R.id.action_language, 0);
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.getButton(AlertDialog.BUTTON_NEUTRAL).isShown());
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(AppContainer.appSettings.mPrefs.getString("locale_pref", null));
    }
}
