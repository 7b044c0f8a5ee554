package app.palette;

import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.gson.reflect.TypeToken;

import app.tasks.DispatchRunnable;
import app.ui.listeners.ListReorderCallback;

import branovel.ContentCommitHandler;

import hifi.music.player.R;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import prefs.AppContainer;

/**
 * The settings screen: the accent colours, the main screen's tabs (shown or hidden, in the order
 * dragged; the settings tab stays last) and a toolbar menu (project page, language) that
 * ContentCommitHandler serves.
 */
public final class SettingsFragment extends Fragment {
    public static int initMarker;
    public ColorAdapter colorAdapter;
    public FilterAdapter filterAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.settings_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ContentCommitHandler menuHandler = new ContentCommitHandler(1, this);
        MaterialToolbar toolbar = view.findViewById(R.id.toolbar);
        toolbar.setOnMenuItemClickListener(item -> {
            menuHandler.onMenuItemClick(item);
            return true;
        });

        TypedArray colors = getResources().obtainTypedArray(R.array.accent_colors);
        int[] accents = new int[colors.length()];
        for (int i = 0; i < accents.length; i++) {
            accents[i] = colors.getColor(i, 0);
        }
        colors.recycle();
        RecyclerView accentList = view.findViewById(R.id.accentList);
        colorAdapter = new ColorAdapter(accents);
        accentList.setAdapter(colorAdapter);
        accentList.post(new DispatchRunnable(accentList.getLayoutManager(), 3, null));

        // the hidden tabs go before the last one (the settings), which always stays
        List<String> pages = AppContainer.appSettings.getPages();
        List<String> tabs = pages != null ? new ArrayList<>(pages) : new ArrayList<>();
        Set<String> hidden = new LinkedHashSet<>(AppContainer.appSettings.mPrefs.getStringSet("hidden_tabs_pref", new LinkedHashSet<>()));
        hidden.removeAll(tabs);
        tabs.addAll(Math.max(0, tabs.size() - 1), hidden);
        filterAdapter = new FilterAdapter(tabs, hidden);
        RecyclerView filterList = view.findViewById(R.id.filterList);
        filterList.setAdapter(filterAdapter);
        new ItemTouchHelper(new ListReorderCallback(filterAdapter.items, true)).attachToRecyclerView(filterList);
    }

    /**
     * Stores the tabs when the app closes; the main screen shows them from its next start (its
     * pages are not changed under it while it runs).
     */
    @Override
    public void onPause() {
        super.onPause();
        if (filterAdapter != null && requireActivity().isFinishing()) {
            AppContainer.appSettings.save("active_tabs_pref", filterAdapter.shownItems(), new TypeToken<List<String>>() { }.getType());
            AppContainer.appSettings.mPrefs.edit().putStringSet("hidden_tabs_pref", new LinkedHashSet<>(filterAdapter.filteredItems)).apply();
        }
    }

    /** The activities that can handle {@code intent}. */
    public List<?> queryActivities(Intent intent) {
        return requireContext().getPackageManager().queryIntentActivities(intent, 0);
    }
}
