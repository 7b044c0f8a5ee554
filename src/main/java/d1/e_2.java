package d1;

import java.io.Closeable;

/**
 * Closing helper of the sync sources (the name is the one those classes use).
 */
public final class e_2 {
    private e_2() {
    }

    /** Closes quietly: a RuntimeException still propagates, any other exception is ignored. */
    public static void a(Closeable closeable) {
        try {
            closeable.close();
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception ignored) {
        }
    }
}
