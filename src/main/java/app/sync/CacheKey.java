/*
 * Every CacheKey equals every other and all share one hash, so a map holds at most one; sequence
 * plays no part in either.
 */
package app.sync;

public final class CacheKey {
    public final int sequence;
    public final kotlinx.coroutines.sync.Semaphore sizeSpec;

    public CacheKey(int sizeSpec, int i) {
        this.sequence = i;
        // Semaphore starting with sizeSpec permits, none of them acquired.
        this.sizeSpec = kotlinx.coroutines.sync.SemaphoreKt.Semaphore(sizeSpec, 0);
    }

    public final boolean equals(Object obj) {
        return obj instanceof CacheKey;
    }

    public final int hashCode() {
        return CacheKey.class.hashCode();
    }
}
