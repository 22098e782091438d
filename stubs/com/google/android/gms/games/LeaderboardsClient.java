// Stand-in for Play Games v2's LeaderboardsClient (com.google.android.gms.games): keeps every score submitted in
// this process, per leaderboard, and answers the local player's best score and rank per time span from them; a
// page loaded without forceReload comes from the cache of pages loaded before.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.leaderboard.LeaderboardScoreBuffer;
import com.google.android.gms.games.leaderboard.LeaderboardVariant;
import com.google.android.gms.games.leaderboard.ScoreSubmissionData;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LeaderboardsClient {
    /** Submissions per leaderboard id: {score, time in ms}. Higher scores are better. */
    private static final Map<String, List<long[]>> SUBMISSIONS = new HashMap<>();
    /** The last page loaded per leaderboard id, span and collection. */
    private static final Map<String, LeaderboardScores> CACHE = new HashMap<>();

    LeaderboardsClient() {
    }

    public static class LeaderboardScores {
        private final LeaderboardScoreBuffer scores;

        LeaderboardScores(LeaderboardScoreBuffer scores) {
            this.scores = scores;
        }

        public LeaderboardScoreBuffer getScores() {
            return scores;
        }
    }

    public Task<Intent> getLeaderboardIntent(String leaderboardId) {
        return Tasks.forResult(new Intent("com.google.android.gms.games.VIEW_LEADERBOARD")
                .putExtra("leaderboardId", leaderboardId));
    }

    public Task<Intent> getAllLeaderboardsIntent() {
        return Tasks.forResult(new Intent("com.google.android.gms.games.VIEW_LEADERBOARDS"));
    }

    public Task<ScoreSubmissionData> submitScoreImmediate(String leaderboardId, long score) {
        long now = System.currentTimeMillis();
        Map<Integer, ScoreSubmissionData.Result> results = new HashMap<>();
        synchronized (SUBMISSIONS) {
            List<long[]> list = SUBMISSIONS.get(leaderboardId);
            if (list == null) {
                list = new ArrayList<>();
                SUBMISSIONS.put(leaderboardId, list);
            }
            int[] spans = {LeaderboardVariant.TIME_SPAN_DAILY, LeaderboardVariant.TIME_SPAN_WEEKLY,
                    LeaderboardVariant.TIME_SPAN_ALL_TIME};
            for (int span : spans) {
                Long best = best(list, span, now);
                results.put(span, new ScoreSubmissionData.Result(best == null || score > best));
            }
            list.add(new long[]{score, now});
        }
        return Tasks.forResult(new ScoreSubmissionData(results));
    }

    /**
     * The page holds the local player's best score in the span, at rank 1 (no other players here), or
     * nothing when the player has no score in it yet. Without forceReload a page loaded before is answered again.
     */
    public Task<AnnotatedData<LeaderboardScores>> loadPlayerCenteredScores(String leaderboardId, int span,
            int leaderboardCollection, int maxResults, boolean forceReload) {
        List<LeaderboardScore> page = new ArrayList<>();
        // The collection only splits the cache here, so public and friends pages hold the same
        // entry.
        String key = leaderboardId + "/" + span + "/" + leaderboardCollection;
        synchronized (SUBMISSIONS) {
            if (!forceReload && CACHE.containsKey(key)) {
                return Tasks.forResult(new AnnotatedData<>(CACHE.get(key)));
            }
            List<long[]> list = SUBMISSIONS.get(leaderboardId);
            Long best = list == null ? null : best(list, span, System.currentTimeMillis());
            // At most one entry, the player's own; Play Games fills a player-centered page with
            // neighbours up to maxResults.
            if (best != null && maxResults > 0) {
                page.add(new LeaderboardScore(1, best));
            }
            CACHE.put(key, new LeaderboardScores(new LeaderboardScoreBuffer(page)));
            return Tasks.forResult(new AnnotatedData<>(CACHE.get(key)));
        }
    }

    private static Long best(List<long[]> list, int span, long now) {
        long since = spanStart(span, now);
        Long best = null;
        for (long[] s : list) {
            if (s[1] >= since && (best == null || s[0] > best)) {
                best = s[0];
            }
        }
        return best;
    }

    private static long spanStart(int span, long now) {
        if (span == LeaderboardVariant.TIME_SPAN_ALL_TIME) {
            return Long.MIN_VALUE;
        }
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(now);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        if (span == LeaderboardVariant.TIME_SPAN_WEEKLY) {
            c.set(Calendar.DAY_OF_WEEK, c.getFirstDayOfWeek());
        }
        return c.getTimeInMillis();
    }
}
