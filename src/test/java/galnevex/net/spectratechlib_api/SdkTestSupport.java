package galnevex.net.spectratechlib_api;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.spectratech.sp530.SP530Terminal;

import galnevex.net.spectratechlib_api.controller.DataBaseAdapter;
import galnevex.net.spectratechlib_api.dtos.User;
import galnevex.net.spectratechlib_api.dtos.WebServiceError;
import galnevex.net.spectratechlib_api.services.DatabaseUpload;
import galnevex.net.spectratechlib_api.utils.AppLogger;
import galnevex.net.spectratechlib_api.services.WebServiceResponse;
import galnevex.net.spectratechlib_api.services.threads.GSDKCardTransactionUpload;
import galnevex.net.spectratechlib_api.services.threads.GSDKReconciliationUpload;
import galnevex.net.spectratechlib_api.utils.SharedPreference;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Timer;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Each test is a new app process: Robolectric keeps static fields between tests, so the SDK's
 * singletons are put back as a process start finds them before the SDK is started again.
 */
public final class SdkTestSupport {

    private SdkTestSupport() {
    }

    public static void newProcess() {
        stopTmsThreads();
        stopSyncTimer();
        setStatic(GalnevexSDK.class, "syncTimer", null);
        setStatic(GalnevexSDK.class, "isReady", false);
        setStatic(ApiAppMain.class, "apiAppMain", null);
        setStatic(WebServiceApi.class, "webServiceApi", null);
        setStatic(WebServiceClass.class, "webServiceClass", null);
        setStatic(SharedPreference.class, "sharedPreference", null);
        setStatic(SharedPreference.class, "sharedPreferences", null);
        setStatic(DataBaseAdapter.class, "mInstance", null);
        setStatic(DatabaseUpload.class, "instance", null);
        setStatic(AppLogger.class, "appLogger", null);
        setStatic(GSDKCardTransactionUpload.class, "threadInstance", null);
        setStatic(GSDKReconciliationUpload.class, "threadInstance", null);
        SP530Terminal.get().reset();
    }

    /** The SDK start's sync timer is stopped, so that only the test runs SyncManager's work. */
    public static void stopSyncTimer() {
        Timer syncTimer = (Timer) getStatic(GalnevexSDK.class, "syncTimer");
        if (syncTimer != null)
            syncTimer.cancel();
    }

    /** A new process in which the app has called GalnevexSDK.initialize. */
    public static Application startSdk() {
        newProcess();
        Application app = RuntimeEnvironment.getApplication();
        linkAppDataDirectory(app);
        GalnevexSDK.initialize(app);
        return app;
    }

    /**
     * On a device the app's data folder is <Environment.getDataDirectory()>/data/<package>, where
     * DatabaseUpload looks for the database; Robolectric gives each test a data folder of its own
     * elsewhere, so the first path is made a link to it (the Maven build sets ANDROID_DATA).
     */
    private static void linkAppDataDirectory(Application app) {
        try {
            Path link = Environment.getDataDirectory().toPath().resolve("data").resolve(app.getPackageName());
            Files.createDirectories(link.getParent());
            Files.deleteIfExists(link);
            Files.createSymbolicLink(link, app.getDataDir().toPath());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * A started TMS download's threads never end (TMSListFile spins for good, TMSListFiles waits
     * for it): the last process's are stopped so that they spin no core and touch no later files.
     */
    @SuppressWarnings({"deprecation", "removal"})
    private static void stopTmsThreads() {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getClass().getName().startsWith(TMS.class.getName() + "$")) {
                thread.stop();
                try {
                    thread.join(10000);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            }
        }
    }

    /** Lets the main looper run what the SDK posted to it (AsyncTask results, activity starts). */
    public static void idleMainLooper() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The permissions that WebServiceApi.login asks for. */
    public static final String[] LOGIN_PERMISSIONS = {Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /** Logs in as loginOutcome does; returns the user, or throws with the error. */
    public static User login(Application app, String userId, String password) {
        Object outcome = loginOutcome(app, userId, password);
        if (outcome instanceof WebServiceError)
            throw new AssertionError("login failed: " + ((WebServiceError) outcome).getErrorMessage());
        return (User) outcome;
    }

    /**
     * Logs in as the app does, playing Android's part: the permissions are granted and the
     * permission screen the SDK started is launched. Returns the User or the WebServiceError.
     */
    public static Object loginOutcome(Application app, String userId, String password) {
        shadowOf(app).grantPermissions(LOGIN_PERMISSIONS);
        AtomicReference<Object> outcome = startLogin(app, userId, password);
        launchStartedActivity(app);
        waitFor(() -> outcome.get() != null);
        return outcome.get();
    }

    /** Calls WebServiceApi.login; the reference gets the User or the WebServiceError. */
    public static AtomicReference<Object> startLogin(Application app, String userId, String password) {
        AtomicReference<Object> outcome = new AtomicReference<>();
        WebServiceApi.getInstance(app).login(userId, password, outcomeListener(outcome));
        return outcome;
    }

    /** A listener that puts the response or the WebServiceError into the reference. */
    public static <T> WebServiceResponse<T> outcomeListener(AtomicReference<Object> outcome) {
        return new WebServiceResponse<T>() {
            public void onExecuting() {
            }

            public void onResponse(T response) {
                outcome.set(response);
            }

            public void onError(WebServiceError error) {
                outcome.set(error);
            }
        };
    }

    /** Launches the activity the SDK last started, as Android would. */
    public static void launchStartedActivity(Application app) {
        Intent started = shadowOf(app).getNextStartedActivity();
        if (started == null)
            throw new AssertionError("no activity was started");
        Robolectric.buildActivity(activityClass(started), started).setup();
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends android.app.Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends android.app.Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until the condition holds, for at most 30 seconds. */
    public static void waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline)
                throw new AssertionError("timed out");
            idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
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
