/*
 * Launcher activity built on the engine's AxmolActivity that forwards each lifecycle callback, the
 * saved state, activity results and permission results to the CommonFunction singleton. Start-up
 * callbacks run super first and then CommonFunction, while pause, stop and destroy call
 * CommonFunction first and super last. This way the shared code sees a fully started activity on
 * the way up and one not yet torn down on the way down.
 */
package com.dorsatro.puzzlehero;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.dorsatro.gameengine.CommonFunction;

import org.axmol.lib.AxmolActivity;

/**
 * The launcher activity: the engine's activity, which hands its lifecycle to CommonFunction.
 */
public class AppActivity extends AxmolActivity {

    private static final String TAG = "AppActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initInstance has to run before onCreate, so the singleton is set up before it receives
        // any lifecycle call.
        CommonFunction.getInstance().initInstance();
        CommonFunction.getInstance().onCreate(savedInstanceState);
        Log.i(TAG, "started " + getClass().getName());
    }

    @Override
    protected void onStart() {
        super.onStart();
        CommonFunction.getInstance().onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        CommonFunction.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        // Forwarded before super so CommonFunction acts while the activity is still in its resumed
        // state.
        CommonFunction.getInstance().onPause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        CommonFunction.getInstance().onStop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        CommonFunction.getInstance().onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Called after super so the framework has already written its own state into outState
        // before CommonFunction adds to it.
        CommonFunction.getInstance().onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded, and the receivers check the request code themselves.
        CommonFunction.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        CommonFunction.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
