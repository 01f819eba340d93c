package galnevex.net.spectratechlib_api.services

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import org.json.JSONObject

/**
 * Represents the summary of transactions exchanged between the terminal
 * and one acquirer.
 *
 *@property reconciliationKey is the acquirer reconciliation key.
 *@property reconciliationNumber is the acquirer reconciliation number.
 *@property tid is the current terminal ID.
 *@property mid is the current merchant ID.
 *@property reconciliationDate  is the reconciliation date.
 */
data class GSDKReconciliationTransactionDetails(
    /**
     * represents the unique reconciliation transaction key.
     */
    @field:SerializedName("reconciliationKey")
    val reconciliationKey: String,
    /**
     * represents the unique reconciliation number.
     */
    @field:SerializedName("reconciliationNumber")
    val reconciliationNumber: String,
    /**
     * represents the terminal ID.
     */
    @field:SerializedName("tid")
    val tid: String,
    /**
     * represents the merchant ID.
     */
    @field:SerializedName("mid")
    val mid: String,
    /**
     * represents the reconciliation date.
     */
    @field:SerializedName("reconciliationDate")
    val reconciliationDate: String
) : Serializable {

    /**
     * returns the reconciliation data in a JSON format.
     *
     * @return reconciliation data in JSON.
     */
    fun getJSON(): JSONObject {
        // A new object is built on each call, so changing the returned JSON never alters this
        // instance.
        val jsonObject = JSONObject()
        // Keys repeat the SerializedName names, so this JSON and the Gson form of the class use
        // the same field names; keep both in step when renaming.
        jsonObject.put("reconciliationKey", reconciliationKey)
        jsonObject.put("reconciliationNumber", reconciliationNumber)
        jsonObject.put("tid", tid)
        jsonObject.put("mid", mid)
        jsonObject.put("reconciliationDate", reconciliationDate)
        return jsonObject
    }

    override fun toString(): String {
        // Replaces the data class default toString, so logging this object prints the full JSON,
        // including terminal and merchant IDs.
        return getJSON().toString()
    }

}
