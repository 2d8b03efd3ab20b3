// Stand-in for the platform's servers (REST API, IM HTTP API, file host, update feed), which can't be had here.
// One JDK HttpServer on loopback serves all HTTP parts; the in-class push WebSocket runs beside it on its own port.
package com.jalnorio.server;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts and stops the stand-in servers. Each start loads the seed data afresh, so every test
 * begins from the same state.
 */
public final class StandInServers {

    /** An area of the platform: registers its endpoints and loads its data file. */
    public interface Area {
        void install(Router router) throws IOException;
    }

    /** The areas served, one line each. */
    private static final Area[] AREAS = {
            Accounts::install,
            FileHost::install,
            Profile::install,
            Dashboard::install,
            Courses::install,
            Discussions::install,
            InClass::install,
            Correcting::install,
            Homework::install,
            Questions::install,
            Evaluations::install,
    };

    private static HttpServer http;
    private static int lastPort;
    private static int wsPort;
    private static final List<Runnable> onStop = new ArrayList<>();

    private StandInServers() {
    }

    /**
     * Starts the servers on 127.0.0.1 and returns the HTTP port. Port 0 takes a free port the first
     * time and the same one again on later starts in this JVM, since the app keeps the base URL it
     * read once (ApiService is an enum).
     */
    public static synchronized int start(int port) throws IOException {
        stop();
        if (port == 0) {
            port = lastPort;
        }
        Router router = new Router();
        for (Area area : AREAS) {
            area.install(router);
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", router);
        http.start();
        lastPort = port();
        // The in-class push channel (Java-WebSocket server on its own loopback port) is started by
        // its area's install(): it calls setWsPort(port) and onStop(its stop).
        return port();
    }

    public static synchronized void stop() {
        for (Runnable r : onStop) {
            r.run();
        }
        onStop.clear();
        wsPort = 0;
        if (http != null) {
            http.stop(0);
            http = null;
        }
    }

    public static int port() {
        return http.getAddress().getPort();
    }

    public static int wsPort() {
        return wsPort;
    }

    public static void setWsPort(int port) {
        wsPort = port;
    }

    /** Registers something to stop with the servers (e.g. the push WebSocket server). */
    public static void onStop(Runnable r) {
        onStop.add(r);
    }

    /**
     * Points this JVM at the started servers: the app's HttpAgent.getBaseUrl reads
     * jalnorio.server.http / jalnorio.server.ws, and the inline file-host URLs go through the
     * standard HTTP proxy setting. For the start command and tests only, never for app code.
     */
    public static void useInThisJvm() {
        System.setProperty("jalnorio.server.http", "127.0.0.1:" + port());
        if (wsPort != 0) {
            System.setProperty("jalnorio.server.ws", "127.0.0.1:" + wsPort);
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port()));
        // the few https file-host links go nowhere else either (the stand-in answers no tunnel)
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(port()));
    }

    /** Usage: StandInServers [port]  (run with the project root as working directory). */
    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("stand-in servers on 127.0.0.1:" + port() + (wsPort != 0 ? ", push on 127.0.0.1:" + wsPort : ""));
        System.out.println("app JVM: -Djalnorio.server.http=127.0.0.1:" + port()
                + (wsPort != 0 ? " -Djalnorio.server.ws=127.0.0.1:" + wsPort : "")
                + " -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + port()
                + " -Dhttps.proxyHost=127.0.0.1 -Dhttps.proxyPort=" + port());
    }
}
