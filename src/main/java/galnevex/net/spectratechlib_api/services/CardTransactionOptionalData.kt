/*
 * Holds the card and chip details of one card transaction as immutable strings. Gson reads them
 * through the @SerializedName keys, and getJSON exports them to org.json under the same key names,
 * so both paths give the same field names. Being Serializable lets an instance travel inside a
 * serialized CardTransactionPaymentData.
 */
package galnevex.net.spectratechlib_api.services

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import org.json.JSONObject

data class CardTransactionOptionalData(
    @SerializedName("traceNumber")
    val traceNumber: String,

    @SerializedName("cardType")
    val cardType: String,

    @SerializedName("cardProductNameEn")
    val cardProductNameEn: String,

    @SerializedName("cardProductNameAr")
    val cardPcroductNameAr: String? = null,

    @SerializedName("cardExpiryDate")
    val cardExpiryDate: String,

    @SerializedName("cardEntryMode")
    val cardEntryMode: String,

    @SerializedName("aid")
    val aid: String,

    @SerializedName("tvr")
    val tvr: String,

    @SerializedName("tsi")
    val tsi: String,

    @SerializedName("cryptoInfoData")
    val cryptoInfoData: String,

    @SerializedName("cvr")
    val cvr: String,

    @SerializedName("appCryptoProgram")
    val appCryptoProgram: String,

    @SerializedName("pinEntryStatus")
    val pinEntryStatus: String,
) : Serializable {

    /**
     * Builds a new JSONObject on each call from the current property values.
     */
    fun getJSON(): JSONObject {

        val json = JSONObject()

        json.put("traceNumber", traceNumber)
        json.put("cardType", cardType)
        json.put("cardProductNameEn", cardProductNameEn)
        // This is the only nullable field. org.json's put removes the key when the value is null,
        // so a missing Arabic product name leaves the key out instead of writing null.
        json.put("cardProductNameAr", cardPcroductNameAr)
        json.put("cardExpiryDate", cardExpiryDate)
        json.put("cardEntryMode", cardEntryMode)
        json.put("aid", aid)
        json.put("tvr", tvr)
        json.put("tsi", tsi)
        json.put("cryptoInfoData", cryptoInfoData)
        json.put("cvr", cvr)
        json.put("appCryptoProgram", appCryptoProgram)
        json.put("pinEntryStatus", pinEntryStatus)

        return json

    }
}
