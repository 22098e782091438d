// Stand-in for the mediation SDK's partner config: one entry of the config's partner map.
package com.chartboost.heliumsdk.impl;

import java.util.Map;

public class PlacementConfig {
    /** The partner's name, the key of its proxy. */
    public final String name;
    public final String displayName;
    /** The partner SDK's version, once a proxy knows it. */
    public String version;
    /** The partner's own ids for this app (e.g. app id and signature). */
    public final Map<String, String> credentials;

    public PlacementConfig(String name, Map<String, String> credentials) {
        this.name = name;
        this.displayName = name;
        this.credentials = credentials;
    }
}
