// Stand-in for Play Games v2's Player (com.google.android.gms.games): the one fixed local player, with a fixed id.
package com.google.android.gms.games;

public class Player {
    static final Player LOCAL = new Player("g0000000000000000001");

    private final String playerId;

    private Player(String playerId) {
        this.playerId = playerId;
    }

    public String getPlayerId() {
        return playerId;
    }
}
