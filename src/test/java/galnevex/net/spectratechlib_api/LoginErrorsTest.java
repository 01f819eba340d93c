/*
 * Drives WebServiceApi.login through each way it can fail and checks the WebServiceError code that
 * reaches the listener. After each failure, the login flag must still be false and the stored
 * user's terminal ID must still read "-", showing that no details were kept. Most cases go through
 * SdkTestSupport's full login with permissions granted. One case feeds a raw answer straight to
 * LoginTask.onPostExecute. Another plays the permission dialog through to a denial. The mPOS
 * service is started only by the tests that need it.
 */
package galnevex.net.spectratechlib_api;

import android.Manifest;
import android.app.Application;

import galnevex.net.spectratechlib_api.dtos.User;
import galnevex.net.spectratechlib_api.dtos.WebServiceError;
import galnevex.net.spectratechlib_api.permissions.Permissions;
import galnevex.net.spectratechlib_api.utils.SharedPreference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;

import java.io.IOException;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

import stubs.MposWebService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Each way a login fails reaches the listener with its code; nothing is stored. */
@RunWith(RobolectricTestRunner.class)
public class LoginErrorsTest {
    /**
     * Stays null in tests that never start the service, which is why stopService checks it.
     */
    private MposWebService service;

    @After
    public void stopService() {
        if (service != null)
            service.stop();
    }

    @Test
    public void wrongPasswordIsAnInvalidCredential() throws IOException {
        service = MposWebService.start();
        assertLoginFails(WebServiceError.ERROR_INVALID_USER_CREDENTIAL, "merchant1", "Pass@4321");
    }

    @Test
    public void inactiveMerchantIsNotActive() throws IOException {
        service = MposWebService.start();
        assertLoginFails(WebServiceError.ERROR_USER_NOT_ACTIVE, "merchant2", "Pass@5678");
    }

    @Test
    public void apkBelowTheMerchantsMinimumIsAnOldApk() throws IOException {
        service = MposWebService.start();
        // merchant3's data asks for a newer APK than the SDK's appVersion
        assertLoginFails(WebServiceError.ERROR_OLD_APK_VERSION, "merchant3", "Pass@9012");
    }

    @Test
    public void refusalWithAnUnknownCodeIsAServerError() {
        Application app = SdkTestSupport.startSdk();
        AtomicReference<Object> outcome = new AtomicReference<>();
        // LoginTask is an inner class, so it is created on the WebServiceApi instance; calling
        // onPostExecute directly skips the network and the permission screen.
        WebServiceApi.LoginTask task = WebServiceApi.getInstance(app).new LoginTask(
                SdkTestSupport.outcomeListener(outcome), "merchant1", "Pass@1234");

        // the service's answer as the login task receives it
        task.onPostExecute("{\"Success\":false,\"errorCode\":\"9\"}");

        // An errorCode the login does not map falls back to ERROR_NO_SERVER_RESPONSE, and the
        // login flag stays false.
        assertEquals(WebServiceError.ERROR_NO_SERVER_RESPONSE, ((WebServiceError) outcome.get()).getErrorCode());
        assertFalse(SharedPreference.isLoginSuccess());
    }

    @Test
    public void serviceDownIsNoServerResponse() {
        // No service is started in this test, so the request finds nothing listening.
        assertLoginFails(WebServiceError.ERROR_NO_SERVER_RESPONSE, "merchant1", "Pass@1234");
    }

    @Test
    public void deniedPermissionIsReportedWithThePermissionResult() {
        Application app = SdkTestSupport.startSdk();
        // All login permissions are granted, then WRITE_EXTERNAL_STORAGE alone is revoked, so
        // exactly one of them stays ungranted.
        shadowOf(app).grantPermissions(SdkTestSupport.LOGIN_PERMISSIONS);
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AtomicReference<Object> outcome = SdkTestSupport.startLogin(app, "merchant1", "Pass@1234");

        // Android shows the request and the user denies what is not granted
        Permissions screen = Robolectric.buildActivity(Permissions.class, shadowOf(app).getNextStartedActivity()).setup().get();
        PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        // Each result is the permission's current state, so the revoked one comes back as denied,
        // just as a refusing user would leave it.
        int[] results = Arrays.stream(request.requestedPermissions).mapToInt(screen::checkSelfPermission).toArray();
        screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        SdkTestSupport.waitFor(() -> outcome.get() != null);

        WebServiceError error = (WebServiceError) outcome.get();
        assertEquals(WebServiceError.PERMISSION_DENIED, error.getErrorCode());
        // no rationale to show: the user must go to the settings
        assertEquals(Permissions.GOTO_PERMISSION_SETTINGS, error.getDetailedErrorCode());
    }

    /**
     * Starts the SDK, expects the given code, then checks that nothing was stored.
     */
    private static void assertLoginFails(int errorCode, String userId, String password) {
        Application app = SdkTestSupport.startSdk();
        assertEquals(errorCode, loginError(app, userId, password).getErrorCode());
        assertFalse(SharedPreference.isLoginSuccess());
        assertEquals("-", SharedPreference.getUserDetails().getTerminalId());
    }

    /** Logs in as SdkTestSupport.login does and returns the error. */
    static WebServiceError loginError(Application app, String userId, String password) {
        // Throws if the login produced a User, so a normal return always carries the error.
        Object outcome = SdkTestSupport.loginOutcome(app, userId, password);
        if (outcome instanceof User)
            throw new AssertionError("login succeeded");
        return (WebServiceError) outcome;
    }
}
