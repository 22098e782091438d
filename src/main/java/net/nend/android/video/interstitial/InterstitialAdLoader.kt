/*
 * Caches an interstitial video ad off the main thread. If that load fails and a fallback spot ID
 * and API key are set, it loads a full board ad instead. cacheVideoAd launches a coroutine stored
 * in the inherited job and runs cacheAd on the IO dispatcher, with JsonAdParser turning response
 * JSON into an InterstitialVideoAd. fetchFullBoardAd wraps the callback-based
 * NendAdFullBoardLoader as a suspend call, so either outcome reaches the same callback through
 * observeCompletion.
 */
package net.nend.android.video.interstitial

import android.content.Context
import android.text.TextUtils
import androidx.annotation.VisibleForTesting
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import net.nend.android.NendAdFullBoard
import net.nend.android.NendAdFullBoardLoader
import net.nend.android.internal.exceptions.ApiException
import net.nend.android.internal.models.video.InterstitialVideoAd
import net.nend.android.internal.networks.AbsNend2AdLoader
import net.nend.android.internal.utilities.ErrorLogger
import net.nend.android.internal.utilities.EventLogger
import net.nend.android.internal.utilities.video.AdCallbacks.AdCallback
import net.nend.android.internal.utilities.video.NendVideoAdClientError
import org.json.JSONObject
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

internal class InterstitialAdLoader(private val context: Context?) : VideoAdLoader(context) {

    private val parser: AbsNend2AdLoader.JsonResponseHandler<InterstitialVideoAd> = JsonAdParser()

    fun cacheVideoAd(
        spotId: Int,
        apiKey: String,
        mediationName: String?,
        cacheTag: String?,
        fallbackSpotId: Int,
        fallbackApiKey: String?,
        fallBackListener: NendAdFullBoard.FullBoardAdListener?,
        callback: AdCallback<InterstitialVideoAd>
    ) {
        job = GlobalScope.launch {
            val result = withContext(Dispatchers.IO) {
                // runCatching turns any exception from cacheAd into a failed Result instead of
                // letting it end the launched coroutine.
                runCatching {
                    cacheAd(spotId, apiKey, mediationName, cacheTag, parser)
                }
            }

            result.onSuccess { observeCompletion(result, callback) }.onFailure {
                // Fallback needs both a positive spot ID and a non-empty key, so a fallbackSpotId
                // of 0 skips it even when a key is set.
                if (fallbackSpotId > 0 && !TextUtils.isEmpty(fallbackApiKey)) {
                    ErrorLogger.log("Failed to load Interstitial Ad. Fallback full board ad.")
                    handleFallback(fallbackSpotId, fallbackApiKey, fallBackListener, callback)
                } else {
                    ErrorLogger.log("You can use fallback option at Interstitial Ad. Let's check the wiki.")
                    // The failed result is passed on unchanged, so the callback sees the original
                    // load error.
                    observeCompletion(result, callback)
                }
            }
        }
    }

    // Loads a full board ad in place of the interstitial video ad that failed to load.
    private suspend fun handleFallback(
        fallbackSpotId: Int,
        fallbackApiKey: String?,
        fallBackListener: NendAdFullBoard.FullBoardAdListener?,
        onFinished: AdCallback<InterstitialVideoAd>
    ) {
        val fallbackResult = runCatching {
            // Any exception here, including one from the !! on a null listener, is caught by
            // runCatching and reaches onFinished as a failure.
            fetchFullBoardAd(context, fallbackSpotId, fallbackApiKey!!, fallBackListener!!)
        }
        observeCompletion(fallbackResult, onFinished)
    }

    /**
     * Suspends until one of the loader callbacks resumes the continuation; a load error is
     * reported as FAILED_AD_FALLBACK, not as the loader's own error.
     */
    @VisibleForTesting
    suspend fun fetchFullBoardAd(
        context: Context?,
        fallbackSpotId: Int,
        fallbackApiKey: String?,
        fallBackListener: NendAdFullBoard.FullBoardAdListener?
    ): InterstitialVideoAd = suspendCoroutine { continuation ->
        NendAdFullBoardLoader(
            context,
            fallbackSpotId,
            fallbackApiKey
        ).loadAd(object : NendAdFullBoardLoader.Callback {
            override fun onFailure(error: NendAdFullBoardLoader.FullBoardAdError) {
                continuation.resumeWithException(ApiException(NendVideoAdClientError.FAILED_AD_FALLBACK))
            }

            override fun onSuccess(ad: NendAdFullBoard) {
                // The listener is attached before wrapping, so the caller's listener receives the
                // full board ad's events.
                ad.setAdListener(fallBackListener)
                val video = InterstitialVideoAd.create(ad)
                continuation.resume(video)
            }
        })
    }

    class JsonAdParser : AbsNend2AdLoader.JsonResponseHandler<InterstitialVideoAd>() {
        override fun parseJson(json: JSONObject): InterstitialVideoAd {
            // Logs the raw response before parsing it.
            EventLogger.log("JsonResponseEvent", json)

            return InterstitialVideoAd.create(json)
        }
    }
}
