package com.chartboost.heliumsdk.impl;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;

/**
 * Implementation for starting the HeliumSdk.
 */
public class InitController {

    @NonNull
    public final TaskExecutor executor;

    @NonNull
    public final SharedPreferences prefs;

    /**
     * Set once initialization has completed without an error.
     */
    public final AtomicBoolean initialized = new AtomicBoolean(false);

    /*
    ==================================================
    Constructor
    ==================================================
     */

    /**
     * @param appContext The Android application context.
     */
    public InitController(@NonNull Context appContext, @NonNull TaskExecutor executor) {
        this.executor = executor;
        // The preference file name is the same string as the key ConfigResponseListener writes the
        // config under.
        prefs = appContext.getSharedPreferences("HELIUM_CONFIG_IDENTIFIER", Context.MODE_PRIVATE);
    }

    /*
    ==================================================
    State Modification Methods
    ==================================================
     */

    /**
     * Posts the init event unless initialization already succeeded.
     */
    public final void completeInit(@Nullable Error error) {
        // Once a success has been recorded, later calls post nothing. Failures leave the flag
        // clear, so a later attempt can still succeed.
        if (!initialized.get()) {
            if (error == null) {
                initialized.set(true);
            }
            // Posted after both success and failure; listeners have to check initialized to tell
            // them apart.
            EventBus.getDefault().post(new InitSuccessEvent());
        }
    }
}
