/*
 * Plays the equalizer screen's enter animation once its view is laid out: the listener removes
 * itself on its first callback, so the animation runs once, and it is skipped if the fragment's
 * binding or root layout is gone by then.
 */
package callbacks;

import android.view.View;
import android.widget.LinearLayout;

import app.bindings.EqualizerBinding;

import hifi.music.player.equalizer.EqualizerFragment;

import support.ViewUtils;

/** Runs the equalizer screen's enter animation once its view is laid out. */
public final class DispatchLayoutListener implements View.OnLayoutChangeListener {

    public final EqualizerFragment fragment;

    public DispatchLayoutListener(int kind, EqualizerFragment equalizerFragment) {
        this.fragment = equalizerFragment;
    }

    @Override
    public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft,
            int oldTop, int oldRight, int oldBottom) {
        view.removeOnLayoutChangeListener(this);
        EqualizerBinding binding = this.fragment.getBinding();
        LinearLayout root = binding != null ? binding.a : null;
        if (root != null) {
            ViewUtils.applyAnimation(root, true);
        }
    }
}
