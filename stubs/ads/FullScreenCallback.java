package ads;

/** Stand-in for the ads SDK's full-screen content callback (ads are not rebuilt). */
public abstract class FullScreenCallback {
    public void onAdClicked() {
    }

    public void onAdDismissed() {
    }

    public void onAdFailedToShow(ShowError error) {
    }

    public void onAdImpression() {
    }

    public void onAdShowed() {
    }
}
