// Stand-in for Unity Ads' metadata (com.unity3d.ads.metadata.MetaData): set(..) records key/value pairs and
// commit() hands them to the SDK's stored metadata.
package com.unity3d.ads.metadata;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class MetaData {
    private static final Map<String, Object> committed = new HashMap<>();

    private final Context context;
    private final Map<String, Object> values = new HashMap<>();

    public MetaData(Context context) {
        this.context = context;
    }

    public void set(String key, Object value) {
        values.put(key, value);
    }

    public void commit() {
        committed.putAll(values);
    }
}
