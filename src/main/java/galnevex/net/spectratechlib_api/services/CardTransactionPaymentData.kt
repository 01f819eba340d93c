/*
 * Holds the result of one card payment: masked card number, reference and approval codes, response
 * code and send and receive times, plus the CardTransactionOptionalData. Gson maps it through
 * @SerializedName keys, and getJSON exports the same shape to org.json.
 */
package galnevex.net.spectratechlib_api.services

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import org.json.JSONObject

data class CardTransactionPaymentData(
    @SerializedName("maskedCardNumber")
    val maskedCardNumber: String,

    @SerializedName("paymentWay")
    val paymentWay: String,

    @SerializedName("reconciliationKey")
    val reconciliationKey: String,

    @SerializedName("rrn")
    val rrn: String,

    @SerializedName("approvalCode")
    val approvalCode: String,

    @SerializedName("responseCode")
    val responseCode: String,

    @SerializedName("transactionReceiveDateTime")
    val transactionReceiveDateTime: String,

    @SerializedName("transactionSentDateTime")
    val transactionSentDateTime: String,

    @SerializedName("optionalData")
    val optionalData: CardTransactionOptionalData,
) : Serializable {

    fun getJSON(): JSONObject {

        val json = JSONObject()

        json.put("maskedCardNumber", maskedCardNumber)
        json.put("paymentWay", paymentWay)
        json.put("reconciliationKey", reconciliationKey)
        json.put("rrn", rrn)
        json.put("approvalCode", approvalCode)
        json.put("responseCode", responseCode)
        json.put("transactionReceiveDateTime", transactionReceiveDateTime)
        json.put("transactionSentDateTime", transactionSentDateTime)
        // optionalData is non-null, so this key is always present. Its inner keys follow
        // CardTransactionOptionalData.getJSON.
        json.put("optionalData", optionalData.getJSON())

        return json

    }
}
