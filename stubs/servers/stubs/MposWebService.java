/*
 * Stand-in for the mPOS web service (service-host.example:2325) and its reporting host
 * (reporting.example:1309), which cannot be had here: an HTTP server on both that answers the
 * form posts of the SDK's WebServiceClass files under /WebService1.asmx/ from its merchant data
 * (stubs/merchants.json) and from the request, and keeps what it accepted.
 */
package stubs;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MposWebService {
    public static final String SERVICE_HOST = "service-host.example";
    public static final int SERVICE_PORT = 2325;
    public static final String REPORTING_HOST = "reporting.example";
    public static final int REPORTING_PORT = 1309;
    private static final String PATH = "/WebService1.asmx/";

    /** The 21 merchant fields of a successful login answer. */
    private static final String[] LOGIN_FIELDS = {"name", "address", "phoneNumber", "terminalId", "userStatus",
            "userPhone", "userEmail", "autoReconciliationTime", "govTax", "serviceCharge", "merchantName",
            "tmsVersion", "ftpDownloadDateTime", "isForceTMSDownloadRequired", "PerTrxLimit", "PerdayTrxLimit",
            "isUploadDB", "Terminal16", "Retailer", "isGDSK", "SecretKey"};

    private final List<HttpServer> servers = new ArrayList<>();
    /** Accepted posts by "host/operation", e.g. "reporting.example/mPos_Trx_JSON_Recon". */
    private final Map<String, List<Map<String, String>>> accepted = new LinkedHashMap<>();

    /** Binds both hosts at the addresses their names resolve to. */
    public static MposWebService start() throws IOException {
        MposWebService service = new MposWebService();
        service.listen(SERVICE_HOST, SERVICE_PORT);
        service.listen(REPORTING_HOST, REPORTING_PORT);
        return service;
    }

    private void listen(String host, int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName(host), port), 0);
        server.createContext(PATH, exchange -> handle(host, exchange));
        server.start();
        servers.add(server);
    }

    public void stop() {
        for (HttpServer server : servers)
            server.stop(0);
        servers.clear();
    }

    /** The posts that host accepted for that operation, in order. */
    public synchronized List<Map<String, String>> accepted(String host, String operation) {
        return new ArrayList<>(accepted.getOrDefault(host + "/" + operation, new ArrayList<>()));
    }

    private void handle(String host, HttpExchange exchange) throws IOException {
        String operation = exchange.getRequestURI().getPath().substring(PATH.length());
        Map<String, String> form = parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        JsonObject answer;
        switch (operation) {
            case "MOBILEAPP_LOGIN_SUB":
                answer = login(form);
                break;
            case "mPos_Trx_JSON_TEST1":
                answer = store(host, operation, form, "TXN_PING_BUFFER");
                break;
            case "mPos_Trx_JSON_Recon":
                answer = store(host, operation, form, "RECON_BUFFER");
                break;
            case "Send_TRX_Raw_Buffer":
                answer = store(host, operation, form, "Buffer");
                break;
            case "DBUPLOADSTATUS":
                answer = databaseStatus(host, operation, form);
                break;
            default:
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
        }
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Error codes: "0" unknown user or wrong password, "1" user not active, "2" APK too old. */
    private JsonObject login(Map<String, String> form) {
        JsonObject merchant = Merchants.find("user", form.getOrDefault("USERID", ""));
        JsonObject answer = new JsonObject();
        String errorCode = null;
        if (merchant == null || !merchant.get("password").getAsString().equals(form.get("PASSWORD")))
            errorCode = "0";
        else if (!merchant.get("active").getAsBoolean())
            errorCode = "1";
        else if (compareVersions(form.getOrDefault("APKVERSION", ""), minApkVersion(merchant)) < 0)
            errorCode = "2";
        if (errorCode != null) {
            answer.addProperty("Success", false);
            answer.addProperty("errorCode", errorCode);
            return answer;
        }
        answer.addProperty("Success", true);
        for (String field : LOGIN_FIELDS)
            answer.add(field, merchant.get(field));
        return answer;
    }

    /** The merchant's own minimum APK version where its data names one, else the service-wide one. */
    private static String minApkVersion(JsonObject merchant) {
        return (merchant.has("minApkVersion") ? merchant : Merchants.read()).get("minApkVersion").getAsString();
    }

    /** Kept and answered "OK" only when the buffer field is not empty. */
    private synchronized JsonObject store(String host, String operation, Map<String, String> form, String bufferField) {
        JsonObject answer = new JsonObject();
        String buffer = form.get(bufferField);
        if (buffer == null || buffer.isEmpty()) {
            answer.addProperty("GEIDEAMPOS", "Missing " + bufferField);
            return answer;
        }
        accepted.computeIfAbsent(host + "/" + operation, k -> new ArrayList<>()).add(form);
        answer.addProperty("GEIDEAMPOS", "OK");
        return answer;
    }

    /** "true" when the user, terminal, file name and status are all given. */
    private synchronized JsonObject databaseStatus(String host, String operation, Map<String, String> form) {
        boolean isComplete = true;
        for (String field : new String[]{"USERID", "TERMINALID", "FILENAME", "STATUS"})
            isComplete &= form.get(field) != null && !form.get(field).isEmpty();
        if (isComplete)
            accepted.computeIfAbsent(host + "/" + operation, k -> new ArrayList<>()).add(form);
        JsonObject answer = new JsonObject();
        answer.addProperty("GEIDEAMPOS", Boolean.toString(isComplete));
        return answer;
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> form = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty())
                continue;
            int equals = pair.indexOf('=');
            String key = equals < 0 ? pair : pair.substring(0, equals);
            String value = equals < 0 ? "" : pair.substring(equals + 1);
            form.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return form;
    }

    /** Dotted versions compared part by part as numbers: "1.10" is above "1.9". */
    private static int compareVersions(String version, String minimum) {
        String[] a = version.split("\\.");
        String[] b = minimum.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? parsePart(a[i]) : 0;
            int y = i < b.length ? parsePart(b[i]) : 0;
            if (x != y)
                return Integer.compare(x, y);
        }
        return 0;
    }

    private static int parsePart(String part) {
        String digits = part.replaceAll("[^0-9]", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }
}
