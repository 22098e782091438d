// Stand-in for nend's AdRequest (net.nend.android.internal.networks): an ad request's JSON parameters, built from
// its request info (spot, key, mediation name, session id), the app, the network type and the app version.
package net.nend.android.internal.networks;

import android.content.Context;

import net.nend.android.internal.networks.parameters.ParameterBuilder;

import org.json.JSONException;
import org.json.JSONObject;

public class AdRequest {

    public static class RequestInfo<T extends RequestInfo<T>> {

        public final ParameterBuilder parameterBuilder = new ParameterBuilder();
        private int spotId;
        private String apiKey;
        private String mediationName;

        @SuppressWarnings("unchecked")
        public T setSpotId(int spotId) {
            this.spotId = spotId;
            return (T) this;
        }

        @SuppressWarnings("unchecked")
        public T setApiKey(String apiKey) {
            this.apiKey = apiKey;
            return (T) this;
        }

        @SuppressWarnings("unchecked")
        public T setMediationName(String mediationName) {
            this.mediationName = mediationName;
            return (T) this;
        }
    }

    private final Context context;
    private final RequestInfo<?> requestInfo;
    private final int networkType;
    private final String appVersion;

    AdRequest(Context context, RequestInfo<?> requestInfo, int networkType, String appVersion) {
        this.context = context;
        this.requestInfo = requestInfo;
        this.networkType = networkType;
        this.appVersion = appVersion;
    }

    public JSONObject build() throws JSONException {
        return new JSONObject()
                .put("spotId", requestInfo.spotId)
                .put("apiKey", requestInfo.apiKey)
                .put("mediationName", requestInfo.mediationName)
                .put("sessionId", requestInfo.parameterBuilder.getSessionId())
                .put("packageName", context.getPackageName())
                .put("networkType", networkType)
                .put("appVersion", appVersion);
    }
}
