package galnevex.net.spectratechlib_api;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import galnevex.net.spectratechlib_api.controller.DataBaseAdapter;
import galnevex.net.spectratechlib_api.dtos.CardTransactionDetails;
import galnevex.net.spectratechlib_api.dtos.CashTransationDetailsDto;
import galnevex.net.spectratechlib_api.dtos.RawBufferData;
import galnevex.net.spectratechlib_api.dtos.ReconciliationDto;
import galnevex.net.spectratechlib_api.exceptions.DataUnavailableException;
import galnevex.net.spectratechlib_api.exceptions.GalnevexSDKInitializationException;
import galnevex.net.spectratechlib_api.exceptions.TimeOutException;
import galnevex.net.spectratechlib_api.exceptions.UnauthorizedException;
import galnevex.net.spectratechlib_api.gsdk_services.GSDKRepository;
import galnevex.net.spectratechlib_api.services.GSDKCardTransactionDetails;
import galnevex.net.spectratechlib_api.services.GSDKCardTransactionResponse;
import galnevex.net.spectratechlib_api.services.GSDKReconciliationTransactionDetails;
import galnevex.net.spectratechlib_api.services.ServicesClass;
import galnevex.net.spectratechlib_api.services.UploadDatabaseParams;
import galnevex.net.spectratechlib_api.utils.AppLogger;
import galnevex.net.spectratechlib_api.utils.SharedPreference;

import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

import static galnevex.net.spectratechlib_api.utils.Utils.getLineNumber;

class WebServiceClass {

    private static final String TAG = "WebServiceClass";

    private static WebServiceClass webServiceClass;

    private static final ServicesClass service = new ServicesClass();

    private Context context;

    private GSDKRepository gsdkRepository;

    private WebServiceClass(Context context) {
        this.context = context;
        gsdkRepository = GSDKRepository.Companion.getRepository();
    }

    public static WebServiceClass getInstance(Context context) {
        if (!GalnevexSDK.isReady()) {
            AppLogger.Log("[Path: /WebServiceApi/getInstance(), Line: #" + getLineNumber() + "]", "GalnevexSDK Not Initialized");
            throw new GalnevexSDKInitializationException("Call GalnevexSDK.initialize() method before WebServiceApi.getInstance() method");
        }
        if (webServiceClass == null) {
            webServiceClass = new WebServiceClass(context);
        }
        return webServiceClass;
    }

    /**
     * this method will use to post transaction
     *
     * @param transactionDetail customer present details required
     * @return - Json response
     * @throws TimeOutException         call when no response is recived in specific time
     * @throws UnauthorizedException    when the request is not authorized
     * @throws DataUnavailableException it occurs when data expected from the api is empty
     * @throws JSONException            when the response is not valid JSON
     */
    public static JSONObject postTransactionDetails(@NonNull CardTransactionDetails transactionDetail)
            throws TimeOutException, UnauthorizedException, DataUnavailableException, JSONException {
        HashMap<String, String> postMap = new HashMap<>();
        postMap.put("CONTACT_DETAILS", transactionDetail.getCustomerDetails());
        postMap.put("MERCHANT_DETAILS", transactionDetail.getTransactionPingMerchantBuffer());
        postMap.put("TXN_PING_BUFFER", transactionDetail.getTransactionPingBuffer());
        postMap.put("RECEIPT_BUFFER", transactionDetail.getResponseBuffer());

        AppLogger.DataLog("[Path: /WebServiceClass/postTransactionDetails(), Line: #" + getLineNumber() + "]", "Transaction Buffer: " + transactionDetail.getTransactionPingBuffer());
        AppLogger.DataLog("[Path: /WebServiceClass/postTransactionDetails(), Line: #" + getLineNumber() + "]", "Transaction PingMerchantBuffer: " + transactionDetail.getTransactionPingMerchantBuffer());
        AppLogger.DataLog("[Path: /WebServiceClass/postTransactionDetails(), Line: #" + getLineNumber() + "]", "Signature :" + transactionDetail.getCustomerSignature());
        AppLogger.DataLog("[Path: /WebServiceClass/postTransactionDetails(), Line: #" + getLineNumber() + "]", "Contact details :" + transactionDetail.getCustomerDetails());

        if (transactionDetail.getCustomerSignature() == null) {
            postMap.put("SIGNATURE", "");
        } else {
            postMap.put("SIGNATURE", transactionDetail.getCustomerSignature());
        }

        String data = service.postData("http://service-host.example:2325/WebService1.asmx/mPos_Trx_JSON_TEST1", postMap);
        AppLogger.Log("[Path: /WebServiceClass/postTransactionDetails(), Line: #" + getLineNumber() + "]", "Card Transaction Response: " + data);

        if (TextUtils.isEmpty(data)) {
            AppLogger.Log("[Path: /WebServiceClass/postTransactionDetails(), Line: #" + getLineNumber() + "]", "Exception: Data empty");
            throw new DataUnavailableException("Empty Data");
        } else {
            return new JSONObject(data);
        }
    }

