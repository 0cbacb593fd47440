// Stand-in for the web servers that the code names (see stubs/hosts): one small HTTP(S) server on
// 127.0.0.1 with one route table, keyed by host and path, that every listener shares. SdkPortal
// adds the SDK portal's and gate's routes; other servers add theirs the same way, and listen()
// opens further ports (plain HTTP or TLS). TLS uses the self-signed certificate in
// stubs/webstandin.p12, which is also the trust store that runs and tests are given.
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class WebStandIn {
    /** Answers one request; params hold the query's and the form body's fields, in their order. */
    public interface Route {
        Reply answer(String method, Map<String, String> params) throws IOException;
    }

    public static final class Reply {
        final int status;
        final String type;
        final byte[] body;

        public Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        public static Reply json(String json) {
            return new Reply(200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
        }

        public static Reply html(String html) {
            return new Reply(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        }
    }

    private static WebStandIn instance;
    private final Map<String, Route> routes = new ConcurrentHashMap<>();
    private final Map<Integer, HttpServer> listeners = new HashMap<>();

    /** The one server of this process, with the SDK's and the patch host's routes, listening on 443 and
     *  on 80 (the game's connectivity check). */
    public static synchronized WebStandIn start() throws Exception {
        if (instance == null) {
            instance = new WebStandIn();
            SdkPortal.get().addRoutes(instance);
            PatchHost.get().addRoutes(instance);
            instance.listen(443, true);
            instance.listen(80, false);
        }
        return instance;
    }

    public WebStandIn route(String host, String path, Route route) {
        routes.put(host + path, route);
        return this;
    }

    public synchronized void listen(int port, boolean tls) throws Exception {
        if (listeners.containsKey(port)) {
            return;
        }
        InetSocketAddress address = new InetSocketAddress("127.0.0.1", port);
        HttpServer server;
        if (tls) {
            HttpsServer https = HttpsServer.create(address, 0);
            https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
            server = https;
        } else {
            server = HttpServer.create(address, 0);
        }
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "web-stand-in");
            thread.setDaemon(true);
            return thread;
        }));
        server.start();
        listeners.put(port, server);
    }

    /** Takes the server off a port, as when that server is down; listen() puts it back. */
    public synchronized void close(int port) {
        HttpServer server = listeners.remove(port);
        if (server != null) {
            server.stop(0);
        }
    }

    private static SSLContext sslContext() throws Exception {
        String path = System.getProperty("javax.net.ssl.trustStore", "stubs/webstandin.p12");
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword", "webstandin").toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(path)) {
            keys.load(in, password);
        }
        KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        factory.init(keys, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(factory.getKeyManagers(), null, null);
        return context;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try (exchange) {
            String host = String.valueOf(exchange.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
            Route route = routes.get(host + exchange.getRequestURI().getPath());
            Reply reply;
            if (route == null) {
                reply = new Reply(404, "text/plain", new byte[0]);
            } else {
                Map<String, String> params = new LinkedHashMap<>();
                parse(exchange.getRequestURI().getRawQuery(), params);
                parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
                reply = route.answer(exchange.getRequestMethod(), params);
            }
            exchange.getResponseHeaders().set("Content-Type", reply.type);
            exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply.body);
            }
        }
    }

    /** The SDK sends its fields as they are, unencoded, joined by & and =. */
    private static void parse(String text, Map<String, String> params) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
    }

    public static void main(String[] args) throws Exception {
        start();
        Thread.currentThread().join();
    }
}
