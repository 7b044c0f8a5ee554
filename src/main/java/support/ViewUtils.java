package support;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;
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
        float[] alpha = enter ? new float[] {0f, 1f} : new float[] {1f, 0f};
        float[] rise = enter ? new float[] {offset, 0f} : new float[] {0f, offset};
        ObjectAnimator.ofPropertyValuesHolder(view, PropertyValuesHolder.ofFloat(View.ALPHA, alpha),
                PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, rise)).setDuration(300L).start();
    }
}