    /**
     * this method will use to post reconciliation details
     *
     * @param reconciliationDto contain buffer and unique value
     * @return Json Response
     * @throws TimeOutException         call when no response is recived in specific time
     * @throws UnauthorizedException    when the request is not authorized
     * @throws DataUnavailableException it occurs when data expected from the api is empty
     * @throws JSONException            when the response is not valid JSON
     */
    public static JSONObject postRecoTransaction(@Nullable ReconciliationDto reconciliationDto)
            throws TimeOutException, UnauthorizedException, DataUnavailableException, JSONException {

        HashMap<String, String> postMap = new HashMap<>();
        assert reconciliationDto != null;
        postMap.put("RECON_BUFFER", reconciliationDto.getReconciliationSendBuffer());
        postMap.put("CONTACT_DETAILS", reconciliationDto.getMerchantInfo());

        AppLogger.DataLog("[Path: /WebServiceClass/postRecoTransaction(), Line: #" + getLineNumber() + "]", "Reconciliation Buffer: " + reconciliationDto.getReconciliationSendBuffer());
        AppLogger.DataLog("[Path: /WebServiceClass/postRecoTransaction(), Line: #" + getLineNumber() + "]", "Reconciliation PingMerchantBuffer: " + reconciliationDto.getMerchantInfo());

        String sendBufferResult = service.postData("http://service-host.example:2325/WebService1.asmx/mPos_Trx_JSON_Recon", postMap);
        AppLogger.Log("[Path: /WebServiceClass/postRecoTransaction(), Line: #" + getLineNumber() + "]", "Reconciliation Response: " + sendBufferResult);

        if (TextUtils.isEmpty(sendBufferResult)) {
            throw new DataUnavailableException("Empty Data");
        } else {
            return new JSONObject(sendBufferResult);
        }
    }

    /**
     * this method will use to post login details
     *
     * @param userName simply pass the username entered from the edittext
     * @param password simply pass the password entered from the edittext
     * @param apkVersion version of the installed application
     * @param imei device IMEI
     * @return raw response
     * @throws TimeOutException         declared; request failures are caught and reported as empty data
     * @throws UnauthorizedException    declared; request failures are caught and reported as empty data
     * @throws DataUnavailableException it occurs when data expected from the api is empty
     * @throws JSONException            declared by the api
     */
    public static String postLoginDetails(@NonNull String userName, @NonNull String password,
                                          String apkVersion, String imei)
            throws TimeOutException, UnauthorizedException, DataUnavailableException, JSONException {
        AppLogger.DataLog("[Path: /WebServiceClass/postLoginDetails(), Line: #" + getLineNumber() + "]", "Login Params: " + userName + "|" + apkVersion + "|" + imei);

        HashMap<String, String> postMap = new HashMap<>();
        postMap.put("USERID", userName);
        postMap.put("PASSWORD", password);
        postMap.put("APKVERSION", apkVersion);
        postMap.put("IMEINO", imei);
        String data = null;
        try {
            data = service.postData("http://service-host.example:2325/WebService1.asmx/MOBILEAPP_LOGIN_SUB", postMap);
        } catch (DataUnavailableException e) {
            e.printStackTrace();
        } catch (TimeOutException e) {
            e.printStackTrace();
        } catch (UnauthorizedException e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(data)) {
            throw new DataUnavailableException("Empty Data");
        } else {
            return data;
        }
    }

    /**
     * this method will use to post the database upload status
     *
     * @param uploadDatabaseParams user, terminal, file name and status of the upload
     * @return raw response
     * @throws TimeOutException         call when no response is recived in specific time
     * @throws UnauthorizedException    when the request is not authorized
     * @throws DataUnavailableException it occurs when data expected from the api is empty
     * @throws JSONException            declared by the api
     */

