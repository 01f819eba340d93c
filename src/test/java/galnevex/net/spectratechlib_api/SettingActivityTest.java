/*
 * Checks that the settings screen shows the host app's version name and code, and the library's
 * own version and build, each after its label string. It also checks that each of its three
 * buttons starts the expected settings activity. The host package's version is set through the
 * package manager shadow so it differs from the library's. A second test runs in the landscape
 * configuration, where the window must be fullscreen; in the default orientation it must not be.
 */
package galnevex.net.spectratechlib_api;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.WindowManager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings screen. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Test
    public void showsAppAndLibraryVersionsAndOpensTheThreeScreens() {
        Application app = RuntimeEnvironment.getApplication();
        // the app that hosts the SDK has a version of its own, apart from the library's
        PackageInfo appPackage = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        appPackage.versionName = "4.7.2";
        appPackage.versionCode = 472;

        SettingActivity screen = Robolectric.buildActivity(SettingActivity.class).setup().get();

        assertEquals(app.getString(R.string.version_wcolon) + "4.7.2", text(screen, R.id.setting_versionname));
        assertEquals(app.getString(R.string.build_wcolon) + "472", text(screen, R.id.setting_versioncode));
        assertEquals(app.getString(R.string.version_lib_wcolon) + ApiAppMain.getVersionName(),
                text(screen, R.id.setting_lib_versionname));
        assertEquals(app.getString(R.string.build_lib_wcolon) + ApiAppMain.getVersionCode(),
                text(screen, R.id.setting_lib_versioncode));
        // In the default configuration the fullscreen flag stays clear.
        assertFalse(isFullscreen(screen));

        opens(screen, R.id.setting_devicesp530, SettingDeviceSP530Activity.class);
        opens(screen, R.id.setting_sp530sslcert, SettingSP530SSLCertActivity.class);
        opens(screen, R.id.setting_transaction, SettingTransactionActivity.class);
    }

    @Test
    @Config(qualifiers = "land")
    public void isFullscreenInLandscape() {
        assertTrue(isFullscreen(Robolectric.buildActivity(SettingActivity.class).setup().get()));
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static boolean isFullscreen(Activity screen) {
        // Tests only the FLAG_FULLSCREEN bit of the window's layout flags.
        return (screen.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }

    /** Clicks the button and, as Android would, launches the screen it started. */
    private static void opens(Activity screen, int button, Class<? extends Activity> expected) {
        // Robolectric only records the started intent; the next line reads it from the shadow.
        screen.findViewById(button).performClick();
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(expected.getName(), started.getComponent().getClassName());
        // Building the started screen from that intent and finding it not finishing shows that it
        // sets itself up with what it was given.
        assertFalse(Robolectric.buildActivity(expected, started).setup().get().isFinishing());
    }
}
