/*
 * Fixed set of four image MIME types, built once at class load and kept in the order listed.
 */
package app.sync;

import java.util.LinkedHashSet;

public abstract class SupportedMimeTypes {
    public static final LinkedHashSet supportedMimeTypes;

    static {
        String[] mimeTypes = {"image/jpeg", "image/webp", "image/heic", "image/heif"};
        LinkedHashSet set = new LinkedHashSet(kotlin.collections.MapsKt.mapCapacity(4));
        for (int i = 0; i < 4; i++) {
            set.add(mimeTypes[i]);
        }
        supportedMimeTypes = set;
    }
}
