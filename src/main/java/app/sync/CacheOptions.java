/*
 * Holds an enabled flag and a maxAge; EMPTY is disabled with maxAge 0.
 */
package app.sync;

public final class CacheOptions {
    public static final CacheOptions EMPTY = new CacheOptions(false, 0);
    public final boolean enabled;
    public final int maxAge;

    public CacheOptions(boolean enabled, int maxAge) {
        this.enabled = enabled;
        this.maxAge = maxAge;
    }
}
