// Stand-in for i-mobile's failure reasons (jp.co.imobile.sdkads.android.FailNotificationReason): the one
// reason the stand-in SDK reports, a show with no ad loaded.
package jp.co.imobile.sdkads.android;

public enum FailNotificationReason {
    AD_NOT_READY
}
