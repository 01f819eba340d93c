/*
 * Drives the runtime-permission flow of the Permissions screen under Robolectric, from the app's
 * call to the user's answer. check() builds a RuntimePermission request for phone state and fine
 * location, takes the intent the SDK started and launches the Permissions activity from it.
 * userAnswers() then feeds a dialog result back. Every listener call lands in results as
 * {requestCode, result}. The tests read that list to cover three cases: both permissions granted
 * beforehand, a denial the system would explain, and a denial it would not.
 */
package galnevex.net.spectratechlib_api.permissions;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Runtime permissions through the Permissions screen. */
@RunWith(RobolectricTestRunner.class)
public class PermissionsTest {

    private static final String PHONE = Manifest.permission.READ_PHONE_STATE;
    private static final String LOCATION = Manifest.permission.ACCESS_FINE_LOCATION;
    /**
     * The order matters: userAnswers sends the grant results in this order and asserts that the
     * screen requested exactly this array.
     */
    private static final String[] BOTH = {PHONE, LOCATION};

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Each listener report is stored as a two-element array, code first and result second; every
     * test expects exactly one entry and reads entry 0.
     */
    private final List<int[]> results = new ArrayList<>();

    @Test
    public void allGrantedReportsGrantedWithTheRequestCode() {
        // With both granted up front, the screen reports during setup() without asking, so the
        // result is already recorded when check returns.
        shadowOf(app).grantPermissions(BOTH);

        Permissions screen = check(41);

        assertEquals(1, results.size());
        assertArrayEquals(new int[]{41, Permissions.ALL_PERMISSION_GRANTED}, results.get(0));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aDenialTheSystemWouldExplainAsksToShowDetails() {
        // Only the phone permission gets a rationale, so phone denied plus location granted must
        // give SHOW_PERMISSION_DETAILS.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(PHONE, true);

        userAnswers(check(42), PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED);

        assertArrayEquals(new int[]{42, Permissions.SHOW_PERMISSION_DETAILS}, results.get(0));
    }

    @Test
    public void aDenialItWouldNotExplainSendsToTheSettingsFirst() {
        // Both are denied here; the location permission has no rationale while the phone one has,
        // and that single unexplained denial turns the result into GOTO_PERMISSION_SETTINGS.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(PHONE, true);
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(LOCATION, false);

        userAnswers(check(43), PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED);

        assertArrayEquals(new int[]{43, Permissions.GOTO_PERMISSION_SETTINGS}, results.get(0));
    }

    /** The app's call; Android's part: the started screen is launched. */
    private Permissions check(int requestCode) {
        new RuntimePermission.PermissionBuilder().withContext(app)
                .addListener((code, result) -> results.add(new int[]{code, result}))
                .addPermissionList(BOTH).addRequestCode(requestCode).check();
        // Robolectric records started activities instead of launching them, so the intent is taken
        // and replayed; the screen gets whatever extras the SDK put on it.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(Permissions.class.getName(), started.getComponent().getClassName());
        // setup() runs create, start and resume, which is where the screen either reports at once
        // or asks for the permissions.
        return Robolectric.buildActivity(Permissions.class, started).setup().get();
    }

    /** Android's part: the screen asked for both permissions and the user answers the dialog. */
    private void userAnswers(Permissions screen, int phone, int location) {
        assertTrue(results.isEmpty());
        // The request code the screen used for its dialog is read back, so the answer matches what
        // it asked.
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        assertArrayEquals(BOTH, asked.requestedPermissions);
        // Delivers the user's answers in BOTH order, as the system would, which makes the screen
        // report once and finish.
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{phone, location});
        assertEquals(1, results.size());
        assertTrue(screen.isFinishing());
    }
}
