/*
 * Wraps a context and delegates every call to it, overriding no behavior.
 */
package app.palette;

import android.content.Context;
import android.content.ContextWrapper;

public final class ThemedContextWrapper extends ContextWrapper {
    public static final int defaultValue = 0;

    public ThemedContextWrapper(Context context) {
        super(context);
    }
}
