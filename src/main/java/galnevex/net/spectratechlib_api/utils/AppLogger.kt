/*
 * Keeps one process-wide logger that appends timestamped trace lines to a local file under the
 * app's files directory and sends finished files to an FTP server on a background thread.
 * initialize creates the shared instance, startLogging picks or creates the active file, and Log
 * and DataLog write only once a file is ready. When the active file grows past the size limit it
 * is renamed to a "pending" name and a new file takes over. Upload threads send matching files and
 * delete each one that was sent. The isFileUploading flag and sendReportListener are shared
 * between callers and the upload thread, and the listener is cleared after each final outcome.
 */
package galnevex.net.spectratechlib_api.utils

import android.content.Context
import android.util.Log
import galnevex.net.spectratechlib_api.services.FTPConnection
import galnevex.net.spectratechlib_api.services.FTPData
import galnevex.net.spectratechlib_api.services.FTPUploadProgressListener
import java.io.BufferedWriter
import java.io.File
import java.io.FileWriter
import java.io.IOException
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The constructor is private, so instances come only from initialize. context is used only to find
 * filesDir, and isPrintLogEnabled decides whether each line is also mirrored to Logcat.
 */
class AppLogger private constructor(private var context: Context?, private var isPrintLogEnabled: Boolean) {
    companion object {
        /**
         * The shared instance. The static Log and DataLog calls do nothing while it is null,
         * either before initialize or after destroy.
         */
        var appLogger: AppLogger? = null

        /**
         * These codes are passed to SendReportListener.onFailed. 1 means another upload thread is
         * still running; 2 means the connection, the listing or an upload failed.
         */
        const val ERROR_UPLOAD_IN_PROGRESS = 1
        const val ERROR_UPLOAD_FAILED = 2

        @Synchronized @JvmStatic
        fun initialize(context: Context, isPrintLog: Boolean): AppLogger? {
            // An instance is built only on the first call. Later calls return the existing one and
            // ignore the new context and isPrintLog.
            if (appLogger == null)
                appLogger =
                    AppLogger(context, isPrintLog)
            // An upload thread that is still running keeps its flag
            if (!appLogger!!::uploadThread.isInitialized || !appLogger!!.uploadThread.isAlive)
                // The isInitialized test comes first because reading a lateinit uploadThread
                // before any upload has assigned it would throw.
                appLogger?.isFileUploading = false
            return appLogger
        }

        @JvmStatic
        fun get(): AppLogger? = appLogger

        @JvmStatic
        fun Log(logName: String, log: String) {
            if (appLogger != null && appLogger!!.isPrintLogEnabled) {
                // Logcat gets only the message under a fixed tag. logName is not included there.
                Log.v("Trace >> ", log)
            }
            if (appLogger != null && appLogger!!.isLogFileCreated) {
                val logHeaderTime =
                    logTime(Date())
                val finalLog =
                    "\n\nTrace >> [v${appLogger?.sdkVersion}] [$logHeaderTime \\${appLogger?.identifierValue}] $logName :: $log"
                writeLogFile(finalLog)
            }
        }

        @JvmStatic
        fun DataLog(logName: String, log: String) {
            if (appLogger != null && appLogger!!.isPrintLogEnabled) {
                Log.v("Trace >> ", log)
            }
            if (appLogger != null && appLogger!!.isLogFileCreated) {
                val logHeaderTime =
                    logTime(Date())
                val finalLog =
                    "\nTrace >> [v${appLogger?.sdkVersion}] [$logHeaderTime \\${appLogger?.identifierValue}] $logName :: $log"
                writeLogFile(finalLog)
            }
        }

        /**
         * Callers must have set appLogger and its logFile, or the !! throws. The file is opened in
         * append mode and closed on every call, so no handle stays open between writes. On
         * IOException the stack trace is printed and the line is lost.
         */
        private fun writeLogFile(log: String) {
            var fileWriter: FileWriter? = null
            try {
                fileWriter = FileWriter(appLogger!!.logFile!!.absoluteFile, true)

                val bufferWriter = BufferedWriter(fileWriter)
                bufferWriter.append(log)
                bufferWriter.close()
            } catch (e: IOException) {
                e.printStackTrace()
                try {
                    fileWriter?.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }

        }

        /**
         * A new formatter is made on each call, so no SimpleDateFormat instance, which is not
         * thread-safe, is shared between the caller thread and the upload threads.
         */
        private fun logTime(date: Date): String {
            val dateFormat: DateFormat =
                SimpleDateFormat("dd-MM-yyyy HH:mm:ss.SSS", Locale.ENGLISH)
            return dateFormat.format(date)
        }

        /**
         * In this class it is used only for the "Created At" header of a new log file.
         */
        private fun logTimeForHeaderAndFooter(date: Date): String {
            val dateFormat: DateFormat =
                SimpleDateFormat("dd MMM yyyy, HH:mm:ss", Locale.ENGLISH)
            return dateFormat.format(date)
        }
    }

    private val TAG = "AppLogger"
    private val LOCAL_FILE_EXT = ""
    private val FTP_FILE_EXT = ".log"
    /**
     * 512 * 1000 = 512,000 bytes. getLogFile rotates an active file whose length is at or above
     * this.
     */
    private val MAX_FILE_SIZE: Long = 512 * 1000L // 512 KB
    /**
     * Rotated files are named "pending_" plus a 14-digit timestamp. Only names containing this
     * text, compared case-insensitively, are sent by the automatic upload.
     */
    private val PENDING_FILE_NAME = "pending"
    /**
     * Active log files are named LOCAL_FILE_NAME, an underscore and a timestamp. Both getLogFile
     * and the manual upload find them by the pattern LOCAL_FILE_NAME_\d*.
     */
    private val LOCAL_FILE_NAME = "dBzeUaxZaswYd18a22"
    private val FTP_FILE_NAME = "Android_MPOS_SDK"
    /**
     * This path is appended to context.filesDir to form the log directory.
     */
    private val DIRECTORY_STRUCTURE = "/za52BZx1qweDba/az2wsxA5xZave"

    private val dateFormat: DateFormat =
        SimpleDateFormat("yyyyMMddHHmmss", Locale.ENGLISH)
    /**
     * A single connection object is shared by both upload threads and by destroy.
     */
    private val ftpConnection =
        FTPConnection("ftp.logs.example", FTPData.PORT)

    private var logFile: File? = null
    /**
     * This flag gates every file write in Log and DataLog.
     */
    private var isLogFileCreated = false
    /**
     * While this stays "?", the automatic upload keeps pending files locally and reports failure.
     */
    private var identifierValue = "?"
    private var sdkVersion = "?"

    /**
     * The caller sets this to true before starting a thread, and the thread resets it when it
     * finishes. Every upload entry point checks it before starting.
     */
    private var isFileUploading = false
    private lateinit var uploadThread: Thread

    private fun getLogFilePath(): String {
        return "${context?.filesDir}$DIRECTORY_STRUCTURE"
    }

    /**
     * It receives onProgress, onSuccess and onFailed, sometimes from the upload thread. It is set
     * to null after each final result.
     */
    var sendReportListener: SendReportListener? = null

    /**
     * Reuses the newest active file or creates one, then starts the automatic upload of pending
     * files. If a thread is already uploading, the waiting listener is failed with
     * ERROR_UPLOAD_IN_PROGRESS and dropped. The upload paths call this again after a successful
     * manual upload.
     */
    fun startLogging() {
        logFile = getLogFile()
        isLogFileCreated = logFile != null
        if (!isLogFileCreated)
            isLogFileCreated = createLogFile()
        if (!isFileUploading) {
            appLogger?.uploadPendingLogFiles()
        } else {
            appLogger?.sendReportListener?.onFailed(ERROR_UPLOAD_IN_PROGRESS, "Sending report in progress, Please try later")
            appLogger?.sendReportListener = null
        }
    }

    /**
     * With autoUpload set, the work goes through manualUpload(null). That call replaces any
     * registered listener with null and sends the active file instead of the pending ones.
     */
    fun startLogging(autoUpload: Boolean) {
        logFile = getLogFile()
        isLogFileCreated = logFile != null
        if (!isLogFileCreated)
            isLogFileCreated = createLogFile()
        if (!isFileUploading) {
            if (autoUpload)
                appLogger?.manualUpload(null)
            else
                appLogger?.uploadPendingLogFiles()
        } else {
            appLogger?.sendReportListener?.onFailed(ERROR_UPLOAD_IN_PROGRESS, "Sending report in progress, Please try later")
            appLogger?.sendReportListener = null
        }
    }

    fun setIdentifier(identifierValue: String) {
        this.identifierValue = identifierValue
    }

    fun setVersion(version: String) {
        this.sdkVersion = version
    }

    /**
     * Of the matching files, the last one in listFiles order is kept. If it is 512,000 bytes or
     * more, it is renamed to a new pending name and null is returned so the caller creates a fresh
     * file. Example: a 600,000-byte active file is renamed, null comes back, and createLogFile
     * runs. If the rename fails, the large file is returned and writing continues in it.
     */
    private fun getLogFile(): File? {
        var logFileSaved: File? = null

        val logFileDir = File(getLogFilePath())
        if (logFileDir.exists()) {
            val logFiles = logFileDir.listFiles()
            if (logFiles != null && logFiles.isNotEmpty()) {
                for (logFile in logFiles) {
                    val fileName = logFile.name.replace(LOCAL_FILE_EXT, "")
                    // "\\_" matches a literal underscore. \d* also accepts no digits at all.
                    if (java.util.regex.Pattern.matches("$LOCAL_FILE_NAME\\_\\d*", fileName))
                        logFileSaved = logFile
                }

                if (logFileSaved != null && logFileSaved.length() >= MAX_FILE_SIZE) {
                    // Rename file to pending file
                    val tempFileToDelete = File(getLogFilePath(), getNewPendingLogFileName())
                    val isRenamedTemp = logFileSaved.renameTo(tempFileToDelete)
                    if (isRenamedTemp)
                        return null
                }
            }
        }

        return logFileSaved
    }

    /**
     * logFile is assigned before writeLogFile is called, because the header write goes to logFile.
     * Returns false only when createNewFile throws.
     */
    private fun createLogFile(): Boolean {
        var isFileCreated = true
        val theDir = File(getLogFilePath())
        logFile = File("${getLogFilePath()}/${getNewLogFileName()}")

        if (!theDir.exists())
            theDir.mkdirs()

        // A file that already has this name, created within the same second, is kept as it is with
        // no new header.
        if (!logFile!!.exists()) {
            try {
                logFile!!.createNewFile()
                writeLogFile("Device Filename: ${logFile?.name}\nCreated At: ${logTimeForHeaderAndFooter(Date())}")
            } catch (e: IOException) {
                e.printStackTrace()
                isFileCreated = false
            }
        }

        return isFileCreated
    }

    private fun uploadLogFileToFtpServer() {
        val isFileCreated = logFile!!.exists()
        if (isFileCreated) {
            // Rename file to pending file
            val tempFileToDelete = File(getLogFilePath(), getNewPendingLogFileName())
            val isRenamedTemp = logFile != null && logFile!!.renameTo(tempFileToDelete)

            if (isRenamedTemp) {
                startLogging()
            } else {
                appLogger?.sendReportListener?.onFailed(ERROR_UPLOAD_FAILED, "Failed to upload all report file")
                appLogger?.sendReportListener = null
            }
        } else {
            Log.e(TAG, "Auto Upload Logs >> Log Files ~ NOT FOUND")
            appLogger?.sendReportListener?.onFailed(ERROR_UPLOAD_FAILED, "Failed to upload all report file")
            appLogger?.sendReportListener = null
        }
    }

    /**
     * The directory is listed on the calling thread before the thread starts, so files renamed
     * later wait for the next run. Files without "pending" in the name, such as the active log,
     * are skipped and do not affect the result.
     */
    private fun uploadPendingLogFiles() {
        if (!isFileUploading) {
            val pendingFilesToUpload = File(getLogFilePath()).listFiles()
            uploadThread = object : Thread() {
                override fun run() {
                    super.run()

                    isFileUploading = true
                    Log.e(TAG, "Auto Upload Logs >> File upload THREAD ~ STARTED")
                    if (pendingFilesToUpload != null && pendingFilesToUpload.isNotEmpty()) {
                        // The shared connection is disconnected first because the manual path and
                        // destroy use it too.
                        ftpConnection.disconnect()
                        // Transfer progress from FTPUploadProgressListener is passed on as
                        // onProgress on this thread.
                        val ftpConnStatus = ftpConnection.connect("FTP_USERNAME", "FTP_PASSWORD", object : FTPUploadProgressListener {
                            override fun onDataTransferred(percent: Int) {
                                appLogger?.sendReportListener?.onProgress(percent)
                            }
                        })
                        if (ftpConnStatus) {
                            Log.e(TAG, "Auto Upload Logs >> Server ~ CONNECTED")
                            // This becomes false when any pending file fails or is held back.
                            // Example: with three pending files where the second fails, the first
                            // and third are deleted, the second stays, and onFailed is reported.
                            var recentFileSent = true
                            for (fileToUpload in pendingFilesToUpload) {
                                // 1. Filter file for upload
                                if (fileToUpload.name.contains(
                                        PENDING_FILE_NAME,
                                        true
                                    ) && appLogger?.identifierValue != "?"
                                ) {
                                    //2. Send filtered file to ftp server
                                    val isSendSuccess = ftpConnection.upload(
                                        fileToUpload.absolutePath,
                                        FTPData.FTP_PATH_BUG_REPORT,
                                        getFtpLogFileName(identifierValue)
                                    )
                                    //3. Check whether file send
                                    if (isSendSuccess) {
                                        Log.e(TAG, "Auto Upload Logs >> File Upload ~ SUCCESS")
                                        // A local file is deleted only after its upload returned
                                        // true, so a failed file is tried again on the next run.
                                        deleteLogFile(fileToUpload) //4. Delete uploaded local file
                                    } else
                                        recentFileSent = false
                                } else if (fileToUpload.name.contains(PENDING_FILE_NAME, true))
                                    recentFileSent = false // kept until an identifier is set
                            }

                            // If the directory holds only the active file, no pending file is
                            // tried, this stays true and onSuccess is reported.
                            if (recentFileSent) {
                                Log.e(TAG, "Auto Upload Logs >> File Upload ~ COMPLETED")
                                appLogger?.sendReportListener?.onSuccess()
                            } else {
                                Log.e(TAG, "Auto Upload Logs >> File Upload ~ FAILED")
                                appLogger?.sendReportListener?.onFailed(ERROR_UPLOAD_FAILED, "Failed to upload all report file")
                            }
                        } else {
                            Log.e(TAG, "Auto Upload Logs >> Server ~ UNABLE TO CONNECT")
                            appLogger?.sendReportListener?.onFailed(ERROR_UPLOAD_FAILED, "Failed to upload all report file")
                        }

                        // This disconnect runs whether or not the connection succeeded.
                        ftpConnection.disconnect()
                    } else {
                        Log.e(TAG, "Auto Upload Logs >> Log Files ~ NOT FOUND")
                        appLogger?.sendReportListener?.onFailed(ERROR_UPLOAD_FAILED, "Failed to upload all report file")
                    }
                    // SET FLAG FALSE, RESET LISTENER
                    isFileUploading = false
                    appLogger?.sendReportListener = null
                    Log.e(TAG, "Auto Upload Logs >> File upload THREAD ~ STOPPED")
                }
            }
            // Set before the start, so a second call made meanwhile finds the upload running
            isFileUploading = true
            uploadThread.start()
        } else {
            appLogger?.sendReportListener?.onFailed(ERROR_UPLOAD_IN_PROGRESS, "Sending report in progress, Please try later")
            appLogger?.sendReportListener = null
        }
    }

    /**
     * Registers the listener, which may be null, and reports 0% progress before the thread starts.
     * If an upload is running, the listener gets ERROR_UPLOAD_IN_PROGRESS and is cleared.
     */
    fun manualUpload(sendReportListener: SendReportListener?) {
        appLogger?.sendReportListener = sendReportListener
        if (!appLogger!!.isFileUploading) {
            appLogger?.sendReportListener?.onProgress(0)
            appLogger?.manualUploadLogFiles()
        } else {
            appLogger?.sendReportListener?.onFailed(ERROR_UPLOAD_IN_PROGRESS, "Sending report in progress, Please try later")
            appLogger?.sendReportListener = null
        }
    }

    /**
     * A file that no longer exists counts as deleted. Otherwise the result of File.delete is
     * returned. The argument must not be null.
     */
    private fun deleteLogFile(file: File?): Boolean {
        return if (file!!.exists()) {
            file.delete()
        } else true
    }

    /**
     * Sends the active-pattern files instead of pending ones, with the same connect, upload and
     * delete steps as the automatic upload. Afterwards it chains into other work: success opens a
     * new log file through startLogging, and failure starts the automatic upload of pending files.
     */
    private fun manualUploadLogFiles() {
        if (!isFileUploading) {
            val pendingFilesToUpload = File(getLogFilePath()).listFiles()
            uploadThread = object : Thread() {
                override fun run() {
                    super.run()
                    isFileUploading = true
                    Log.e(TAG, "Manual Upload Logs >> File upload THREAD ~ STARTED")
                    if (pendingFilesToUpload != null && pendingFilesToUpload.isNotEmpty()) {
                        //2. Connect to FTP server
                        ftpConnection.disconnect()
                        val ftpConnStatus = ftpConnection.connect("FTP_USERNAME", "FTP_PASSWORD", object : FTPUploadProgressListener {
                            override fun onDataTransferred(percent: Int) {
                                appLogger?.sendReportListener?.onProgress(percent)
                            }
                        })
                        if (ftpConnStatus) {
                            Log.e(TAG, "Manual Upload Logs >> Server ~ CONNECTED")
                            var recentFileSent = true
                            for (fileToUpload in pendingFilesToUpload) {
                                // 1. Filter file for upload
                                val fileName = fileToUpload.name.replace(LOCAL_FILE_EXT, "")
                                if (java.util.regex.Pattern.matches(
                                        "$LOCAL_FILE_NAME\\_\\d*",
                                        fileName)) {
                                    //2. Send filtered file to ftp server
                                    val isSendSuccess = ftpConnection.upload(
                                        fileToUpload.absolutePath,
                                        FTPData.FTP_PATH_BUG_REPORT,
                                        getFtpLogFileName(identifierValue)
                                    )
                                    //3. Check whether file send
                                    if (isSendSuccess) {
                                        Log.e(TAG, "Manual Upload Logs >> File Upload ~ SUCCESS")
                                        deleteLogFile(fileToUpload) //4. Delete uploaded local file
                                    } else
                                        recentFileSent = false
                                }
                            }

                            if (recentFileSent) {
                                Log.e(TAG, "Manual Upload Logs >> File Upload ~ COMPLETED")
                                ftpConnection.disconnect()
                                appLogger?.sendReportListener?.onSuccess()
                                // The listener is cleared and the flag reset before startLogging.
                                // Otherwise startLogging would find an upload running and refuse,
                                // and the pending-file upload it starts would report to this
                                // caller.
                                appLogger?.sendReportListener = null
                                isFileUploading = false
                                startLogging()
                            } else {
                                Log.e(TAG, "Manual Upload Logs >> File Upload ~ FAILED")
                                ftpConnection.disconnect()
                                appLogger?.sendReportListener?.onFailed(
                                    ERROR_UPLOAD_FAILED,
                                    "Failed to upload all report file"
                                )
                                // The same order is used here: uploadPendingLogFiles checks the
                                // flag and uses the listener, so both are reset first.
                                appLogger?.sendReportListener = null
                                isFileUploading = false
                                uploadPendingLogFiles()
                            }
                        } else {
                            Log.e(TAG, "Manual Upload Logs >> Server ~ UNABLE TO CONNECT")
                            ftpConnection.disconnect()
                            appLogger?.sendReportListener?.onFailed(ERROR_UPLOAD_FAILED, "Failed to upload all report file")
                            appLogger?.sendReportListener = null
                            isFileUploading = false
                        }
                    } else {
                        Log.e(TAG, "Manual Upload Logs >> Log Files ~ NOT FOUND")
                        ftpConnection.disconnect()
                        appLogger?.sendReportListener?.onFailed(ERROR_UPLOAD_FAILED, "Failed to upload all report file")
                        appLogger?.sendReportListener = null
                        isFileUploading = false
                    }
                    Log.e(TAG, "Manual Upload Logs >> File upload THREAD ~ STOPPED")
                }
            }
            // The flag is set before start for the same reason as in uploadPendingLogFiles.
            isFileUploading = true
            uploadThread.start()
        } else {
            appLogger?.sendReportListener?.onFailed(ERROR_UPLOAD_IN_PROGRESS, "Sending report in progress, Please try later")
            appLogger?.sendReportListener = null
        }
    }

    // To the millisecond, so that files uploaded one after another within a second keep apart
    private fun getFtpLogFileName(identifierValue: String): String {
        // FTP_FILE_NAME, the identifier and a 17-digit timestamp are joined by underscores, and
        // ".log" is added. Example: identifier "T01" gives FTP_FILE_NAME_T01_<17 digits>.log.
        return "${FTP_FILE_NAME}_${identifierValue}_${SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.ENGLISH).format(Date())}$FTP_FILE_EXT"
    }

    /**
     * The timestamp is precise to the second, so two calls within the same second produce the same
     * name.
     */
    private fun getNewLogFileName(): String {
        return "${LOCAL_FILE_NAME}_${getLogFileTime(Date())}$LOCAL_FILE_EXT"
    }

    /**
     * Example: "pending_" plus 14 digits from getLogFileTime.
     */
    private fun getNewPendingLogFileName(): String {
        return "${PENDING_FILE_NAME}_${getLogFileTime(Date())}$LOCAL_FILE_EXT"
    }

    private fun getLogFileTime(date: Date): String {
        val dateFormat: DateFormat =
            SimpleDateFormat("yyyyMMddHHmmss", Locale.ENGLISH)
        return dateFormat.format(date)
    }

    /**
     * Resets the flag, disconnects and drops the shared instance, so later Log calls do nothing
     * until initialize runs again. A thread already running is not stopped, and its listener calls
     * go through appLogger, which is now null.
     */
    fun destroy() {
        isFileUploading = false
        ftpConnection.disconnect()
        appLogger?.sendReportListener = null
        appLogger = null
    }
}
