// Stand-in for Play Games v2's LeaderboardScore (com.google.android.gms.games.leaderboard): one entry of a loaded
// leaderboard page (rank and raw score).
package com.google.android.gms.games.leaderboard;

public class LeaderboardScore {
    private final long rank;
    private final long rawScore;

    public LeaderboardScore(long rank, long rawScore) {
        this.rank = rank;
        this.rawScore = rawScore;
    }

    public long getRank() {
        return rank;
    }

    public long getRawScore() {
        return rawScore;
    }
}
