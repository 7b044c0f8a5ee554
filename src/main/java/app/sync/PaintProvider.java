/*
 * One Paint built at class load and shared by every user, so a change to it affects all of them.
 */
package app.sync;

import android.graphics.Paint;

public abstract class PaintProvider {
    public static final Paint paint;

    static {
        // ANTI_ALIAS_FLAG | FILTER_BITMAP_FLAG
        Paint defaultPaint = new Paint(1 | 2);
        paint = defaultPaint;
    }
}
