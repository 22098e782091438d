/*
 * Checks the SDK's HTTP requester and video-ad loaders against a LocalServer whose status and body
 * each test sets. Setup points the SDK's static endpoint at the server, with a default body
 * holding a videoUrl; teardown stops the server. Outcome captures the loader's success or failure,
 * and idleUntil waits until one arrives. Each test then reads the captured ad or error and the
 * requests the server recorded.
 */
package com.dorsatro.gameengine;

import static com.dorsatro.gameengine.LocalServer.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;

import java.nio.charset.StandardCharsets;

import net.nend.android.NendAdFullBoard;
import net.nend.android.internal.exceptions.ApiException;
import net.nend.android.internal.models.video.InterstitialVideoAd;
import net.nend.android.internal.models.video.RewardedVideoAd;
import net.nend.android.internal.networks.HttpRequester;
import net.nend.android.internal.networks.HttpResponse;
import net.nend.android.internal.networks.Nend2EndpointFlavors;
import net.nend.android.internal.utilities.video.AdCallbacks;
import net.nend.android.video.interstitial.InterstitialAdLoader;
import net.nend.android.video.interstitial.RewardedAdLoader;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** nend's HTTP requester and video-ad loaders against a local server, and their error paths. */
@RunWith(RobolectricTestRunner.class)
public class NendLoaderTest {

    /**
     * Collects one loader result. The fields are volatile so the test thread sees a value written
     * by whichever thread runs the callback.
     */
    private static class Outcome<T> implements AdCallbacks.AdCallback<T> {
        volatile T ad;
        volatile Throwable error;

        @Override
        public void onSuccess(T ad) {
            this.ad = ad;
        }

        @Override
        public void onFailure(Throwable error) {
            this.error = error;
        }

        /**
         * True once either callback has stored a value. A success delivering a null ad would not
         * count.
         */
        boolean done() {
            return ad != null || error != null;
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private LocalServer server;

    @Before
    public void startTheServer() throws Exception {
        ShadowCommonFunction.reset();
        server = new LocalServer();
        server.body = "{\"videoUrl\":\"video.mp4\"}";
        // The endpoint is a static field, so each setup overwrites it with this test's server
        // address.
        Nend2EndpointFlavors.API_NEND2 = server.url();
    }

    @After
    public void stopTheServer() {
        server.stop();
    }

    private Outcome<RewardedVideoAd> loadRewarded() throws InterruptedException {
        Outcome<RewardedVideoAd> outcome = new Outcome<>();
        // Asks for spot 10 with the key and two null arguments, then waits until the callback
        // fires.
        new RewardedAdLoader(app).cacheVideoAd(10, "api-key", null, null, outcome);
        idleUntil(outcome::done);
        return outcome;
    }

    @Test
    public void theRequesterPostsItsJsonAndReadsTheAnswer() throws Exception {
        server.body = "answer";
        HttpResponse response = HttpRequester.request(server.url(), "POST", new JSONObject().put("spotId", 10), true);

        assertEquals(200, response.code);
        assertEquals("answer", new String(response.body, StandardCharsets.UTF_8));
        // The JSON object reaches the server as the request body, serialised unchanged.
        assertEquals("{\"spotId\":10}", server.requests.get(0).body);
    }

    @Test
    public void anErrorStatusKeepsItsBodyWhereTheRequesterFallsBackToTheErrorStream() {
        server.status = 400;
        server.body = "bad spot";
        // With a 400 status, the response still carries the server's body and the real code.
        HttpResponse response = HttpRequester.request(server.url(), "POST", null, false);

        assertEquals(400, response.code);
        assertEquals("bad spot", new String(response.body, StandardCharsets.UTF_8));
    }

    @Test
    public void anUnreachableServerAnswers500WithoutABody() {
        // Stopping the server first makes the address unreachable. The requester then reports 500
        // with a null body rather than throwing.
        server.stop();
        HttpResponse response = HttpRequester.request(server.url(), "POST", null, true);

        assertEquals(500, response.code);
        assertNull(response.body);
    }

    @Test
    public void aRewardedVideoLoadsForItsSpotAndKey() throws Exception {
        Outcome<RewardedVideoAd> outcome = loadRewarded();

        assertEquals("video.mp4", outcome.ad.videoUrl);
        // The request body is JSON carrying the spot id as a number and the API key as a string.
        JSONObject request = server.requests.get(0).json();
        assertEquals(10, request.getInt("spotId"));
        assertEquals("api-key", request.getString("apiKey"));
    }

    @Test
    public void aLoaderWhoseLoadedVideoIsPlayingIsBusy() throws Exception {
        RewardedAdLoader loader = new RewardedAdLoader(app);
        Outcome<RewardedVideoAd> outcome = new Outcome<>();
        loader.cacheVideoAd(10, "api-key", null, null, outcome);
        idleUntil(outcome::done);

        // With a video cached, isBusy answers true for a true argument and false for a false one.
        assertTrue(loader.isBusy(true));
        assertFalse(loader.isBusy(false));
    }

    @Test
    public void aFailedInterstitialFallsBackToTheFullBoard() throws Exception {
        // Every request gets a 500, so the video request fails. The loader then falls back to the
        // full board for spot 11 and still succeeds, with fullBoard set on the ad.
        server.status = 500;
        // The listener is required by the fallback but does nothing; only the resulting ad is
        // checked.
        NendAdFullBoard.FullBoardAdListener listener = new NendAdFullBoard.FullBoardAdListener() {
            @Override
            public void onShowAd(NendAdFullBoard ad) {
            }

            @Override
            public void onDismissAd(NendAdFullBoard ad) {
            }

            @Override
            public void onClickAd(NendAdFullBoard ad) {
            }
        };
        Outcome<InterstitialVideoAd> outcome = new Outcome<>();
        new InterstitialAdLoader(app).cacheVideoAd(10, "api-key", null, null, 11, "board-key", listener, outcome);
        idleUntil(outcome::done);

        assertNotNull(outcome.ad.fullBoard);
    }

    @Test
    public void aStatusOtherThan200FailsTheLoad() throws Exception {
        server.status = 404;

        // A non-200 status fails the load with an ApiException carrying that status.
        assertEquals(404, ((ApiException) loadRewarded().error).code);
    }

    @Test
    public void anEmptyBodyFailsTheLoad() throws Exception {
        // An empty body fails the load with an IllegalArgumentException rather than an ad.
        server.body = "";

        assertTrue(loadRewarded().error instanceof IllegalArgumentException);
    }

    @Test
    public void withoutANetworkNothingIsRequested() throws Exception {
        // With no active network, the load fails with this message before any request is sent, so
        // the server records nothing.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        assertEquals("NETWORK_IS_NOT_ACTIVE", loadRewarded().error.getMessage());
        assertTrue(server.requests.isEmpty());
    }
}
