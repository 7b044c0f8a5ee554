package ads;

/** Stand-in for the ads SDK's error of an ad that could not be shown (ads are not rebuilt). */
public class ShowError {
    public final String message;

    public ShowError(String message) {
        this.message = message;
    }
}
