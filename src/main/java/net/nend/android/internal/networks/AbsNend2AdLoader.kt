/*
 * Sends an ad request for one spot and turns the server's JSON reply into a typed response.
 * Construction keeps the context weakly, takes the shared parameter builder and initializes the
 * shared network checker if it is not yet initialized. requestAd gets a session id, builds the
 * request JSON on the main dispatcher, checks the network, stamps the request time, then hands the
 * JSON and the caller's response handler to JsonRequestTask. Subclasses supply the request info
 * for a spot, and JsonResponseHandler rejects any non-success status before parsing the body as
 * JSON.
 */
package net.nend.android.internal.networks

import android.content.Context
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import net.nend.android.NendAdUserFeature
import net.nend.android.internal.exceptions.ApiException
import net.nend.android.internal.models.AdResponse
import net.nend.android.internal.networks.AdRequest.RequestInfo
import net.nend.android.internal.networks.parameters.ParameterBuilder
import net.nend.android.internal.utilities.EventLogger
import net.nend.android.internal.utilities.ResultCode
import net.nend.android.internal.utilities.http.ApiKeyProvider
import net.nend.android.internal.utilities.http.JsonRequestTask
import net.nend.android.internal.utilities.http.ResponseHandler
import net.nend.android.internal.utilities.video.NendVideoAdClientError
import org.json.JSONException
import org.json.JSONObject

/**
 * Abstract implementation of Nend Ad Loader.
 */
internal abstract class AbsNend2AdLoader(context: Context) {

    /**
     * Shared singleton, so every loader sees the same initialization and network state.
     */
    private val networkChecker: NetworkChecker = NetworkChecker.getInstance()

    /**
     * Held weakly so the loader does not keep the context alive; requestAd throws
     * IllegalStateException once it has been cleared.
     */
    protected var contextWeakReference: WeakReference<Context>

    protected var parameterBuilder: ParameterBuilder

    /**
     * Milliseconds since epoch, set just before the request is sent; it stays 0, or keeps its last
     * value, when requestAd throws before sending.
     */
    protected var requestTime: Long = 0

    /**
     * Null by default and read each time the request JSON is built, so it must be set before
     * requestAd to be included.
     */
    private var userFeature: NendAdUserFeature? = null

    init {
        this.contextWeakReference = WeakReference(context)
        this.parameterBuilder = ParameterBuilder.getInstance(context)
        if (!networkChecker.isInitialized()) {
            networkChecker.initialize(context)
        }
    }

    fun setUserFeature(userFeature: NendAdUserFeature?) {
        this.userFeature = userFeature
    }

    /**
     * Requests Nend SDK Ad request API.
     *
     * @throws ApiException
     */
    @Throws(ApiException::class)
    protected suspend fun <V : AdResponse> requestAd(
        spotId: Int,
        apiKey: String?,
        mediationName: String?,
        appVersion: String?,
        responseHandler: ResponseHandler<V>?
    ): V {
        val context = contextWeakReference.get() ?: throw IllegalStateException("Context is null")
        EventLogger.log("ApiKeyEvent", apiKey)
        val requestInfo = createRequestInfo(spotId, apiKey, mediationName)
        // The session id goes into the request info's parameter builder before the JSON is built,
        // so it is part of the request; a null id throws NullPointerException here.
        val sessionId = ApiKeyProvider(context).call()!!
        requestInfo.parameterBuilder.setSessionId(sessionId)
        // Building switches to the main dispatcher and suspends the caller until the JSON is
        // ready.
        val json = withContext(Dispatchers.Main) {
            buildRequestParameters(context, requestInfo, appVersion)
        }
        EventLogger.log("JsonRequestEvent", json)
        // Checked after building, so an inactive network fails with ApiException without sending
        // anything or updating requestTime.
        if (!networkChecker.isNetworkActive()) {
            throw ApiException(NendVideoAdClientError.NETWORK_IS_NOT_ACTIVE)
        }
        requestTime = System.currentTimeMillis()
        // The handler decides how the reply becomes V; a null result from the task throws
        // NullPointerException.
        return JsonRequestTask.create(responseHandler, json).call()!!
    }

    fun buildRequestParameters(context: Context, requestInfo: RequestInfo<*>, appVersion: String?): JSONObject {
        return AdRequestFactory.create(context, requestInfo, userFeature, networkChecker.getNetworkType(), appVersion).build()
    }

    protected abstract fun createRequestInfo(spotId: Int, apiKey: String?, mediationName: String?): RequestInfo<*>

    abstract class JsonResponseHandler<V> : ResponseHandler<V> {
        override fun parse(response: HttpResponse): V {
            val code = response.code
            val body = bytesToString(response.body)
            // Any status other than the success code becomes an ApiException carrying the code and
            // raw body, and the body is not parsed.
            if (ResultCode.SUCCESS.code != code) {
                throw ApiException(code, body)
            }
            try {
                return parseJson(JSONObject(body))
            } catch (e: JSONException) {
                throw IllegalArgumentException(e.cause)
            }
        }

        /**
         * [JsonResponseHandler] does not use this method.
         */
        override fun makeResponse(entity: ByteArray): V? {
            return null
        }

        override fun getRequestUrl(): String {
            return Nend2EndpointFlavors.API_NEND2
        }

        private fun bytesToString(bytes: ByteArray?): String {
            // A null or empty body becomes an empty string, which makes the JSONObject constructor
            // in parse throw.
            return if (bytes == null || bytes.isEmpty()) ""
            else String(bytes, Charsets.UTF_8)
        }

        protected abstract fun parseJson(json: JSONObject): V
    }
}
