/*
 * Stand-in for the ad service's interstitial: an ad service can't be had here. loadAd reports
 * onAdLoaded a moment later on the main thread; show reports onAdOpened and then onAdClosed, as
 * if the ad was closed at once.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                adListener.onAdLoaded();
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        loaded = false;
        // onAdClosed may put a new listener in place, so both calls go to the one that was set.
        AdListener listener = adListener;
        listener.onAdOpened();
        listener.onAdClosed();
    }
}
