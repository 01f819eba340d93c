package galnevex.net.spectratechlib_api.services

interface FTPUploadProgressListener {

    /**
     * Upload Progress Callback listener
     *
     * @param percent uploaded share of the file, in percent
     */
    fun onDataTransferred(percent: Int)

}
