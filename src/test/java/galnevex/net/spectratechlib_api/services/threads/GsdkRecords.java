package galnevex.net.spectratechlib_api.services.threads;

import galnevex.net.spectratechlib_api.dtos.CardTransactionDetails;
import galnevex.net.spectratechlib_api.dtos.ReconciliationDto;
import galnevex.net.spectratechlib_api.services.CustomData;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;

import static org.junit.Assert.assertFalse;

/** Stored records as the app keeps them for the GSDK portal uploads, and what the portal should get. */
public final class GsdkRecords {
    public static final String REQUEST_TIME = "20240131235959";
    public static final String RESPONSE_TIME = "20240201000004";

    private GsdkRecords() {
    }

    /** An approved card transaction; its RRN column is the 12-digit RRN followed by the ECR reference. */
    public static CardTransactionDetails cardTransaction(String rrnColumn) {
        CardTransactionDetails t = new CardTransactionDetails();
        t.setRRN(rrnColumn);
        t.setTransactionRequestDate_Time(REQUEST_TIME);
        t.setTransactionRequestDate_Time_For_Dispaly(REQUEST_TIME);
        t.setTransactionResponseDate_Time(RESPONSE_TIME);
        t.setTransactionAmount("150.00");
        t.setCardNumber("476173******0119");
        t.setExpiryDate("2712");
        t.setAuthResponse("A1B2C3");
        t.setResponseCode("000");
        t.setReconciliationId("000042");
        t.setSTAN("000123");
        t.setLabelName("VISA");
        t.setPOSEntryMode("071");
        t.setAID("A0000000031010");
        t.setTVR("0000008000");
        t.setTSI("E800");
        t.setCryptResult("80");
        t.setCVR("03");
        t.setApplicationCrypt("9F2608ABCDEF");
        t.setVerificationMethod("1");
        t.setCustomData(new CustomData("order-77", "table-4", "note"));
        return t;
    }

    /** A reconciliation stored under RecId id, with the acquirer's reconciliation key. */
    public static ReconciliationDto reconciliation(String id, String reconciliationKey) {
        ReconciliationDto r = new ReconciliationDto();
        r.set_id(id);
        r.setReconciliationId(reconciliationKey);
        r.setReconciliationTime(REQUEST_TIME);
        r.setReconciliationSendBuffer("RECON|" + reconciliationKey);
        r.setMerchantInfo("Harbi Electronics");
        return r;
    }

    /** A local yyyyMMddHHmmss time as the portal gets it: in UTC, ISO-8601. */
    public static String utc(String local) {
        return LocalDateTime.parse(local, DateTimeFormatter.ofPattern("yyyyMMddHHmmss"))
                .atZone(ZoneId.systemDefault()).withZoneSameInstant(ZoneOffset.UTC)
                .format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss'Z'"));
    }

    /** Starts the thread and waits for its end. */
    public static void runToEnd(Thread thread) throws InterruptedException {
        thread.start();
        thread.join(30000);
        assertFalse("upload thread still running", thread.isAlive());
    }
}
