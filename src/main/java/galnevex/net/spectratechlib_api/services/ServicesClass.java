/*
 * Posts a form to the given URL and returns the response body as UTF-8 text when the status is
 * 200. A 401 status, any other status, timeouts and other I/O failures become the SDK's own
 * exceptions, while an unresolvable host becomes a returned string instead. The class holds no
 * state, and the connection is disconnected in finally on every path.
 */
package galnevex.net.spectratechlib_api.services;

import galnevex.net.spectratechlib_api.exceptions.DataUnavailableException;
import galnevex.net.spectratechlib_api.exceptions.TimeOutException;
import galnevex.net.spectratechlib_api.exceptions.UnauthorizedException;
import galnevex.net.spectratechlib_api.utils.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Posts forms to the mPOS web services, for both WebServiceClass files.
 */
public class ServicesClass {
    private static final String TAG = "ServicesClass";
    /**
     * Applied to connecting and, separately, to each read, so a slow but steady response can take
     * longer than 30 seconds in total.
     */
    private static final int TIMEOUT_MS = 30000;

    /**
     * Posts form as application/x-www-form-urlencoded and returns the body. A host that does not
     * resolve returns the text "java.net.UnknownHostException", which the callers check for.
     */
    public String postData(String url, HashMap<String, String> form)
            throws TimeOutException, UnauthorizedException, DataUnavailableException {
        // Each pair is URL-encoded with UTF-8, and pairs are joined by '&' in HashMap iteration
        // order, which is not fixed. For example, {a:"1 2", b:null} can give "a=1+2&b=".
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> field : form.entrySet()) {
            if (body.length() > 0)
                body.append('&');
            // A null value is sent as an empty value rather than failing.
            body.append(URLEncoder.encode(field.getKey(), StandardCharsets.UTF_8))
                    .append('=')
                    .append(URLEncoder.encode(field.getValue() == null ? "" : field.getValue(), StandardCharsets.UTF_8));
        }
        HttpURLConnection connection = null;
        // UnknownHostException and SocketTimeoutException are both IOExceptions, so their catch
        // blocks must stay above the general IOException catch or they would never be reached.
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            // try-with-resources closes the output stream, which finishes sending the body before
            // the status is read.
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            // getResponseCode waits for and reads the server's status line.
            int status = connection.getResponseCode();
            if (status == HttpURLConnection.HTTP_UNAUTHORIZED)
                throw new UnauthorizedException("Unauthorized: " + url);
            // Any status other than 200, including other 2xx codes, is treated as data
            // unavailable.
            if (status != HttpURLConnection.HTTP_OK)
                throw new DataUnavailableException("HTTP " + status + ": " + url);
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream response = new ByteArrayOutputStream();
                // Copies the body in 4 KB chunks until read returns -1, then decodes the whole
                // body once, so multi-byte characters split across chunks still come out
                // correctly.
                byte[] buffer = new byte[4096];
                int read;
                while ((read = in.read(buffer)) != -1)
                    response.write(buffer, 0, read);
                return response.toString(StandardCharsets.UTF_8.name());
            }
        } catch (UnknownHostException e) {
            Logger.e(TAG, "Unknown host: " + url);
            // Returns the exception's fully qualified class name as if it were the body; callers
            // compare against that text.
            return e.getClass().getName();
        } catch (SocketTimeoutException e) {
            throw new TimeOutException("Timeout: " + url);
        } catch (IOException e) {
            Logger.e(TAG, "Post failed: " + e);
            // A malformed URL also ends up here, since it is an IOException thrown before
            // connection is set.
            throw new DataUnavailableException(e.toString());
        } finally {
            // connection stays null if creating or opening the URL threw, so the null check guards
            // the disconnect.
            if (connection != null)
                connection.disconnect();
        }
    }
}
