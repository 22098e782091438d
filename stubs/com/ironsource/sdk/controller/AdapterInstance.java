// Stand-in for ironSource's adapter instance (com.ironsource.sdk.controller.AdapterInstance): holds the
// result listener and the context it was created with.
package com.ironsource.sdk.controller;

import android.content.Context;

public class AdapterInstance {
    private final ResultListener listener;
    private final Context context;

    public AdapterInstance(ResultListener listener, Context context) {
        this.listener = listener;
        this.context = context;
    }
}
