/*
 * Sends card payment and reconciliation data to a reporting web service and parses the reply as
 * JSON. Each static method copies fields from its DTO into a string map, posts that map through
 * one shared ServicesClass instance to a fixed endpoint, and returns the reply text as a
 * JSONObject. A null or empty reply raises DataUnavailableException, and text that is not a JSON
 * object raises JSONException.
 */
package galnevex.net.spectratechlib_api.services;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import galnevex.net.spectratechlib_api.dtos.CardTransactionDetails;
import galnevex.net.spectratechlib_api.dtos.ReconciliationDto;
import galnevex.net.spectratechlib_api.exceptions.DataUnavailableException;
import galnevex.net.spectratechlib_api.exceptions.TimeOutException;
import galnevex.net.spectratechlib_api.exceptions.UnauthorizedException;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class WebServiceClass {
    /**
     * One instance is shared by both methods and all callers.
     */
    private static final ServicesClass service = new ServicesClass();
    private static final String TAG = "WebServiceClass";

    public WebServiceClass() {
    }

    public static JSONObject postTransactionDetails(@NonNull CardTransactionDetails transactionDetail) throws TimeOutException, UnauthorizedException, DataUnavailableException, JSONException {
        HashMap<String, String> postMap = new HashMap<>();
        postMap.put("CONTACT_DETAILS", transactionDetail.getCustomerDetails());
        postMap.put("MERCHANT_DETAILS", transactionDetail.getTransactionPingMerchantBuffer());
        postMap.put("TXN_PING_BUFFER", transactionDetail.getTransactionPingBuffer());
        postMap.put("RECEIPT_BUFFER", transactionDetail.getResponseBuffer());

        // A missing signature is sent as an empty string, so the SIGNATURE key is always present
        // in the posted map.
        if (transactionDetail.getCustomerSignature() == null) {
            postMap.put("SIGNATURE", "");
        } else {
            postMap.put("SIGNATURE", transactionDetail.getCustomerSignature());
        }

        String data = service.postData("http://reporting.example:1309/WebService1.asmx/mPos_Trx_JSON_TEST1", postMap);
        // These logs run only after postData returns, so nothing is logged if the post throws.
        Log.e(TAG, "Transaction Buffer" + transactionDetail.getTransactionPingBuffer());
        Log.e(TAG, "Transaction PingMerchantBuffer" + transactionDetail.getTransactionPingMerchantBuffer());
        // The customer's signature and contact details stay out of the device log
        Log.e(TAG, "Signature and contact details sent");
        // TextUtils.isEmpty treats null and "" alike, so both raise DataUnavailableException.
        if (TextUtils.isEmpty(data)) {
            Log.e(TAG, "Exception: Data empty");
            throw new DataUnavailableException("Empty Data");
        } else return new JSONObject(data);
    }

    public static JSONObject postRecoTransaction(@Nullable ReconciliationDto reconciliationDto) throws TimeOutException, UnauthorizedException, DataUnavailableException, JSONException {
        HashMap<String, String> postMap = new HashMap<>();
        // The assert checks only when assertions are enabled; otherwise a null argument fails on
        // the next line with NullPointerException.
        assert reconciliationDto != null;
        postMap.put("RECON_BUFFER", reconciliationDto.getReconciliationSendBuffer());
        postMap.put("CONTACT_DETAILS", reconciliationDto.getMerchantInfo());
        // Same host and service as the transaction post, but a different method path.
        String sendBufferResult = service.postData("http://reporting.example:1309/WebService1.asmx/mPos_Trx_JSON_Recon", postMap);
        if (TextUtils.isEmpty(sendBufferResult)) {
            throw new DataUnavailableException("Empty Data");
        } else return new JSONObject(sendBufferResult);
    }
}
