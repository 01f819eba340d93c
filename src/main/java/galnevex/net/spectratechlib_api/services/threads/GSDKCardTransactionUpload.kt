/*
 * Uploads stored card transactions whose GSDK ping has not yet succeeded to the GSDK server, one
 * record at a time on a background thread. run() reads the pending records from the database and
 * fills any missing terminal or merchant ID from shared preferences. It then builds the body with
 * createJsonDataObject, signs TID + MID + body with HMAC-SHA256, and executes the call
 * synchronously. An OK status, or one of three "already exists" fail codes, marks the record
 * uploaded in the database; other outcomes go to the registered UploadListener. Callers get the
 * thread from getThread and should add the listener before start(), because it is read at each
 * outcome.
 */
package galnevex.net.spectratechlib_api.services.threads

import android.content.Context
import android.util.Base64

import com.google.gson.Gson

import galnevex.net.spectratechlib_api.controller.DataBaseAdapter
import galnevex.net.spectratechlib_api.dtos.CardTransactionDetails
import galnevex.net.spectratechlib_api.gsdk_services.GSDKRepository
import galnevex.net.spectratechlib_api.services.CardTransactionCreationData
import galnevex.net.spectratechlib_api.services.CardTransactionOptionalData
import galnevex.net.spectratechlib_api.services.CardTransactionPaymentData
import galnevex.net.spectratechlib_api.services.GSDKCardTransactionDetails
import galnevex.net.spectratechlib_api.services.GSDKCardTransactionErrorResponse
import galnevex.net.spectratechlib_api.services.GSDKCardTransactionResponse
import galnevex.net.spectratechlib_api.utils.AppLogger.Companion.DataLog
import galnevex.net.spectratechlib_api.utils.AppLogger.Companion.Log
import galnevex.net.spectratechlib_api.utils.SharedPreference
import galnevex.net.spectratechlib_api.utils.Utils
import galnevex.net.spectratechlib_api.utils.Utils.formatUTC
import galnevex.net.spectratechlib_api.utils.Utils.getECRReferenceNumberFromDB
import galnevex.net.spectratechlib_api.utils.Utils.getLineNumber
import galnevex.net.spectratechlib_api.utils.Utils.getRRNFromDB

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Single background thread per process. getThread hands back the same instance until run()
 * finishes and clears it, or the thread has ended, because a Thread that has ended cannot be
 * started again.
 */
class GSDKCardTransactionUpload private constructor(val context: Context) : Thread() {

    /**
     * Supplies the pending records and receives the success updates, keyed by rrn.
     */
    private val db: DataBaseAdapter = DataBaseAdapter.getInstance(context)
    /**
     * Holds only one listener, and a later addUploadListener call replaces it. It is read on the
     * worker thread each time a record finishes.
     */
    private var uploadListener: UploadListener? = null

    companion object {
        /**
         * Shared by every getThread call. It is reset to null at the end of run(), so the next
         * call builds a new thread.
         */
        private var threadInstance : GSDKCardTransactionUpload? = null

        @JvmStatic
        @Synchronized
        fun getThread(context: Context): GSDKCardTransactionUpload? {

            // A thread that is NEW or still running is returned as is, and calling start() on one
            // already started throws IllegalThreadStateException.
            if (threadInstance == null || threadInstance!!.state == State.TERMINATED) {
                threadInstance = GSDKCardTransactionUpload(context)
            }

            return threadInstance
        }

        /**
         * Passed to onFailed for exceptions raised locally while handling a record.
         */
        const val UNKNOWN_ERROR = -1
        /**
         * Passed to onFailed for server error responses, unreadable error bodies and null calls or
         * responses.
         */
        const val GSDK_API_ERROR = -2
    }

    /**
     * Callbacks fire once per record outcome, so one run can produce several onSuccess and
     * onFailed calls, all on the worker thread.
     */
    interface UploadListener {
        fun onSuccess()
        fun onFailed(code: Int, message: String)
    }

    fun addUploadListener(uploadListener: UploadListener) {
        this.uploadListener = uploadListener
    }

