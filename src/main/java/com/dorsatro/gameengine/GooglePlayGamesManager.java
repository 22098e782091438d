/*
 * Connects the engine to Google Play Games. A JSON config maps engine names to leaderboard and
 * achievement ids, and requests for saves, ranks, scores, achievement progress and the built-in
 * screens go to the Play Games clients. initialize must run first, with a current activity,
 * because each public request returns early or reports failure while its client is null. Results
 * arrive asynchronously and go to CommonFunction's static callbacks, each only when
 * getGamePlayCallback returns true. authenticated and playerId are rewritten by every sign-in
 * check, and forceReload links score submission to the next rank or score load.
 */
package com.dorsatro.gameengine;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.dorsatro.puzzlehero.SmartApplication;
import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.AnnotatedData;
import com.google.android.gms.games.AuthenticationResult;
import com.google.android.gms.games.GamesSignInClient;
import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.gms.games.PlayGames;
import com.google.android.gms.games.PlayGamesSdk;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.SnapshotsClient;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.leaderboard.LeaderboardVariant;
import com.google.android.gms.games.leaderboard.ScoreSubmissionData;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.SnapshotMetadataBuffer;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class GooglePlayGamesManager{

    private static GooglePlayGamesManager sInstance;

    private boolean initialized = false;
    private boolean debugEnabled = false;
    private boolean autoConnect = false;
    private boolean notificationsEnabled = false;
    private boolean authenticated = false;
    /**
     * The key is the engine's name for a leaderboard and the value holds its Play Games id.
     * initialize replaces the whole map.
     */
    private Map<String, LeaderboardData> leaderboards = new HashMap<>();
    private Map<String, AchievementData> achievements = new HashMap<>();
    private GamesSignInClient signInClient = null;
    private LeaderboardsClient leaderboardsClient = null;
    private AchievementsClient achievementsClient = null;
    private SnapshotsClient snapshotsClient = null;
    private String playerId = "";
    /**
     * Passed to each player-centered load as its forceReload argument. It is true at start and
     * after every submitted score, and false after any load that returned a score, so only the
     * first load after a change skips cached data.
     */
    private boolean forceReload = true;

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private static class AchievementData {
        @com.google.gson.annotations.SerializedName("id")
        public String achievementId;

        @com.google.gson.annotations.SerializedName("incremental")
        public Boolean incremental;
    }

    private static class LeaderboardData {
        @com.google.gson.annotations.SerializedName("id")
        public String leaderboardId;
    }

    /**
     * Returns null for a name that is not in the config, and every caller treats that as a missing
     * leaderboard.
     */
    private LeaderboardData getLeaderboard(String id) {
        return leaderboards.get(id);
    }

    /**
     * Reads only the "id" member. If "id" is missing, get returns null and getAsString throws,
     * which fails the whole initialize call.
     */
    private static LeaderboardData deserializeLeaderboard(JsonElement je, Type type, JsonDeserializationContext ctx) throws JsonParseException {
        JsonObject jobject = je.getAsJsonObject();
        LeaderboardData data = new LeaderboardData();
        data.leaderboardId = jobject.get("id").getAsString();
        return data;
    }

    /**
     * Both "id" and "incremental" must be present. incremental decides whether
     * setAchievementProgress may send steps.
     */
    private static AchievementData deserializeAchievement(JsonElement je, Type type, JsonDeserializationContext ctx) throws JsonParseException {
        JsonObject jobject = je.getAsJsonObject();
        AchievementData data = new AchievementData();
        data.achievementId = jobject.get("id").getAsString();
        data.incremental = jobject.get("incremental").getAsBoolean();
        return data;
    }

    private void onCurrentPlayerLoaded(Task<Player> task) {
        // A failed request leaves the id as it was.
        if (!task.isSuccessful())
            return;
        Player player = task.getResult();
        playerId = player.getPlayerId();
    }

    private void onAuthenticationChecked(Activity activity, Task<AuthenticationResult> authentication) {
        // A failed task counts the same as a signed-out result.
        boolean isAuthenticated = (authentication.isSuccessful() && authentication.getResult().isAuthenticated());
        authenticated = isAuthenticated;

        if (isAuthenticated) {
            // onCurrentPlayerLoaded fills in the player id later, so right after authentication
            // getPlayerId may still return the previous value.
            PlayGames.getPlayersClient(activity).getCurrentPlayer()
                    .addOnCompleteListener(task -> onCurrentPlayerLoaded(task));
        } else {
            playerId = "";
        }
    }

    private static void reportBufferOpenFailure(String name, Exception e) {
        // The exception's hash code is passed as the error code.
        if (CommonFunction.getInstance().getGamePlayCallback()) {
            CommonFunction.onGamePlayDataLoadFailed(name, e.hashCode(), e.getMessage());
        }
    }

    private void readSnapshotData(String name, SnapshotsClient.DataOrConflict<Snapshot> result) {
        // getData is null when the result holds a conflict instead of a snapshot. That case is
        // reported as "Data not found." with code 0.
        Snapshot snapshot = result.getData();
        if (snapshot == null) {
            if (CommonFunction.getInstance().getGamePlayCallback()) {
                CommonFunction.onGamePlayDataLoadFailed(name, 0, "Data not found.");
            }
            return;
        }
        try {
            byte[] raw = snapshot.getSnapshotContents().readFully();
            if (CommonFunction.getInstance().getGamePlayCallback()) {
                // Reports the snapshot's own unique name, not the requested one. When
                // openAllSnapshots calls this, the requested name is empty, so only the failure
                // callbacks carry that empty name.
                CommonFunction.onGamePlayDataLoaded(
                        snapshot.getMetadata().getUniqueName(),
                        snapshot.getMetadata().getDeviceName(),
                        snapshot.getMetadata().getLastModifiedTimestamp(),
                        raw,
                        raw.length
                );
            }
        } catch (IOException e) {
            if (CommonFunction.getInstance().getGamePlayCallback()) {
                CommonFunction.onGamePlayDataLoadFailed(name, e.hashCode(), e.getMessage());
            }
        }
        // Reached after a successful read and after an IOException alike, so the opened snapshot
        // is closed either way without writing anything back.
        snapshotsClient.discardAndClose(snapshot);
    }

    private void openAllSnapshots(int policy, String name, AnnotatedData<SnapshotMetadataBuffer> data) {
        SnapshotMetadataBuffer buffer = data.get();
        // Each listed snapshot is opened on its own, so one callback arrives per snapshot, in
        // whatever order the opens finish. An empty list produces no callback at all.
        if (buffer != null) {
            for (SnapshotMetadata m : buffer) {
                // The unique name is read here, before the buffer is released below.
                // createIfNotFound is true and the caller's resolution policy is passed on.
                snapshotsClient.open(m.getUniqueName(), true, policy)
                        .addOnFailureListener(e -> reportBufferOpenFailure(name, e))
                        .addOnSuccessListener(c -> readSnapshotData(name, c));
            }
            buffer.release();
        }
    }

    private static void reportSnapshotListFailure(String name, Exception e) {
        if (CommonFunction.getInstance().getGamePlayCallback()) {
            CommonFunction.onGamePlayDataLoadFailed(name, e.hashCode(), e.getMessage());
        }
    }

    /**
     * Takes the same steps as readSnapshotData, for the single named snapshot that loadSavedGame
     * opens.
     */
    private void deliverSnapshotData(String name, SnapshotsClient.DataOrConflict<Snapshot> result) {
        Snapshot snapshot = result.getData();
        if (snapshot == null) {
            if (CommonFunction.getInstance().getGamePlayCallback()) {
                CommonFunction.onGamePlayDataLoadFailed(name, 0, "Data not found.");
            }
            return;
        }
        try {
            byte[] raw = snapshot.getSnapshotContents().readFully();
            if (CommonFunction.getInstance().getGamePlayCallback()) {
                CommonFunction.onGamePlayDataLoaded(
                        snapshot.getMetadata().getUniqueName(),
                        snapshot.getMetadata().getDeviceName(),
                        snapshot.getMetadata().getLastModifiedTimestamp(),
                        raw,
                        raw.length
                );
            }
        } catch (IOException e) {
            if (CommonFunction.getInstance().getGamePlayCallback()) {
                CommonFunction.onGamePlayDataLoadFailed(name, e.hashCode(), e.getMessage());
            }
        }
        snapshotsClient.discardAndClose(snapshot);
    }

    private static void reportSnapshotOpenFailure(String name, Exception e) {
        if (CommonFunction.getInstance().getGamePlayCallback()) {
            CommonFunction.onGamePlayDataLoadFailed(name, e.hashCode(), e.getMessage());
        }
    }

    private void onRankLoaded(String leaderboard, AnnotatedData<LeaderboardsClient.LeaderboardScores> data) {
        LeaderboardsClient.LeaderboardScores scores = data.get();
        // The page holds at most one entry, because the load asks for one player-centered score.
        if (scores == null || scores.getScores().getCount() < 1) {
            if (CommonFunction.getInstance().getGamePlayCallback()) {
                CommonFunction.onGamePlayRankRetrieveFailed(leaderboard, 0, "No scores.");
            }
            return;
        }
        // A score came back, so later loads may use cached data until a new score is submitted.
        forceReload = false;
        LeaderboardScore score = scores.getScores().get(0);
        if (CommonFunction.getInstance().getGamePlayCallback()) {
            CommonFunction.onGamePlayRankRetrieved(leaderboard, score.getRank());
        }
    }

    private static void reportRankFailure(String leaderboard, Exception e) {
        if (CommonFunction.getInstance().getGamePlayCallback()) {
            CommonFunction.onGamePlayRankRetrieveFailed(leaderboard, 0, e.getMessage());
        }
    }

    /**
     * CommonFunction takes the time span before the collection, the reverse of this method's
     * parameter order. Both values are the engine's own codes.
     */
    private static void reportScoreFailure(String leaderboard, int collection, int timeSpan, Exception e) {
        if (CommonFunction.getInstance().getGamePlayCallback()) {
            CommonFunction.onGamePlayScoreRetrieveFailed(leaderboard, timeSpan, collection, 0, e.getMessage());
        }
    }

    private void onScoreLoaded(String leaderboard, int collection, int timeSpan, AnnotatedData<LeaderboardsClient.LeaderboardScores> data) {
        LeaderboardsClient.LeaderboardScores scores = data.get();
        // An empty page is reported as a failure with code 0.
        if (scores == null || scores.getScores().getCount() < 1) {
            if (CommonFunction.getInstance().getGamePlayCallback()) {
                CommonFunction.onGamePlayScoreRetrieveFailed(leaderboard, timeSpan, collection, 0, "No scores.");
            }
            return;
        }
        forceReload = false;
        LeaderboardScore score = scores.getScores().get(0);
        if (CommonFunction.getInstance().getGamePlayCallback()) {
            CommonFunction.onGamePlayScoreRetrieved(leaderboard, timeSpan, collection, score.getRawScore());
        }
    }

    private static void onSnapshotSaved(String name, SnapshotMetadata meta) {
        if (CommonFunction.getInstance().getGamePlayCallback()) {
            CommonFunction.onGamePlayDataSaved(name);
        }
    }

    private static void reportSaveFailure(String name, Exception e) {
        if (CommonFunction.getInstance().getGamePlayCallback()) {
            CommonFunction.onGamePlayDataSaveFailed(name, e.hashCode(), e.getMessage());
        }
    }

    private void writeSnapshot(String name, byte[] changedData, SnapshotsClient.DataOrConflict<Snapshot> result) {
        Snapshot snapshot = null;
        // On a conflict, the bytes go into the conflict's snapshot. A conflict whose getConflict
        // is null leaves snapshot null, and that is reported as "Data not found.".
        if (result.isConflict()) {
            SnapshotsClient.SnapshotConflict conflict = result.getConflict();
            if (conflict != null) {
                snapshot = conflict.getSnapshot();
            }
        } else {
            snapshot = result.getData();
        }
        if (snapshot == null) {
            if (CommonFunction.getInstance().getGamePlayCallback()) {
                CommonFunction.onGamePlayDataSaveFailed(name, 0, "Data not found.");
            }
            return;
        }
        // The new bytes replace whatever the snapshot held. The empty metadata change leaves the
        // existing metadata as it was.
        snapshot.getSnapshotContents().writeBytes(changedData);
        SnapshotMetadataChange meta = new SnapshotMetadataChange.Builder().build();
        // Commit and close happen in one call, so the snapshot cannot be used after this.
        snapshotsClient.commitAndClose(snapshot, meta)
                .addOnSuccessListener(m -> onSnapshotSaved(name, m))
                .addOnFailureListener(e -> reportSaveFailure(name, e));
    }

    private static void reportWriteFailure(String name, Exception e) {
        if (CommonFunction.getInstance().getGamePlayCallback()) {
            CommonFunction.onGamePlayDataSaveFailed(name, e.hashCode(), e.getMessage());
        }
    }

    private static void startAchievementsActivity(Activity activity, Intent intent) {
        // The activity's onActivityResult sees request code 9003 for achievements and 9004 for
        // leaderboards. The single-leaderboard and all-leaderboards screens share 9004.
        activity.startActivityForResult(intent, 9003);
    }

    private static void startLeaderboardActivity(Activity activity, Intent intent) {
        activity.startActivityForResult(intent, 9004);
    }

    private static void startAllLeaderboardsActivity(Activity activity, Intent intent) {
        activity.startActivityForResult(intent, 9004);
    }

    private static void onProgressCompleted(String name, Void aVoid) {
        if (CommonFunction.getInstance().getGamePlayCallback()) {
            CommonFunction.onGamePlayProgressCompleted(name);
        }
    }

    private static void onProgressSubmitted(String name, int steps, Boolean aBoolean) {
        if (CommonFunction.getInstance().getGamePlayCallback()) {
            CommonFunction.onGamePlayProgressSubmitted(name, steps);
        }
    }

    private void onScoreSubmitted(String name, long score, ScoreSubmissionData data) {
        // Marks cached pages as stale, so the next rank or score load fetches fresh data that
        // includes this score.
        forceReload = true;
        if (CommonFunction.getInstance().getGamePlayCallback()) {
            // newBest is read for all-time, weekly and daily, in that order. For example, a score
            // that beats only today's best gives false, false, true.
            CommonFunction.onGamePlayScoreSubmitted(
                    name,
                    score,
                    data.getScoreResult(LeaderboardVariant.TIME_SPAN_ALL_TIME).newBest,
                    data.getScoreResult(LeaderboardVariant.TIME_SPAN_WEEKLY).newBest,
                    data.getScoreResult(LeaderboardVariant.TIME_SPAN_DAILY).newBest
            );
        }
    }

    private AchievementData getAchievement(String id) {
        return achievements.get(id);
    }

    /**
     * Created lazily on the first call. The method is synchronized, so concurrent first calls
     * still share one instance.
     */
    public static synchronized GooglePlayGamesManager getInstance() {
        if (sInstance == null)
            sInstance = new GooglePlayGamesManager();
        return sInstance;
    }

    public String getPlayerId() {
        return playerId;
    }

    /**
     * Example config:
     * {"debug":false,"autoconnect":true,"notification":false,"leaderboards":{"best":{"id":"A"}},"achievements":{"first":{"id":"B","incremental":true}}}.
     * Each of these keys must be present. A missing one throws before initialized is set, so a
     * later call tries again.
     */
    public void initialize(String json) {
        synchronized (this) {
            if (initialized)
                return;
            // The text is parsed three times: once plainly for the three flags, then once with
            // each type adapter for its own section.
            Gson g = new GsonBuilder().create();
            JsonObject cfg = g.fromJson(json, JsonObject.class);
            debugEnabled = cfg.get("debug").getAsBoolean();
            autoConnect = cfg.get("autoconnect").getAsBoolean();
            notificationsEnabled = cfg.get("notification").getAsBoolean();
            GsonBuilder leaderboardBuilder = new GsonBuilder();
            leaderboardBuilder.registerTypeAdapter(LeaderboardData.class, (JsonDeserializer<LeaderboardData>) (JsonElement je, Type type, JsonDeserializationContext ctx) -> deserializeLeaderboard(je, type, ctx));
            Gson sectionGson = leaderboardBuilder.create();
            cfg = sectionGson.fromJson(json, JsonObject.class);
            Type leaderboardMapType = new com.google.gson.reflect.TypeToken<Map<String, LeaderboardData>>() {
            }.getType();
            leaderboards = sectionGson.fromJson(cfg.get("leaderboards").getAsJsonObject(), leaderboardMapType);
            GsonBuilder achievementBuilder = new GsonBuilder();
            achievementBuilder.registerTypeAdapter(AchievementData.class, (JsonDeserializer<AchievementData>) (JsonElement je, Type type, JsonDeserializationContext ctx) -> deserializeAchievement(je, type, ctx));
            sectionGson = achievementBuilder.create();
            cfg = sectionGson.fromJson(json, JsonObject.class);
            Type achievementMapType = new com.google.gson.reflect.TypeToken<Map<String, AchievementData>>() {
            }.getType();
            achievements = sectionGson.fromJson(cfg.get("achievements").getAsJsonObject(), achievementMapType);
            // Without a current activity, the SDK is still initialized but every client stays
            // null. initialized becomes true anyway, so later calls to initialize will not create
            // the clients.
            PlayGamesSdk.initialize(SmartApplication.getInstance());
            Activity activity = SmartApplication.getInstance().getActivity();
            if (activity != null) {
                signInClient = PlayGames.getGamesSignInClient(activity);
                // signIn below, when autoConnect is set, may finish before or after this check.
                // Both go through onAuthenticationChecked, so whichever completes last decides
                // authenticated and playerId.
                signInClient.isAuthenticated().addOnCompleteListener(new OnCompleteListener<AuthenticationResult>() {
                    @Override
                    public void onComplete(Task<AuthenticationResult> task) {
                        onAuthenticationChecked(activity, task);
                    }
                });
                leaderboardsClient = PlayGames.getLeaderboardsClient(activity);
                achievementsClient = PlayGames.getAchievementsClient(activity);
                snapshotsClient = PlayGames.getSnapshotsClient(activity);
                if (autoConnect)
                    signIn();
            }
            initialized = true;
        }
    }

    /**
     * Reflects the last completed check, and is false until the first one finishes.
     */
    public Boolean isAuthenticated() {
        return authenticated;
    }

    public void loadSavedGame(String name) {
        if (snapshotsClient == null)
            return;
        // A null name throws here. An empty name loads the full list with forceReload true and
        // opens every saved game. Any other name opens just that one.
        if (name.isEmpty()) {
            snapshotsClient.load(true)
                    .addOnSuccessListener(data -> openAllSnapshots(SnapshotsClient.RESOLUTION_POLICY_MOST_RECENTLY_MODIFIED, name, data))
                    .addOnFailureListener(e -> reportSnapshotListFailure(name, e));
        } else {
            // createIfNotFound is true, so an unknown name is created rather than reported as
            // missing.
            snapshotsClient.open(name, true, SnapshotsClient.RESOLUTION_POLICY_MOST_RECENTLY_MODIFIED)
                    .addOnSuccessListener(c -> deliverSnapshotData(name, c))
                    .addOnFailureListener(e -> reportSnapshotOpenFailure(name, e));
        }
    }

    public void loadLeaderboardRank(String name) {
        if (leaderboardsClient == null)
            return;
        LeaderboardData leaderboard = getLeaderboard(name);
        if (leaderboard == null) {
            if (CommonFunction.getInstance().getGamePlayCallback()) {
                CommonFunction.onGamePlayRankRetrieveFailed(name, 0, "Leaderboard not found.");
            }
            return;
        }
        // Asks for one all-time public score centered on the player. The rank of that entry is
        // what onRankLoaded reports.
        leaderboardsClient.loadPlayerCenteredScores(leaderboard.leaderboardId, LeaderboardVariant.TIME_SPAN_ALL_TIME, LeaderboardVariant.COLLECTION_PUBLIC, 1, forceReload)
                .addOnSuccessListener(data -> onRankLoaded(name, data))
                .addOnFailureListener(e -> reportRankFailure(name, e));
    }

    /**
     * collectionCode 1 means friends, anything else public; spanCode 0 is daily, 1 weekly, otherwise
     * all time. Nothing is queried unless all is true and max is 1, and then no callback fires either.
     */
    public void loadLeaderboardScore(String name, int collectionCode, int spanCode, Boolean all, int max) {
        LeaderboardData leaderboard = getLeaderboard(name);
        // Unlike the other methods, a missing client or an unknown name reports a failure here,
        // with the message "Null.".
        if (leaderboardsClient == null || leaderboard == null) {
            if (CommonFunction.getInstance().getGamePlayCallback()) {
                CommonFunction.onGamePlayScoreRetrieveFailed(name, spanCode, collectionCode, 0, "Null.");
            }
            return;
        }
        int span = LeaderboardVariant.TIME_SPAN_ALL_TIME;
        if (spanCode == 0)
            span = LeaderboardVariant.TIME_SPAN_DAILY;
        else if (spanCode == 1)
            span = LeaderboardVariant.TIME_SPAN_WEEKLY;
        int collection = LeaderboardVariant.COLLECTION_PUBLIC;
        if (collectionCode == 1)
            collection = LeaderboardVariant.COLLECTION_FRIENDS;
        // Throws if all is null, because the Boolean is unboxed here.
        if (all && max == 1) {
            leaderboardsClient.loadPlayerCenteredScores(leaderboard.leaderboardId, span, collection, 1, forceReload)
                    .addOnSuccessListener(data -> onScoreLoaded(name, collectionCode, spanCode, data))
                    .addOnFailureListener(e -> reportScoreFailure(name, collectionCode, spanCode, e));
        }
    }

    public void saveGame(String name, byte[] changedData) {
        if (snapshotsClient == null)
            return;
        // This open passes no resolution policy. It creates the save if it does not exist, so the
        // first save under a name makes it.
        snapshotsClient.open(name, true)
                .addOnSuccessListener(c -> writeSnapshot(name, changedData, c))
                .addOnFailureListener(e -> reportWriteFailure(name, e));
    }

    public void showAchievements() {
        if (achievementsClient == null)
            return;
        Activity activity = SmartApplication.getInstance().getActivity();
        if (activity == null)
            return;
        achievementsClient.getAchievementsIntent()
                .addOnSuccessListener(intent -> startAchievementsActivity(activity, intent));
    }

    public void showLeaderboard(String name) {
        if (leaderboardsClient == null)
            return;
        LeaderboardData leaderboard = getLeaderboard(name);
        if (leaderboard == null)
            return;
        Activity activity = SmartApplication.getInstance().getActivity();
        if (activity == null)
            return;
        // The request uses a fresh client from the current activity. The stored client only guards
        // the call.
        PlayGames.getLeaderboardsClient(activity)
                .getLeaderboardIntent(leaderboard.leaderboardId)
                .addOnSuccessListener(intent -> startLeaderboardActivity(activity, intent));
    }

    public void showAllLeaderboards() {
        if (leaderboardsClient == null)
            return;
        Activity activity = SmartApplication.getInstance().getActivity();
        if (activity == null)
            return;
        leaderboardsClient.getAllLeaderboardsIntent()
                .addOnSuccessListener(intent -> startAllLeaderboardsActivity(activity, intent));
    }

    public void signIn() {
        if (signInClient == null)
            return;
        Activity activity = SmartApplication.getInstance().getActivity();
        // Uses the same completion path as the startup check, so a successful sign-in also reloads
        // the player id.
        signInClient.signIn().addOnCompleteListener(task -> onAuthenticationChecked(activity, task));
    }

    /**
     * Play Games has no sign-out of its own: the player is forgotten here until the next sign-in.
     */
    public void signOut() {
        authenticated = false;
        playerId = "";
        if (CommonFunction.getInstance().getGamePlayCallback()) {
            CommonFunction.onGamePlayConnectionChanged(0, "Signed out.");
        }
    }

    /**
     * Play Games lets no player reset achievements, so only the engine's own progress is reset.
     */
    public void resetAchievements() {
        if (CommonFunction.getInstance().getGamePlayCallback()) {
            CommonFunction.onGamePlayProgressReset();
        }
    }

    public void setAchievementProgress(String achievement, double percentage) {
        AchievementData achievementData = getAchievement(achievement);
        if (achievementsClient == null || achievementData == null)
            return;
        // Truncated to whole steps, for example 99.9 becomes 99 and is sent as steps, not an
        // unlock; values at or below 0, and steps for a non-incremental achievement, send nothing.
        int round = (int)Math.floor(percentage);
        // For example, 150.0 floors to 150 and unlocks, while 42.7 sends 42 steps to an
        // incremental achievement. The unlock is sent whether or not the achievement is
        // incremental.
        if (round >= 100) {
            achievementsClient.unlockImmediate(achievementData.achievementId)
                    .addOnSuccessListener(aVoid -> onProgressCompleted(achievement, aVoid));
        } else if (round > 0 && achievementData.incremental) {
            achievementsClient.setStepsImmediate(achievementData.achievementId, round)
                    .addOnSuccessListener(aBoolean -> onProgressSubmitted(achievement, round, aBoolean));
        }
    }

    public void submitScore(String leaderboard, long score) {
        if (leaderboardsClient == null)
            return;
        LeaderboardData leaderboardData = getLeaderboard(leaderboard);
        if (leaderboardData == null)
            return;
        Activity activity = SmartApplication.getInstance().getActivity();
        if (activity == null)
            return;
        // Only success is reported. A failed submission sends no callback and leaves forceReload
        // as it was.
        PlayGames.getLeaderboardsClient(activity)
                .submitScoreImmediate(leaderboardData.leaderboardId, score)
                .addOnSuccessListener(data -> onScoreSubmitted(leaderboard, score, data));
    }

    public void onActivityStart() {
    }

    public void onActivityStop() {
    }
}
