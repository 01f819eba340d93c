/*
 * Runs as a timer task that pushes locally stored records whose earlier upload failed, then makes
 * sure two background upload threads are running. Each pass reads three failed lists from
 * DataBaseAdapter in a fixed order: card transactions, then reconciliation records, then raw
 * buffer records. It hands every record to WebServiceApi one at a time on the thread that runs the
 * task. After that it starts the card transaction and reconciliation upload threads, but only
 * those that are not alive. A static volatile flag shared by all instances marks a pass in
 * progress and is read through isUploadHappen.
 */
package galnevex.net.spectratechlib_api.backgroundtask;

import android.content.Context;

import galnevex.net.spectratechlib_api.WebServiceApi;
import galnevex.net.spectratechlib_api.controller.DataBaseAdapter;
import galnevex.net.spectratechlib_api.dtos.CardTransactionDetails;
import galnevex.net.spectratechlib_api.dtos.RawBufferData;
import galnevex.net.spectratechlib_api.dtos.ReconciliationDto;
import galnevex.net.spectratechlib_api.services.threads.GSDKCardTransactionUpload;
import galnevex.net.spectratechlib_api.services.threads.GSDKReconciliationUpload;
import galnevex.net.spectratechlib_api.utils.AppLogger;
import galnevex.net.spectratechlib_api.utils.Utils;

import java.util.List;
import java.util.TimerTask;

public class SyncManager extends TimerTask {
    Context context;
    DataBaseAdapter db;
    private static final String TAG = "SyncManager";
    private static final String TAG_PATH = "[Path: /backgroundtask/SyncManager/run(), Line: #";
    /**
     * Static so a caller can ask through isUploadHappen without holding the task, and volatile so
     * a write on the task's thread is seen by other threads at once. It is cleared only when run
     * reaches its last statement.
     */
    static volatile boolean isRunning;

    /**
     * The database adapter is fetched once here and reused on every run, while WebServiceApi is
     * looked up again for each record.
     */
    public SyncManager(Context context) {
        this.context = context;
        db = DataBaseAdapter.getInstance(context);
    }

    @Override
    public void run() {
        // Set before any database read, so callers checking isUploadHappen see the whole pass as
        // busy, including the thread start checks.
        isRunning = true;
        /* ------------- Uploading card transaction failed records in background --------------------*/
        List<CardTransactionDetails> transactionDetails = db.getAllPingUploadFailedRecords();
        AppLogger.Log(TAG_PATH + Utils.getLineNumber() + "]", "CARD TRANSACTION FAILED RECORDS :" + transactionDetails.size());
        // An empty list logs a count of 0 and makes no upload call.
        for (CardTransactionDetails transactionDetail : transactionDetails) {
            AppLogger.Log(TAG_PATH + Utils.getLineNumber() + "]",
                    "Transaction RRN: " + transactionDetail.getRRN());
            WebServiceApi.getInstance(context).uploadCardTransaction(transactionDetail);
        }

        /* -------------- Uploading reconciliation failed records in background ----------------------*/
        List<ReconciliationDto> reconciliationDtoList = db.getAllPingUploadFailedRecRecords();
        AppLogger.Log(TAG_PATH + Utils.getLineNumber() + "]", "REC TRANSACTION FAILED RECORDS :" + reconciliationDtoList.size());
        for (ReconciliationDto reconciliationDto : reconciliationDtoList) {
            WebServiceApi.getInstance(context).uploadReconciliationTransation(reconciliationDto);
        }

        /* ------------- Uploading Raw buffer failed records in background -------------------------*/
        List<RawBufferData> rawBufferDataList = db.getRawBufferPingUploadFailedRecords();
        AppLogger.Log(TAG_PATH + Utils.getLineNumber() + "]", "RAW BUFFER FAILED RECORDS :" + rawBufferDataList.size());
        for (RawBufferData rawBufferData : rawBufferDataList) {
            WebServiceApi.getInstance(context).uploadRawBuffer(rawBufferData);
        }

        // isAlive guards the start, since Thread.start on a thread that is running or has finished
        // throws IllegalThreadStateException. Any exception here is only logged, so the
        // reconciliation step below still runs.
        try {
            /* ------------- Uploading card transaction records in background ----------------------- */
            if (!GSDKCardTransactionUpload.getThread(context).isAlive()) {
                AppLogger.Log(TAG_PATH + Utils.getLineNumber() + "]", "GSDK CARD TRANSACTION UPLOAD BG SYNC THREAD STARTED ");
                GSDKCardTransactionUpload.getThread(context).start();
            } else
                AppLogger.Log(TAG_PATH + Utils.getLineNumber() + "]", "GSDK CARD TRANSACTION UPLOAD  : Already Upload in progress");
        } catch (Exception e) {
            AppLogger.Log(TAG_PATH + Utils.getLineNumber() + "]", "GSDK CARD TRANSACTION UPLOAD  : Exception in starting thread");
            AppLogger.DataLog(TAG_PATH + Utils.getLineNumber() + "]", "GSDK CARD TRANSACTION UPLOAD  : " + e.getMessage());
            e.printStackTrace();
        }

        // Kept in its own try, so a failure to start the card upload thread above does not skip
        // this one.
        try {
            /* ------------- Uploading reconciliation records in background ----------------------- */
            if (!GSDKReconciliationUpload.getThread(context).isAlive()) {
                AppLogger.Log(TAG_PATH + Utils.getLineNumber() + "]", "GSDK RECONCILIATION UPLOAD BG SYNC THREAD STARTED ");
                GSDKReconciliationUpload.getThread(context).start();
            } else
                AppLogger.Log(TAG_PATH + Utils.getLineNumber() + "]", "GSDK RECONCILIATION UPLOAD  : Already Upload in progress");
        } catch (Exception e) {
            AppLogger.Log(TAG_PATH + Utils.getLineNumber() + "]", "GSDK RECONCILIATION UPLOAD  : Exception in starting thread");
            AppLogger.DataLog(TAG_PATH + Utils.getLineNumber() + "]", "GSDK RECONCILIATION UPLOAD  : " + e.getMessage());
            e.printStackTrace();
        }

        isRunning = false;
    }

    // to identify if upload from this class is already in progress first check for this method output
    public static boolean isUploadHappen() {
        return isRunning;
    }
}
