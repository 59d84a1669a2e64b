package com.zendanor.dancevideo.haryanvi.punjabi.sapnachoudhary.sapnadancer.online.live;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * No ad server answers here, so the real interstitial never loads. With this shadow loadAd loads
 * it at once, and show opens it and closes it again, as a user closing the ad would.
 */
@Implements(InterstitialAd.class)
public class LoadedInterstitialShadow {
    @RealObject
    private InterstitialAd interstitialAd;
    private boolean loaded;

    @Implementation
    protected void loadAd(AdRequest adRequest) {
        loaded = true;
    }

    @Implementation
    protected boolean isLoaded() {
        return loaded;
    }

    @Implementation
    protected void show() {
        loaded = false;
        interstitialAd.getAdListener().onAdOpened();
        interstitialAd.getAdListener().onAdClosed();
    }
}
