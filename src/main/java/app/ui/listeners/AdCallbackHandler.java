/*
 * Fullscreen-ad callback for one of the main activity's two interstitial slots, chosen by type: 0
 * is the main slot and any other value is the extra slot. On dismissal it runs that slot's dismiss
 * handler and then clears the slot's ad field. If the ad fails to show, it logs an error and
 * clears the field. Clicks, impressions and shows are only logged, under the activity's log tag.
 */
package app.ui.listeners;

import android.util.Log;

import app.emoji.ViewFinder;

import ads.FullScreenCallback;
import ads.ShowError;

import hifi.music.player.ui.MainActivity;

public final class AdCallbackHandler extends FullScreenCallback {

    public final int type;
    public final MainActivity activity;

    public AdCallbackHandler(MainActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void onAdClicked() {
        // Both branches log the same message, so the type makes no difference here.
        switch (type) {
            case 0:
                Log.d(activity.logTag, "Ad was clicked.");
                break;
            default:
                Log.d(activity.logTag, "Ad was clicked.");
                break;
        }
    }

    @Override
    public final void onAdDismissed() {

        switch (type) {
            case 0:
                // The dismiss handler runs before the field is cleared, so the field still holds
                // the dismissed ad while the handler runs.
                MainActivity.onMainAdDismissed(activity);
                activity.mainInterstitialAd = null;
                break;
            default:
                // Any type other than 0 lands here, including the 1 that InterstitialLoadCallback
                // passes for the extra slot.
                ViewFinder.onExtraAdDismissed(activity);
                activity.extraInterstitialAd = null;
                break;
        }
    }

    @Override
    public final void onAdFailedToShow(ShowError loadAdError) {
        switch (type) {
            case 0:
                Log.e(activity.logTag, "Ad failed to show fullscreen content.");
                // Only the failed slot's field is cleared; the other slot's ad is kept.
                activity.mainInterstitialAd = null;
                break;
            default:
                Log.e(activity.logTag, "Ad failed to show fullscreen content.");
                activity.extraInterstitialAd = null;
                break;
        }
    }

    @Override
    public final void onAdImpression() {
        switch (type) {
            case 0:
                Log.d(activity.logTag, "Ad recorded an impression.");
                break;
            default:
                Log.d(activity.logTag, "Ad recorded an impression.");
                break;
        }
    }

    @Override
    public final void onAdShowed() {
        switch (type) {
            case 0:
                Log.d(activity.logTag, "Ad showed fullscreen content.");
                break;
            default:
                Log.d(activity.logTag, "Ad showed fullscreen content.");
                break;
        }
    }
}
