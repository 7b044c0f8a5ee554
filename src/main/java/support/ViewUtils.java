package support;

import android.widget.LinearLayout;

/** Small view helpers. */
public final class ViewUtils {

    private ViewUtils() {
    }

    /**
     * Fades the laid-out view in while it rises by an eighth of its height (enter), or the
     * reverse (not enter).
     */
    public static void applyAnimation(LinearLayout view, Boolean enter) {
        float offset = view.getHeight() / 8f;
        view.setAlpha(enter ? 0f : 1f);
        view.setTranslationY(enter ? offset : 0f);
        view.animate().alpha(enter ? 1f : 0f).translationY(enter ? 0f : offset).setDuration(300L);
    }
}
