// Stand-in for Play Games v2's PlayersClient (com.google.android.gms.games): answers the one fixed local player.
package com.google.android.gms.games;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class PlayersClient {
    PlayersClient() {
    }

    public Task<Player> getCurrentPlayer() {
        return Tasks.forResult(Player.LOCAL);
    }
}
