// Stand-in for i-mobile's spot callbacks (jp.co.imobile.sdkads.android.ImobileSdkAdListener): a base class
// whose callbacks do nothing until overridden.
package jp.co.imobile.sdkads.android;

import android.graphics.Bitmap;

import java.util.List;

public abstract class ImobileSdkAdListener {
    public void onAdReadyCompleted() {
    }

    public void onAdShowCompleted() {
    }

    public void onAdCliclkCompleted() {
    }

    public void onAdCloseCompleted() {
    }

    public void onFailed(FailNotificationReason reason) {
    }

    public void onDismissAdScreen() {
    }

    public void onNativeAdDataReciveCompleted(List<ImobileSdkAdsNativeAdData> list) {
    }

    public void onNativeAdImageReciveCompleted(Bitmap bitmap) {
    }
}
