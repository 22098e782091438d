// Stand-in for nend's NendVideoAdClientError (net.nend.android.internal.utilities.video): why a video ad load
// failed on the device's side.
package net.nend.android.internal.utilities.video;

public enum NendVideoAdClientError {
    NETWORK_IS_NOT_ACTIVE,
    FAILED_AD_FALLBACK
}
