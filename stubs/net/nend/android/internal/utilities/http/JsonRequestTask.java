// Stand-in for nend's JsonRequestTask (net.nend.android.internal.utilities.http): posts a JSON request, once, to
// the handler's URL through the project's HttpRequester, and hands the answer to the handler.
package net.nend.android.internal.utilities.http;

import java.util.concurrent.Callable;

import net.nend.android.internal.networks.HttpRequester;

import org.json.JSONObject;

public class JsonRequestTask<V> implements Callable<V> {

    private final ResponseHandler<V> handler;
    private final JSONObject json;

    private JsonRequestTask(ResponseHandler<V> handler, JSONObject json) {
        this.handler = handler;
        this.json = json;
    }

    public static <V> JsonRequestTask<V> create(ResponseHandler<V> handler, JSONObject json) {
        return new JsonRequestTask<>(handler, json);
    }

    @Override
    public V call() {
        return handler.parse(HttpRequester.request(handler.getRequestUrl(), "POST", json, true));
    }
}
