// Stand-in for AdColony's app options (com.adcolony.sdk.AdColonyAppOptions): chained privacy setters that
// record their values.
package com.adcolony.sdk;

public class AdColonyAppOptions {
    private boolean gdprRequired;
    private String gdprConsentString;

    /** Whether GDPR applies to this user. */
    public AdColonyAppOptions setGDPRRequired(boolean required) {
        gdprRequired = required;
        return this;
    }

    /** The GDPR consent string ("1" given, "0" withheld). */
    public AdColonyAppOptions setGDPRConsentString(String consentString) {
        gdprConsentString = consentString;
        return this;
    }
}
