/*
 * Exposes the SDK's network operations through one static instance, which can only be created
 * after the SDK reports ready. Login first asks for runtime permissions, then runs an AsyncTask
 * that sends the credentials and the app version through WebServiceClass, parses the JSON reply
 * and stores the merchant profile, limits and flags in SharedPreference for later calls to read.
 * The database uploads run on plain threads. The manual upload forwards progress and the outcome;
 * the automatic upload depends on the stored upload flag and, after a successful transfer, reports
 * its status to the server through a second AsyncTask. The three per-record upload methods run on
 * the caller's thread and, on an "OK" reply, mark the record uploaded both in its object and in
 * the local database.
 */
package galnevex.net.spectratechlib_api;

import android.Manifest;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import galnevex.net.spectratechlib_api.controller.DataBaseAdapter;
import galnevex.net.spectratechlib_api.dtos.CardTransactionDetails;
import galnevex.net.spectratechlib_api.dtos.RawBufferData;
import galnevex.net.spectratechlib_api.dtos.ReconciliationDto;
import galnevex.net.spectratechlib_api.dtos.User;
import galnevex.net.spectratechlib_api.dtos.WebServiceError;
import galnevex.net.spectratechlib_api.exceptions.GalnevexSDKInitializationException;
import galnevex.net.spectratechlib_api.permissions.PermissionResultListener;
import galnevex.net.spectratechlib_api.permissions.Permissions;
import galnevex.net.spectratechlib_api.services.DatabaseUpload;
import galnevex.net.spectratechlib_api.services.DatabaseUploadProgressListener;
import galnevex.net.spectratechlib_api.services.SendTransactionDataListener;
import galnevex.net.spectratechlib_api.services.UploadDatabaseParams;
import galnevex.net.spectratechlib_api.services.WebServiceResponse;
import galnevex.net.spectratechlib_api.utils.AppLogger;
import galnevex.net.spectratechlib_api.utils.LocalizationUtils;
import galnevex.net.spectratechlib_api.utils.Logger;
import galnevex.net.spectratechlib_api.utils.SharedPreference;
import galnevex.net.spectratechlib_api.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class WebServiceApi {

    /**
     * Set by the first getInstance call that creates the instance, then used for resources,
     * permissions, uploads and the database adapter for as long as the static instance lives.
     */
    private Context context;
    /**
     * Set lazily by getInstance and never cleared, so every later caller shares this instance and
     * its first context.
     */
    private static WebServiceApi webServiceApi;
    /**
     * Log tag equal to the runtime class's simple name, used by the manual upload callback and the
     * upload methods.
     */
    private String TAG = getClass().getSimpleName();
    DataBaseAdapter db;

    private WebServiceApi(Context context) {
        this.context = context;
        db = DataBaseAdapter.getInstance(context);
    }

    /**
     * Throws until GalnevexSDK is ready. The first context passed is kept for every later call, and
     * later contexts are ignored.
     */
    public static WebServiceApi getInstance(Context context) {
        // The readiness check runs on every call, not only the first, so a not-ready SDK throws
        // even when an instance already exists.
        if (!GalnevexSDK.isReady()) {
            AppLogger.Log("[Path: /WebServiceApi/getInstance(), Line: #" + Utils.getLineNumber() + "]", "GalnevexSDK Not Initialized");
            throw new GalnevexSDKInitializationException("Call GalnevexSDK.initialize() method before WebServiceApi.getInstance() method");
        }
        if (webServiceApi == null) {
            webServiceApi = new WebServiceApi(context);
        }
        return webServiceApi;
    }

    /**
     * The credentials are copied into final locals so the anonymous permission listener can hand
     * them to LoginTask once the permission result arrives.
     */
    public void login(String userId, String password, final WebServiceResponse<User> listener) {
        final String userName = userId;
        final String userPassword = password;
        // The permission check drives the whole login: the task starts only from inside the result
        // callback, so nothing is sent before the user has answered the permission request.
        new galnevex.net.spectratechlib_api.permissions.RuntimePermission.PermissionBuilder()
                .withContext(context)
                .addListener(new PermissionResultListener() {
                    @Override
                    public void onPermissionResultObtained(int requestcode, int result) {
                        // Only request code 100, the one set by addRequestCode below, together
                        // with every permission granted starts the task. Any other outcome reports
                        // PERMISSION_DENIED with the raw permission result as its detailed code.
                        if (requestcode == 100 && result == Permissions.ALL_PERMISSION_GRANTED) {
                            new LoginTask(listener, userName, userPassword).execute();
                        } else {
                            AppLogger.Log("[Path: /WebServiceApi/login(), Line: #" + Utils.getLineNumber() + "]", "Permission Denied");
                            listener.onError(setErrorObject(WebServiceError.PERMISSION_DENIED, result, "Permission Denied"));
                        }
                    }
                })
                .addPermissionList(new String[]{
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                })
                .addRequestCode(100)
                .check();
    }

    /**
     * Sends the login request off the main thread and turns the reply into a User plus stored
     * session settings. onPreExecute and onPostExecute run on the main thread, and every listener
     * call in them is skipped when the listener is null.
     */
    public class LoginTask extends AsyncTask<String, String, String> {
        private WebServiceResponse<User> listener;
        private String userName;
        private String password;

        public LoginTask(WebServiceResponse<User> listener, String userName, String password) {
            this.userName = userName;
            this.password = password;
            this.listener = listener;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (listener != null)
                listener.onExecuting();
        }

        @Override
        protected String doInBackground(String... params) {
            // Stays null when anything in the try block throws; onPostExecute then reports
            // ERROR_NO_SERVER_RESPONSE.
            String sendBufferResult = null;
            try {
                LocalizationUtils localizationUtils = new LocalizationUtils(context);
                // The version string from resources goes through convertArabicTextToEnglish before
                // it is sent together with the device IMEI obtained from Utils.
                String version = localizationUtils.convertArabicTextToEnglish(context.getResources().getString(R.string.appVersion));
                sendBufferResult = WebServiceClass.postLoginDetails(userName, password, version, Utils.getDeviceIMEINumber(context));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return sendBufferResult;
        }

        @Override
        protected void onPostExecute(String sendBufferResult) {
            try {
                // An exact match on the text "java.net.UnknownHostException" is reported as a
                // limited network. Any other non-empty reply is parsed as JSON, and a null or
                // empty reply falls through to the final else as a server error.
                if (sendBufferResult != null && sendBufferResult.equals("java.net.UnknownHostException")) {
                    if (listener != null) {
                        listener.onError(setErrorObject(WebServiceError.ERROR_LIMITED_NETWORK, 0, "Limited Network"));
                    }
                } else if (sendBufferResult != null && sendBufferResult.length() > 0) {
                    // getBoolean and every getString below throw JSONException when their key is
                    // absent. A reply missing, say, "SecretKey" therefore ends in the catch block
                    // as a server error, even when Success is true.
                    JSONObject jsonobj = new JSONObject(sendBufferResult);
                    boolean webResponse = jsonobj.getBoolean("Success");
                    if (webResponse) {
                        // Indexes 0 to 20 follow the order of the reads below, and the User
                        // setters and SharedPreference calls refer to fields only by these
                        // indexes, so moving a read means updating every use of its index.
                        String[] merchantDetails = new String[21];
                        merchantDetails[0] = jsonobj.getString("name");//0
                        merchantDetails[1] = jsonobj.getString("address");//1
                        merchantDetails[2] = jsonobj.getString("phoneNumber");//2
                        merchantDetails[3] = jsonobj.getString("terminalId");//3
                        merchantDetails[4] = jsonobj.getString("userStatus");//4
                        merchantDetails[5] = jsonobj.getString("userPhone");//5
                        merchantDetails[6] = jsonobj.getString("userEmail");//6
                        merchantDetails[7] = jsonobj.getString("autoReconciliationTime");//7
                        merchantDetails[8] = jsonobj.getString("govTax");//8
                        merchantDetails[9] = jsonobj.getString("serviceCharge");//9
                        merchantDetails[10] = jsonobj.getString("merchantName");//10
                        merchantDetails[11] = jsonobj.getString("tmsVersion");//11
                        merchantDetails[12] = jsonobj.getString("ftpDownloadDateTime");//12
                        merchantDetails[13] = jsonobj.getString("isForceTMSDownloadRequired").toLowerCase();//13
                        merchantDetails[14] = jsonobj.getString("PerTrxLimit");//14
                        merchantDetails[15] = jsonobj.getString("PerdayTrxLimit");//15
                        merchantDetails[16] = jsonobj.getString("isUploadDB");//16
                        merchantDetails[17] = jsonobj.getString("Terminal16");//17
                        merchantDetails[18] = jsonobj.getString("Retailer");//18
                        merchantDetails[19] = jsonobj.getString("isGDSK");//19
                        merchantDetails[20] = jsonobj.getString("SecretKey");//20

                        // The flag was lowercased when read, so "True" or "TRUE" stays "true" and
                        // becomes true at parseBoolean further down. Any other value, such as "1"
                        // or "yes", is forced to "false".
                        if (merchantDetails[13] == null || !merchantDetails[13].equals("true")) {
                            merchantDetails[13] = "false";
                        }
                        // Only part of the reply goes into the User; the reconciliation time,
                        // limits, flags and secret key are stored separately in SharedPreference
                        // below.
                        User user = new User();
                        user.setUserId(userName);
                        user.setUserName(merchantDetails[0]);
                        user.setAdddress(merchantDetails[1]);
                        user.setMerchantName(merchantDetails[10]);
                        user.setPhoneNumber(merchantDetails[2]);
                        user.setTerminalId(merchantDetails[3]);
                        user.setUserEmail(merchantDetails[6]);
                        user.setUserPhone(merchantDetails[5]);
                        user.setUserStatus(merchantDetails[4]);
                        user.setGovtTax(merchantDetails[8]);
                        user.setServiceCharge(merchantDetails[9]);
                        user.setCurrentTMSVersion(merchantDetails[11]);
                        SharedPreference.setUserDetails(user);

                        // Keeps the old auto-reconciliation time before it is overwritten. If the
                        // new value differs, the previous time becomes the old value, or the new
                        // value itself when the old one was "0". For example, old "0" and new "X"
                        // gives previous "X"; old "Y" and new "X" gives previous "Y"; an unchanged
                        // value leaves previous as it was.
                        String prevReconTemp = SharedPreference.getAutoReconciliationDateTime().trim();
                        SharedPreference.setAutoReconciliationDateTime(merchantDetails[7]);
                        if (!prevReconTemp.equals(SharedPreference.getAutoReconciliationDateTime())) {
                            if (prevReconTemp.equals("0")) {
                                SharedPreference.setPreviousAutoReconTime(SharedPreference.getAutoReconciliationDateTime());
                            } else {
                                SharedPreference.setPreviousAutoReconTime(prevReconTemp);
                            }
                        }
                        SharedPreference.setIsForceTmsUpdate(Boolean.parseBoolean(merchantDetails[13]));
                        SharedPreference.setIsUploadDb(merchantDetails[16]);
                        // Both limits are trimmed and passed to Utils.doNumericSafety with "0" as
                        // the fallback before Long.parseLong converts them.
                        SharedPreference.setPerDayTransactionLimit(Long.parseLong(Utils.doNumericSafety(merchantDetails[15].trim(), "0")));
                        SharedPreference.setPerTransactionLimit(Long.parseLong(Utils.doNumericSafety(merchantDetails[14].trim(), "0")));
                        SharedPreference.setTmsDownloadDateTime(merchantDetails[12]);
                        SharedPreference.setTerminalId16(merchantDetails[17]);
                        SharedPreference.setRetailerId(merchantDetails[18]);
                        SharedPreference.setIsGDSK(merchantDetails[19]);
                        SharedPreference.setPosSecretKey(merchantDetails[20]);
                        // Every successful login marks the session as logged in and sets
                        // reconciliation as pending for a TMS update, whatever flags the server
                        // sent.
                        SharedPreference.setIsLoginSuccess(true);

                        SharedPreference.setIsReconPendingForTmsUpdate(true);

                        // startLogging receives true only when the upload flag just stored equals
                        // "1", ignoring case. The identifier comes from the terminal ID of the
                        // user stored a few lines above.
                        AppLogger.get().startLogging(SharedPreference.isUploadDb().equalsIgnoreCase("1"));
                        AppLogger.get().setIdentifier(SharedPreference.getUserDetails().getTerminalId());
                        AppLogger.get().setVersion(context.getString(R.string.sdk_version));
                        AppLogger.Log("[Path: /WebServiceApi/LoginTask/onPostExecute(), Line: #" + Utils.getLineNumber() + "]", "********************************* LOGIN SUCCESSFUL *********************************");
                        // The logged response must not contain the POS secret key
                        JSONObject loggedResponse = new JSONObject(sendBufferResult);
                        loggedResponse.remove("SecretKey");
                        AppLogger.DataLog("[Path: /WebServiceApi/LoginTask/onPostExecute(), Line: #" + Utils.getLineNumber() + "]", loggedResponse.toString());

                        if (listener != null)
                            listener.onResponse(user);

                    } else {
                        // A missing errorCode key throws here, so that reply is reported as a
                        // server error by the catch block rather than as invalid credentials.
                        String errorCode = jsonobj.getString("errorCode");
                        // An empty or "0" code means invalid credentials, "1" means the user is
                        // not active, "2" means the APK version is rejected, and any other code is
                        // reported as a server error.
                        if (errorCode != null && !errorCode.equals("") && !errorCode.equals("0")) {
                            if (errorCode.equals("1")) {
                                if (listener != null)
                                    listener.onError(setErrorObject(WebServiceError.ERROR_USER_NOT_ACTIVE, 0, "User Not Active"));
                            } else if (errorCode.equals("2")) {
                                if (listener != null)
                                    listener.onError(setErrorObject(WebServiceError.ERROR_OLD_APK_VERSION, 0, "APK Version Error"));
                            } else {
                                if (listener != null)
                                    listener.onError(setErrorObject(WebServiceError.ERROR_NO_SERVER_RESPONSE, 0, "Server Error"));
                            }
                        } else {
                            if (listener != null)
                                listener.onError(setErrorObject(WebServiceError.ERROR_INVALID_USER_CREDENTIAL, 0, "Invalid login"));
                        }
                        // Runs after the listener call, for every failure code including the
                        // invalid-credential case.
                        AppLogger.Log("[Path: /WebServiceApi/LoginTask/onPostExecute(), Line: #" + Utils.getLineNumber() + "]", "Login Error code: " + errorCode);
                    }
                } else {
                    // Covers an empty reply and the null left by an exception in doInBackground.
                    if (listener != null)
                        listener.onError(setErrorObject(WebServiceError.ERROR_NO_SERVER_RESPONSE, 0, "Server Error"));
                }
            } catch (JSONException t) {
                // Malformed JSON and missing keys both land here and are reported the same way as
                // an empty reply.
                if (listener != null)
                    listener.onError(setErrorObject(WebServiceError.ERROR_NO_SERVER_RESPONSE, 0, "Server Error"));
                t.printStackTrace();
            }
        }
    }

    /**
     * Returns before the upload finishes. Progress and the final outcome arrive only through
     * sendTransactionDataListener, which may be null, in which case the upload still runs.
     */
    public void databaseFileUpload(final SendTransactionDataListener sendTransactionDataListener) {
        Thread th = new Thread() {
            public void run() {
                super.run();
                try {
                    final DatabaseUpload databaseUpload = DatabaseUpload.getInstance(context);
                    DatabaseUpload.DatabaseUploadListener databaseUploadListener = new DatabaseUpload.DatabaseUploadListener() {
                        @Override
                        public void onDatabaseUploadCompleted(boolean isUploadSuccess) {
                            AppLogger.Log("[Path: /WebServiceApi/databaseFileUpload(), Line: #" + Utils.getLineNumber() + "]", "Manual Database upload SUCCESS: " + isUploadSuccess);
                            Log.e(TAG, "Manual upload database isSuccess: " + isUploadSuccess);
                            Log.e(TAG, "Manual upload database COMPLETED");

                            // The boolean from DatabaseUpload picks the callback: true calls
                            // onSuccess, and false calls onFailed.
                            if (isUploadSuccess) {
                                if (sendTransactionDataListener != null)
                                    sendTransactionDataListener.onSuccess();
                            } else {
                                if (sendTransactionDataListener != null)
                                    sendTransactionDataListener.onFailed();
                            }

                        }
                    };

                    // Uses the same "Mpos_Database" name as the automatic upload, but unlike it
                    // passes a progress listener that forwards each percent value.
                    databaseUpload.uploadFileToFtpServer("Mpos_Database", databaseUploadListener, new DatabaseUploadProgressListener() {
                        @Override
                        public void onDataTransfered(int percent) {
                            if (sendTransactionDataListener != null) {
                                sendTransactionDataListener.onProgress(percent);
                            }
                        }
                    });
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        };
        th.start();

    }

    /**
     * Uploads only when the server flag is "1", ignoring case. A disabled flag reports -2, a failed
     * file upload -1, and any throwable -1 with its message.
     */
    public void autoDatabaseFileUpload(WebServiceResponse<Boolean> listener) {
        Thread th = new Thread() {
            public void run() {
                super.run();
                try {
                    // Reads the flag saved by the last successful login; the upload goes ahead
                    // only when it equals "1", ignoring case.
                    String isUploadFlag = SharedPreference.isUploadDb();

                    Logger.e("TAG", "dbUploadPingFromServer :" + isUploadFlag);
                    AppLogger.Log("[Path: /WebServiceApi/autoDatabaseFileUpload(), Line: #" + Utils.getLineNumber() + "]", "Auto Database upload: Flag = " + isUploadFlag);
                    if (isUploadFlag.equalsIgnoreCase("1")) {
                        final DatabaseUpload databaseUpload = DatabaseUpload.getInstance(context);
                        DatabaseUpload.DatabaseUploadListener databaseUploadListener = new DatabaseUpload.DatabaseUploadListener() {
                            @Override
                            public void onDatabaseUploadCompleted(boolean isUploadSuccess) {
                                AppLogger.Log("[Path: /WebServiceApi/autoDatabaseFileUpload(), Line: #" + Utils.getLineNumber() + "]", "Auto Database upload SUCCESS: " + isUploadSuccess);
                                if (isUploadSuccess) {
                                    // After a successful transfer, the server is told the target
                                    // filename with status "0". The user ID field is filled from
                                    // the stored user name, and the listener's final answer comes
                                    // from DatabaseUploadStatusUpdateTask rather than from this
                                    // callback.
                                    UploadDatabaseParams uploadDatabaseParams = new UploadDatabaseParams();
                                    uploadDatabaseParams.setUserId(SharedPreference.getUserDetails().getUserName());
                                    uploadDatabaseParams.setTerminalId(SharedPreference.getUserDetails().getTerminalId());
                                    uploadDatabaseParams.setTargetFilename(databaseUpload.getFTPTargetFilename());
                                    uploadDatabaseParams.setStatus("0");

                                    new DatabaseUploadStatusUpdateTask(listener, uploadDatabaseParams).execute();
                                } else if (listener != null) {
                                    listener.onError(new WebServiceError(DatabaseUpload.ERROR_UNKNOWN_ERROR, "Database upload failed", 0));
                                }
                            }
                        };

                        // Passes no progress listener, so the automatic path reports only the
                        // final result.
                        databaseUpload.uploadFileToFtpServer("Mpos_Database", databaseUploadListener, null);
                    } else {
                        Logger.e("TAG", "No ping to  uploading db file to server ");
                        if (listener != null)
                            listener.onError(new WebServiceError(DatabaseUpload.ERROR_NO_FLAG_ENABLED, "Database upload flag is disabled", 0));
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                    if (listener != null)
                        listener.onError(new WebServiceError(DatabaseUpload.ERROR_UNKNOWN_ERROR, e.getMessage() + ": " + e.toString(), 0));
                }
            }
        };
        th.start();

    }

    /**
     * Reports a finished database upload to the server and turns the reply into a Boolean for the
     * listener. It uses the same null checks as LoginTask.
     */
    public class DatabaseUploadStatusUpdateTask extends AsyncTask<String, String, String> {

        WebServiceResponse<Boolean> listener;
        private UploadDatabaseParams uploadDatabaseParams;

        public DatabaseUploadStatusUpdateTask(WebServiceResponse<Boolean> listener, UploadDatabaseParams uploadDatabaseParams) {
            this.listener = listener;
            this.uploadDatabaseParams = uploadDatabaseParams;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (listener != null)
                listener.onExecuting();
        }


        @Override
        protected String doInBackground(String... params) {

            String sendBufferResult = null;
            try {

                // Stays null when the call throws; onPostExecute reports that as a null server
                // response.
                sendBufferResult = WebServiceClass.postDbStatusSentToServer(uploadDatabaseParams);

            } catch (Exception e) {
                e.printStackTrace();
            }
            return sendBufferResult;
        }

        @Override
        protected void onPostExecute(String sendBufferResult) {
            try {
                AppLogger.Log("[Path: /WebServiceApi/DatabaseUploadStatusUpdateTask, Line: #" + Utils.getLineNumber() + "]", "Auto Database status update Response: " + sendBufferResult);
                // Uses the same exact-text test for a limited network as LoginTask.
                if (sendBufferResult != null && sendBufferResult.equals("java.net.UnknownHostException")) {
                    if (listener != null) {
                        listener.onError(setErrorObject(WebServiceError.ERROR_LIMITED_NETWORK, 0, "Limited Network"));
                    }
                } else if (sendBufferResult != null && sendBufferResult.length() > 0) {
                    // The status field decides the Boolean: "TRUE" or "true" gives true, while
                    // "OK" or any other text gives false. A missing key throws and is reported by
                    // the catch block below.
                    JSONObject jsonobj = new JSONObject(sendBufferResult);
                    String webResponse = jsonobj.getString("GEIDEAMPOS");
                    if (listener != null)
                        listener.onResponse(Boolean.parseBoolean(webResponse.toLowerCase()));
                } else {
                    if (listener != null)
                        listener.onError(setErrorObject(WebServiceError.ERROR_NO_SERVER_RESPONSE, 0, "Null server response"));
                }
            } catch (Exception t) {
                if (listener != null) {
                    // Any exception here, including a missing status key, is reported as
                    // RUNTIME_ERROR carrying the exception's message.
                    listener.onError(setErrorObject(WebServiceError.RUNTIME_ERROR, 0, t.getMessage()));
                }
                t.printStackTrace();
            }
        }
    }

    /**
     * Runs on the calling thread and returns true only when the reply's status field equals "OK",
     * ignoring case. The in-memory status is then set to 1 and the stored row, matched by RRN, is
     * marked as uploaded. Any exception, including a null reply object or a missing key, gives
     * false.
     */
    public boolean uploadCardTransaction(CardTransactionDetails cardTransactionDetails) {
        try {
            AppLogger.Log("[Path: /WebServiceApi/uploadCardTransaction(), Line: #" + Utils.getLineNumber() + "]", "-- UPLOAD CARD TRANSACTION -- ");
            JSONObject jsonObject = WebServiceClass.postTransactionDetails(cardTransactionDetails);
            String webResponse = jsonObject.getString("GEIDEAMPOS");
            Log.e(TAG, "Working");
            if (webResponse.equalsIgnoreCase("OK")) {
                Log.e(TAG, "Sent successfully");
                cardTransactionDetails.setPingUploadStatus(1);

                // The database row is updated only after the in-memory status has been set. If
                // this update throws, the method returns false even though the object already
                // shows status 1.
                DataBaseAdapter.getInstance(context).updateCardTrxPingToSuccessStatus(cardTransactionDetails.getRRN());

            } else
                return false;
            return true;
        } catch (Exception t) {
            Log.e("TAG", "Card Exception: " + t.toString());
            t.printStackTrace();
            return false;
        }
    }

    /**
     * Follows the same flow as uploadCardTransaction, but marks the stored reconciliation row
     * matched by get_id.
     */
    public boolean uploadReconciliationTransation(ReconciliationDto reconciliationDto) {
        try {
            AppLogger.Log("[Path: /WebServiceApi/uploadReconciliationTransation(), Line: #" + Utils.getLineNumber() + "]", "-- UPLOAD RECONCILIATION TRANSACTION -- ");
            JSONObject jsonObject = WebServiceClass.postRecoTransaction(reconciliationDto);
            String webResponse = jsonObject.getString("GEIDEAMPOS");
            Log.e(TAG, "Working");
            if (webResponse.equalsIgnoreCase("OK")) {
                reconciliationDto.setReconciliationPingStatus(1);
                DataBaseAdapter.getInstance(context).updateReconTrxPingToSuccessStatus(reconciliationDto.get_id());
            } else
                return false;
            return true;
        } catch (Exception t) {
            Log.e("TAG", "Recon Exception: " + t.toString());
            t.printStackTrace();
            return false;
        }
    }

    /**
     * Follows the same flow as uploadCardTransaction, but postRawBuffer also receives the context,
     * and the stored row is matched by the record's date-time.
     */
    public boolean uploadRawBuffer(RawBufferData rawBufferData) {
        try {
            AppLogger.Log("[Path: /WebServiceApi/uploadRawBuffer(), Line: #" + Utils.getLineNumber() + "]", "-- UPLOAD RAW BUFFER -- ");
            JSONObject jsonObject = WebServiceClass.postRawBuffer(context, rawBufferData);
            String webResponse = jsonObject.getString("GEIDEAMPOS");
            Log.e(TAG, "Working");
            if (webResponse.equalsIgnoreCase("OK")) {
                Log.e(TAG, "Sent successfully");
                rawBufferData.setUploadStatus(1);
                DataBaseAdapter.getInstance(context).updateRawBufferPingToSuccessStatus(rawBufferData.getDateTime());
            } else
                return false;
            return true;
        } catch (Exception t) {
            Log.e("TAG", "Raw buffer Exception: " + t.toString());
            t.printStackTrace();
            return false;
        }
    }

    /**
     * Builds the errors sent to the login and status-update listeners and to the permission
     * callback. The detailed code is 0 everywhere except the permission-denied case, which passes
     * the permission result. autoDatabaseFileUpload builds its errors with the WebServiceError
     * constructor instead.
     */
    private WebServiceError setErrorObject(int errorcode, int detailedErrorCode, String errorMessage) {
        WebServiceError error = new WebServiceError();
        error.setErrorCode(errorcode);
        error.setErrorMessage(errorMessage);
        error.setDetailedErrorCode(detailedErrorCode);
        return error;
    }
}
