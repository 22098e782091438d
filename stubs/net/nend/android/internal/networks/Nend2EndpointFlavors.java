// Stand-in for nend's endpoint list (net.nend.android.internal.networks): the ad API's URL. Its host is a setting:
// this field, which tests point at a local server on 127.0.0.1.
package net.nend.android.internal.networks;

public final class Nend2EndpointFlavors {

    public static String API_NEND2 = "http://localhost/nend2";

    private Nend2EndpointFlavors() {
    }
}
