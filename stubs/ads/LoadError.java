package ads;

/** Stand-in for the ads SDK's error of an ad that could not be loaded (ads are not rebuilt). */
public final class LoadError extends ShowError {
    public LoadError(String message) {
        super(message);
    }
}
