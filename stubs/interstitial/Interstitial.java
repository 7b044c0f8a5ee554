package interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import ads.FullScreenCallback;
import ads.ShowError;

/**
 * Stand-in for the ads SDK's interstitial ad (ads are not rebuilt): it serves no ad. It loads at
 * once; shown, it reports shown, impression and (next turn) dismissed; a second show fails.
 */
public final class Interstitial {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private FullScreenCallback callback;
    private boolean shown;

    public static void load(Context context, InterstitialLoadListener listener) {
        MAIN.post(() -> listener.onLoaded(new Interstitial()));
    }

    public void setFullScreenCallback(FullScreenCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity) {
        FullScreenCallback c = callback;
        if (c == null) {
            return;
        }
        if (shown) {
            c.onAdFailedToShow(new ShowError("The ad has already been shown."));
            return;
        }
        shown = true;
        c.onAdShowed();
        c.onAdImpression();
        MAIN.post(c::onAdDismissed);
    }
}
