/*
 * Decides whether the sp530 TMS files kept under the app's external files directory are complete,
 * and either starts or schedules their download or hands them to TmsSoftwareUpdate for transfer to
 * the device. Completeness means the folder holds at least one data file per entry in the SP530
 * section of sp530/list.txt, and none of its files is empty. The constructor sets the static root
 * path that every path helper reads. scheduleFTPDownload chooses between a future alarm and an
 * immediate download, and transferTMS must run before cancelUpdateAndRebootTerminal or
 * isTransferInProgress have a TmsSoftwareUpdate to act on.
 */
package galnevex.net.spectratechlib_api;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import galnevex.net.spectratechlib_api.data.Data_executeCommand;
import galnevex.net.spectratechlib_api.data.Data_runtime_s3Auth;
import galnevex.net.spectratechlib_api.data.Data_setting_devicesp530;
import galnevex.net.spectratechlib_api.utils.AppLogger;
import galnevex.net.spectratechlib_api.utils.SharedPreference;
import galnevex.net.spectratechlib_api.utils.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Scanner;

import org.apache.commons.io.FileUtils;

public class TMSUpdate {

    /**
     * Static, so every new instance overwrites it with the same simple class name.
     */
    private static String TAG;

    public static final byte PURCHASEWITHNAQD_TRANS = 0x24;
    public static final byte REVERSAL_TRANS = 0x25;
    public static final byte ADVICE_TRANS = 0x26;
    public static final byte CASHADVANCE_TRANS = 0x27;
    public static final byte AUTHORIZATION_TRANS = 0x28;
    public static final byte REFUND_TRANS = 0x29;
    /**
     * Status codes passed as the first argument of onTransferFailed; in this class transferTMS
     * sends TMS_FILES_NOT_EXIST, TMS_FILES_DOWNLOAD_IN_PROGRESS and TMS_RECONCILIATION_PENDING.
     */
    public static int TMS_FILES_NOT_EXIST = 0x01;
    public static int TERMINAL_PINPAD_BUSY = 0x02;
    public static int TMS_FILES_DOWNLOAD_IN_PROGRESS = 0x03;
    public static int TMS_TRANSFER_FAILED = 0x04;
    public static int TMS_RECONCILIATION_PENDING = 0x05;
    public static int TMS_VERSION_UPTO_DATE = 0x06;
    public static int TERMINAL_NOT_VERIFIED = 0x07;

    /**
     * Shared by all instances and set by each constructor; before any construction it is null,
     * fixFolderSlash returns it unchanged, and concatenated paths begin with the text "null".
     */
    public static String DEFAULTROOTPATH;

    private Context context;
    ApiAppMain apiAppMain;
    private Data_setting_devicesp530 m_dataSettingDeviceSP530;
    /**
     * Static, so each construction replaces the object seen by every instance.
     */
    public static Data_runtime_s3Auth m_dataRunTimeS3Auth;
    private Data_executeCommand m_currentExecuteCommand;
    /**
     * Assigned only in transferTMS, so it stays null until that method has been called once.
     */
    private TmsSoftwareUpdate tmsUpdateFromMPOS;

    /**
     * Holds the most recent TMS created when a download is started without an alarm.
     */
    TMS tms;

    public TMSUpdate(Context context) {
        TAG = getClass().getSimpleName();

        this.context = context;


        // The root ends with a slash, for example <externalFilesDir>/spectratech/data/ftp/, and
        // lies inside the spectratech folder that the download paths delete.
        String strRootPath = TMSUpdate.getExternalFtpDirectoryString(context) + "/";
        TMSUpdate.setDefaultRootPath(strRootPath);

        apiAppMain = ApiAppMain.getInstance();
        m_dataSettingDeviceSP530 = new Data_setting_devicesp530(context);
        m_dataRunTimeS3Auth = new Data_runtime_s3Auth();
    }

    /**
     * Starts the TMS file download when the local files are missing or incomplete,
     * unless the download is scheduled for a later time.
     **/