    public static String postDbStatusSentToServer(@Nullable UploadDatabaseParams uploadDatabaseParams)
            throws TimeOutException, UnauthorizedException, DataUnavailableException, JSONException {
        HashMap<String, String> postMap = new HashMap<>();
        postMap.put("USERID", uploadDatabaseParams.getUserId());
        postMap.put("TERMINALID", uploadDatabaseParams.getTerminalId());
        postMap.put("FILENAME", uploadDatabaseParams.getTargetFilename());
        postMap.put("STATUS", uploadDatabaseParams.getStatus());

        AppLogger.DataLog("[Path: /WebServiceClass/postDbStatusSentToServer(), Line: #" + getLineNumber() + "]", "UserID: " + uploadDatabaseParams.getUserId());
        AppLogger.DataLog("[Path: /WebServiceClass/postDbStatusSentToServer(), Line: #" + getLineNumber() + "]", "Terminal ID: " + uploadDatabaseParams.getTerminalId());
        AppLogger.DataLog("[Path: /WebServiceClass/postDbStatusSentToServer(), Line: #" + getLineNumber() + "]", "Filename :" + uploadDatabaseParams.getTargetFilename());
        AppLogger.DataLog("[Path: /WebServiceClass/postDbStatusSentToServer(), Line: #" + getLineNumber() + "]", "Status :" + uploadDatabaseParams.getStatus());

        String sendBufferResult = service.postData("http://service-host.example:2325/WebService1.asmx/DBUPLOADSTATUS", postMap);
        AppLogger.Log("[Path: /WebServiceClass/postDbStatusSentToServer(), Line: #" + getLineNumber() + "]", "DB Upload status Response: " + sendBufferResult);

        if (TextUtils.isEmpty(sendBufferResult)) {
            throw new DataUnavailableException("Empty Data");
        } else {
            return sendBufferResult;
        }
    }

    /**
     * this method will use to post cash transaction
     *
     * @param context used to obtain the database adapter
     * @param cashTransationDetailsDto customer present details required
     * @return - Json response
     * @throws TimeOutException         call when no response is recived in specific time
     * @throws UnauthorizedException    when the request is not authorized
     * @throws DataUnavailableException it occurs when data expected from the api is empty
     * @throws JSONException            when the response is not valid JSON
     */
    public static JSONObject postCashTransactionDetails(Context context, @NonNull CashTransationDetailsDto cashTransationDetailsDto)
            throws TimeOutException, UnauthorizedException, DataUnavailableException, JSONException {
        HashMap<String, String> postMap = new HashMap<>();
        DataBaseAdapter.getInstance(context);
        postMap.put("CONTACT_DETAILS", cashTransationDetailsDto.getCashTransationCustomerDetails());
        postMap.put("MERCHANT_DETAILS", SharedPreference.getMerchatBufferFromCardTrx());
        postMap.put("TXN_PING_BUFFER", cashTransationDetailsDto.getCashTransationBuffer());
        postMap.put("SIGNATURE", cashTransationDetailsDto.getCashSignature());
        postMap.put("RECEIPT_BUFFER", cashTransationDetailsDto.getCashTransationBuffer());

        Log.e(TAG, "Cash Transaction Buffer" + cashTransationDetailsDto.getCashTransationBuffer());
        Log.e(TAG, "Cash Transaction PingMerchantBuffer" + SharedPreference.getMerchatBufferFromCardTrx());
        // The customer's signature and contact details stay out of the device log
        Log.e(TAG, "Cash Signature and Contact details sent");

        String sendBufferResult = service.postData("http://service-host.example:2325/WebService1.asmx/mPos_Trx_JSON_TEST1", postMap);

        if (TextUtils.isEmpty(sendBufferResult)) {
            Log.e(TAG, "Exception: Data empty");
            throw new DataUnavailableException("Empty Data");
        } else {
            return new JSONObject(sendBufferResult);
        }
    }

    /**
     * this method will use to post cash transaction with open cash drawer
     *
     * @param context used to obtain the database adapter
     * @param cashTransationDetailsDto customer present details required
     * @return - Json response
     * @throws TimeOutException         call when no response is recived in specific time
     * @throws UnauthorizedException    when the request is not authorized
     * @throws DataUnavailableException it occurs when data expected from the api is empty
     * @throws JSONException            when the response is not valid JSON
     */
    public static JSONObject postCashDrawerTransactionDetails(Context context, @NonNull CashTransationDetailsDto cashTransationDetailsDto)
            throws TimeOutException, UnauthorizedException, DataUnavailableException, JSONException {
        HashMap<String, String> postMap = new HashMap<>();
        DataBaseAdapter.getInstance(context);
        postMap.put("CONTACT_DETAILS", "");
        postMap.put("MERCHANT_DETAILS", "");
        postMap.put("TXN_PING_BUFFER", cashTransationDetailsDto.getCashTransationBuffer());
        postMap.put("SIGNATURE", "");
        postMap.put("RECEIPT_BUFFER", "");

        Log.e(TAG, "Cash Drawer Transaction Buffer" + cashTransationDetailsDto.getCashTransationBuffer());
        Log.e(TAG, "Cash Drawer Transaction PingMerchantBuffer");
        Log.e(TAG, "Cash Drawer Signature and Contact details sent");

        String sendBufferResult = service.postData("http://service-host.example:2325/WebService1.asmx/mPos_Trx_JSON_TEST1", postMap);

        if (TextUtils.isEmpty(sendBufferResult)) {
            Log.e(TAG, "Exception: Data empty");
            throw new DataUnavailableException("Empty Data");
        } else {
            return new JSONObject(sendBufferResult);
        }
    }

