package galnevex.net.spectratechlib_api.utils;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Base64;

import java.security.GeneralSecurityException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class Utils {

    /**
     * The card table's RRN column holds the 12-character RRN, optionally followed by the ECR
     * reference number.
     */
    private static final int RRN_LENGTH = 12;

    /**
     * Line number of the code that calls this method, for the log paths.
     */
    public static int getLineNumber() {
        return new Throwable().getStackTrace()[1].getLineNumber();
    }

    /**
     * Base64 (DEFAULT, so it ends with a newline) of the MAC of message under key.
     */
    public static String createHmac(String algorithm, byte[] key, byte[] message) throws GeneralSecurityException {
        Mac mac = Mac.getInstance(algorithm);
        mac.init(new SecretKeySpec(key, algorithm));
        return Base64.encodeToString(mac.doFinal(message), Base64.DEFAULT);
    }

    /**
     * Reads date as local time with pattern and writes it in UTC as ISO-8601, e.g.
     * "20240131235959" in UTC+3 gives "2024-01-31T20:59:59Z".
     */
    public static String formatUTC(String pattern, String date) throws ParseException {
        SimpleDateFormat utcFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ENGLISH);
        utcFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        return utcFormat.format(new SimpleDateFormat(pattern, Locale.ENGLISH).parse(date));
    }

    public static String getRRNFromDB(String rrnColumn) {
        if (rrnColumn == null || rrnColumn.length() <= RRN_LENGTH)
            return rrnColumn;
        return rrnColumn.substring(0, RRN_LENGTH);
    }

    public static String getECRReferenceNumberFromDB(String rrnColumn) {
        if (rrnColumn == null || rrnColumn.length() <= RRN_LENGTH)
            return "";
        return rrnColumn.substring(RRN_LENGTH);
    }

    public static String getMerchantIdFromDB(String merchantId) {
        return merchantId == null ? null : merchantId.trim();
    }

    /**
     * value when it is made of digits only, else fallback.
     */
    public static String doNumericSafety(String value, String fallback) {
        if (value == null || !value.matches("[0-9]+"))
            return fallback;
        return value;
    }

    /**
     * The device IMEI, or "" when it cannot be read (no permission, no telephony).
     */
    public static String getDeviceIMEINumber(Context context) {
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = telephonyManager.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            Logger.e("Utils", "IMEI not available: " + e);
            return "";
        }
    }
}
