/*
 * Answers HTTPS GET requests from an in-memory map keyed by the raw path plus query, and gives 404
 * for anything unmapped or not a GET. serve() replaces the map on every call but builds the server
 * only on the first. read() turns the top-level values of a JSON file into body strings.
 */
package noticeserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONObject;

/**
 * Stand-in for notice-server.example, the app's notice server, which can't be had here. It serves
 * HTTPS on 127.0.0.1:443 with the certificate that prepare-android.sh makes: a GET of a path with
 * its query is answered with the JSON body given for that path and query, anything else with 404.
 * The test JVM resolves notice-server.example to 127.0.0.1 and trusts the certificate (pom.xml).
 */
public final class NoticeServer {
    private static final char[] PASSWORD = "changeit".toCharArray();
    private static final Map<String, String> bodies = new ConcurrentHashMap<>();
    private static HttpsServer server;

    /** Answers with these bodies, keyed by path and query, from now on; starts the server once. */
    public static synchronized void serve(Map<String, String> answers) throws Exception {
        bodies.clear();
        bodies.putAll(answers);
        if (server != null) {
            return;
        }
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream("target/stub/server.p12")) {
            keyStore.load(in, PASSWORD);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keyStore, PASSWORD);
        // Robolectric puts Conscrypt first; a SunJSSE server context then fails its handshakes.
        SSLContext context = SSLContext.getInstance("TLS", "Conscrypt");
        context.init(keyManagers.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(context));
        server.createContext("/", NoticeServer::answer);
        server.start();
    }

    /** The answers in a data file: one JSON object whose keys are paths with their queries. */
    public static Map<String, String> read(String file) throws Exception {
        JSONObject data = new JSONObject(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8));
        Map<String, String> answers = new HashMap<>();
        for (Iterator<String> keys = data.keys(); keys.hasNext(); ) {
            String key = keys.next();
            answers.put(key, data.get(key).toString());
        }
        return answers;
    }

    private static void answer(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        String key = uri.getRawQuery() == null ? uri.getRawPath() : uri.getRawPath() + "?" + uri.getRawQuery();
        String body = "GET".equals(exchange.getRequestMethod()) ? bodies.get(key) : null;
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
        exchange.close();
    }
}
