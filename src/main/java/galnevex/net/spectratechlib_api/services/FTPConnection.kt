/*
 * Connects to an FTP server at a fixed host and port, logs in, and uploads local files into a
 * remote directory, reporting progress through an optional listener. One of the connect overloads
 * must run before upload, removeDir or disconnect, because it creates the lateinit client those
 * methods use. After login the client is switched to binary file type and local passive mode. The
 * connection registers itself as the client's copy-stream listener, so storeFile calls back into
 * bytesTransferred. That callback turns the byte count into a percentage using the file size
 * recorded by upload.
 */
package galnevex.net.spectratechlib_api.services

import android.util.Log
import java.io.File
import java.io.FileInputStream
import org.apache.commons.net.ftp.FTP
import org.apache.commons.net.ftp.FTPClient
import org.apache.commons.net.ftp.FTPReply
import org.apache.commons.net.io.CopyStreamEvent
import org.apache.commons.net.io.CopyStreamListener

/**
 * Worker Class used to connect and upload files using FTP protocol
 */
class FTPConnection(
    private var host: String,
    private var port: Int
) : CopyStreamListener {

    private val TAG: String = FTPConnection::class.java.simpleName

    private lateinit var mFTPClient: FTPClient

    /**
     * Set only by the three-argument connect; it stays null after the two-argument one, so no
     * progress is reported then.
     */
    private var uploadProgressListener: FTPUploadProgressListener? = null
    /**
     * These two flags are set true only by the three-argument connect, and they tell disconnect
     * which teardown steps to run.
     */
    private var isConnected = false
    private var isLoggedIn = false

    /**
     * Size in bytes of the file being uploaded. Upload sets it before storeFile, so
     * bytesTransferred has the denominator for its percentage.
     */
    private var fileSize = 0L
    /**
     * Returns true only when the server's greeting reply is positive and login succeeds.
     * Exceptions from the socket connect reach the caller.
     */
    fun connect(username: String, password: String): Boolean {
        mFTPClient = FTPClient()
        mFTPClient.connect(host, port)
        if (FTPReply.isPositiveCompletion(mFTPClient.replyCode)) {
            mFTPClient.copyStreamListener = this
            val loggedIn = mFTPClient.login(username, password)
            if (loggedIn) {
                // The server takes the file type only after the login
                mFTPClient.setFileType(FTP.BINARY_FILE_TYPE)
                mFTPClient.enterLocalPassiveMode()
                return loggedIn
            }
        }

        return false
    }

    /**
     * Like the two-argument connect, but it adds a 20-second connect timeout, the state flags and
     * a progress listener. Any failure closes the connection through disconnect and returns false
     * instead of throwing.
     */
    fun connect(
        username: String, password: String,
        ftpUploadProgressListener: FTPUploadProgressListener
    ): Boolean {
        try {
            uploadProgressListener = ftpUploadProgressListener
            mFTPClient = FTPClient()
            mFTPClient.connectTimeout = 20 * 1000
            mFTPClient.connect(host, port)
            if (FTPReply.isPositiveCompletion(mFTPClient.replyCode)) {
                isConnected = true
                mFTPClient.copyStreamListener = this
                val loggedIn = mFTPClient.login(username, password)

                if (loggedIn) {
                    isLoggedIn = true
                    mFTPClient.setFileType(FTP.BINARY_FILE_TYPE)
                    mFTPClient.enterLocalPassiveMode()
                    return true
                }
                // The server refused the login: the connection is closed
                disconnect()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            disconnect()
        }
        return false
    }

    /**
     * The result of makeDirectory is ignored, so an existing dest does not stop the upload. The
     * file is stored only when the change of directory gets a positive reply. Any exception yields
     * false, and the finally block closes the source stream in every case.
     */
    fun upload(src: String?, dest: String?, destFileName: String?): Boolean {
        var status = false
        var srcFileStream: FileInputStream? = null
        try {
            srcFileStream = FileInputStream(src)
            fileSize = File(src).length()
            mFTPClient.makeDirectory(dest)
            mFTPClient.changeWorkingDirectory(dest)
            if (FTPReply.isPositiveCompletion(mFTPClient.replyCode)) {
                Log.e(TAG,"Uploaded Started: $destFileName")
                status = mFTPClient.storeFile(destFileName, srcFileStream)
            }

            return status
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            srcFileStream?.close()
        }
        return status
    }

    override fun bytesTransferred(totalBytesTransferred: Long, bytesTransferred: Int, streamSize: Long) {
        // Example: 512 of 2048 bytes gives 512 * 100 / 2048 = 25. Multiplying before dividing
        // keeps the integer percentage from truncating to 0.
        val percent = totalBytesTransferred * 100 / fileSize
        uploadProgressListener?.onDataTransferred(percent.toInt())
    }

    /**
     * Logs out if logged in, then closes the socket if connected. Returns true when a socket was
     * closed, or when an exception occurred; in that case both flags are reset anyway.
     */
    fun disconnect(): Boolean {
        try {
            var isDisconnected = false
            if (isLoggedIn) {
                if (mFTPClient.logout()) {
                    isLoggedIn = false
                }
            }
            if (isConnected) {
                mFTPClient.disconnect()
                isConnected = false
                isLoggedIn = false
                isDisconnected = true
            }
            return isDisconnected
        } catch (e: Exception) {
            e.printStackTrace()
            isLoggedIn = false
            isConnected = false
            return true
        }
    }

    override fun bytesTransferred(event: CopyStreamEvent?) {
        TODO("not implemented")
    }

    /**
     * Logs the server's reply code and whether removal succeeded; the result is not returned to
     * the caller.
     */
    fun removeDir(path: String) {
        val removed = mFTPClient.removeDirectory(path)

        Log.e("Reply code", mFTPClient.replyCode.toString())
        if (removed) {
            Log.e(TAG, "The directory was removed successfully.")
        } else {
            Log.e(TAG, "Failed to remove directory")
        }
    }
}
