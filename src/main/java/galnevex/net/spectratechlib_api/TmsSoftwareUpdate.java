/*
 * Checks the terminal state and the TMS versions on the caller's thread. If those checks pass, a
 * new thread sends each file named in the [SP530] section of list.txt to the terminal, applies the
 * update and stores the version the terminal then reports. Results reach only the listener: failed
 * checks are reported on the caller's thread, and transfer results on the worker thread. reboot
 * sets a cancel flag that the send loop reads between files, and both flags are volatile because
 * the two threads share them.
 */
package galnevex.net.spectratechlib_api;

import android.content.Context;

import com.spectratech.sp530.SP530Terminal;

import galnevex.net.spectratechlib_api.utils.AppLogger;
import galnevex.net.spectratechlib_api.utils.SharedPreference;
import galnevex.net.spectratechlib_api.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Sends the downloaded TMS files of sp530/list.txt to the SP530 on a background thread.
 */
public class TmsSoftwareUpdate {

    private Context context;
    private SoftwareUpdateListener listener;
    /**
     * Written by the worker thread and read by callers on other threads, which is why it is
     * volatile.
     */
    private volatile boolean isTransferInProgress = false;
    private volatile boolean isCancelled = false;

    public TmsSoftwareUpdate(Context context, SoftwareUpdateListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Sends the listed files from startIndex on, unless the terminal is not verified, is busy or
     * already runs the TMS version of the login.
     */
    public void startTms2SP530Event(final int startIndex) {
        // A null instance means GalnevexSDK.initialize has not run yet; that case is reported the
        // same way as an unverified terminal.
        ApiAppMain apiAppMain = ApiAppMain.getInstance();
        if (apiAppMain == null || !apiAppMain.isTerminalVerified()) {
            listener.onTransferFailed(TMSUpdate.TERMINAL_NOT_VERIFIED, "Terminal not verified");
            return;
        }
        if (apiAppMain.isTransactionOnProgress()) {
            listener.onTransferFailed(TMSUpdate.TERMINAL_PINPAD_BUSY, "Terminal pinpad busy");
            return;
        }
        // Compares the login's TMS version with the one last stored from the terminal; if they are
        // equal there is nothing to send. equals is called on the login value, so that value must
        // not be null.
        final String tmsVersion = SharedPreference.getUserDetails().getCurrentTMSVersion();
        if (tmsVersion.equals(SharedPreference.getTMSVersionFromTerminal())) {
            listener.onTransferFailed(TMSUpdate.TMS_VERSION_UPTO_DATE, "Terminal TMS version is up to date");
            return;
        }
        // Both flags are reset before the thread starts, so a cancel left over from an earlier
        // reboot cannot stop this transfer.
        isCancelled = false;
        isTransferInProgress = true;
        new Thread() {
            public void run() {
                try {
                    SP530Terminal terminal = SP530Terminal.get();
                    File directory = new File(TMSUpdate.DEFAULTROOTPATH, "sp530");
                    List<String> fileNames = getListedFileNames(new File(directory, "list.txt"));
                    // startIndex lets a transfer resume after files already sent and must not be
                    // negative. If it is at or past the list size, no file is sent and the code
                    // goes straight to applyUpdate.
                    for (int i = startIndex; i < fileNames.size() && !isCancelled; i++) {
                        AppLogger.Log("[Path: /TmsSoftwareUpdate/startTms2SP530Event(), Line: #" + Utils.getLineNumber() + "]", "Sending TMS file: " + fileNames.get(i));
                        terminal.receiveFile(fileNames.get(i), Files.readAllBytes(new File(directory, fileNames.get(i)).toPath()));
                    }
                    // A cancel skips the remaining files and also skips applyUpdate, so the
                    // terminal is never asked to apply a partial set.
                    if (isCancelled) {
                        isTransferInProgress = false;
                        listener.onTransferFailed(TMSUpdate.TMS_TRANSFER_FAILED, "TMS transfer cancelled");
                        return;
                    }
                    terminal.applyUpdate(tmsVersion);
                    // Stores the version the terminal reports after applying, not tmsVersion; the
                    // next up-to-date check compares against this stored value.
                    SharedPreference.setTMSVersionFromTerminal(terminal.getTmsVersion());
                    isTransferInProgress = false;
                    listener.onTransferCompleted();
                } catch (IOException e) {
                    AppLogger.Log("[Path: /TmsSoftwareUpdate/startTms2SP530Event(), Line: #" + Utils.getLineNumber() + "]", "TMS transfer failed: " + e);
                    isTransferInProgress = false;
                    listener.onTransferFailed(TMSUpdate.TMS_TRANSFER_FAILED, "TMS transfer failed: " + e.getMessage());
                }
            }
        }.start();
    }

    /**
     * The lines between "[SP530]" and "[END]".
     */
    private List<String> getListedFileNames(File listFile) throws IOException {
        // Each line is trimmed. "[SP530]" opens the section, "[END]" stops reading, and blank
        // lines and lines before the section are ignored. Without "[END]" the file is read to its
        // end. For example, the lines readme, [SP530], a.bin, (blank), b.bin, [END], c.bin give
        // [a.bin, b.bin].
        List<String> fileNames = new ArrayList<>();
        boolean isInSection = false;
        for (String line : Files.readAllLines(listFile.toPath())) {
            line = line.trim();
            if (line.equals("[SP530]"))
                isInSection = true;
            else if (line.equals("[END]"))
                break;
            else if (isInSection && !line.isEmpty())
                fileNames.add(line);
        }
        return fileNames;
    }

    public void reboot() {
        // The flag is set before the reboot, so a running transfer stops after the file it is
        // currently sending and reports TMS_TRANSFER_FAILED as cancelled.
        isCancelled = true;
        SP530Terminal.get().reboot();
    }

    public boolean isTransferInProgress() {
        return isTransferInProgress;
    }
}
