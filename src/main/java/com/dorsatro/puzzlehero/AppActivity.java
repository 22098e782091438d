package com.dorsatro.puzzlehero;

import android.os.Bundle;
import android.util.Log;

import org.axmol.lib.AxmolActivity;

/**
 * The launcher activity: the engine's activity.
 */
public class AppActivity extends AxmolActivity {

    private static final String TAG = "AppActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "started " + getClass().getName());
    }
}
