package interstitial;

import ads.LoadError;

/** Stand-in for the ads SDK's interstitial load callback (ads are not rebuilt). */
public abstract class InterstitialLoadListener {
    /** Receives the loaded {@link Interstitial}. */
    public abstract void onLoaded(Object interstitialAd);

    public abstract void onFailedToLoad(LoadError error);
}
