// Stand-in for AdMob's LoadAdError (com.google.android.gms.ads): the AdError a failed load reports.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(int code, String message) {
        super(code, message);
    }
}
