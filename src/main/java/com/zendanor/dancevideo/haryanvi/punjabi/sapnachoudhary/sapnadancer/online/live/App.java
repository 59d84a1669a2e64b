/*
 * Holds one app-wide interstitial ad and tells screens by broadcast when that ad is done with.
 * onCreate stores the singleton and starts the first load. The ad listener reloads after each
 * close. On a close or a failed load, sendAdBroadcast fires the action chosen by adBroadcastType,
 * which screens set before they show an ad. showInterstitial shows the ad only when it is loaded
 * and adOpened is false; the listener keeps that flag true while an ad is on screen or has sent
 * the user out of the app.
 */
package com.zendanor.dancevideo.haryanvi.punjabi.sapnachoudhary.sapnadancer.online.live;

import android.app.Application;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class App extends Application {
    /**
     * Set in onCreate, so getInstance returns null only before the Application has been created.
     */
    private static App instance;
    public InterstitialAd interstitialAd;
    int clickCount;

    public static App getInstance() {
        return instance;
    }

    public static String adBroadcast1 = "ShowAdBrodcast1";
    public static String adBroadcast2 = "ShowAdBrodcast2";
    public static String adBroadcast3 = "ShowAdBrodcast3";
    public static boolean adOpened = false;
    /**
     * Selects which of the three actions sendAdBroadcast uses: 1, 2 or 3. Any other value sends
     * nothing.
     */
    public static int adBroadcastType = 1;

    /* When app is launched first time,onCreate will call once*/
    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.admodfull));
        loadAd();
    }

    public void loadAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                Log.e("", "onAdLoaded");
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                adOpened = true;
                Log.e("", "onAdOpened");
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                adOpened = false;
                // A new request is made after each close, so another ad can be ready for the next
                // showInterstitial.
                loadAd();
                Log.e("", "onAdClosed");
                sendAdBroadcast();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                Log.e("", "onAdFailedToLoad");
                // A failed load still broadcasts, so a screen waiting on the ad carries on as if
                // the ad had closed. No new load is requested here.
                sendAdBroadcast();
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
                Log.e("", "onAdLeftApplication");
                adOpened = true;
            }
        });
    }

    public void sendAdBroadcast() {
        if (adBroadcastType == 1) {
            Intent broad = new Intent(adBroadcast1);
            sendBroadcast(broad);
        } else if (adBroadcastType == 2) {
            Intent broad = new Intent(adBroadcast2);
            sendBroadcast(broad);
        } else if (adBroadcastType == 3) {
            Intent broad = new Intent(adBroadcast3);
            sendBroadcast(broad);
        }
    }

    public void showInterstitial() {
        clickCount++;
        Log.e("", "interstitial.isLoaded()->" + interstitialAd.isLoaded());
        // The tap count rises even when nothing is shown. The adOpened check keeps a second show
        // from starting while one is up.
        if (interstitialAd.isLoaded() && !adOpened) {
            interstitialAd.show();
        }
    }

}
