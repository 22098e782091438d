/*
 * Base loader for video ads: it requests an ad, caches its media, and tracks one load at a time in
 * job. Subclasses assign job to a launched coroutine, run cacheAd inside it, then call
 * observeCompletion. observeCompletion reads job to schedule delivery, and isBusy and cancel read
 * the same field.
 */
package net.nend.android.video.interstitial

import android.content.Context
import android.text.TextUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import net.nend.android.internal.models.video.VideoAd
import net.nend.android.internal.networks.AbsNend2AdLoader
import net.nend.android.internal.networks.AdRequest
import net.nend.android.internal.networks.parameters.ParameterBuilder
import net.nend.android.internal.utilities.ErrorLogger
import net.nend.android.internal.utilities.EventLogger
import net.nend.android.internal.utilities.http.ResponseHandler
import net.nend.android.internal.utilities.video.VideoAdCallbacks

/**
 * A null context fails here with a NullPointerException, at construction.
 */
internal open class VideoAdLoader(context: Context?) : AbsNend2AdLoader(context!!) {

    protected var job: Job? = null

    protected suspend fun <V : VideoAd> cacheAd(
        spotId: Int,
        apiKey: String?,
        mediationName: String?,
        userId: String?,
        responseHandler: ResponseHandler<V>?,
    ): V {
        // Fails before any request is made if the referenced context is no longer available.
        val context = contextWeakReference.get()
            ?: throw IllegalStateException("Context is null")
        val ad = requestAd(spotId, apiKey, mediationName, userId, responseHandler)
        // response time
        EventLogger.log(
            "ApiResponseTimeEvent",
            System.currentTimeMillis() - requestTime,
        )
        // cache:動画 or 静止画のみ
        return if (TextUtils.isEmpty(ad.videoUrl)) {
            // A null or empty videoUrl means a still-image ad, so only its images are cached;
            // otherwise the video is cached.
            parameterBuilder.cacheImages(ad, context)
        } else {
            parameterBuilder.cacheVideo(ad, context)
        }
    }

    fun saveAd(ad: VideoAd) {
        // Only an ad with a non-empty cache directory is stored, so otherwise the static cache and
        // the builder stay unchanged.
        if (!TextUtils.isEmpty(ad.cacheDirectoryPath)) {
            // update static cache
            ParameterBuilder.store(ad)
            parameterBuilder.setCacheDirectory(ad.cacheDirectoryPath)
        }
    }

    override fun createRequestInfo(
        spotId: Int,
        apiKey: String?,
        mediationName: String?,
    ): AdRequest.RequestInfo<*> =
        VideoAdRequest.Builder()
            .setSpotId(spotId)
            .setApiKey(apiKey)
            .setMediationName(mediationName)

    /**
     * When job is null, no handler is registered and the callback is never called.
     */
    fun <AD : VideoAd> observeCompletion(
        result: Result<AD>,
        callback: VideoAdCallbacks.Callback<AD>,
    ) {
        // deliver the result on the main thread once the job has finished
        job?.invokeOnCompletion {
            GlobalScope.launch {
                withContext(Dispatchers.Main) {
                    // A Result holds either a value or an exception, so exactly one of the two
                    // callbacks runs.
                    if (result.isSuccess) {
                        callback.onSuccess(result.getOrThrow())
                    }
                    result.exceptionOrNull()?.run {
                        callback.onFailure(this)
                    }
                }
            }
        }
    }

    fun isBusy(isPlaying: Boolean): Boolean {
        // A load still running makes the loader busy; otherwise isPlaying decides.
        job?.takeUnless { it.isCompleted }?.let {
            ErrorLogger.log("Ex loading of NendAdNativeVideo is not completed yet.")
            return true
        }
        // play
        if (isPlaying) {
            ErrorLogger.log("NendAdVideo is playing.")
            return true
        }
        return false
    }

    /**
     * Cancels only an active job, then clears the field so that isBusy reports idle and later
     * observeCompletion calls register nothing.
     */
    fun cancel() {
        job?.run {
            if (isActive) {
                cancel()
            }
        }
        job = null
    }
}
