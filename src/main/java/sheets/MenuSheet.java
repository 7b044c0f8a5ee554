/*
 * Gives the sheet a FrameLayout with a fixed id and places a PalettePanel in it as a child
 * fragment.
 */
package sheets;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import app.palette.PalettePanel;

import hifi.music.player.R;

/** The main screen's menu sheet: it holds the settings panel. */
public class MenuSheet extends SheetFragment {
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout content = new FrameLayout(inflater.getContext());
        content.setId(R.id.menuSheetContent);
        return content;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        // Adds the panel only on first creation. After recreation the child fragment manager
        // restores it, so adding again would stack a second panel.
        if (savedInstanceState == null) {
            getChildFragmentManager().beginTransaction().add(R.id.menuSheetContent, new PalettePanel()).commit();
        }
    }
}
