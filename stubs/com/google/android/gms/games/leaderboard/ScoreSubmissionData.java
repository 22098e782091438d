// Stand-in for Play Games v2's ScoreSubmissionData (com.google.android.gms.games.leaderboard): per time span,
// whether a submitted score is the player's new best.
package com.google.android.gms.games.leaderboard;

import java.util.HashMap;
import java.util.Map;

public class ScoreSubmissionData {
    private final Map<Integer, Result> results;

    public ScoreSubmissionData(Map<Integer, Result> results) {
        this.results = new HashMap<>(results);
    }

    public Result getScoreResult(int timeSpan) {
        return results.get(timeSpan);
    }

    public static final class Result {
        public final boolean newBest;

        public Result(boolean newBest) {
            this.newBest = newBest;
        }
    }
}
