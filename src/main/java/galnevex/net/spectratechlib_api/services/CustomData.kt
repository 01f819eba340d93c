/*
 * Holds three string fields that Gson maps by their serialized names, and builds an org.json
 * object from them on demand.
 */
package galnevex.net.spectratechlib_api.services

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import org.json.JSONObject

/**
 * Holds three custom fields that can be serialized to JSON
 */
data class CustomData(
    @SerializedName("customField1") val customField1: String,
    @SerializedName("customField2")  val customField2: String,
    @SerializedName("customField3") val  customField3: String) : Serializable {

    /**
     * Builds a fresh JSONObject on each call, putting each non-null field under the same key used
     * by its SerializedName annotation.
     */
    fun getJSON(): JSONObject {
        val jsonPayload = JSONObject()

        if (customField1 != null) {
            jsonPayload.put("customField1", customField1)
        }
        if (customField2 != null) {
            jsonPayload.put("customField2", customField2)
        }
        if (customField3 != null) {
            jsonPayload.put("customField3", customField3)
        }

        return jsonPayload
    }
}
