/*
 * Load listener for the main activity's interstitial ads: type 0 is the main slot and any other
 * type is the extra slot. On success it stores the loaded ad in the slot's field and attaches an
 * AdCallbackHandler for the same slot, so later show and dismiss events update that field. On
 * failure it clears the field.
 */
package app.ui.listeners;

import ads.LoadError;

import hifi.music.player.ui.MainActivity;

import interstitial.Interstitial;
import interstitial.InterstitialLoadListener;

public final class InterstitialLoadCallback extends InterstitialLoadListener {

    public final int type;
    public final MainActivity activity;

    public InterstitialLoadCallback(MainActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void onFailedToLoad(LoadError loadAdError) {
        switch (type) {
            case 0:
                activity.mainInterstitialAd = null;
                break;
            default:
                activity.extraInterstitialAd = null;
                break;
        }
    }

    @Override
    public final void onLoaded(Object interstitialAd) {
        switch (type) {
            case 0:
                // Both branches cast the same way and delegate; onAdLoaded repeats the switch on
                // type to choose the slot.
                onAdLoaded((Interstitial) interstitialAd);
                break;
            default:
                onAdLoaded((Interstitial) interstitialAd);
                break;
        }
    }

    public final void onAdLoaded(Interstitial interstitialAd) {
        switch (type) {
            case 0:
                MainActivity mainActivity = activity;
                // The ad is stored before its callback is attached, so the field is already set
                // when the callback is registered.
                mainActivity.mainInterstitialAd = interstitialAd;
                interstitialAd.setFullScreenCallback(new AdCallbackHandler(mainActivity, 0));
                break;
            default:
                MainActivity mainActivity2 = activity;
                mainActivity2.extraInterstitialAd = interstitialAd;
                // A fixed 1 is passed, so every nonzero type, for example 5, maps to
                // AdCallbackHandler's extra slot.
                interstitialAd.setFullScreenCallback(new AdCallbackHandler(mainActivity2, 1));
                break;
        }
    }
}
