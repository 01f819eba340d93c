/*
 * Gson-mapped transaction result holding only a status string.
 */
package galnevex.net.spectratechlib_api.services

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class GSDKCardTransactionResponse(@SerializedName("status") val status: String) : Serializable
