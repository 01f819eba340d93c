/*
 * Turns a string into Base64 text and back by way of its UTF-8 bytes, using Android's Base64 with
 * DEFAULT flags, which wraps the encoded output into lines and ends it with a newline.
 */
package galnevex.net.spectratechlib_api.utils;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

public class Base64Converer {

    public static String toBase64(String message) throws UnsupportedEncodingException {
        byte[] data = message.getBytes("UTF-8");
        return Base64.encodeToString(data, Base64.DEFAULT);
    }

    public static String toMessageString(String base64String) throws UnsupportedEncodingException {
        byte[] data = Base64.decode(base64String, Base64.DEFAULT);
        return new String(data, "UTF-8");
    }
}
