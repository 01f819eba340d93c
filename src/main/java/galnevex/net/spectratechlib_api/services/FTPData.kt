/*
 * Groups the FTP host, port, two username and password pairs and remote directory paths as
 * compile-time constants in one singleton object.
 */
package galnevex.net.spectratechlib_api.services

/**
 * To contain all FTP credentials and path
 */
object FTPData {
    const val HOST = "ftp.example"
    const val PORT = 21

    const val OLD_USERNAME = "<OLD_FTP_USERNAME>"
    const val OLD_PASSWORD = "<OLD_FTP_PASSWORD>"

    const val USERNAME = "<FTP_USERNAME>"
    const val PASSWORD = "<FTP_PASSWORD>"

    /**
     * These paths have no leading slash, so the server resolves them against the current working
     * directory.
     */
    const val FTP_PATH_BUG_REPORT = "MobileLogs/MPOS/SDK/TransactionLogs"

    const val FTP_TMS_FILES = ""

    const val FTP_DATABASE_FILES = "MobileLogs/MPOS/SDK/Database"
}
