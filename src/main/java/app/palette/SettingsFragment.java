package app.palette;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;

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
 * The settings screen: the accent colours, the main screen's tabs (shown or hidden, dragged in
 * order; the settings tab stays last) and a menu that ContentCommitHandler serves.
 */
public final class SettingsFragment extends Fragment {
    public static int initMarker;
    public FilterAdapter filterAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.settings_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.<MaterialToolbar>findViewById(R.id.toolbar).setOnMenuItemClickListener(item -> {
            new ContentCommitHandler(1, this).onMenuItemClick(item);
            return true;
        });

        RecyclerView accentList = view.findViewById(R.id.accentList);
        accentList.setAdapter(new ColorAdapter(getResources().getIntArray(R.array.accent_colors)));
        accentList.post(new DispatchRunnable(accentList.getLayoutManager(), 3, null));

        // the hidden tabs go before the last one (the settings)
        List<String> tabs = new ArrayList<>(AppContainer.appSettings.getPages());
        Set<String> hidden = new LinkedHashSet<>(AppContainer.appSettings.mPrefs.getStringSet("hidden_tabs_pref", new LinkedHashSet<>()));
        hidden.removeAll(tabs);
        tabs.addAll(tabs.size() - 1, hidden);
        filterAdapter = new FilterAdapter(tabs, hidden);
        RecyclerView filterList = view.findViewById(R.id.filterList);
        filterList.setAdapter(filterAdapter);
        new ItemTouchHelper(new ListReorderCallback(tabs, true)).attachToRecyclerView(filterList);
    }

    /**
     * Stores the tabs when the app closes (every page stops then, also one the pager has paused); the main screen
     * shows them from its next start.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (requireActivity().isFinishing()) {
            AppContainer.appSettings.save("active_tabs_pref", filterAdapter.shownItems(), List.class);
            AppContainer.appSettings.mPrefs.edit().putStringSet("hidden_tabs_pref", new LinkedHashSet<>(filterAdapter.filteredItems)).apply();
        }
    }

    public List<?> queryActivities(Intent intent) {
        return requireContext().getPackageManager().queryIntentActivities(intent, 0);
    }
}
