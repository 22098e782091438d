// Stand-in for AdMob's FullScreenContentCallback (com.google.android.gms.ads): the show callbacks of
// interstitial and rewarded ads, empty until overridden.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    public void onAdShowedFullScreenContent() {
    }

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError error) {
    }
}
