// Stand-in for i-mobile's native ad data (jp.co.imobile.sdkads.android.ImobileSdkAdsNativeAdData): only named
// in a listener signature; the project reads nothing from it.
package jp.co.imobile.sdkads.android;

public class ImobileSdkAdsNativeAdData {
}
