/*
 * Reads the host app's version name and code from its own package's PackageInfo. If the package is
 * not found, the error is logged and the method returns "" or 0 instead of throwing.
 */
package galnevex.net.spectratechlib_api;

import android.content.Context;
import android.content.pm.PackageManager;

import galnevex.net.spectratechlib_api.utils.Logger;

/**
 * Version name and code of the app that hosts the SDK.
 */
public class Tools {
    private static final String TAG = "Tools";

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.e(TAG, "Package not found: " + e);
            return "";
        }
    }

    public static int getVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.e(TAG, "Package not found: " + e);
            return 0;
        }
    }
}
