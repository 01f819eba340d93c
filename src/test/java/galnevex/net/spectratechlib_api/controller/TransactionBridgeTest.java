/*
 * Checks the transaction history that the app reads through TransactionBridge. getAllTransData
 * returns JSON whose "transactionList" holds every card row in the order stored. The stored RRN
 * column is split into its first 12 characters, rrn, and the rest, ecrReferenceNumber. The
 * merchant id comes back trimmed, and a tip key appears only when a tip is set. getLastTransData
 * returns null on an empty store, and otherwise the last row together with its HTML receipt.
 */
package galnevex.net.spectratechlib_api.controller;

import android.app.Application;

import galnevex.net.spectratechlib_api.SdkTestSupport;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static galnevex.net.spectratechlib_api.controller.DataBaseAdapterTest.card;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/** The transaction history the app reads through TransactionBridge. */
@RunWith(RobolectricTestRunner.class)
public class TransactionBridgeTest {

    @Test
    public void historyListsEveryTransactionAndTheLastOneWithItsReceipt() throws Exception {
        Application app = SdkTestSupport.startSdk();
        // With no rows stored there is no last transaction, so the result is null.
        assertNull(TransactionBridge.getLastTransData(app));
        DataBaseAdapter db = DataBaseAdapter.getInstance(app);
        db.addTransactionData(card("123456789012", "100.00", 1));
        // the RRN column carries the ECR reference number after the 12-character RRN
        db.addTransactionData(card("210987654321ECR-0042", "25.50", 1));

        JSONArray list = new JSONObject(TransactionBridge.getAllTransData(app)).getJSONArray("transactionList");
        assertEquals(2, list.length());
        JSONObject first = list.getJSONObject(0);
        assertEquals("123456789012", first.getString("rrn"));
        // A 12-character RRN column gives an empty ECR number, not a missing key.
        assertEquals("", first.getString("ecrReferenceNumber"));
        assertEquals("100.00", first.getString("amount"));
        // card() stores the merchant id with spaces around it; the JSON carries it trimmed.
        assertEquals("800150400566", first.getString("merchantId"));
        assertEquals("554433******1234", first.getString("cardNumber"));
        // card() sets no tip, so the key is left out.
        assertFalse(first.has("tipAmount"));
        JSONObject second = list.getJSONObject(1);
        assertEquals("210987654321", second.getString("rrn"));
        assertEquals("ECR-0042", second.getString("ecrReferenceNumber"));
        assertEquals("25.50", second.getString("amount"));
        assertEquals("true", second.getString("isTransactionApproved"));

        // The last transaction is the second row stored.
        TransactionDataForOutput last = TransactionBridge.getLastTransData(app);
        assertEquals("210987654321", last.getTransactionData().getRRN());
        assertEquals("ECR-0042", last.getTransactionData().getECRReferenceNumber());
        assertEquals("25.50", last.getTransactionData().getTransactionAmount());
        // The receipt is the stored response buffer as it was built from the whole RRN column, so
        // it still holds the ECR suffix that the split removed from rrn.
        assertEquals("<html>receipt 210987654321ECR-0042</html>", last.getHtmlReceipt());
    }
}
