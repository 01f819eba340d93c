/*
 * Callbacks reporting a send's progress, success, or failure with a code and message.
 */
package galnevex.net.spectratechlib_api.utils

interface SendReportListener {
    fun onSuccess()
    fun onProgress(percentage: Int)
    fun onFailed(code: Int, msg: String)
}
