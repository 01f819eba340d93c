/*
 * Runs SyncManager passes directly, the way the SDK start's timer would. The first test checks
 * that one pass sends every failed row of the three kinds to the stub mPOS service, reusing
 * storeRows and assertServiceHolds. The second test checks that each pass starts both GSDK upload
 * threads, which post to a stub GSDK portal. It then waits for both threads to finish so that the
 * next pass has to start new ones. Both stubs start before each test and stop after it.
 */
package galnevex.net.spectratechlib_api.backgroundtask;

import android.app.Application;

import galnevex.net.spectratechlib_api.SdkTestSupport;
import galnevex.net.spectratechlib_api.WebServiceApiUploadTest;
import galnevex.net.spectratechlib_api.controller.DataBaseAdapter;
import galnevex.net.spectratechlib_api.services.threads.GSDKCardTransactionUpload;
import galnevex.net.spectratechlib_api.services.threads.GSDKReconciliationUpload;
import galnevex.net.spectratechlib_api.services.threads.GsdkRecords;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.GsdkPortal;
import stubs.MposWebService;

import static galnevex.net.spectratechlib_api.SdkTestSupport.getStatic;
import static galnevex.net.spectratechlib_api.SdkTestSupport.waitFor;
import static galnevex.net.spectratechlib_api.services.threads.GsdkRecords.cardTransaction;
import static galnevex.net.spectratechlib_api.services.threads.GsdkRecords.reconciliation;
import static org.junit.Assert.assertTrue;

/**
 * A SyncManager pass, as the SDK start's timer runs it, sends every failed row and starts
 * both GSDK upload threads, fresh ones on each run.
 */
@RunWith(RobolectricTestRunner.class)
public class SyncManagerTest {
    private MposWebService service;
    private GsdkPortal portal;

    @Before
    public void setUp() throws Exception {
        service = MposWebService.start();
        portal = GsdkPortal.start();
    }

    @After
    public void tearDown() {
        portal.stop();
        service.stop();
    }

    @Test
    public void passSendsTheFailedRowsOfAllThreeKinds() {
        Application app = SdkTestSupport.startSdk();
        DataBaseAdapter db = DataBaseAdapter.getInstance(app);
        // Tag "07" makes the rows and the expected requests distinct from other tests that use the
        // same helpers.
        WebServiceApiUploadTest.storeRows(db, "07");

        new SyncManager(app).run();

        assertTrue(db.getAllPingUploadFailedRecords().isEmpty());
        assertTrue(db.getAllPingUploadFailedRecRecords().isEmpty());
        assertTrue(db.getRawBufferPingUploadFailedRecords().isEmpty());
        WebServiceApiUploadTest.assertServiceHolds(service, "07");
    }

    @Test
    public void eachRunStartsBothGsdkUploads() {
        Application app = SdkTestSupport.startSdk();
        SdkTestSupport.login(app, "merchant1", "Pass@1234");
        // Stops the timer the SDK start scheduled, so only the explicit run() calls upload, and
        // the portal counts match the run number exactly.
        SdkTestSupport.stopSyncTimer();
        DataBaseAdapter db = DataBaseAdapter.getInstance(app);

        for (int run = 1; run <= 2; run++) {
            // A new RRN on each run ("123456789011", then "123456789012"), because a repeated RRN
            // is not stored.
            db.addTransactionData(cardTransaction("12345678901" + run));
            db.addRecTransactionData(reconciliation(String.valueOf(run), "00004" + run));

            // as the timer the SDK start scheduled would
            new SyncManager(app).run();

            // A copy of the loop counter that the lambda can capture.
            int sent = run;
            // Waits until the portal holds exactly one payment and one end-of-day post per run,
            // and until both threads have cleared their static threadInstance. Run 2 can only
            // reach a count of 2 if a new thread was started.
            waitFor(() -> portal.accepted(GsdkPortal.PAYMENTS).size() == sent
                    && portal.accepted(GsdkPortal.END_OF_DAY).size() == sent
                    && getStatic(GSDKCardTransactionUpload.class, "threadInstance") == null
                    && getStatic(GSDKReconciliationUpload.class, "threadInstance") == null);
        }
    }
}
