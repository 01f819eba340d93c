/*
 * Keeps a single process-wide instance that GalnevexSDK.initialize creates. It answers
 * terminal-state questions by asking SP530Terminal.get() on every call, so it stores no terminal
 * state of its own. The version name and code are fixed constants and do not depend on the host
 * app.
 */
package galnevex.net.spectratechlib_api;

import android.content.Context;

import com.spectratech.sp530.SP530Terminal;

/**
 * The SDK's link to the SP530 terminal, created by GalnevexSDK.initialize.
 */
public class ApiAppMain {

    public static final String ACTION_AUTO_RECONCILIATION = "galnevex.net.spectratechlib_api.ACTION_AUTO_RECONCILIATION";

    /**
     * The library version; the same as R.string.sdk_version.
     */
    private static final String VERSION_NAME = "1.0.0";
    private static final int VERSION_CODE = 1;

    /**
     * Replaced on each createInstance call; GalnevexSDK guards that call with its isReady flag, so
     * in practice it is set once.
     */
    private static ApiAppMain apiAppMain;

    private Context context;

    private ApiAppMain(Context context) {
        this.context = context;
    }

    /**
     * Package-private, so only code in this package, such as GalnevexSDK.initialize, can create
     * the instance.
     */
    static void createInstance(Context context) {
        apiAppMain = new ApiAppMain(context);
    }

    /**
     * Null until GalnevexSDK.initialize has run.
     */
    public static ApiAppMain getInstance() {
        return apiAppMain;
    }

    public boolean isTerminalVerified() {
        return SP530Terminal.get().isVerified();
    }

    /**
     * TmsSoftwareUpdate refuses to start a transfer while this returns true.
     */
    public boolean isTransactionOnProgress() {
        return SP530Terminal.get().isBusy();
    }

    public static String getVersionName() {
        return VERSION_NAME;
    }

    public static int getVersionCode() {
        return VERSION_CODE;
    }
}
