// Stand-in for AdColony's SDK entry point (com.adcolony.sdk.a_2, shortened name): j(..) takes the app options
// (e_2) and keeps them.
package com.adcolony.sdk;

public class a_2 {
    private static e_2 appOptions;

    private a_2() {
    }

    /** Sets the app options (privacy settings) the SDK works with. */
    public static void j(e_2 options) {
        appOptions = options;
    }
}
