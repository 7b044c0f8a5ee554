package app.sync;

public final class CacheKey {
    public final int sequence;
    public final f3.d_2 sizeSpec;

    public CacheKey(int sizeSpec, int i) {
        this.sequence = i;
        int marker = f3.e_2.a;
        this.sizeSpec = new f3.d_2(sizeSpec, 0);
    }

    /**
     * Every CacheKey equals every other and shares one hash, so sequence and sizeSpec never affect
     * lookups.
     */
    public final boolean equals(Object obj) {
        return obj instanceof CacheKey;
    }

    public final int hashCode() {
        return CacheKey.class.hashCode();
    }
}
