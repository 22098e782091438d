// Stand-in for Facebook's LoginManager (com.facebook.login). A login is granted to a local user: its result comes back, on the main
// looper, as the login request's activity result through each registered CallbackManager, which sets the current
// AccessToken and calls the registered FacebookCallback. A RESULT_CANCELED result reports onCancel, and a result
// carrying an "com.facebook.login.error" string extra reports onError.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class LoginManager {
    private static final int LOGIN_REQUEST_CODE = 64206;
    private static final String EXTRA_PERMISSIONS = "com.facebook.login.permissions";
    private static final String EXTRA_ERROR = "com.facebook.login.error";
    private static final String LOCAL_USER_ID = "100000000000001";
    private static final String LOCAL_TOKEN = "local-user-access-token";
    private static final long TOKEN_LIFETIME_MS = 60L * 24 * 60 * 60 * 1000;

    private static LoginManager instance;

    private final List<CallbackManager> callbackManagers = new ArrayList<>();

    private LoginManager() {
    }

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        callbackManager.registerCallback(LOGIN_REQUEST_CODE,
                (resultCode, data) -> finishLogin(resultCode, data, callback));
        synchronized (callbackManagers) {
            if (!callbackManagers.contains(callbackManager)) {
                callbackManagers.add(callbackManager);
            }
        }
    }

    /** The local user grants every permission asked. */
    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        // Unlike Facebook's LoginManager, this opens no login activity and makes no network call;
        // the granted result is posted straight to the registered callback managers.
        Intent data = new Intent().putStringArrayListExtra(EXTRA_PERMISSIONS, new ArrayList<>(permissions));
        List<CallbackManager> targets;
        synchronized (callbackManagers) {
            targets = new ArrayList<>(callbackManagers);
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            for (CallbackManager callbackManager : targets) {
                callbackManager.onActivityResult(LOGIN_REQUEST_CODE, Activity.RESULT_OK, data);
            }
        });
    }

    public void logOut() {
        // Facebook's logOut also clears the current Profile and authentication token; this stub
        // clears only the current access token.
        AccessToken.setCurrentAccessToken(null);
    }

    private static void finishLogin(int resultCode, Intent data, FacebookCallback<LoginResult> callback) {
        if (resultCode != Activity.RESULT_OK) {
            callback.onCancel();
            return;
        }
        String error = data == null ? null : data.getStringExtra(EXTRA_ERROR);
        if (error != null) {
            callback.onError(new FacebookException(error));
            return;
        }
        List<String> asked = data == null ? null : data.getStringArrayListExtra(EXTRA_PERMISSIONS);
        Set<String> granted = asked == null ? new TreeSet<>() : new TreeSet<>(asked);
        AccessToken token = new AccessToken(LOCAL_TOKEN, LOCAL_USER_ID, granted,
                System.currentTimeMillis() + TOKEN_LIFETIME_MS);
        AccessToken.setCurrentAccessToken(token);
        callback.onSuccess(new LoginResult(token, granted));
    }
}
