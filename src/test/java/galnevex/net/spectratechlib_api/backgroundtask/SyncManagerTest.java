package galnevex.net.spectratechlib_api.backgroundtask;

import android.app.Application;

import galnevex.net.spectratechlib_api.SdkTestSupport;
import galnevex.net.spectratechlib_api.WebServiceApiUploadTest;
import galnevex.net.spectratechlib_api.controller.DataBaseAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

import stubs.MposWebService;

import static org.junit.Assert.assertTrue;

/** J6, ping part: a SyncManager pass, as the SDK start's timer runs it, sends every failed row. */
@RunWith(RobolectricTestRunner.class)
public class SyncManagerTest {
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
    public void passSendsTheFailedRowsOfAllThreeKinds() {
        Application app = SdkTestSupport.startSdk();
        DataBaseAdapter db = DataBaseAdapter.getInstance(app);
        WebServiceApiUploadTest.storeRows(db, "07");

        new SyncManager(app).run();

        assertTrue(db.getAllPingUploadFailedRecords().isEmpty());
        assertTrue(db.getAllPingUploadFailedRecRecords().isEmpty());
        assertTrue(db.getRawBufferPingUploadFailedRecords().isEmpty());
        WebServiceApiUploadTest.assertServiceHolds(service, "07");
    }
}