    /**
     * this method will use to post Raw Buffer
     *
     * @param context unused
     * @param rawBufferData contain buffer and unique value
     * @return Json Response
     * @throws TimeOutException         call when no response is recived in specific time
     * @throws UnauthorizedException    when the request is not authorized
     * @throws DataUnavailableException it occurs when data expected from the api is empty
     * @throws JSONException            when the response is not valid JSON
     */
    public static JSONObject postRawBuffer(Context context, @NonNull RawBufferData rawBufferData)
            throws TimeOutException, UnauthorizedException, DataUnavailableException, JSONException {
        HashMap<String, String> postMap = new HashMap<>();
        postMap.put("Buffer", rawBufferData.getBuffer());
        postMap.put("APK_version", rawBufferData.getApkVersion());
        postMap.put("DateTime", rawBufferData.getDateTime());
        postMap.put("Terminal_ID", rawBufferData.getTerminalId());
        postMap.put("User_ID", rawBufferData.getUserId());

        AppLogger.DataLog("[Path: /WebServiceClass/postRawBuffer(), Line: #" + getLineNumber() + "]", "Raw Buffer: " + rawBufferData.getBuffer());
        AppLogger.DataLog("[Path: /WebServiceClass/postRawBuffer(), Line: #" + getLineNumber() + "]", "Date Time: " + rawBufferData.getDateTime());
        AppLogger.DataLog("[Path: /WebServiceClass/postRawBuffer(), Line: #" + getLineNumber() + "]", "APK: " + rawBufferData.getApkVersion());
        AppLogger.DataLog("[Path: /WebServiceClass/postRawBuffer(), Line: #" + getLineNumber() + "]", "TERMINAL ID: " + rawBufferData.getTerminalId());
        AppLogger.DataLog("[Path: /WebServiceClass/postRawBuffer(), Line: #" + getLineNumber() + "]", "User Id: " + rawBufferData.getUserId());

        String sendBufferResult = service.postData("http://service-host.example:2325/WebService1.asmx/Send_TRX_Raw_Buffer", postMap);
        AppLogger.Log("[Path: /WebServiceClass/postRawBuffer(), Line: #" + getLineNumber() + "]", "Raw Buffer Response: " + sendBufferResult);
        if (TextUtils.isEmpty(sendBufferResult)) {
            Log.e(TAG, "Exception: Data empty");
            throw new DataUnavailableException("Empty Data");
        } else {
            return new JSONObject(sendBufferResult);
        }
    }


    // GSDK
    /**
     * this method will use to Upload Card Transaction
     *
     * @param tid terminal id
     * @param mid merchant id
     * @param algorithm signing algorithm
     * @param sign request signature
     * @param jsonObject contain transaction details.
     * @return Call Response model
     */
    public Call<GSDKCardTransactionResponse> uploadGSDKTransaction(String tid, String mid, String algorithm, String sign, GSDKCardTransactionDetails jsonObject) {
        AppLogger.Log("[Path: /WebServiceApi/uploadRawBuffer(), Line: #" + getLineNumber() + "]", "-- UPLOAD GSDK CardTransaction Details -- " + jsonObject.toString());

        RequestBody body = RequestBody.create(jsonObject.toString(), MediaType.parse("application/json; charset=utf-8"));
        return gsdkRepository.uploadCardTransaction(tid, mid, algorithm, sign, body);
    }


    /**
     * this method will use to Upload Reconciliation Transaction
     *
     * @param tid terminal id
     * @param mid merchant id
     * @param algorithm signing algorithm
     * @param sign request signature
     * @param jsonObject contain Reconciliation details.
     * @return Call Response model
     */
    public Call<GSDKCardTransactionResponse> uploadGSDKReconTransaction(String tid, String mid, String algorithm, String sign, GSDKReconciliationTransactionDetails jsonObject) {
        AppLogger.Log("[Path: /WebServiceApi/uploadRawBuffer(), Line: #" + getLineNumber() + "]", "-- UPLOAD GSDK Reconciliation Details -- " + jsonObject.toString());

        RequestBody body = RequestBody.create(jsonObject.toString(), MediaType.parse("application/json; charset=utf-8"));
        return gsdkRepository.uploadReconciliationTransaction(tid, mid, algorithm, sign, body);
    }

}
