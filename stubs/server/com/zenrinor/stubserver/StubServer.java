/*
 * Stand-in for the app's remote servers: one small local HTTP(S) server for tests and the start.
 * stubs/hosts maps every host the code names to 127.0.0.1 (given to the JVM as -Djdk.net.hosts.file);
 * this server listens on the ports the URLs name and routes each request by its Host header and path
 * to the endpoints that each area registers (the *Endpoints classes beside this one), which answer
 * from the data files under stubs/data.
 */
package com.zenrinor.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public final class StubServer {
    /** The endpoint classes; each has {@code public static void register()}. */
    static final String[] MODULES = {
        "com.zenrinor.stubserver.SearchEndpoints",
        "com.zenrinor.stubserver.WeatherEndpoints",
        "com.zenrinor.stubserver.NewsEndpoints",
        "com.zenrinor.stubserver.WidgetEndpoints",
        "com.zenrinor.stubserver.ThemeEndpoints",
        "com.zenrinor.stubserver.HomeEndpoints",
        "com.zenrinor.stubserver.CoreEndpoints",
    };
    private static final int[] HTTP_PORTS = {80, 3001, 3002};
    private static final int HTTPS_PORT = 443;
    private static final List<Object[]> ROUTES = new ArrayList<>();
    private static boolean started;

    private StubServer() {
    }

    /** Root of the stubs folder (the working directory is the project's root under Maven). */
    public static Path stubs() {
        String dir = System.getProperty("stubs.dir");
        return Paths.get(dir != null ? dir : "stubs").toAbsolutePath();
    }

    /** The hosts file given to the JVM; the server listens on the address it maps the hosts to. */
    private static Path hostsFile() {
        String file = System.getProperty("jdk.net.hosts.file");
        return file != null ? Paths.get(file) : stubs().resolve("hosts");
    }

    private static String address() throws IOException {
        return Files.readAllLines(hostsFile()).get(0).trim().split("\\s+")[0];
    }

    public static Path data(String relative) {
        return stubs().resolve("data").resolve(relative);
    }

    /** The text of a data file. */
    public static String read(String relative) throws IOException {
        return new String(Files.readAllBytes(data(relative)), StandardCharsets.UTF_8);
    }

    public static synchronized void route(String host, String pathPrefix, HttpHandler handler) {
        ROUTES.add(new Object[]{host.toLowerCase(), pathPrefix, handler});
    }

    /** Starts the server once per JVM. */
    public static synchronized void start() {
        if (started) {
            return;
        }
        try {
            for (String module : MODULES) {
                Class.forName(module).getMethod("register").invoke(null);
            }
            HttpHandler dispatcher = StubServer::dispatch;
            for (int port : HTTP_PORTS) {
                HttpServer server = HttpServer.create(new InetSocketAddress(address(), port), 0);
                server.createContext("/", dispatcher);
                server.setExecutor(Executors.newCachedThreadPool());
                server.start();
            }
            SSLContext ssl = selfSignedContext();
            HttpsServer https = HttpsServer.create(new InetSocketAddress(address(), HTTPS_PORT), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(ssl));
            https.createContext("/", dispatcher);
            https.setExecutor(Executors.newCachedThreadPool());
            https.start();
            // Unlike the real hosts, whose certificates chain to public authorities, this
            // certificate is made anew on each start, so the JVM's default TLS context is swapped
            // for one that trusts only it; HTTPS to a host missing from the certificate's names
            // then fails verification.
            SSLContext.setDefault(ssl);
            HttpsURLConnection.setDefaultSSLSocketFactory(ssl.getSocketFactory());
            started = true;
        } catch (Exception e) {
            throw new IllegalStateException("stub server failed to start", e);
        }
    }

    /** A key pair made by the JDK's keytool, used both as the server's key and as the JVM's trust. */
    private static SSLContext selfSignedContext() throws Exception {
        File store = File.createTempFile("stubserver", ".p12");
        store.delete();
        char[] pass = "stubpass".toCharArray();
        Process p = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(),
                "-genkeypair", "-alias", "stub", "-keyalg", "RSA", "-keysize", "2048", "-validity", "2",
                "-dname", "CN=localhost", "-ext", "SAN=" + sanList(), "-storetype", "PKCS12",
                "-keystore", store.getPath(), "-storepass", new String(pass), "-keypass", new String(pass))
                .redirectErrorStream(true).start();
        p.getInputStream().readAllBytes();
        if (p.waitFor() != 0) {
            throw new IOException("keytool failed");
        }
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(store)) {
            ks.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pass);
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(ks);
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
        return ctx;
    }

    private static String sanList() throws IOException {
        StringBuilder san = new StringBuilder("IP:" + address());
        for (String line : Files.readAllLines(hostsFile())) {
            String[] parts = line.trim().split("\\s+");
            if (parts.length == 2) {
                san.append(",DNS:").append(parts[1]);
            }
        }
        return san.toString();
    }

    private static void dispatch(HttpExchange ex) throws IOException {
        try {
            String host = ex.getRequestHeaders().getFirst("Host");
            host = host == null ? "" : host.replaceFirst(":\\d+$", "").toLowerCase();
            String path = ex.getRequestURI().getPath();
            Object[] best = null;
            synchronized (StubServer.class) {
                for (Object[] r : ROUTES) {
                    String prefix = (String) r[1];
                    if (r[0].equals(host) && path.startsWith(prefix)
                            && (best == null || prefix.length() > ((String) best[1]).length())) {
                        best = r;
                    }
                }
            }
            if (best != null) {
                ((HttpHandler) best[2]).handle(ex);
            } else {
                text(ex, 404, "no endpoint for " + host + path);
            }
        } catch (RuntimeException e) {
            text(ex, 500, String.valueOf(e));
        } finally {
            ex.close();
        }
    }

    /** The query's parameters, then those of a form or JSON-object body (POST). */
    public static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> out = new HashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), out);
        byte[] body = readAll(ex.getRequestBody());
        if (body.length > 0) {
            String text = new String(body, StandardCharsets.UTF_8).trim();
            if (text.startsWith("{")) {
                try {
                    JSONObject json = new JSONObject(text);
                    for (Iterator<String> it = json.keys(); it.hasNext(); ) {
                        String key = it.next();
                        out.put(key, String.valueOf(json.get(key)));
                    }
                } catch (org.json.JSONException e) {
                    throw new IOException(e);
                }
            } else {
                parseForm(text, out);
            }
        }
        return out;
    }

    private static void parseForm(String form, Map<String, String> out) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            out.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        for (int n; (n = in.read(chunk)) > 0; ) {
            buf.write(chunk, 0, n);
        }
        return buf.toByteArray();
    }

    public static void send(HttpExchange ex, int status, String contentType, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    public static void json(HttpExchange ex, int status, String json) throws IOException {
        send(ex, status, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    public static void text(HttpExchange ex, int status, String text) throws IOException {
        send(ex, status, "text/plain", text.getBytes(StandardCharsets.UTF_8));
    }

    /** Sends a file, or 404 when there is none. */
    public static void file(HttpExchange ex, Path file) throws IOException {
        if (!Files.isRegularFile(file)) {
            text(ex, 404, "no file " + file.getFileName());
            return;
        }
        String type = Files.probeContentType(file);
        send(ex, 200, type != null ? type : "application/octet-stream", Files.readAllBytes(file));
    }
}
