/*
 * Loads a rewarded video ad in the background and reports the outcome to a callback. cacheVideoAd
 * stores its coroutine in the inherited job field. It does the request and caching on the IO
 * dispatcher, then passes the resulting Result to observeCompletion for delivery on the main
 * thread.
 */
package net.nend.android.video.interstitial

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import net.nend.android.internal.models.video.RewardedVideoAd
import net.nend.android.internal.networks.AbsNend2AdLoader.JsonResponseHandler
import net.nend.android.internal.utilities.EventLogger
import net.nend.android.internal.utilities.video.VideoAdCallbacks
import org.json.JSONObject

internal class RewardedAdLoader(context: Context?) : VideoAdLoader(context) {

    private val responseParser: JsonResponseHandler<RewardedVideoAd> = JsonResponseParser()

    /**
     * Logs the raw response, then builds the ad model from it.
     */
    class JsonResponseParser : JsonResponseHandler<RewardedVideoAd>() {
        override fun parseJson(json: JSONObject): RewardedVideoAd {
            EventLogger.log("JsonResponseEvent", json)
            return RewardedVideoAd.create(json)
        }
    }

    /**
     * キャッシュ:非同期
     */
    fun cacheVideoAd(
        spotId: Int,
        apiKey: String,
        mediationName: String?,
        userId: String?,
        callback: VideoAdCallbacks.Callback<RewardedVideoAd>,
    ) {
        job = GlobalScope.launch {
            val result: Result<RewardedVideoAd> = withContext(Dispatchers.IO) {
                // Any throwable from the request or from caching becomes a failed Result instead
                // of escaping the coroutine.
                runCatching {
                    cacheAd(spotId, apiKey, mediationName, userId, responseParser)
                }
            }
            observeCompletion(result, callback)
        }
    }
}
