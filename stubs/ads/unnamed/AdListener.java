/*
 * Stand-in for the ad service's listener: an ad service can't be had here. Each callback does
 * nothing until overridden.
 */
package unnamed;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLeftApplication() {
    }
}
