/*
 * Passes tag and message straight to android.util.Log at error or info level.
 */
package galnevex.net.spectratechlib_api.utils;

import android.util.Log;

public class Logger {

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