    override fun run() {
        // The thread is built with no Runnable, so Thread.run() here does nothing.
        super.run()

        // The loop below still skips any record whose gsdkPingUploadedStatus is not 0.
        val gsdktransactionDetails = db.allGSDKPingUploadFailedRecords

        Log("[Path: /services/threads/GSDKCardTransactionUpload/run(), Line: #" + getLineNumber() + "]", "GSDK TRANSACTION FAILED RECORDS :" + gsdktransactionDetails.size)

        Log("[Path: /services/threads/GSDKCardTransactionUpload/run(), Line: #" + getLineNumber() + "]", "-- INITIATED UPLOAD GSDK TRANSACTION -- ")

        // Only "1", in any letter case, enables uploading; otherwise the loop is skipped but
        // threadInstance is still cleared.
        val isGsdk = SharedPreference.getIsGDSK()
        DataLog("[Path: /services/threads/GSDKCardTransactionUpload/run(), Line: #" + getLineNumber() + "]", "IsGSDK: $isGsdk")

        if(isGsdk.equals("1", ignoreCase = true)) {
            for (transactionDetail in gsdktransactionDetails) {
                // The try is per record, so a failure on one record reports to the listener and
                // the loop moves on to the next.
                try {
                    if (transactionDetail.gsdkPingUploadedStatus==0){


                        // The fallback is written back into the record because
                        // createJsonDataObject reads gsdkTid and gsdkMid again when building the
                        // body.
                        if (transactionDetail.gsdkTid == null || transactionDetail.gsdkTid.isEmpty()) {
                            transactionDetail.gsdkTid = SharedPreference.getTerminalId16()
                        }

                        if (transactionDetail.gsdkMid == null || transactionDetail.gsdkMid.isEmpty()) {
                            transactionDetail.gsdkMid = SharedPreference.getRetailerId()
                        }

                        // Trimming with it <= ' ' strips spaces and control characters at both
                        // ends, the same as Java String.trim().
                        val tid16 = transactionDetail.gsdkTid.trim { it <= ' ' }
                        val mid = transactionDetail.gsdkMid.trim { it <= ' ' }
                        val secretKey = SharedPreference.getPosSecretKey()

                        DataLog("[Path: /services/threads/GSDKCardTransactionUpload/run(), Line: #" + getLineNumber() + "]", "TID: $tid16")
                        DataLog("[Path: /services/threads/GSDKCardTransactionUpload/run(), Line: #" + getLineNumber() + "]", "MID: $mid")

                        val jsonDataObject = createJsonDataObject(transactionDetail)

                        // The signed message and the request body both use
                        // jsonDataObject.toString(), and the same trimmed tid16 and mid are passed
                        // to the call, so the HMAC covers exactly the values that are sent.
                        val message = tid16 + mid + jsonDataObject.toString()
                        // Line breaks are removed from the HMAC string, which is trimmed again
                        // when passed to the call.
                        val hmac = Utils.createHmac("HmacSHA256", secretKey.toByteArray(), message.toByteArray()).replace("\n", "")
                        DataLog("[Path: /services/threads/GSDKCardTransactionUpload/run(), Line: #" + getLineNumber() + "]", "Hmac: $hmac")

                        DataLog("[Path: /services/threads/GSDKCardTransactionUpload/run(), Line: #" + getLineNumber() + "]", "JSON DATA: $jsonDataObject")

                        val jsonRequestBody = jsonDataObject.toString().toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())

                        val gsdkRepository = GSDKRepository.getRepository()
                        val callGsdkCardTransaction = gsdkRepository.uploadCardTransaction(tid16, mid, "HmacSHA256", hmac.trim { it <= ' ' }, jsonRequestBody)
                        // execute() blocks this thread until a response arrives. A network
                        // exception falls to the outer catch as UNKNOWN_ERROR, and a null call or
                        // null response reaches the run block below.
                        val response = callGsdkCardTransaction?.execute()
                        response?.let {
                            if (it.isSuccessful) {
                                try {
                                    // A null body makes this cast throw, and that is reported as
                                    // UNKNOWN_ERROR.
                                    val uploadResponse = it.body() as GSDKCardTransactionResponse

                                    DataLog("[Path: /services/threads/GSDKCardTransactionUpload/run(), Line: #" + getLineNumber() + "]", "GSDK UPLOAD TRANSACTION RESPONSE: " + uploadResponse.status)

                                    // A successful HTTP response whose status is not "OK" leaves
                                    // the record pending and calls no listener method.
                                    if (uploadResponse.status.equals("OK", ignoreCase = true)) {
                                        // Both the in-memory record and the database row, found by
                                        // rrn, are marked 1, so a later run skips this record.
                                        transactionDetail.gsdkPingUploadedStatus = 1
                                        db.updateCardTrxGSDKPingToSuccessStatus(transactionDetail.rrn)

                                        uploadListener?.onSuccess()
                                    }
                                } catch (e: Exception) {
                                    e.printStackTrace()

                                    uploadListener?.onFailed(UNKNOWN_ERROR, "SDK Error: $e")
                                }

                            } else {

                                try {
                                    // A missing error body makes !! throw, and that lands in the
                                    // catch below as an invalid response.
                                    val errorResponse = Gson().fromJson(it.errorBody()!!.string(), GSDKCardTransactionErrorResponse::class.java)

                                    DataLog("[Path: /services/threads/GSDKCardTransactionUpload/run(), Line: #" + getLineNumber() + "]", "GSDK UPLOAD TRANSACTION RESPONSE FAILED CODE: " + errorResponse.code + ": " + errorResponse.message)

                                    // These fail codes mean the server already holds the
                                    // transaction, so the record is marked uploaded, but onSuccess
                                    // is not called.
                                    if ((errorResponse.status.equals("fail", ignoreCase = true) && errorResponse.code  == "TX_ALREADY_EXISTS") ||
                                        (errorResponse.status.equals("fail", ignoreCase = true) && errorResponse.code  == "MERCHANT_PAYMENT_WITH_TRANSACTION_NUMBER_ALREADY_EXISTS") ||
                                        (errorResponse.status.equals("fail", ignoreCase = true) && errorResponse.code  == "MERCHANT_PAYMENT_WITH_ORDER_ID_ALREADY_EXISTS")) {
                                        transactionDetail.gsdkPingUploadedStatus = 1
                                        db.updateCardTrxGSDKPingToSuccessStatus(transactionDetail.rrn)
                                    } else {
                                        uploadListener?.onFailed(GSDK_API_ERROR, "GSDK API Error: ${errorResponse.message}")
                                    }

                                } catch (e: Exception) {
                                    e.printStackTrace()

                                    uploadListener?.onFailed(GSDK_API_ERROR, "GSDK API Error: Invalid Resposne")
                                }
                            }


                        } ?: kotlin.run {
                            // Reached when uploadCardTransaction returns null or execute() yields
                            // null.
                            DataLog("[Path: /services/threads/GSDKCardTransactionUpload/run(), Line: #" + getLineNumber() + "]", "GSDK UPLOAD TRANSACTION RESPONSE: null response from server")

                            uploadListener?.onFailed(GSDK_API_ERROR, "GSDK API Error: Null Response")
                        }

                    }
                } catch (throwable: Throwable) {
                    // Catching Throwable also covers Errors, so a single record cannot end the
                    // loop early.
                    throwable.printStackTrace()

                    DataLog("[Path: /services/threads/GSDKCardTransactionUpload/run(), Line: #" + getLineNumber() + "]", "GSDK UPLOAD TRANSACTION RESPONSE: " + throwable.message)

                    uploadListener?.onFailed(UNKNOWN_ERROR, "SDK Error: $throwable")

                }
            }
        }

