/*
 * Checks the local store that the SDK start opens. It covers card transactions, reconciliations
 * and raw buffers, each with a ping status, and the separate GSDK status that card and
 * reconciliation rows carry. Status 0 puts a row on its failed list, and 1 keeps it off. Status 2
 * also keeps it off until updateLostTrxPingStatus turns it back to 0. The tests also cover
 * duplicate rejection by key, the upgrade of a version-26 file, and the exact list of approved
 * response codes. The helpers card, rec and raw build full rows, and rrns and recIds reduce lists
 * to their keys in the order returned.
 */
package galnevex.net.spectratechlib_api.controller;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import galnevex.net.spectratechlib_api.SdkTestSupport;
import galnevex.net.spectratechlib_api.dtos.CardTransactionDetails;
import galnevex.net.spectratechlib_api.dtos.RawBufferData;
import galnevex.net.spectratechlib_api.dtos.ReconciliationDto;
import galnevex.net.spectratechlib_api.services.CustomData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The local store, as the SDK start opened it. */
@RunWith(RobolectricTestRunner.class)
public class DataBaseAdapterTest {

    private DataBaseAdapter db;

    @Before
    public void start() {
        // Each test gets the adapter of a freshly started SDK.
        db = DataBaseAdapter.getInstance(SdkTestSupport.startSdk());
    }

    /** A card transaction as the app stores it after the host's answer. */
    static CardTransactionDetails card(String rrnColumn, String amount, int pingStatus) {
        CardTransactionDetails t = new CardTransactionDetails();
        t.setRRN(rrnColumn);
        t.setTransactionAmount(amount);
        t.setPingUploadStatus(pingStatus);
        t.setCardNumber("554433******1234");
        // The merchant id is stored padded with spaces; TransactionBridgeTest expects it trimmed
        // on output.
        t.setMerchantId(" 800150400566 ");
        t.setTerminalId("1234567812345678");
        t.setResponseCode("000");
        t.setIsApproved("true");
        t.setTransactionRequestDate_Time("20240131120000");
        // The ping buffer and the receipt both embed the RRN, so a row that is read back shows
        // which insert it came from.
        t.setTransactionPingBuffer("ping-" + rrnColumn);
        t.setResponseBuffer("<html>receipt " + rrnColumn + "</html>");
        return t;
    }

    @Test
    public void cardTransactionIsReadBackWholeAndItsRrnIsUnique() {
        CardTransactionDetails stored = card("123456789012", "100.00", 0);
        // An empty middle field must survive the round trip, and CustomData equality compares the
        // rows.
        stored.setCustomData(new CustomData("a", "", "c"));
        stored.setGsdkMid("gmid");
        stored.setFPAN("fpan");
        stored.setReconciliationId("rec-7");
        // A stored row returns a positive row id.
        assertTrue(db.addTransactionData(stored) > 0);
        // A second row with the same RRN returns -1, and the first row, with amount 100.00, is
        // kept.
        assertEquals(-1, db.addTransactionData(card("123456789012", "5.00", 0)));

        // Only one row exists even though two were added.
        List<CardTransactionDetails> failed = db.getAllPingUploadFailedRecords();
        assertEquals(1, failed.size());
        CardTransactionDetails read = failed.get(0);
        assertEquals("123456789012", read.getRRN());
        assertEquals("100.00", read.getTransactionAmount());
        assertEquals("554433******1234", read.getCardNumber());
        assertEquals("1234567812345678", read.getTerminalId());
        assertEquals("ping-123456789012", read.getTransactionPingBuffer());
        assertEquals("<html>receipt 123456789012</html>", read.getResponseBuffer());
        assertEquals("true", read.getIsApproved());
        assertEquals("gmid", read.getGsdkMid());
        assertEquals("fpan", read.getFPAN());
        assertEquals(new CustomData("a", "", "c"), read.getCustomData());
        // a new card row is pending for the GSDK upload too, which reads its reconciliation id
        CardTransactionDetails gsdk = db.getAllGSDKPingUploadFailedRecords().get(0);
        // card() sets no GSDK status, so a new row reads back 0 and is pending for GSDK.
        assertEquals(0, gsdk.getGsdkPingUploadedStatus());
        assertEquals("rec-7", gsdk.getReconciliationId());
        // The count reflects the rejected duplicate.
        assertEquals(1, db.getTransactionCount());
    }

