package galnevex.net.spectratechlib_api;

import android.app.Application;
import android.os.Looper;

import com.spectratech.sp530.SP530Terminal;

import galnevex.net.spectratechlib_api.controller.DataBaseAdapter;
import galnevex.net.spectratechlib_api.services.DatabaseUpload;
import galnevex.net.spectratechlib_api.utils.AppLogger;
import galnevex.net.spectratechlib_api.utils.SharedPreference;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Timer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Each test is a new app process: Robolectric keeps static fields between tests, so the SDK's
 * singletons are put back as a process start finds them before the SDK is started again.
 */
public final class SdkTestSupport {

    private SdkTestSupport() {
    }

    public static void newProcess() {
        Timer syncTimer = (Timer) getStatic(GalnevexSDK.class, "syncTimer");
        if (syncTimer != null)
            syncTimer.cancel();
        setStatic(GalnevexSDK.class, "syncTimer", null);
        setStatic(GalnevexSDK.class, "isReady", false);
        setStatic(ApiAppMain.class, "apiAppMain", null);
        setStatic(WebServiceApi.class, "webServiceApi", null);
        setStatic(WebServiceClass.class, "webServiceClass", null);
        setStatic(SharedPreference.class, "sharedPreference", null);
        setStatic(SharedPreference.class, "sharedPreferences", null);
        setStatic(DataBaseAdapter.class, "mInstance", null);
        setStatic(DatabaseUpload.class, "s_objConfigSvc", null);
        setStatic(AppLogger.class, "appLogger", null);
        SP530Terminal.get().reset();
    }

    /** A new process in which the app has called GalnevexSDK.initialize. */
    public static Application startSdk() {
        newProcess();
        Application app = RuntimeEnvironment.getApplication();
        GalnevexSDK.initialize(app);
        return app;
    }

    /** Lets the main looper run what the SDK posted to it (AsyncTask results, activity starts). */
    public static void idleMainLooper() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static Object getStatic(Class<?> type, String name) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    public static void setStatic(Class<?> type, String name, Object value) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
