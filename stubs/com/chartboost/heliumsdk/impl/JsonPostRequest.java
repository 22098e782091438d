// Stand-in for the mediation SDK's plain request: the given body, with the given method, to a URL the server gave.
package com.chartboost.heliumsdk.impl;

import org.json.JSONObject;

public class JsonPostRequest extends ApiRequest {

    public JsonPostRequest(ResponseListener listener, String url, String method, JSONObject body) {
        super(listener, url, method);
        if (body != null) {
            this.body = body;
        }
    }
}