        // Runs after every record has been tried, or at once when GSDK is disabled, so the next
        // getThread call returns a fresh thread.
        threadInstance = null
    }

    /**
     * Maps one stored record into the creation and payment sections of the request body. It relies
     * on run() having already filled gsdkTid and gsdkMid, and it looks up the RRN and ECR
     * reference from the database by the record's rrn.
     */
    private fun createJsonDataObject(transactionDetail: CardTransactionDetails) : GSDKCardTransactionDetails {
        val cardProductNameArb = transactionDetail.cardProductNameArb

        var arabicCardName = ""
        // A null or empty Arabic product name is sent as an empty string. Otherwise it is sent as
        // the Base64 of its UTF-8 bytes.
        if (cardProductNameArb == null || cardProductNameArb == "") {
            arabicCardName = ""
        } else {
            arabicCardName = Base64.encodeToString(cardProductNameArb.toByteArray(), Base64.DEFAULT)
        }

        // A null or empty reconciliation id is replaced by a fixed default value, so the payment
        // data always carries one.
        var reconciliationId = transactionDetail.reconciliationId
        if (reconciliationId== null || reconciliationId=="") {
            reconciliationId = "123456"
        }

        // The currency is always "SAR", and the request time is formatted with the pattern
        // yyyyMMddHHmmss.
        val cardTransactionCreationData = CardTransactionCreationData(transactionDetail.transactionAmount,
            "SAR",
            transactionDetail.gsdkTid.trim { it <= ' ' }, transactionDetail.gsdkMid.trim { it <= ' ' },
            getRRNFromDB(transactionDetail.rrn),
            formatUTC("yyyyMMddHHmmss", transactionDetail.transactionRequestDate_Time_For_Dispaly),
            transactionDetail.customData, getECRReferenceNumberFromDB(transactionDetail.rrn))

        // The payment source is always "TERMINAL", and the request and response times use the same
        // yyyyMMddHHmmss pattern.
        val cardTransactionPaymentData = CardTransactionPaymentData(
            transactionDetail.cardNumber,
            "TERMINAL",
            reconciliationId,
            getRRNFromDB(transactionDetail.rrn),
            transactionDetail.authResponse,
            transactionDetail.responseCode,
            formatUTC("yyyyMMddHHmmss", transactionDetail.transactionRequestDate_Time_For_Dispaly),
            formatUTC("yyyyMMddHHmmss", transactionDetail.transactionResponseDate_Time),
            CardTransactionOptionalData(
                transactionDetail.stan,
                transactionDetail.labelName,
                transactionDetail.labelName,
                arabicCardName,
                transactionDetail.expiryDate,
                transactionDetail.posEntryMode,
                transactionDetail.aid,
                transactionDetail.tvr,
                transactionDetail.tsi,
                transactionDetail.cryptResult,
                transactionDetail.cvr,
                transactionDetail.applicationCrypt,
                transactionDetail.verificationMethod
            )
        )

        //return the json object to be sent on server request
        return GSDKCardTransactionDetails(cardTransactionCreationData, cardTransactionPaymentData)
    }
}
