/*
 * Exercises the GSDK card-transaction upload thread against a local portal stub. Before each test
 * the mPOS service stub and the portal stub start, the SDK boots, and a login as merchant1
 * supplies the terminal id, merchant id, secret key and GSDK flag. The sync timer is stopped and
 * the database adapter fetched. A test stores a row, runs upload() to completion, and compares
 * three things: what the portal accepted, the database's list of rows not yet uploaded, and the
 * listener outcomes collected in told.
 */
package galnevex.net.spectratechlib_api.services.threads;

import android.app.Application;

import com.google.gson.JsonObject;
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
import java.util.concurrent.CopyOnWriteArrayList;

import stubs.GsdkPortal;
import stubs.MposWebService;

import static galnevex.net.spectratechlib_api.services.threads.GsdkRecords.REQUEST_TIME;
import static galnevex.net.spectratechlib_api.services.threads.GsdkRecords.RESPONSE_TIME;
import static galnevex.net.spectratechlib_api.services.threads.GsdkRecords.cardTransaction;
import static galnevex.net.spectratechlib_api.services.threads.GsdkRecords.utc;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The GSDK card transaction upload to the portal, after a login as merchant1 (isGDSK "1"). */
@RunWith(RobolectricTestRunner.class)
public class GSDKCardTransactionUploadTest {
    /**
     * The service stub answers the login, which fills in the tid, mid and secret key the upload
     * uses.
     */
    private MposWebService service;
    private GsdkPortal portal;
    private Application app;
    private DataBaseAdapter db;
    /** What the upload listener was told, in order. */
    private final List<String> told = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        service = MposWebService.start();
        portal = GsdkPortal.start();
        app = SdkTestSupport.startSdk();
        SdkTestSupport.login(app, "merchant1", "Pass@1234");
        // The sync timer is stopped before any row is stored, leaving the thread started by
        // upload() as the one under test.
        SdkTestSupport.stopSyncTimer();
        db = DataBaseAdapter.getInstance(app);
    }

    @After
    public void tearDown() {
        portal.stop();
        service.stop();
    }

    private void upload() throws InterruptedException {
        // upload() runs twice in one test and Thread.start throws on an already started thread, so
        // getThread must return an unstarted thread on each call.
        GSDKCardTransactionUpload thread = GSDKCardTransactionUpload.getThread(app);
        thread.addUploadListener(new GSDKCardTransactionUpload.UploadListener() {
            public void onSuccess() {
                told.add("success");
            }

            public void onFailed(int code, String message) {
                told.add(code + " " + message);
            }
        });
        // runToEnd starts the thread, waits up to 30 s, and fails if the thread is still alive, so
        // the assertions below see its final state.
        GsdkRecords.runToEnd(thread);
    }

    @Test
    public void signedPaymentIsAcceptedAndTheRowMarked() throws Exception {
        // The RRN column "123456789012ECR-0001" splits into transactionNumber 123456789012 and
        // merchantReferenceId ECR-0001 in the creation data below.
        db.addTransactionData(cardTransaction("123456789012ECR-0001"));

        upload();

        assertEquals(List.of("success"), told);
        // An empty list means the row was marked as uploaded after the portal accepted it.
        assertTrue(db.getAllGSDKPingUploadFailedRecords().isEmpty());
        List<JsonObject> held = portal.accepted(GsdkPortal.PAYMENTS);
        assertEquals(1, held.size());
        // tid and mid come from the login (Terminal16, Retailer): the row has none of its own
        assertEquals(JsonParser.parseString("{amount:'150.00',currencyCode:'SAR',tid:'6001000100000001',"
                + "mid:'800100200',transactionNumber:'123456789012',transactionCreateDateTime:'" + utc(REQUEST_TIME)
                + "',customData:{customField1:'order-77',customField2:'table-4',customField3:'note'},"
                + "merchantReferenceId:'ECR-0001'}"), held.get(0).get("creationData"));
        // The row's fields map onto paymentData: STAN to traceNumber, label to cardType and
        // cardProductNameEn, and reconciliation id to reconciliationKey. The request time becomes
        // transactionReceiveDateTime and the response time transactionSentDateTime, both converted
        // by utc().
        assertEquals(JsonParser.parseString("{maskedCardNumber:'476173******0119',paymentWay:'TERMINAL',"
                + "reconciliationKey:'000042',rrn:'123456789012',approvalCode:'A1B2C3',responseCode:'000',"
                + "transactionReceiveDateTime:'" + utc(REQUEST_TIME) + "',transactionSentDateTime:'" + utc(RESPONSE_TIME) + "',"
                + "optionalData:{traceNumber:'000123',cardType:'VISA',cardProductNameEn:'VISA',cardProductNameAr:'',"
                + "cardExpiryDate:'2712',cardEntryMode:'071',aid:'A0000000031010',tvr:'0000008000',tsi:'E800',"
                + "cryptoInfoData:'80',cvr:'03',appCryptoProgram:'9F2608ABCDEF',pinEntryStatus:'1'}}"),
                held.get(0).get("paymentData"));
    }

    @Test
    public void aTransactionNumberThePortalHoldsCountsAsUploaded() throws Exception {
        db.addTransactionData(cardTransaction("123456789012ECR-0001"));
        upload();
        // another row (another ECR reference) with the same transaction number
        db.addTransactionData(cardTransaction("123456789012ECR-0002"));
        told.clear();

        upload();

        // The portal still holds one payment, yet both rows count as uploaded and the listener
        // hears nothing, not even success.
        assertEquals(1, portal.accepted(GsdkPortal.PAYMENTS).size());
        assertTrue(db.getAllGSDKPingUploadFailedRecords().isEmpty());
        assertEquals(List.of(), told);
    }

    @Test
    public void aWrongSecretKeyIsReportedAndTheRowKept() throws Exception {
        // A wrong key makes the portal reject the request's signature: the row stays at status 0
        // and the listener gets GSDK_API_ERROR followed by the portal's message.
        SharedPreference.setPosSecretKey("not-the-terminal-key");
        db.addTransactionData(cardTransaction("123456789012ECR-0001"));

        upload();

        // the portal's own message for a bad signature reaches the listener
        assertEquals(List.of(GSDKCardTransactionUpload.GSDK_API_ERROR + " GSDK API Error: The sign header does not match the request"), told);
        assertEquals(0, db.getAllGSDKPingUploadFailedRecords().get(0).getGsdkPingUploadedStatus());
        assertTrue(portal.accepted(GsdkPortal.PAYMENTS).isEmpty());
    }

    @Test
    public void nothingIsSentForAMerchantWithoutGsdk() throws Exception {
        // With the GSDK flag at "0" nothing is posted, the row stays among those not yet uploaded,
        // and no listener method is called.
        SharedPreference.setIsGDSK("0");
        db.addTransactionData(cardTransaction("123456789012ECR-0001"));

        upload();

        assertTrue(portal.accepted(GsdkPortal.PAYMENTS).isEmpty());
        assertEquals(1, db.getAllGSDKPingUploadFailedRecords().size());
        assertEquals(List.of(), told);
    }
}
