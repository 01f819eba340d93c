package galnevex.net.spectratechlib_api;

import galnevex.net.spectratechlib_api.dtos.WebServiceError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/**
 * The login where the mPOS host name does not resolve. Run only by the surefire execution
 * "unresolved-host" (pom.xml), whose JVM resolves names through stubs/hosts-offline.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginUnresolvedHostTest {

    @Test
    public void unresolvedHostIsALimitedNetwork() {
        assertEquals("needs the JVM of the surefire execution unresolved-host", WebServiceError.ERROR_LIMITED_NETWORK,
                LoginErrorsTest.loginError(SdkTestSupport.startSdk(), "merchant1", "Pass@1234").getErrorCode());
    }
}
