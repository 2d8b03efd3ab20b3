// Stand-in for the platform's server, which can't be had here: dispatches each request to the endpoint registered
// for its path, also for requests that arrive through the JVM's HTTP proxy setting (absolute URIs).
package com.jalnorio.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Endpoints by path. A path ending in "*" matches every path that starts with the part before it,
 * and the endpoint finds the rest in {@link Request#rest}. Handlers run one at a time.
 */
public final class Router implements HttpHandler {

    /** One endpoint: computes its reply from the state and the request's fields. */
    public interface Endpoint {
        Reply answer(Request req) throws Exception;
    }

    public static final String SDK = "/flipclass_sdk/";

    private final Map<String, Endpoint> exact = new HashMap<>();
    private final Map<String, Endpoint> prefixes = new HashMap<>();

    /** Registers a full path, e.g. "/api/downloadbyte" or "/websocket/app/status/push". */
    public void on(String path, Endpoint endpoint) {
        if (path.endsWith("*")) {
            prefixes.put(path.substring(0, path.length() - 1), endpoint);
        } else {
            exact.put(path, endpoint);
        }
    }

    /** Registers a path of the main API, as JalnorioApi names it, e.g. "sys/login". */
    public void sdk(String path, Endpoint endpoint) {
        on(SDK + path, endpoint);
    }

    @Override
    public synchronized void handle(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            Request req = new Request(ex);
            Endpoint endpoint = find(req);
            if (endpoint == null) {
                System.err.println("stand-in: no endpoint for " + req.method + " " + req.host + req.path);
                reply = Reply.status(404, "no endpoint " + req.path);
            } else {
                reply = endpoint.answer(req);
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.status(500, String.valueOf(e));
        }
        reply.send(ex);
    }

    private Endpoint find(Request req) {
        Endpoint endpoint = exact.get(req.path);
        if (endpoint != null) {
            return endpoint;
        }
        String best = null;
        for (String prefix : prefixes.keySet()) {
            if (req.path.startsWith(prefix) && (best == null || prefix.length() > best.length())) {
                best = prefix;
            }
        }
        if (best == null) {
            return null;
        }
        req.rest = req.path.substring(best.length());
        return prefixes.get(best);
    }
}
