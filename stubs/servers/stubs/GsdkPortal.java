/*
 * Stand-in for the GSDK merchant portal (https://api.merchant.example/portal/), which cannot be had
 * here: an HTTPS server on api.merchant.example:443 with the certificate in stubs/gsdk-portal.p12
 * (which the test JVM takes as its trust store). It checks the `sign` header of each post against
 * the secret key of the `tid` header's terminal in the merchant data (stubs/merchants.json), keeps
 * the merchant payments and end-of-day records it accepted, and refuses a transaction number or
 * reconciliation key it already holds.
 */
package stubs;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class GsdkPortal {
    public static final String HOST = "api.merchant.example";
    public static final int PORT = 443;
    public static final String PAYMENTS = "/portal/api/v1/my/merchant-payments/create-and-submit";
    public static final String END_OF_DAY = "/portal/api/v1/end-of-day-operations/pos";
    /** Relative to the project folder, where Maven runs the tests and the example. */
    public static final Path KEYSTORE = Paths.get("stubs", "gsdk-portal.p12");
    public static final String KEYSTORE_PASSWORD = "gsdk-portal";

    private HttpsServer server;
    /** Accepted bodies by path, in order. */
    private final Map<String, List<JsonObject>> accepted = new LinkedHashMap<>();

    /** Binds api.merchant.example:443 at the address the name resolves to. */
    public static GsdkPortal start() throws IOException, GeneralSecurityException {
        GsdkPortal portal = new GsdkPortal();
        portal.server = HttpsServer.create(new InetSocketAddress(InetAddress.getByName(HOST), PORT), 0);
        portal.server.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        portal.server.createContext(PAYMENTS, exchange -> portal.handle(exchange, "creationData", "transactionNumber"));
        portal.server.createContext(END_OF_DAY, exchange -> portal.handle(exchange, null, "reconciliationKey"));
        portal.server.start();
        return portal;
    }

    private static SSLContext sslContext() throws IOException, GeneralSecurityException {
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(KEYSTORE)) {
            keyStore.load(in, KEYSTORE_PASSWORD.toCharArray());
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keyStore, KEYSTORE_PASSWORD.toCharArray());
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keyManagers.getKeyManagers(), null, null);
        return context;
    }

    public void stop() {
        server.stop(0);
    }

    /** The bodies accepted at that path (PAYMENTS or END_OF_DAY), in order. */
    public synchronized List<JsonObject> accepted(String path) {
        return new ArrayList<>(accepted.getOrDefault(path, new ArrayList<>()));
    }

    /** The record's unique number is the field `key`, inside the object `section` when one is named. */
    private void handle(HttpExchange exchange, String section, String key) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (!exchange.getRequestMethod().equals("POST") || !exchange.getHttpContext().getPath().equals(path)) {
            answer(exchange, 404, fail("NOT_FOUND", "No such operation: " + exchange.getRequestMethod() + " " + path));
            return;
        }
        byte[] body = exchange.getRequestBody().readAllBytes();
        String tid = exchange.getRequestHeaders().getFirst("tid");
        String mid = exchange.getRequestHeaders().getFirst("mid");
        String sign = exchange.getRequestHeaders().getFirst("sign");
        JsonObject merchant = tid == null ? null : Merchants.find("Terminal16", tid);
        if (merchant == null) {
            answer(exchange, 401, fail("UNKNOWN_TERMINAL", "No terminal with tid " + tid));
            return;
        }
        if (mid == null || sign == null || !"HmacSHA256".equals(exchange.getRequestHeaders().getFirst("algorithm"))
                || !isSignedBy(merchant.get("SecretKey").getAsString(), tid + mid, body, sign)) {
            answer(exchange, 401, fail("INVALID_SIGNATURE", "The sign header does not match the request"));
            return;
        }
        JsonObject record;
        String number;
        try {
            record = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
            number = (section == null ? record : record.getAsJsonObject(section)).get(key).getAsString();
        } catch (RuntimeException e) {
            answer(exchange, 400, fail("INVALID_REQUEST", "No " + key + " in the request: " + e));
            return;
        }
        synchronized (this) {
            List<JsonObject> records = accepted.computeIfAbsent(path, k -> new ArrayList<>());
            for (JsonObject held : records) {
                if ((section == null ? held : held.getAsJsonObject(section)).get(key).getAsString().equals(number)) {
                    answer(exchange, 409, fail("TX_ALREADY_EXISTS", "The " + key + " " + number + " already exists"));
                    return;
                }
            }
            records.add(record);
        }
        JsonObject ok = new JsonObject();
        ok.addProperty("status", "OK");
        answer(exchange, 200, ok);
    }

    /** sign is the Base64 HMAC-SHA256 of prefix + body under the key; whitespace in it is ignored. */
    private static boolean isSignedBy(String secretKey, String prefix, byte[] body, String sign) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(secretKey.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            mac.update(prefix.getBytes(StandardCharsets.UTF_8));
            byte[] expected = mac.doFinal(body);
            return MessageDigest.isEqual(expected, Base64.getDecoder().decode(sign.replaceAll("\\s", "")));
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return false;
        }
    }

    private static JsonObject fail(String code, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", "fail");
        answer.addProperty("code", code);
        answer.addProperty("message", message);
        return answer;
    }

    private static void answer(HttpExchange exchange, int status, JsonObject answer) throws IOException {
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
