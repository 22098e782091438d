// Stand-in for AdColony's app options (com.adcolony.sdk.e_2, shortened name): chained privacy setters that
// record their values.
package com.adcolony.sdk;

public class e_2 {
    private boolean gdprRequired;
    private String gdprConsentString;

    /** Whether GDPR applies to this user. */
    public e_2 o(boolean required) {
        gdprRequired = required;
        return this;
    }

    /** The GDPR consent string ("1" given, "0" withheld). */
    public e_2 n(String consentString) {
        gdprConsentString = consentString;
        return this;
    }
}
