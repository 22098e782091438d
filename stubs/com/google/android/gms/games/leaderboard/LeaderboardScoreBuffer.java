// Stand-in for Play Games v2's LeaderboardScoreBuffer (com.google.android.gms.games.leaderboard): the entries of a
// loaded leaderboard page.
package com.google.android.gms.games.leaderboard;

import java.util.ArrayList;
import java.util.List;

public class LeaderboardScoreBuffer {
    private final List<LeaderboardScore> scores;

    public LeaderboardScoreBuffer(List<LeaderboardScore> scores) {
        this.scores = new ArrayList<>(scores);
    }

    public int getCount() {
        return scores.size();
    }

    public LeaderboardScore get(int position) {
        return scores.get(position);
    }
}
