// Stand-in for Ad Generation's global settings (com.socdm.d.adgeneration.ADGSettings): records the
// geolocation switch.
package com.socdm.d.adgeneration;

public class ADGSettings {
    private static boolean geolocationEnabled = true;

    private ADGSettings() {
    }

    public static void setGeolocationEnabled(boolean enabled) {
        geolocationEnabled = enabled;
    }
}
