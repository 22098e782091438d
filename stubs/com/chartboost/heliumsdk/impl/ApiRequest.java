// Stand-in for the mediation SDK's network layer: one HTTP request to an endpoint, its JSON answer handed to a listener.
package com.chartboost.heliumsdk.impl;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Run it (TaskExecutor) to send it: the params go in the query, a body is sent as JSON unless the method is GET.
 * Failures reach the listener as a ResponseError: 1 the server could not be reached, 2 an HTTP error status,
 * 3 no content (204), 4 an answer that is not a JSON object.
 */
public abstract class ApiRequest implements Runnable {

    public interface ResponseListener {
        void onSuccess(@NonNull ApiRequest request, @NonNull JSONObject response);

        void onFailure(@NonNull ApiRequest request, @NonNull ResponseError error);
    }

    /**
     * The endpoints' host: a scheme and host (e.g. http://127.0.0.1:8080) that takes the place of an https
     * endpoint's own; null keeps it.
     */
    public static volatile String host = System.getProperty("helium.host");
    /** The device's advertising id, once known. */
    public static volatile String advertisingId;

    public final ResponseListener listener;
    public final String url;
    public final String method;
    public JSONObject body = new JSONObject();
    public final Map<String, String> params = new LinkedHashMap<>();

    public ApiRequest(ResponseListener listener, String url, String method) {
        this.listener = listener;
        this.url = url;
        this.method = method;
    }

    public void addParams() {
    }

    public void buildBody() {
    }

    public String getAdvertisingId() {
        return advertisingId;
    }

    public static void putValue(JSONObject json, String name, Object value) {
        try {
            json.put(name, value);
        } catch (JSONException ignored) {
            // Only a non-finite number is refused; the value is then left out.
        }
    }

    public static void addParam(Map<String, String> params, String name, String value) {
        params.put(name, value);
    }

    @Override
    public void run() {
        addParams();
        buildBody();
        JSONObject answer = null;
        ResponseError error = null;
        try {
            StringBuilder target = new StringBuilder(host == null ? url : url.replaceFirst("^https://[^/]+", host));
            for (Map.Entry<String, String> param : params.entrySet()) {
                target.append(target.indexOf("?") < 0 ? '?' : '&').append(URLEncoder.encode(param.getKey(), "UTF-8"))
                        .append('=').append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(target.toString()).openConnection();
            connection.setRequestMethod(method);
            if (!"GET".equals(method)) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.toString().getBytes(StandardCharsets.UTF_8));
                }
            }
            int status = connection.getResponseCode();
            if (status == 204) {
                error = new ResponseError(3, "No content");
            } else if (status >= 400) {
                error = new ResponseError(2, "HTTP " + status);
            } else {
                String text = new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
                answer = text.trim().isEmpty() ? new JSONObject() : new JSONObject(text);
            }
        } catch (IOException e) {
            error = new ResponseError(1, e.toString());
        } catch (JSONException e) {
            error = new ResponseError(4, e.getMessage());
        }
        if (listener == null) {
            return;
        }
        if (error == null) {
            listener.onSuccess(this, answer);
        } else {
            listener.onFailure(this, error);
        }
    }
}
