/*
 * Uploads reconciliation records that an earlier attempt failed to send, on a thread of its own.
 * run() reads the failed records from DataBaseAdapter and fills a missing terminal or merchant id
 * from SharedPreference. It then signs each record's JSON with HMAC-SHA256, keyed by the stored
 * POS secret, and posts it through GSDKRepository. A record is marked successful when the server
 * answers OK, or when it rejects the record with a code saying the transaction already exists.
 * getThread hands out one instance at a time, and run() clears that slot when it finishes.
 */
package galnevex.net.spectratechlib_api.services.threads

import android.content.Context

import com.google.gson.Gson

import galnevex.net.spectratechlib_api.controller.DataBaseAdapter
import galnevex.net.spectratechlib_api.dtos.ReconciliationDto
import galnevex.net.spectratechlib_api.gsdk_services.GSDKRepository
import galnevex.net.spectratechlib_api.services.GSDKCardTransactionErrorResponse
import galnevex.net.spectratechlib_api.services.GSDKCardTransactionResponse
import galnevex.net.spectratechlib_api.services.GSDKReconciliationTransactionDetails
import galnevex.net.spectratechlib_api.utils.AppLogger
import galnevex.net.spectratechlib_api.utils.SharedPreference
import galnevex.net.spectratechlib_api.utils.Utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody

import retrofit2.Call

class GSDKReconciliationUpload private constructor(val context: Context) : Thread() {

    private val db: DataBaseAdapter = DataBaseAdapter.getInstance(context)

