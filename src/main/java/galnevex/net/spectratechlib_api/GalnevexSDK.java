package galnevex.net.spectratechlib_api;

import android.content.Context;

import galnevex.net.spectratechlib_api.backgroundtask.SyncManager;
import galnevex.net.spectratechlib_api.controller.DataBaseAdapter;
import galnevex.net.spectratechlib_api.utils.AppLogger;
import galnevex.net.spectratechlib_api.utils.SharedPreference;
import galnevex.net.spectratechlib_api.utils.Utils;

import java.util.Timer;

/**
 * The SDK start: the app calls initialize once before any other part of the SDK.
 */
public class GalnevexSDK {

    /**
     * SyncManager retries the failed uploads and starts the GSDK upload threads every minute.
     */
    private static final long SYNC_PERIOD_MS = 60 * 1000;

    private static boolean isReady = false;
    private static Timer syncTimer;

    public static synchronized void initialize(Context context) {
        if (isReady)
            return;
        Context appContext = context.getApplicationContext();
        SharedPreference.initiateSharedPreference(appContext);
        AppLogger.initialize(appContext, true);
        DataBaseAdapter.getInstance(appContext);
        ApiAppMain.createInstance(appContext);
        // Ready before the first sync, which goes through WebServiceApi.getInstance.
        isReady = true;
        syncTimer = new Timer("SyncManager", true);
        syncTimer.schedule(new SyncManager(appContext), SYNC_PERIOD_MS, SYNC_PERIOD_MS);
        AppLogger.Log("[Path: /GalnevexSDK/initialize(), Line: #" + Utils.getLineNumber() + "]", "GalnevexSDK initialized");
    }

    public static boolean isReady() {
        return isReady;
    }
}
