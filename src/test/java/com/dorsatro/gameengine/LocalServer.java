package com.dorsatro.gameengine;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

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
import java.util.function.BooleanSupplier;

import org.json.JSONObject;

/**
 * Test helper: an HTTP server on 127.0.0.1 that answers each path with what the test gave it (in turn, the last
 * answer staying; the status and body below for other paths), text or bytes, and keeps what it was sent.
 */
public class LocalServer {

    /**
     * path and the raw query as URI gives them (query is null when there is none); body decoded as
     * UTF-8.
     */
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

    /**
     * The server thread adds requests while the test thread reads them, hence the copy-on-write
     * list.
     */
    public final List<Request> requests = new CopyOnWriteArrayList<>();
    /**
     * volatile, because the fields are read on the server's thread.
     */
    public volatile int status = 200;
    /** The answer to paths not given: a String or a byte[]. */
    public volatile Object body = "{}";
    private final Map<String, LinkedList<Object[]>> answers = new ConcurrentHashMap<>();
    private final HttpServer server;

    public LocalServer() throws IOException {
        // Port 0 lets the system pick a free port, which url() reads back.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            requests.add(new Request(path, exchange.getRequestURI().getQuery(),
                    new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            LinkedList<Object[]> queue = answers.get(path);
            // With more than one answer queued, poll consumes the head; the last answer is only
            // peeked, so it stays for all later requests.
            Object[] answer = queue == null ? new Object[] {status, body} : queue.size() > 1 ? queue.poll() : queue.peek();
            byte[] bytes = answer[1] instanceof byte[] ? (byte[]) answer[1]
                    : ((String) answer[1]).getBytes(StandardCharsets.UTF_8);
            // For HttpServer, -1 means no body, while 0 would mean chunked; an empty body is
            // therefore sent as -1.
            exchange.sendResponseHeaders((Integer) answer[0], bytes.length == 0 ? -1 : bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
    }

    /** The server's scheme, host and port, e.g. http://127.0.0.1:8080. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Answers the path with the status and body (a String or a byte[]). */
    public void answer(String path, int status, Object body) {
        // Answers for a path are given in turn, in the order they were added.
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
        // 1000 sleeps of 10 ms, about 10 s.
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
    }

    /**
     * Runs the main looper, where the loaders hand their work and results, until the condition holds; fails after
     * about ten seconds. (Counted in sleeps: the nend package's clock is the device's, which stands still here.)
     */
    static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // 2000 rounds of 5 ms, about 10 s plus the time spent idling.
        for (int i = 0; i < 2000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Runs the main looper for about half a second, so that work wrongly started would have reached the server. */
    static void settle() throws InterruptedException {
        // 100 rounds of 5 ms, about half a second.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }
}
