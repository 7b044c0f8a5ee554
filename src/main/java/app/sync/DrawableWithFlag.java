/*
 * Pairs a drawable with a fromCache flag, and equality and hashing use both.
 */
package app.sync;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.util.Objects;

public final class DrawableWithFlag {
    public final Drawable drawable;
    public final boolean fromCache;

    public DrawableWithFlag(BitmapDrawable bitmapDrawable, boolean z) {
        this.drawable = bitmapDrawable;
        this.fromCache = z;
    }

    public final boolean equals(Object obj) {
        boolean z = true;
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DrawableWithFlag)) {
            return false;
        }
        DrawableWithFlag drawableWithFlag = (DrawableWithFlag) obj;
        if (!Objects.equals(this.drawable, drawableWithFlag.drawable) || this.fromCache != drawableWithFlag.fromCache) {
            z = false;
        }
        return z;
    }

    public final int hashCode() {
        // 1231 and 1237 match Boolean.hashCode for true and false, so a fromCache copy of the same
        // drawable hashes to drawable.hashCode()*31 + 1231 rather than + 1237.
        return (this.drawable.hashCode() * 31) + (this.fromCache ? 1231 : 1237);
    }
}
