/*
 * Pairs creation and payment data for a card transaction, so Gson can map it and it can also be
 * rendered as nested org.json objects.
 */
package galnevex.net.spectratechlib_api.services

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import org.json.JSONObject

data class GSDKCardTransactionDetails(
        @SerializedName("creationData") val creationData: CardTransactionCreationData,
        @SerializedName("paymentData")  val paymentData: CardTransactionPaymentData) : Serializable {

    /**
     * Nests the JSON each part builds under the keys creationData and paymentData.
     */
    fun getJSON(): JSONObject{
        val jsonObject = JSONObject()
        jsonObject.put("creationData", creationData.getJSON())
        jsonObject.put("paymentData", paymentData.getJSON())
        return jsonObject
    }

    /**
     * Prints the nested JSON built by getJSON.
     */
    override fun toString(): String {
        return getJSON().toString()
    }
}