    public void downloadTMSFilesFromFTP() {

        boolean isTmsFileAvailableInLocal = SharedPreference.isTmsFilesAvailableInLocal();
        // list.txt lives in this same folder, so the file count includes it.
        File filedirectory = new File(fixFolderSlash(TMSUpdate.DEFAULTROOTPATH) + "/sp530");
        File[] files = filedirectory.listFiles();
        String actualFile = getFilteredTmsListFileString_sp530();
        int actualFileLength = 0;
        boolean isFullDownloaded = true;
        int presentFileLength = 0;

        if (actualFile != null) {
            // A null list counts as 0, but an empty SP530 section returns "", and "".split("\n")
            // has length 1.
            actualFileLength = actualFile.split("\n").length;

        }

        if (files != null && files.length > 0) {
            presentFileLength = files.length;
            for (int i = 0; i < files.length; i++) {
                // A zero-length file is taken as an interrupted download.
                if (files[i].length() <= 0) {
                    isFullDownloaded = false;
                    break;
                }
            }
        } else
            isFullDownloaded = false;

        // The minus one discounts list.txt: with 3 listed entries and a folder of list.txt plus 2
        // files, 3 - 1 = 2 < 3, so a download is needed.
        if (!isTmsFileAvailableInLocal || presentFileLength == 0 || presentFileLength - 1 < actualFileLength || !isFullDownloaded) {

            String date = SharedPreference.getTmsDownloadDateTime();
            // When no future alarm is set, the whole spectratech tree, including the ftp root, is
            // removed before a new TMS is created, so the download starts from an empty folder.
            if (!scheduleFTPDownload(context, date)) {
                try {
                    FileUtils.deleteDirectory(new File(context.getExternalFilesDir(null).getPath() + "/" + "spectratech"));
                } catch (IOException e) {

                    e.printStackTrace();
                }
                tms = new TMS(context);
            }
        }
    }

    /**
     * Starts the TMS software transfer when the downloaded files are complete; otherwise
     * reports the download state to the listener through onTransferFailed.
     **/

