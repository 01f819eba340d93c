/*
 * Checks that the three ping uploads of WebServiceApi send stored failed rows to a local stub of
 * the mPOS web service, and that rows with empty buffers are refused. Each test starts its own
 * stub before it runs and stops it afterwards. The SDK is started, storeRows writes one failed row
 * into each of the three tables, and each upload is given the first row of its failed list.
 * storeRows and assertServiceHolds are public and static, so other tests can reuse them with their
 * own tag and check the same three requests.
 */
package galnevex.net.spectratechlib_api;

import android.app.Application;

import galnevex.net.spectratechlib_api.controller.DataBaseAdapter;
import galnevex.net.spectratechlib_api.dtos.CardTransactionDetails;
import galnevex.net.spectratechlib_api.dtos.RawBufferData;
import galnevex.net.spectratechlib_api.dtos.ReconciliationDto;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

import stubs.MposWebService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static stubs.MposWebService.SERVICE_HOST;

/** Stored rows sent to the mPOS web service by the ping uploads. */
@RunWith(RobolectricTestRunner.class)
public class WebServiceApiUploadTest {
    /**
     * A stub instance for each test, so the requests a test reads back are only the ones it made.
     */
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
    public void storedRowsAreSentAndLeaveTheFailedLists() {
        Application app = SdkTestSupport.startSdk();
        DataBaseAdapter db = DataBaseAdapter.getInstance(app);
        // Tag "01" gives non-empty buffers and the RRN "40120000" + "00" + "01" = "401200000001".
        storeRows(db, "01");
        WebServiceApi api = WebServiceApi.getInstance(app);

        // A true result means the stub accepted the row; each call reads its failed list again, so
        // the order of the three calls does not matter.
        assertTrue(api.uploadCardTransaction(db.getAllPingUploadFailedRecords().get(0)));
        assertTrue(api.uploadReconciliationTransation(db.getAllPingUploadFailedRecRecords().get(0)));
        assertTrue(api.uploadRawBuffer(db.getRawBufferPingUploadFailedRecords().get(0)));

        // A successful upload takes the row off its failed list, so all three lists are empty
        // afterwards.
        assertTrue(db.getAllPingUploadFailedRecords().isEmpty());
        assertTrue(db.getAllPingUploadFailedRecRecords().isEmpty());
        assertTrue(db.getRawBufferPingUploadFailedRecords().isEmpty());
        // The rows arrived at the stub with the contents storeRows built.
        assertServiceHolds(service, "01");
    }

    @Test
    public void emptyBufferIsRefusedAndTheRowStaysFailed() {
        Application app = SdkTestSupport.startSdk();
        DataBaseAdapter db = DataBaseAdapter.getInstance(app);
        // An empty tag gives empty buffers, the RRN "401200000000", the recon id "REC" and the
        // time "2024-05-01 10:00:00".
        storeRows(db, "");
        WebServiceApi api = WebServiceApi.getInstance(app);

        assertFalse(api.uploadCardTransaction(db.getAllPingUploadFailedRecords().get(0)));
        assertFalse(api.uploadReconciliationTransation(db.getAllPingUploadFailedRecRecords().get(0)));
        assertFalse(api.uploadRawBuffer(db.getRawBufferPingUploadFailedRecords().get(0)));

        // A refused row keeps ping status 0, so the next pass picks it up again.
        assertEquals(0, db.getAllPingUploadFailedRecords().get(0).getPingUploadStatus());
        assertEquals(0, db.getAllPingUploadFailedRecRecords().get(0).getReconciliationPingStatus());
        // Raw buffer rows are checked by count, because the list must still hold the single row
        // stored.
        assertEquals(1, db.getRawBufferPingUploadFailedRecords().size());
    }

    /**
     * Stores a card transaction, a reconciliation and a raw buffer whose ping upload failed
     * (status 0); each buffer ends with the given tag, or is empty when the tag is.
     */
    public static void storeRows(DataBaseAdapter db, String tag) {
        CardTransactionDetails card = new CardTransactionDetails();
        // The tag becomes the last two digits of a 12-character RRN; with an empty tag, four zeros
        // keep the length at 12.
        card.setRRN("40120000" + (tag.isEmpty() ? "0000" : "00" + tag));
        card.setTransactionPingBuffer(tag.isEmpty() ? "" : "TXN|60010001|150.00|" + tag);
        card.setTransactionPingMerchantBuffer("Harbi Electronics|60010001");
        card.setCustomerDetails("0501234567");
        card.setResponseBuffer("RECEIPT|" + tag);
        card.setPingUploadStatus(0);
        db.addTransactionData(card);

        ReconciliationDto recon = new ReconciliationDto();
        recon.set_id("REC" + tag);
        recon.setReconciliationSendBuffer(tag.isEmpty() ? "" : "RECON|60010001|3|450.00|" + tag);
        recon.setMerchantInfo("Harbi Electronics|60010001");
        recon.setReconciliationPingStatus(0);
        db.addRecTransactionData(recon);

        RawBufferData raw = new RawBufferData();
        // The tag is also the seconds of the raw row's time, which keeps the time distinct for
        // each tag.
        raw.setDateTime("2024-05-01 10:00:" + (tag.isEmpty() ? "00" : tag));
        raw.setBuffer(tag.isEmpty() ? "" : "3004|RAW|" + tag);
        raw.setApkVersion("1.0.0");
        raw.setTerminalId("60010001");
        raw.setUserId("merchant1");
        raw.setUploadStatus(0);
        db.addRawBuffer(raw);
    }

    /** The mPOS web service holds the three rows storeRows made with that tag. */
    public static void assertServiceHolds(MposWebService service, String tag) {
        // Only the first request accepted at each endpoint is read, and each endpoint carries its
        // buffer under its own field name.
        assertEquals("TXN|60010001|150.00|" + tag,
                service.accepted(SERVICE_HOST, "mPos_Trx_JSON_TEST1").get(0).get("TXN_PING_BUFFER"));
        assertEquals("RECON|60010001|3|450.00|" + tag,
                service.accepted(SERVICE_HOST, "mPos_Trx_JSON_Recon").get(0).get("RECON_BUFFER"));
        assertEquals("3004|RAW|" + tag, service.accepted(SERVICE_HOST, "Send_TRX_Raw_Buffer").get(0).get("Buffer"));
        // The raw buffer request must also carry the row's time, which is built from the same tag.
        assertEquals("2024-05-01 10:00:" + tag, service.accepted(SERVICE_HOST, "Send_TRX_Raw_Buffer").get(0).get("DateTime"));
    }
}