    @Test
    public void cardPingStatusDecidesTheFailedListAndCountTakesEveryRow() {
        db.addTransactionData(card("000000000001", "1.00", 0));
        db.addTransactionData(card("000000000002", "2.00", 1));
        db.addTransactionData(card("000000000003", "3.00", 2));
        // Of the statuses 0, 1 and 2, only the row with 0 is on the failed list.
        assertEquals(List.of("000000000001"), rrns(db.getAllPingUploadFailedRecords()));

        // Success takes row 1 off the list and failure puts row 2 on it; status changes never
        // change the row count of 3.
        db.updateCardTrxPingToSuccessStatus("000000000001");
        db.updateCardTrxPingToFailStatus("000000000002");
        assertEquals(List.of("000000000002"), rrns(db.getAllPingUploadFailedRecords()));
        assertEquals(3, db.getTransactionCount());
    }

    @Test
    public void gsdkStatusOfCardRowIsIndependentOfItsPingStatus() {
        db.addTransactionData(card("000000000001", "1.00", 0));
        db.addTransactionData(card("000000000002", "2.00", 1));

        // Only the GSDK status of row 1 changes, so it leaves the GSDK list but stays on the ping
        // failed list, while row 2, with ping status 1, is still GSDK-pending.
        db.updateCardTrxGSDKPingToSuccessStatus("000000000001");

        assertEquals(List.of("000000000002"), rrns(db.getAllGSDKPingUploadFailedRecords()));
        assertEquals(List.of("000000000001"), rrns(db.getAllPingUploadFailedRecords()));
    }

    @Test
    public void reconciliationRowsAreReadBackAndUpdatedByRecId() {
        db.addRecTransactionData(rec("R1", 0, 0));
        db.addRecTransactionData(rec("R2", 0, 0));
        // R3 has status 1 in both columns, so it starts off both failed lists.
        db.addRecTransactionData(rec("R3", 1, 1));

        ReconciliationDto read = db.getAllGSDKReconUploadFailedRecRecords().get(0);
        assertEquals("R1", read.get_id());
        assertEquals("merchant R1", read.getMerchantInfo());
        assertEquals("buffer R1", read.getReconciliationSendBuffer());
        assertEquals("TID1", read.getTerminalId());
        assertEquals("MID1", read.getMerchantId());
        assertEquals("gid-R1", read.getReconciliationId());
        assertEquals("20240131235959", read.getReconciliationTime());

        db.updateReconTrxPingToSuccessStatus("R1");
        db.updateReconTrxPingToFailStatus("R3");
        db.updateReconTrxGSDKPingToSuccessStatus("R2");
        // R1 was marked sent and R3 failed, so the ping list holds R2, still at 0, and R3.
        assertEquals(List.of("R2", "R3"), recIds(db.getAllPingUploadFailedRecRecords()));
        // The GSDK marks are separate: R2 leaves the GSDK list and R3 was never on it, so only R1
        // remains.
        assertEquals(List.of("R1"), recIds(db.getAllGSDKReconUploadFailedRecRecords()));
    }

    @Test
    public void rawBufferIsUniqueAndItsStatusFollowsItsTime() {
        assertTrue(db.addRawBuffer(raw("AA BB", "2024-01-31 10:00:00", 0)) > 0);
        // Uniqueness follows the buffer text: the same buffer at a later time is refused with -1.
        assertEquals(-1, db.addRawBuffer(raw("AA BB", "2024-01-31 11:00:00", 0)));
        db.addRawBuffer(raw("CC DD", "2024-01-31 12:00:00", 1));

        RawBufferData read = db.getRawBufferPingUploadFailedRecords().get(0);
        assertEquals(1, db.getRawBufferPingUploadFailedRecords().size());
        assertEquals("AA BB", read.getBuffer());
        assertEquals("user1", read.getUserId());
        assertEquals("TID1", read.getTerminalId());
        assertEquals("2.0.1", read.getApkVersion());

        // Raw status updates are keyed by the row's time, not by its buffer.
        db.updateRawBufferPingToSuccessStatus("2024-01-31 10:00:00");
        db.updateRawBufferPingToFailStatus("2024-01-31 12:00:00");
        // AA BB was marked sent and CC DD failed, so the list still has one row, now CC DD.
        RawBufferData failed = db.getRawBufferPingUploadFailedRecords().get(0);
        assertEquals(1, db.getRawBufferPingUploadFailedRecords().size());
        assertEquals("CC DD", failed.getBuffer());
    }

    @Test
    public void unansweredPingsOfEveryTableReturnToTheFailedLists() {
        // Every table gets one status 2 row and one status 1 row, and at first none of them is on
        // a failed list.
        db.addTransactionData(card("000000000001", "1.00", 2));
        db.addTransactionData(card("000000000002", "2.00", 1));
        db.addRecTransactionData(rec("R1", 2, 1));
        db.addRecTransactionData(rec("R2", 1, 1));
        db.addRawBuffer(raw("AA", "t1", 2));
        db.addRawBuffer(raw("BB", "t2", 1));
        assertTrue(db.getAllPingUploadFailedRecords().isEmpty());
        assertTrue(db.getAllPingUploadFailedRecRecords().isEmpty());
        assertTrue(db.getRawBufferPingUploadFailedRecords().isEmpty());

        // One call resets the status 2 rows of all three tables to 0, and rows with status 1 stay
        // untouched.
        db.updateLostTrxPingStatus();

        assertEquals(List.of("000000000001"), rrns(db.getAllPingUploadFailedRecords()));
        assertEquals(List.of("R1"), recIds(db.getAllPingUploadFailedRecRecords()));
        List<RawBufferData> raws = db.getRawBufferPingUploadFailedRecords();
        assertEquals(1, raws.size());
        assertEquals("AA", raws.get(0).getBuffer());
    }