    public void transferTMS(SoftwareUpdateListener listener) {
        // Created on every call, replacing any earlier instance that cancelUpdateAndRebootTerminal
        // and isTransferInProgress would have used.
        tmsUpdateFromMPOS = new TmsSoftwareUpdate(context, listener);

        String downloaddate = SharedPreference.getTmsDownloadDateTime();

        // Without list.txt nothing can be counted, so a download is either started now or left to
        // the scheduled alarm. In both cases the listener gets a failure code.
        if (!isTmsListFileExist()) {

            if (!scheduleFTPDownload(context, downloaddate)) {
                try {
                    FileUtils.deleteDirectory(new File(context.getExternalFilesDir(null).getPath() + "/" + "spectratech"));
                } catch (IOException e) {

                    e.printStackTrace();
                }
                AppLogger.Log("[Path: /TMSUpdate/transferTMS(), Line: #" + Utils.getLineNumber() + "]", "STARTED TMS DOWNLOAD");
                tms = new TMS(context);

                listener.onTransferFailed(TMSUpdate.TMS_FILES_DOWNLOAD_IN_PROGRESS, "TMS files downloading started");
            } else
                listener.onTransferFailed(TMSUpdate.TMS_FILES_NOT_EXIST, "TMS files does not exist");
            return;

        }

        String actualFile = getFilteredTmsListFileString_sp530();
        int actualFileLength = 0;
        if (actualFile != null) {
            actualFileLength = actualFile.split("\n").length;
        }
        File directory = new File(fixFolderSlash(TMSUpdate.DEFAULTROOTPATH) + "/sp530");
        int presentFileLength = 0;
        File[] sp530Files = directory.listFiles();
        if (sp530Files != null) {
            presentFileLength = sp530Files.length;
        }

        // actualFileLength is 0 only when list.txt could not be read, because a readable but empty
        // section still yields 1.
        if (actualFileLength == 0 || sp530Files == null || sp530Files.length <= 0) {
            if (!scheduleFTPDownload(context, downloaddate)) {
                try {
                    FileUtils.deleteDirectory(new File(context.getExternalFilesDir(null).getPath() + "/" + "spectratech"));
                } catch (IOException e) {

                    e.printStackTrace();
                }
                AppLogger.Log("[Path: /TMSUpdate/transferTMS(), Line: #" + Utils.getLineNumber() + "]", "STARTED TMS DOWNLOAD");
                tms = new TMS(context);

                listener.onTransferFailed(TMSUpdate.TMS_FILES_DOWNLOAD_IN_PROGRESS, "TMS files downloading started");
                return;
            } else {
                listener.onTransferFailed(TMSUpdate.TMS_FILES_NOT_EXIST, "TMS files does not exist");
                return;
            }

        }

        // Files are too few, or the preference flag does not yet mark them as available locally,
        // so a download is assumed to be running.
        if (presentFileLength - 1 < actualFileLength || (!SharedPreference.isTmsFilesAvailableInLocal())) {
            try {
                // This timestamp uses the dashed yyyy-MM-dd HH:mm:ss format, not the compact
                // format that scheduleFTPDownload parses. A null or malformed value ends in the
                // ParseException or Exception path.
                Date dDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(SharedPreference.getTmsFileDownloadTime());
                Date date = new Date();
                long diff = date.getTime() - dDate.getTime();
                // Milliseconds to whole minutes, truncated: 1,830,000 ms / 60,000 = 30, which is
                // not more than 30, so the download is still treated as running.
                long diffMinutes = diff / (60 * 1000);

                // Restart the download when it has been running for more than 30 minutes
                if (diffMinutes > 30) {
                    // Unlike the other branches, the folder is deleted before the schedule check,
                    // so it is cleared even when an alarm is then set.
                    try {
                        FileUtils.deleteDirectory(new File(context.getExternalFilesDir(null).getPath() + "/" + "spectratech"));
                    } catch (IOException e) {

                        e.printStackTrace();
                    }
                    if (!scheduleFTPDownload(context, downloaddate)) {
                        AppLogger.Log("[Path: /TMSUpdate/transferTMS(), Line: #" + Utils.getLineNumber() + "]", "STARTED TMS DOWNLOAD");
                        tms = new TMS(context);
                        listener.onTransferFailed(TMSUpdate.TMS_FILES_DOWNLOAD_IN_PROGRESS, "TMS files downloading started");

                        return;
                    } else {
                        listener.onTransferFailed(TMSUpdate.TMS_FILES_NOT_EXIST, "TMS files does not exist");

                        return;
                    }

                } else {
                    listener.onTransferFailed(TMSUpdate.TMS_FILES_DOWNLOAD_IN_PROGRESS, "TMS files still downloading");
                    return;
                }

            } catch (ParseException e) {
                e.printStackTrace();
                try {
                    FileUtils.deleteDirectory(new File(context.getExternalFilesDir(null).getPath() + "/" + "spectratech"));
                } catch (IOException e1) {

                    e1.printStackTrace();
                }
                if (!scheduleFTPDownload(context, downloaddate)) {
                    AppLogger.Log("[Path: /TMSUpdate/transferTMS(), Line: #" + Utils.getLineNumber() + "]", "STARTED TMS DOWNLOAD");
                    tms = new TMS(context);
                    listener.onTransferFailed(TMSUpdate.TMS_FILES_DOWNLOAD_IN_PROGRESS, "TMS files downloading started");

                } else
                    listener.onTransferFailed(TMSUpdate.TMS_FILES_NOT_EXIST, "TMS files not exist");
            }
            return;
        } else {
            // The count check passed, so each file is now checked for zero length.
            File filedirectory = new File(fixFolderSlash(TMSUpdate.DEFAULTROOTPATH) + "/sp530");
            File[] files = filedirectory.listFiles();
            boolean isFullDownloaded = true;
            if (files != null && files.length > 0) {

                for (int i = 0; i < files.length; i++) {
                    if (files[i].length() <= 0) {
                        isFullDownloaded = false;
                        break;
                    }
                }
            } else
                isFullDownloaded = false;

            if (isFullDownloaded) {
                // The transfer is refused while the reconciliation-pending flag is set.
                if (SharedPreference.isReconPendingForTmsUpdate()) {
                    AppLogger.Log("[Path: /TMSUpdate/transferTMS(), Line: #" + Utils.getLineNumber() + "]", "Reconciliation Pending");
                    listener.onTransferFailed(TMSUpdate.TMS_RECONCILIATION_PENDING, "Reconciliation not performed. Do reconciliation before TMS software update.");
                } else {


                    // Only this path starts the transfer; its progress and result reach the
                    // listener through TmsSoftwareUpdate, not through this method.
                    tmsUpdateFromMPOS.startTms2SP530Event(0);
                }
            }

            else {
                try {
                    FileUtils.deleteDirectory(new File(context.getExternalFilesDir(null).getPath() + "/" + "spectratech"));
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (!scheduleFTPDownload(context, downloaddate)) {
                    tms = new TMS(context);
                    listener.onTransferFailed(TMSUpdate.TMS_FILES_DOWNLOAD_IN_PROGRESS, "TMS files downloading started");

                } else
                    listener.onTransferFailed(TMSUpdate.TMS_FILES_NOT_EXIST, "TMS files does not exist");

            }


        }
    }

    /**
     * Returns true only when a future alarm was set. Every false result (forced update, time
     * already passed, or any exception such as a null or unparsable date) makes the callers
     * download at once.
     */
    private boolean scheduleFTPDownload(Context mContext, String date) {
        try {
            // A forced update skips the alarm entirely, and any alarm set earlier is not
            // cancelled.
            if (SharedPreference.isForceTmsUpdate())
                return false;

            AlarmManager alarmManager = (AlarmManager) mContext.getApplicationContext().getSystemService(Context.ALARM_SERVICE);
            Intent intent = new Intent(mContext, TMSFilesDownloadAlarmReciver.class);
            intent.setAction(TMSFilesDownloadAlarmReciver.ACTION_TMS_DOWNLOAD);
            // Request code 1 and the same action identify one PendingIntent, so cancel and set
            // below always replace that single alarm.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext, 1, intent, 0);
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss",
                    Locale.ENGLISH);
            // The date must be the 14-digit yyyyMMddHHmmss form; trailing text after those digits
            // is ignored by parse, while a shorter or non-numeric value throws.
            Date downloadDate = dateFormat.parse(date.trim());
            // The old alarm is cancelled before the time is compared, so a past date also clears
            // any pending alarm.
            alarmManager.cancel(pendingIntent);
            if (new Date().after(downloadDate)) {
                Log.e("FTP DOWNLOAD TIME", "TIME PASSSED");
                return false;
            } else {
                Log.e("FTP DOWNLOAD TIME", "SET ALARM");

                Calendar calendar = Calendar.getInstance();
                calendar.setTime(downloadDate);
                // setExactAndAllowWhileIdle still fires in Doze on API 23 and later, setExact
                // keeps the alarm exact on API 19 to 22, and older releases fall back to set.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    alarmManager.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
                } else
                    alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
                return true;
            }
        } catch (Exception e) {
            Log.e("Exception", e.toString());
            e.printStackTrace();
            return false;

        }

    }

    private String getFilteredTmsListFileString_sp530() {
        return (getFilteredTmsListFileString("SP530"));
    }


    /**
     * Returns null when list.txt is missing or unreadable, "" when the file is empty or its first
     * non-blank line is not the requested key. Otherwise it returns the lines after that key up to
     * END, each ending in a newline, so callers can count entries with split.
     */
    private String getFilteredTmsListFileString(String name) {

        String strText = getTmsListFileString();
        if ((strText == null) || (strText.equals("")))
            return strText;

        String strResult = "";
        String strLine = "";
        int nTMSEntryLineCount = 0;
        int nTMSEntryCount = 0;

        Scanner scanner = new Scanner(strText);
        while (scanner.hasNextLine()) {
            strLine = scanner.nextLine();
            if ((strLine == null) || (strLine.length() == 0))
                continue;

            String strKey = getTMSFileListKey(strLine);
            if (nTMSEntryLineCount == 0) {
                // Only the first non-blank line is checked as the section key; any other section
                // name gives "".
                if (!name.equals(strKey))
                    return strResult;
                else
                    nTMSEntryLineCount++;
            } else {
                // Lines after END are ignored; without END, every remaining non-blank line is
                // collected.
                if ("END".equals(strKey)) {
                    nTMSEntryLineCount++;
                    break;
                } else {
                    strResult += (strLine + "\n");
                    nTMSEntryCount++;
                    nTMSEntryLineCount++;
                }
            }
        }

        return strResult;
    }

    /**
     * Strips the first and last character, so the line [SP530] gives SP530. Lines shorter than 2
     * give null, which matches neither a section name nor END.
     */
    private String getTMSFileListKey(String line) {
        if ((line == null) || (line.length() < 2))
            return null;

        String strResult = line.substring(1);
        strResult = strResult.substring(0, strResult.length() - 1);
        return strResult;
    }

    /**
     * Returns null both when the list file is missing and when opening it fails; a failure while
     * reading returns "" through getFileString.
     */
    private String getTmsListFileString() {
        String strText = null;
        boolean bTmsListFileExist = isTmsListFileExist();
        if (!bTmsListFileExist)
            return strText;

        // Resolves to <root>/sp530/list.txt.
        String tmsFileListpath = getLocalFullPathTmsListFile();
        File f = new File(tmsFileListpath);
        try (FileInputStream fis = new FileInputStream(f)) {
            strText = getFileString(fis);
        } catch (IOException e) {
            strText = null;
        }
        return strText;
    }

    private boolean isTmsListFileExist() {
        boolean bRet = false;
        String localTmsFilepath = getLocalFullPathTmsListFile();
        File f = new File(localTmsFilepath);
        if (f.exists())
            bRet = true;
        return bRet;
    }

    private String getLocalFullPathTmsListFile() {
        String fpath = fixFolderSlash(TMSUpdate.DEFAULTROOTPATH);
        String relative_pathlist = getRelativePathTmsListFile();
        fpath += relative_pathlist;
        return fpath;
    }

    /**
     * Normalises separators and guarantees one trailing slash. A single replace pass turns a///
     * into a//, so runs of three or more slashes are only partly collapsed. Null or empty input is
     * returned unchanged.
     */
    private String fixFolderSlash(String strFolder) {
        String resultFolder = strFolder;
        if ((resultFolder == null) || (resultFolder.length() == 0))
            return resultFolder;

        resultFolder = resultFolder.replace('\\', '/');
        resultFolder = resultFolder.replace("//", "/");
        char charLast = resultFolder.charAt(resultFolder.length() - 1);
        if (charLast != '/')
            resultFolder += '/';
        return resultFolder;
    }

    /**
     * Reads 1024-byte chunks until read returns -1, decoding each chunk with the platform default
     * charset. An IOException discards everything read so far and returns "".
     */
    private String getFileString(InputStream is) {
        if (is == null)
            return null;

        byte[] bytes = new byte[1024];
        StringBuilder total = new StringBuilder();
        int numRead = 0;
        String strResult = "";
        try {
            while ((numRead = is.read(bytes)) >= 0) {
                total.append(new String(bytes, 0, numRead));
            }
            strResult = total.toString();
        } catch (IOException ioex) {
            strResult = "";
        }
        return strResult;
    }

    /**
     * Always yields "sp530/list.txt", relative to the root path.
     */
    private String getRelativePathTmsListFile() {
        String relative_pathlist = "sp530";
        relative_pathlist = fixFolderSlash(relative_pathlist);
        relative_pathlist += "list.txt";
        return relative_pathlist;
    }

    /**
     * Throws NullPointerException if getExternalFilesDir returns null, for example when external
     * storage is unavailable.
     */
    private static String getExternalFtpDirectoryString(Context context) {
        String strDir = getFtpDirectoryString();
        String strExternalDir = context.getExternalFilesDir(null).getPath() + "/" + strDir;
        return strExternalDir;
    }

    private static String getFtpDirectoryString() {
        return ("spectratech/data/ftp");
    }

    private static void setDefaultRootPath(String strRootPath) {
        DEFAULTROOTPATH = strRootPath;

    }

    /**
     * Does nothing unless transferTMS has been called at least once.
     */
    public void cancelUpdateAndRebootTerminal() {
        if (tmsUpdateFromMPOS != null)
            tmsUpdateFromMPOS.reboot();
    }

    /**
     * Reports false until transferTMS has created the TmsSoftwareUpdate; after that it reflects
     * that object's state.
     */
    public boolean isTransferInProgress() {
        if (tmsUpdateFromMPOS != null)
            return tmsUpdateFromMPOS.isTransferInProgress();
        return false;
    }
}
