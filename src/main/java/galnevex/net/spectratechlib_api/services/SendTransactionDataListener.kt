package galnevex.net.spectratechlib_api.services

/**
 *this listener is used to listen to the sending transaction status.
 */
interface SendTransactionDataListener{
    /**
     * triggered when sending transaction details is finished successfully.
     */
    fun onSuccess()
    /**
     * triggered when sending transaction details fails.
     */
    fun onFailed()

    /**
     * triggered when sending transaction details progress updated.
     */
    fun onProgress(percent:Int)
}
