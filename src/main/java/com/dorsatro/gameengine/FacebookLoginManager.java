/*
 * Wraps Facebook login for the engine and reports each outcome to CommonFunction as an integer
 * code: 1 login succeeded, 2 logged out, 3 cancelled, 4 error. initialize starts the SDK and
 * registers one callback manager. The hosting activity must forward its results through
 * onActivityResult, because a login outcome only reaches the registered callback that way. login
 * works as a toggle: it starts a login when no valid token exists and logs out otherwise.
 */
package com.dorsatro.gameengine;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.dorsatro.puzzlehero.SmartApplication;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.Arrays;

public class FacebookLoginManager {

    private static FacebookLoginManager sInstance;

    private CallbackManager callbackManager;

    private boolean initialized = false;

    private FacebookLoginManager() {

    }

    public static synchronized FacebookLoginManager getInstance() {
        if (sInstance == null) {
            sInstance = new FacebookLoginManager();
        }
        return sInstance;
    }

    public synchronized void initialize() {
        if (initialized)
            return;

        try {
            Context context = SmartApplication.getInstance();
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            ai.metaData.getBoolean("debug_build", false);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Advertiser ID collection and automatic event logging are switched on here.
        // ConsentManager.applyConsent later sets both to its consent flag.
        FacebookSdk.sdkInitialize(SmartApplication.getInstance());
        FacebookSdk.setAdvertiserIDCollectionEnabled(true);
        FacebookSdk.setAutoLogAppEventsEnabled(true);

        // Until this manager exists, onActivityResult drops every result.
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                CommonFunction.getInstance().onFacebookCallback(1);
            }

            @Override
            public void onCancel() {
                CommonFunction.getInstance().onFacebookCallback(3);
            }

            @Override
            public void onError(FacebookException exception) {
                CommonFunction.getInstance().onFacebookCallback(4);
            }
        });

        initialized = true;
    }

    public boolean isLoggedIn() {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        // Requires a token that exists and has not expired; a null token means logged out.
        return accessToken != null && !accessToken.isExpired();
    }

    public void login() {

        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        // This is the same test as isLoggedIn, so an expired token counts as logged out and a new
        // login is started.
        boolean isLoggedIn = accessToken != null && !accessToken.isExpired();
        if (!isLoggedIn) {
            // Asks only for the public_profile read permission, from the current activity. The
            // outcome arrives later through the registered callback, not as a return value.
            LoginManager.getInstance().logInWithReadPermissions(SmartApplication.getInstance().getActivity(), Arrays.asList("public_profile"));
        } else {
            // The logout is reported at once with code 2, without waiting for any callback.
            LoginManager.getInstance().logOut();
            CommonFunction.getInstance().onFacebookCallback(2);
        }
    }

    public void logout() {
        LoginManager.getInstance().logOut();
        CommonFunction.getInstance().onFacebookCallback(2);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (callbackManager == null)
            return;

        callbackManager.onActivityResult(requestCode, resultCode, data);
    }
}
