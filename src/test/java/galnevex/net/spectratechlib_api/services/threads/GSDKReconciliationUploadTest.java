/*
 * Exercises the GSDK end-of-day (reconciliation) upload thread, using the same setup as the
 * card-transaction test: both stubs, an SDK login as merchant1, and a stopped sync timer. Rows are
 * stored with addRecTransactionData and uploaded by running GSDKReconciliationUpload.getThread to
 * its end. The portal's END_OF_DAY list and the database's list of reconciliations not yet
 * uploaded are then compared. The cases are a correctly signed record, a second record with a key
 * the portal already holds, and a wrong secret key.
 */
package galnevex.net.spectratechlib_api.services.threads;

import android.app.Application;

import com.google.gson.JsonParser;

import galnevex.net.spectratechlib_api.SdkTestSupport;
import galnevex.net.spectratechlib_api.controller.DataBaseAdapter;
import galnevex.net.spectratechlib_api.utils.SharedPreference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stubs.GsdkPortal;
import stubs.MposWebService;

import static galnevex.net.spectratechlib_api.services.threads.GsdkRecords.REQUEST_TIME;
import static galnevex.net.spectratechlib_api.services.threads.GsdkRecords.reconciliation;
import static galnevex.net.spectratechlib_api.services.threads.GsdkRecords.utc;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The GSDK reconciliation (end-of-day) upload to the portal, after a login as merchant1. */
@RunWith(RobolectricTestRunner.class)
public class GSDKReconciliationUploadTest {
    private MposWebService service;
    private GsdkPortal portal;
    private Application app;
    private DataBaseAdapter db;

    @Before
    public void setUp() throws Exception {
        service = MposWebService.start();
        portal = GsdkPortal.start();
        app = SdkTestSupport.startSdk();
        SdkTestSupport.login(app, "merchant1", "Pass@1234");
        SdkTestSupport.stopSyncTimer();
        db = DataBaseAdapter.getInstance(app);
    }

    @After
    public void tearDown() {
        portal.stop();
        service.stop();
    }

    @Test
    public void signedEndOfDayRecordIsAcceptedAndTheRowMarked() throws Exception {
        // RecId "1" with key 000042: the key becomes both reconciliationKey and
        // reconciliationNumber, and the reconciliation time becomes reconciliationDate in UTC.
        db.addRecTransactionData(reconciliation("1", "000042"));

        GsdkRecords.runToEnd(GSDKReconciliationUpload.getThread(app));

        // tid and mid come from the login (Terminal16, Retailer): the row has none of its own
        assertEquals(List.of(JsonParser.parseString("{reconciliationKey:'000042',reconciliationNumber:'000042',"
                + "tid:'6001000100000001',mid:'800100200',reconciliationDate:'" + utc(REQUEST_TIME) + "'}")),
                portal.accepted(GsdkPortal.END_OF_DAY));
        assertTrue(db.getAllGSDKReconUploadFailedRecRecords().isEmpty());
    }

    @Test
    public void aReconciliationKeyThePortalHoldsCountsAsUploaded() throws Exception {
        db.addRecTransactionData(reconciliation("1", "000042"));
        GsdkRecords.runToEnd(GSDKReconciliationUpload.getThread(app));
        // A second row, RecId "2", with the same key 000042; a new thread is taken for it because
        // the first one has already run.
        db.addRecTransactionData(reconciliation("2", "000042"));

        GsdkRecords.runToEnd(GSDKReconciliationUpload.getThread(app));

        // The portal keeps one record, and both rows are no longer pending, so a duplicate key
        // counts as done.
        assertEquals(1, portal.accepted(GsdkPortal.END_OF_DAY).size());
        assertTrue(db.getAllGSDKReconUploadFailedRecRecords().isEmpty());
    }

    @Test
    public void aWrongSecretKeyLeavesTheRowToSend() throws Exception {
        // With this key the signature fails; the thread has no listener here, so the only traces
        // are an empty portal list and the row still pending.
        SharedPreference.setPosSecretKey("not-the-terminal-key");
        db.addRecTransactionData(reconciliation("1", "000042"));

        GsdkRecords.runToEnd(GSDKReconciliationUpload.getThread(app));

        assertTrue(portal.accepted(GsdkPortal.END_OF_DAY).isEmpty());
        assertEquals(1, db.getAllGSDKReconUploadFailedRecRecords().size());
    }
}