    @Test
    public void upgradeFromVersion26MovesTheHistoryAndAddsEveryLaterColumn() {
        // an install at version 26: card and cash tables before the RRN key, reconciliations
        // without the columns added since
        Application app = RuntimeEnvironment.getApplication();
        SdkTestSupport.newProcess();
        // Removes any earlier file, so the version-26 schema below is built from nothing.
        app.deleteDatabase("Mpos_Database");
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("Mpos_Database"), null);
        // The old card table has no unique RRN and none of the later columns.
        old.execSQL("CREATE TABLE CardTransactionHistory (id INTEGER PRIMARY KEY, RRN TEXT, TransactionAmount TEXT,"
                + " CardNumber TEXT, PingUploadStatus INTEGER DEFAULT 0)");
        old.execSQL("CREATE TABLE CashTransactionHistory (id INTEGER PRIMARY KEY, CashTrxNum TEXT, CashAmount TEXT)");
        old.execSQL("CREATE TABLE ReconciliationHistory (RecId TEXT DEFAULT '', ReconciliationUploadStatus INTEGER"
                + " DEFAULT 2, ReconciliationBuffer TEXT, ReconciliationMerchantDetails TEXT)");
        old.execSQL("INSERT INTO CardTransactionHistory (RRN, TransactionAmount, CardNumber) VALUES (?, ?, ?)",
                new Object[]{"000000000026", "26.00", "554433******1234"});
        // Marks the file as version 26, so opening it through the adapter has to upgrade it.
        old.setVersion(26);
        old.close();

        db = DataBaseAdapter.getInstance(SdkTestSupport.startSdk());

        // The old row, inserted without a ping status, takes the default 0 and keeps its amount
        // after the move into the new table.
        assertEquals(List.of("000000000026"), rrns(db.getAllPingUploadFailedRecords()));
        assertEquals("26.00", db.getAllPingUploadFailedRecords().get(0).getTransactionAmount());
        db.addRecTransactionData(rec("R1", 0, 0));
        // The reconciliation id can only be read back if the upgrade added that column.
        assertEquals("gid-R1", db.getAllGSDKReconUploadFailedRecRecords().get(0).getReconciliationId());
    }

    @Test
    public void onlyTheListedResponseCodesAreApproved() {
        // Approval is an exact match against a list, so a padded code (" 000"), a shorter one
        // ("00") or a longer one ("0000") is refused.
        for (String code : new String[]{"000", "001", "002", "003", "007", "087", "089", "400"})
            assertTrue(code, db.isTransApproved(code));
        for (String code : new String[]{"00", "004", "005", "051", " 000", "0000"})
            assertFalse(code, db.isTransApproved(code));
    }

    private static ReconciliationDto rec(String recId, int pingStatus, int gsdkStatus) {
        ReconciliationDto r = new ReconciliationDto();
        r.set_id(recId);
        r.setMerchantInfo("merchant " + recId);
        r.setReconciliationSendBuffer("buffer " + recId);
        r.setReconciliationPingStatus(pingStatus);
        r.setGsdkReconciliationPingUploadStatus(gsdkStatus);
        r.setTerminalId("TID1");
        r.setMerchantId("MID1");
        r.setReconciliationId("gid-" + recId);
        r.setReconciliationTime("20240131235959");
        return r;
    }

    private static RawBufferData raw(String buffer, String dateTime, int status) {
        RawBufferData r = new RawBufferData();
        r.setBuffer(buffer);
        r.setDateTime(dateTime);
        r.setUploadStatus(status);
        r.setUserId("user1");
        r.setTerminalId("TID1");
        r.setApkVersion("2.0.1");
        return r;
    }

    /**
     * The order of the rows is kept, so assertions on these lists also check the order returned.
     */
    private static List<String> rrns(List<CardTransactionDetails> rows) {
        List<String> rrns = new ArrayList<>();
        for (CardTransactionDetails row : rows)
            rrns.add(row.getRRN());
        return rrns;
    }

    private static List<String> recIds(List<ReconciliationDto> rows) {
        List<String> ids = new ArrayList<>();
        for (ReconciliationDto row : rows)
            ids.add(row.get_id());
        return ids;
    }
}
