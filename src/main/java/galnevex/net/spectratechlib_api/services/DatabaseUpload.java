/*
 * Copies an app database file to a private folder and sends it to an FTP server.
 * uploadFileToFtpServer runs exportDatabase, then uploadToFTPServer, and reports true to the
 * listener only when both succeed. Progress percentages from the FTP connection are forwarded to
 * the progress listener. The remote name is built from the terminal id and the current time. It is
 * kept in a field that getFTPTargetFilename returns afterwards. A single instance lives in a
 * static field, created with the first context passed.
 */
package galnevex.net.spectratechlib_api.services;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import galnevex.net.spectratechlib_api.utils.SharedPreference;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DatabaseUpload {
    public interface DatabaseUploadListener {
        void onDatabaseUploadCompleted(boolean status);
    }

    public static final int ERROR_UNKNOWN_ERROR = -1;
    public static final int ERROR_NO_FLAG_ENABLED = -2;

    private static DatabaseUpload instance;
    private static final String TAG = "DatabaseUpload";

    private Context m_objContext;
    private String m_strDBFilePath;
    private String LOCAL_FILE_NAME = "bzE4cyAa2zce";
    private String FTP_FILE_NAME = "Android_MPOS_SDK";
    private String DIRECTORY_STRUCTURE = "/ceZxy24ea4cxA/yXzeb3adDawQ";
    /**
     * Empty until an upload succeeds; cleared at the start of each upload, so a failed run leaves
     * it empty.
     */
    private String FTP_FILE_NAME_AFTER_UPLOAD_COMPLETED = "";

    private DatabaseUpload(Context context) {
        m_objContext = context;

        String packageName = context.getPackageName();
        // Joined under Environment.getDataDirectory in exportDatabase to locate the named database
        // file.
        m_strDBFilePath = "//data//" + packageName + "//databases//";
    }

    /**
     * Keeps the first context passed; later calls return the same instance whatever context they
     * pass.
     */
    public static DatabaseUpload getInstance(Context context) {
        if (instance == null) {
            instance = new DatabaseUpload(context);
        }
        return instance;
    }

    /**
     * Blocks the caller while export, connect and upload run; the listener gets false if the copy,
     * the connection or the upload fails, and synchronized allows one upload per instance at a
     * time.
     */
    public synchronized void uploadFileToFtpServer(String databaseName, DatabaseUploadListener databaseUploadListener, DatabaseUploadProgressListener databaseUploadProgressListener) {
        FTP_FILE_NAME_AFTER_UPLOAD_COMPLETED = "";
        File backup = exportDatabase(databaseName);
        if (backup != null) {
            boolean isUploadSuccess = uploadToFTPServer(backup, databaseUploadProgressListener);
            if (isUploadSuccess) {
                if (databaseUploadListener != null) {
                    databaseUploadListener.onDatabaseUploadCompleted(true);
                }
            } else {
                if (databaseUploadListener != null) {
                    databaseUploadListener.onDatabaseUploadCompleted(false);
                }
            }
        } else {
            if (databaseUploadListener != null) {
                databaseUploadListener.onDatabaseUploadCompleted(false);
            }
            Log.e("TAG", "FTP backup file not created");
        }

    }

    /**
     * Returns true only after a successful upload; any exception, including one from reading the
     * terminal id, yields false, and the connection is disconnected on every path.
     */
    private synchronized boolean uploadToFTPServer(final File file, final DatabaseUploadProgressListener progressListener) {
        boolean status = false;
        FTPConnection connection = new FTPConnection("ftp-host.example", FTPData.PORT);
        try {
            boolean ftpStatus = connection.connect("FTP_USERNAME", "FTP_PASSWORD", new FTPUploadProgressListener() {
                @Override
                public void onDataTransferred(int percentage) {
                    if (progressListener != null) {
                        progressListener.onDataTransfered(percentage);
                    }
                }
            });
            if (ftpStatus) {
                String targetFolderUrl = FTPData.FTP_DATABASE_FILES;
                // The name has the form prefix_terminalId_timestamp.db, where the timestamp is 14
                // digits running from year down to second.
                String ftpFilename = getFTPFilename(SharedPreference.getUserDetails().getTerminalId());
                boolean isUploaded = connection.upload(file.getAbsolutePath(), targetFolderUrl, ftpFilename);
                if (isUploaded) {
                    status = true;
                    Log.e("DatabaseUpload", "Upload Success");
                    FTP_FILE_NAME_AFTER_UPLOAD_COMPLETED = ftpFilename;
                    // The local copy is removed only on success; after a failure it stays until
                    // the next export deletes it.
                    deleteFile(file);
                }
            }
        } catch (Exception e) {


            status = false;
        } finally {
            connection.disconnect();
        }
        return status;
    }


    private File exportDatabase(String databaseName) {
        File backup = null;
        try {
            // The copy always goes to the same fixed local path, so each export replaces the
            // previous one.
            File file = new File(getLocalDbFilename());

            // Delete the file if already exists
            if (file.exists()) {
                file.delete();
            }


            File currentDB = new File(Environment.getDataDirectory(), m_strDBFilePath + databaseName);
            // If the source database is missing, backup stays null and the caller reports failure.
            if (currentDB.exists()) {
                try (FileChannel src = new FileInputStream(currentDB).getChannel();
                     FileChannel dst = new FileOutputStream(file).getChannel()) {
                    // Copies the whole file in one transfer starting at position 0.
                    dst.transferFrom(src, 0, src.size());
                }
                backup = file;
            }
        } catch (Exception e) {
            // Any I/O error also yields null.
            e.printStackTrace();
            backup = null;
        }
        return backup;
    }

    // Delete the local database copy after the upload finished
    private void deleteFile(File file) {
        if (file.exists()) {
            file.delete();
        }
    }

    // Get local database copy directory
    private String getLocalDBFilePath() {
        // Creates the folder under internal file storage on first use.
        File dir = new File(m_objContext.getFilesDir() + DIRECTORY_STRUCTURE);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getPath();
    }

    // Get local database copy file name
    private String getLocalDbFilename() {
        return getLocalDBFilePath() + "/" + LOCAL_FILE_NAME + ".db";
    }


    // FTP File Name
    private String getFTPFilename(String terminalId) {
        return FTP_FILE_NAME + "_" + terminalId + "_" + getLogFileTime(new Date()) + ".db";
    }

    // Get Time for FTP File Name
    private String getLogFileTime(Date date) {
        // Locale.ENGLISH keeps the digits ASCII whatever the device locale; the result is 14
        // digits, year first down to seconds.
        DateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.ENGLISH);
        return dateFormat.format(date);
    }

    /**
     * Returns the name from the last successful upload, or an empty string if the last attempt
     * failed or none has run.
     */
    public String getFTPTargetFilename() {
        return FTP_FILE_NAME_AFTER_UPLOAD_COMPLETED;
    }


}
