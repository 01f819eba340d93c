/*
 * Gson-mapped error body carrying status, code and message strings; it is Serializable so it can
 * be passed as a whole object.
 */
package galnevex.net.spectratechlib_api.services

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class GSDKCardTransactionErrorResponse(@SerializedName("status") val status: String,
                                            @SerializedName("code") val code: String,
                                            @SerializedName("message") val message : String) : Serializable