    override fun run() {
        super.run()

        val failedRecords = db.allGSDKReconUploadFailedRecRecords

        AppLogger.Log(TARGET,"GSDK RECONCILIATION FAILED RECORDS :" + (failedRecords.size))
        AppLogger.Log(TARGET,"-- INITIATED UPLOAD GSDK RECONCILIATION -- ")
        // Each record is handled inside its own try, so a null record, a thrown network error or
        // an unreadable response is logged and the loop moves on to the next record.
        failedRecords.forEach { transaction: ReconciliationDto? ->

                try {
                    transaction!!
                    // Defaults are written back into the record itself, so
                    // createReconJsonDataObject later reads the same filled ids.
                    if (transaction.terminalId.isNullOrEmpty()) {
                        transaction.terminalId = SharedPreference.getTerminalId16()
                    }
                    if (transaction.merchantId.isNullOrEmpty()) {
                        transaction.merchantId = SharedPreference.getRetailerId()
                    }

                    var tid16 = transaction.terminalId

                    // The trim predicate drops leading and trailing characters at or below the
                    // space character, so " 1234\n" becomes "1234".
                    tid16 = tid16.trim { it <= ' ' }

                    var mid = transaction.merchantId

                    mid = mid.trim { it <= ' ' }
                    val secretKey = SharedPreference.getPosSecretKey()

                    AppLogger.DataLog(TARGET, "TID: $tid16")
                    AppLogger.DataLog(TARGET, "MID: $mid")

                    var call: Call<GSDKCardTransactionResponse>?

                    if (transaction.gsdkReconciliationPingUploadStatus == 0) {

                        // Only records whose ping upload status is 0 reach this point; all others
                        // are skipped without a request.
                        val jsonObject: GSDKReconciliationTransactionDetails = createReconJsonDataObject(transaction)
                        // The signed text is the terminal id, then the merchant id, then the JSON
                        // string, with no separator; for tid "T1", mid "M1" and JSON {"a":1} it is
                        // T1M1{"a":1}. The body below uses the same toString() text.
                        val message = tid16 + mid + jsonObject.toString()

                        var hmac = Utils.createHmac("HmacSHA256", secretKey.toByteArray(), message.toByteArray())

                        // Newlines are stripped from the returned HMAC, and the value is trimmed
                        // again when passed to the upload call.
                        hmac = hmac.replace("\n", "")

                        AppLogger.DataLog(TARGET, "Hmac: $hmac")

                        AppLogger.DataLog(TARGET, "JSON DATA: $jsonObject")


                        val body = jsonObject.toString().toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
                        call = GSDKRepository.getRepository().uploadReconciliationTransaction(

                            tid16, mid,"HmacSHA256",hmac.trim { it <= ' ' },body)

                        // execute() blocks this thread until the server answers; an exception goes
                        // to the outer catch.
                        val response = call?.execute()

                        response?.let {
                            if (response.isSuccessful) {

                                try {
                                    val gsdkResponse = response.body()

                                    AppLogger.DataLog(TARGET, "GSDK UPLOAD RECONCILIATION RESPONSE: ${gsdkResponse!!.status}")

                                    // Case is ignored, so "ok" also counts; any other status
                                    // leaves the record for a later run.
                                    if (gsdkResponse.status.equals("OK", ignoreCase = true)) {

                                        db.updateReconTrxGSDKPingToSuccessStatus(transaction.get_id())

                                    }
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            } else {
                                try {
                                    val errorObject = Gson().fromJson(response.errorBody()!!.string(), GSDKCardTransactionErrorResponse::class.java)

                                    AppLogger.DataLog(TARGET, "GSDK UPLOAD RECONCILIATION RESPONSE FAILED CODE: ${errorObject.code}")

                                    // These three codes mean the server already holds the record,
                                    // so it is marked successful and is not sent again; any other
                                    // failure leaves it pending.
                                    if (errorObject?.status.equals("fail", ignoreCase = true) && (errorObject?.code == "TX_ALREADY_EXISTS" || errorObject?.code == "MERCHANT_PAYMENT_WITH_TRANSACTION_NUMBER_ALREADY_EXISTS" || errorObject?.code == "MERCHANT_PAYMENT_WITH_ORDER_ID_ALREADY_EXISTS")) {


                                        db.updateReconTrxGSDKPingToSuccessStatus(transaction.get_id())

                                    }


                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                        } ?: run {
                            AppLogger.DataLog(TARGET, "GSDK UPLOAD RECONCILIATION RESPONSE: null response from server")
                        }
                    }
                } catch (e: Throwable) {
                    e.printStackTrace()
                    AppLogger.DataLog(TARGET, "GSDK UPLOAD RECONCILIATION RESPONSE: ${e.message}")
                }
        }

        // Clearing the shared slot lets the next getThread call build a new thread rather than
        // return this finished one.
        threadInstance = null
    }

    private fun createReconJsonDataObject(reconDto: ReconciliationDto): GSDKReconciliationTransactionDetails {
        // A missing or empty time falls back to the current time in yyyyMMddHHmmss form, which
        // formatUTC then receives with the same pattern.
        val reconDate: String? = if (reconDto.reconciliationTime == null || reconDto.reconciliationTime == "") {
            val sdf = SimpleDateFormat("yyyyMMddHHmmss", Locale.ENGLISH)
            sdf.format(Date())
        } else {
            reconDto.reconciliationTime
        }
        // A missing or empty id is replaced by a fixed fallback, and the chosen id fills both of
        // the first two constructor arguments.
        val reconId: String? = if (reconDto.reconciliationId == null || reconDto.reconciliationId == "") {
            "123456"
        } else {
            reconDto.reconciliationId
        }

        val tid: String = reconDto.terminalId
        val rid: String = reconDto.merchantId

        val formattedReconDate: String = Utils.formatUTC("yyyyMMddHHmmss", reconDate)

        return GSDKReconciliationTransactionDetails(

            reconId!!,
            reconId, tid, rid, formattedReconDate
        )
    }

    companion object {

        private var threadInstance: GSDKReconciliationUpload? = null

        // Log tag with the caller's current line number
        private val TARGET: String
            get() = "[Path: /services/threads/GSDKReconciliationUpload/run(), Line: #" + Utils.getLineNumber() + "]"

        /**
         * Callers get the existing instance unless none exists or it has terminated. The thread is
         * not started here, and calling start() on one already started throws
         * IllegalThreadStateException.
         */
        @Synchronized
        @JvmStatic
        fun getThread(context: Context): GSDKReconciliationUpload? {
            if (threadInstance == null || threadInstance!!.state == State.TERMINATED) {
                threadInstance = GSDKReconciliationUpload(context)
            }
            return threadInstance
        }
    }
}
