// Stand-in for Play Games v2's GamesSignInClient (com.google.android.gms.games): the local player is signed out
// until signIn, which signs in at once; isAuthenticated answers from that (one state per process).
package com.google.android.gms.games;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GamesSignInClient {
    private static volatile boolean signedIn = false;

    GamesSignInClient() {
    }

    public Task<AuthenticationResult> isAuthenticated() {
        return Tasks.forResult(new AuthenticationResult(signedIn));
    }

    public Task<AuthenticationResult> signIn() {
        // Always succeeds here, unlike Play Games.
        signedIn = true;
        return Tasks.forResult(new AuthenticationResult(true));
    }
}
