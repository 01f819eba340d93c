/*
 * Checks that WebServiceApi refuses service until GalnevexSDK.initialize has run, and afterwards
 * hands out one shared instance. newProcess first clears the SDK's static singletons, so the
 * not-ready state seen here is the one a fresh process starts in.
 */
package galnevex.net.spectratechlib_api;

import android.app.Application;

import galnevex.net.spectratechlib_api.exceptions.GalnevexSDKInitializationException;
import galnevex.net.spectratechlib_api.utils.SharedPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

/** The SDK start. */
@RunWith(RobolectricTestRunner.class)
public class GalnevexSDKTest {

    @Test
    public void webServiceApiThrowsBeforeStartAndServesAfterIt() {
        SdkTestSupport.newProcess();
        Application app = RuntimeEnvironment.getApplication();
        assertFalse(GalnevexSDK.isReady());
        // Before the start, getInstance throws GalnevexSDKInitializationException rather than
        // returning an instance.
        assertThrows(GalnevexSDKInitializationException.class, () -> WebServiceApi.getInstance(app));

        GalnevexSDK.initialize(app);

        assertTrue(GalnevexSDK.isReady());
        assertNotNull(ApiAppMain.getInstance());
        // Two calls must return the very same object.
        assertSame(WebServiceApi.getInstance(app), WebServiceApi.getInstance(app));
        // the start initiated the preferences: their accessors no longer throw
        assertFalse(SharedPreference.isLoginSuccess());
        assertNotNull(SharedPreference.getUserDetails());
    }
}
