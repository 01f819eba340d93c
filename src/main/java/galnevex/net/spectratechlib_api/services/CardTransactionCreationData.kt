/*
 * Holds one card transaction in two forms: Gson annotations and Java Serializable cover the class
 * itself, while getJSON builds an org.json object by hand with the same keys.
 */
package galnevex.net.spectratechlib_api.services

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import org.json.JSONObject

data class CardTransactionCreationData(
    @SerializedName("amount")
    val amount: String,
    @SerializedName("currencyCode")
    val currencyCode: String,
    @SerializedName("tid")
    val tid: String,
    @SerializedName("mid")
    val mid: String,
    @SerializedName("transactionNumber")
    val transactionNumber: String,
    @SerializedName("transactionCreateDateTime")
    val transactionCreateDateTime: String,
    @SerializedName("customData")
    val customData: CustomData?,
    @SerializedName("merchantReferenceId")
    val ecrReferenceNumber: String
) : Serializable {

    /**
     * Keys match the SerializedName values, so both paths yield the same field names.
     */
    fun getJSON(): JSONObject {
        val jsonData = JSONObject()
        jsonData.put("amount", this.amount)
        jsonData.put("currencyCode", this.currencyCode)
        jsonData.put("tid", this.tid)
        jsonData.put("mid", this.mid)
        jsonData.put("transactionNumber", this.transactionNumber)
        jsonData.put("transactionCreateDateTime", this.transactionCreateDateTime)
        // A null customData leaves the key out entirely instead of writing a JSON null.
        if (this.customData != null) {
            jsonData.put("customData", this.customData.getJSON())
        }
        // The ecrReferenceNumber property goes out under the merchantReferenceId key, just as the
        // Gson annotation names it.
        jsonData.put("merchantReferenceId", this.ecrReferenceNumber)
        return jsonData
    }
}
