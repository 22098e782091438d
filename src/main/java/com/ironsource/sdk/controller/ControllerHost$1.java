/*
 * Builds an AdapterInstance from the listener and the activity's application context when run,
 * then stores it in the owner's adapterInstances under the given key.
 */
package com.ironsource.sdk.controller;

import android.app.Activity;

public final class ControllerHost$1 implements Runnable {
    
    private ControllerHost owner;
    private ResultListener listener;
    private Activity activity;
    private String key;

    public ControllerHost$1(ControllerHost owner, ResultListener listener, Activity activity, String key) {
        this.owner = owner;
        this.listener = listener; 
        this.activity = activity;
        this.key = key;
    }
    
    @Override
    public final void run() {
        // Takes the application context, not the activity itself, so the stored instance is not
        // tied to the activity.
        AdapterInstance instance = new AdapterInstance(listener, activity.getApplicationContext());
        owner.adapterInstances.put(key, instance);
    }
}
