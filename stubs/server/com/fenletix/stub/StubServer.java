// Stand-in for the app's server, which cannot be had here: a small HTTP server on 127.0.0.1 that does the
// real work of the calls the app makes (device tokens, the GraphQL message-token mutation), and serves the
// exchange-rate CSV and the help pages zip. Run: java com.fenletix.stub.StubServer [port]
package com.fenletix.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class StubServer implements AutoCloseable {
    /** Issued device tokens, by token. */
    public final Map<String, String> tokens = new ConcurrentHashMap<>();
    /** Message tokens received through setMessageToken, by device token. */
    public final Map<String, String> messageTokens = new ConcurrentHashMap<>();
    /** The shared secret a device must send with its first token request. */
    public final String sharedSecret;
    public final String rates = "from,to,rate\nEUR,USD,1.10\nUSD,EUR,0.91\nEUR,CHF,0.95\nCHF,EUR,1.05\n";
    public final byte[] helpZip = helpZip();
    private final HttpServer server;

    public StubServer(int port, String sharedSecret) throws IOException {
        this.sharedSecret = sharedSecret;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/files/exchange_rates.csv", ex -> send(ex, 200, "text/csv", rates.getBytes(StandardCharsets.UTF_8)));
        server.createContext("/files/help.zip", this::help);
        server.createContext("/api/client/token", this::token);
        server.createContext("/api/client/google", this::google);
        server.createContext("/api/graphql", this::graphql);
        server.createContext("/", ex -> send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8)));
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Google ID tokens verified for a device, by device. */
    public final Map<String, String> googleTokens = new ConcurrentHashMap<>();

    /**
     * Issues a device token (GET refreshes, POST and PUT register, also with ?userUid=) to a client
     * that sends "--deviceId:sharedSecret" as Basic credentials.
     */
    private void token(HttpExchange ex) throws IOException {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        String credentials = auth != null && auth.startsWith("Basic ")
                ? new String(java.util.Base64.getDecoder().decode(auth.substring(6).trim()), StandardCharsets.UTF_8) : "";
        int colon = credentials.lastIndexOf(':');
        if (colon < 0 || !credentials.substring(colon + 1).equals(sharedSecret)) {
            send(ex, 401, "text/plain", "unauthorized".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String token = UUID.randomUUID().toString();
        tokens.put(token, credentials.substring(0, colon).replaceFirst("^--", ""));
        send(ex, 200, "text/plain", token.getBytes(StandardCharsets.UTF_8));
    }

    /** Verifies a Google ID token sent by a device that holds a device token. */
    private void google(HttpExchange ex) throws IOException {
        String device = deviceOf(ex);
        String idToken = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
        if (device == null || idToken.isEmpty()) {
            send(ex, 401, "text/plain", "unauthorized".getBytes(StandardCharsets.UTF_8));
            return;
        }
        googleTokens.put(device, idToken);
        send(ex, 200, "text/plain", "ok".getBytes(StandardCharsets.UTF_8));
    }

    /** Answers the setMessageToken mutation for a device that sends a token it was issued. */
    private void graphql(HttpExchange ex) throws IOException {
        String device = deviceOf(ex);
        if (device == null) {
            send(ex, 401, "application/json", "{\"errors\":[{\"message\":\"unauthorized\"}]}".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Matcher m = Pattern.compile("\"token\"\\s*:\\s*\"([^\"]*)\"").matcher(body);
        if (body.contains("setMessageToken") && m.find()) {
            messageTokens.put(device, m.group(1));
            send(ex, 200, "application/json", "{\"data\":{\"result\":true}}".getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 400, "application/json", "{\"errors\":[{\"message\":\"unknown operation\"}]}".getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The help zip, or with a "Range: bytes=n-" header inside it, its bytes from n on. */
    private void help(HttpExchange ex) throws IOException {
        Matcher range = Pattern.compile("bytes=(\\d+)-").matcher(String.valueOf(ex.getRequestHeaders().getFirst("Range")));
        int from = range.matches() ? Integer.parseInt(range.group(1)) : 0;
        if (from <= 0 || from >= helpZip.length) {
            send(ex, 200, "application/zip", helpZip);
            return;
        }
        ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (helpZip.length - 1) + "/" + helpZip.length);
        send(ex, 206, "application/zip", java.util.Arrays.copyOfRange(helpZip, from, helpZip.length));
    }

    /** The device of a request's Basic credentials "device:token", or null for an unknown token. */
    private String deviceOf(HttpExchange ex) {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        if (auth == null || !auth.startsWith("Basic ")) return null;
        String credentials = new String(java.util.Base64.getDecoder().decode(auth.substring(6).trim()), StandardCharsets.UTF_8);
        int colon = credentials.lastIndexOf(':');
        return colon < 0 ? null : tokens.containsKey(credentials.substring(colon + 1)) ? credentials.substring(0, colon) : null;
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.getResponseHeaders().set("Last-Modified", "Mon, 14 Dec 2026 21:00:00 GMT");
        boolean head = "HEAD".equals(ex.getRequestMethod());
        if (head) ex.getResponseHeaders().set("Content-Length", Integer.toString(body.length));
        ex.sendResponseHeaders(status, head ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            if (!head) out.write(body);
        }
    }

    private static byte[] helpZip() {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
                zip.putNextEntry(new ZipEntry("index.html"));
                zip.write("<html><body><h1>Help</h1><p><a href=\"zip://groups.html\">Cash groups</a></p></body></html>".getBytes(StandardCharsets.UTF_8));
                zip.putNextEntry(new ZipEntry("groups.html"));
                zip.write("<html><body><h1>Cash groups</h1><p>Add a group with the + button.</p></body></html>".getBytes(StandardCharsets.UTF_8));
            }
            return bytes.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void close() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        StubServer stub = new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080, args.length > 1 ? args[1] : "stub-secret");
        System.out.println("stub server at " + stub.url());
    }
}
