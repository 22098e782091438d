// Stand-in for AdColony's SDK entry point (com.adcolony.sdk.AdColony): setAppOptions takes the app options
// (AdColonyAppOptions) and keeps them.
package com.adcolony.sdk;

public class AdColony {
    private static AdColonyAppOptions appOptions;

    private AdColony() {
    }

    /** Sets the app options (privacy settings) the SDK works with. */
    public static void setAppOptions(AdColonyAppOptions options) {
        appOptions = options;
    }
}
