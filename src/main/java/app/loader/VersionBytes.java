package app.loader;

/**
 * Profile format versions, as the four bytes written for each range of Android API levels.
 */
public final class VersionBytes {
    public static final byte[] FOR_API_24 = {'0', '0', '1', 0};
    public static final byte[] FOR_API_26 = {'0', '0', '5', 0};
    public static final byte[] FOR_API_27 = {'0', '0', '9', 0};
    public static final byte[] FOR_API_28 = {'0', '1', '0', 0};
    public static final byte[] FOR_API_31 = {'0', '1', '5', 0};

    private VersionBytes() {
    }
}
