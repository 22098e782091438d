package com.chartboost.heliumsdk.impl;

import static org.junit.Assert.fail;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

/**
 * The mediation SDK's endpoints for tests: an HTTP server on 127.0.0.1 that answers each path with what the test
 * gave it (in turn, the last answer staying; "{}" by default) and keeps what it was sent.
 */
public class LocalServer {

    public static class Request {
        public final String path;
        public final String query;
        public final String body;

        Request(String path, String query, String body) {
            this.path = path;
            this.query = query;
            this.body = body;
        }

        public JSONObject json() throws Exception {
            return new JSONObject(body);
        }
    }

    public final List<Request> requests = new CopyOnWriteArrayList<>();
    private final Map<String, LinkedList<Object[]>> answers = new ConcurrentHashMap<>();
    private final HttpServer server;

    public LocalServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            requests.add(new Request(path, exchange.getRequestURI().getQuery(),
                    new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            LinkedList<Object[]> queue = answers.get(path);
            Object[] answer = queue == null ? new Object[] {200, "{}"} : queue.size() > 1 ? queue.poll() : queue.peek();
            byte[] body = ((String) answer[1]).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders((Integer) answer[0], body.length == 0 ? -1 : body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        ApiRequest.host = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void answer(String path, int status, String body) {
        answers.computeIfAbsent(path, p -> new LinkedList<>()).add(new Object[] {status, body});
    }

    public List<Request> to(String path) {
        List<Request> found = new ArrayList<>();
        for (Request request : requests) {
            if (request.path.equals(path)) {
                found.add(request);
            }
        }
        return found;
    }

    /** The first request to the path, waited for up to 10 s. */
    public Request take(String path) throws InterruptedException {
        for (int i = 0; i < 1000 && to(path).isEmpty(); i++) {
            Thread.sleep(10);
        }
        if (to(path).isEmpty()) {
            fail("no request to " + path);
        }
        return to(path).get(0);
    }

    public void stop() {
        server.stop(0);
        ApiRequest.host = null;
    }
}
