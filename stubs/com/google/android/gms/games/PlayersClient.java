// Stand-in for Play Games v2's PlayersClient (com.google.android.gms.games): answers the one fixed local player. A
// test's own call to setTestFailure makes the requests fail with a network error, as on a network drop.
package com.google.android.gms.games;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class PlayersClient {
    private static boolean testFailure;

    PlayersClient() {
    }

    /** Test switch: while set, current-player requests fail with a network error. */
    public static void setTestFailure(boolean fail) {
        testFailure = fail;
    }

    public Task<Player> getCurrentPlayer() {
        if (testFailure) {
            return Tasks.forException(new ApiException(new Status(CommonStatusCodes.NETWORK_ERROR)));
        }
        return Tasks.forResult(Player.LOCAL);
    }
}
