/*
 * Logs in merchant1 against the local mPOS web service. It checks, field by field, that both the
 * returned User and the User stored in SharedPreference match the merchant's record from
 * Merchants.find. It also checks the limits, schedule times, flags, IDs and key that the login
 * writes to the preferences. The force-update flag is set to true beforehand, which proves the
 * login overwrites an earlier value instead of keeping it.
 */
package galnevex.net.spectratechlib_api;

import android.app.Application;

import com.google.gson.JsonObject;

import galnevex.net.spectratechlib_api.dtos.User;
import galnevex.net.spectratechlib_api.utils.SharedPreference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

import stubs.Merchants;
import stubs.MposWebService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Login against the mPOS web service stand-in, as the app runs it. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private MposWebService service;

    @Before
    public void startService() throws IOException {
        service = MposWebService.start();
    }

    @After
    public void stopService() {
        service.stop();
    }

    @Test
    public void loginGivesTheUserAndStoresTheMerchantDetails() {
        Application app = SdkTestSupport.startSdk();
        // left by an earlier login: merchant1's data says "false", which this login must store
        SharedPreference.setIsForceTmsUpdate(true);

        User user = SdkTestSupport.login(app, "merchant1", "Pass@1234");

        JsonObject merchant = Merchants.find("user", "merchant1");
        // Paired with values by index: fields[i] is the key in the merchant data and values[i] the
        // matching getter, so both arrays must keep the same order and length.
        String[] fields = {"name", "address", "phoneNumber", "terminalId", "userStatus", "userPhone", "userEmail",
                "govTax", "serviceCharge", "merchantName", "tmsVersion"};
        for (User u : new User[]{user, SharedPreference.getUserDetails()}) {
            // Built once for each of the two users, so the returned copy and the stored copy are
            // each checked.
            String[] values = {u.getUserName(), u.getAdddress(), u.getPhoneNumber(), u.getTerminalId(), u.getUserStatus(),
                    u.getUserPhone(), u.getUserEmail(), u.getGovtTax(), u.getServiceCharge(), u.getMerchantName(),
                    u.getCurrentTMSVersion()};
            assertEquals("merchant1", u.getUserId());
            for (int i = 0; i < fields.length; i++)
                assertEquals(fields[i], merchant.get(fields[i]).getAsString(), values[i]);
        }
        // The limits are stored as longs, so the data's strings are parsed before comparing.
        assertEquals(Long.parseLong(merchant.get("PerTrxLimit").getAsString()), SharedPreference.getPerTransactionLimit());
        assertEquals(Long.parseLong(merchant.get("PerdayTrxLimit").getAsString()), SharedPreference.getPerDayTransactionLimit());
        assertEquals(merchant.get("ftpDownloadDateTime").getAsString(), SharedPreference.getTmsDownloadDateTime());
        assertEquals(merchant.get("autoReconciliationTime").getAsString(), SharedPreference.getAutoReconciliationDateTime());
        assertFalse(SharedPreference.isForceTmsUpdate());
        assertEquals(merchant.get("isUploadDB").getAsString(), SharedPreference.isUploadDb());
        assertEquals(merchant.get("Terminal16").getAsString(), SharedPreference.getTerminalId16());
        assertEquals(merchant.get("Retailer").getAsString(), SharedPreference.getRetailerId());
        assertEquals(merchant.get("isGDSK").getAsString(), SharedPreference.getIsGDSK());
        assertEquals(merchant.get("SecretKey").getAsString(), SharedPreference.getPosSecretKey());
        assertTrue(SharedPreference.isLoginSuccess());
        // A successful login also marks reconciliation as pending before any TMS update.
        assertTrue(SharedPreference.isReconPendingForTmsUpdate());
    }
}
