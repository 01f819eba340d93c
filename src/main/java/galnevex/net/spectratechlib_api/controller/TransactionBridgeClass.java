/*
 * Static helpers that read card transactions through DataBaseAdapter. One packs all rows into a
 * JSON string; the other passes back the last row as the adapter returns it.
 */
package galnevex.net.spectratechlib_api.controller;

import android.content.Context;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TransactionBridgeClass {

    public static String getAllTransData(Context context) {
        List<TransactionData> transactionDataList = DataBaseAdapter.getInstance(context).getAllCardTransactions();
        JSONObject jsonObject = new JSONObject();
        try {
            // Relies on TransactionData.toString giving JSON object text, so the list prints as a
            // JSON array such as [{...}, {...}], and an empty list gives []. If parsing fails, {}
            // is returned.
            jsonObject.put("transactionList", new JSONArray(transactionDataList.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    public static TransactionDataForOutput getLastTransData(Context context) {
        return DataBaseAdapter.getInstance(context).getLastCardTransaction();
    }
}
