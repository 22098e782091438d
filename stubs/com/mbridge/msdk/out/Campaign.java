// Stand-in for Mintegral's Campaign (com.mbridge.msdk.out): one native ad's texts, answered with plain
// fixed values; no icon URL, so nothing is fetched for it.
package com.mbridge.msdk.out;

public class Campaign {
    public String getAppName() {
        return "Sample App";
    }

    public String getAppDesc() {
        return "A sample native ad.";
    }

    public String getAdCall() {
        return "Install";
    }

    public String getIconUrl() {
        return "";
    }
}
