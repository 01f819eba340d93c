/*
 * Checks TMSUpdate.transferTMS, which sends the downloaded TMS files to the SP530 terminal and
 * reports through a SoftwareUpdateListener. Each test starts the mPOS service, starts the SDK and
 * logs in merchant1. Where needed, it writes list.txt and its files into the local sp530 folder as
 * a download would, and sets the state of the shared SP530Terminal. The cases cover a full
 * transfer, a missing or incomplete download that a transfer starts or waits for, the conditions
 * that stop a transfer, and a cancel during a transfer. SP530Terminal.get() returns one shared
 * object, so it is reset after each test.
 */
package galnevex.net.spectratechlib_api;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;

import com.spectratech.sp530.SP530Terminal;

import galnevex.net.spectratechlib_api.utils.SharedPreference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import stubs.MposWebService;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The TMS transfer to the SP530 terminal, after the SDK start and the login of merchant1. */
@RunWith(RobolectricTestRunner.class)
public class TMSUpdateTest {

    /**
     * What the terminal must receive as TERM.BIN; its length of 4 is also used as a storage
     * capacity too small for both files.
     */
    private static final byte[] TERM_BIN = {1, 2, 3, 4};
    private static final byte[] APP_BIN = "sp530 application".getBytes(StandardCharsets.UTF_8);

    private MposWebService service;
    private Application app;
    /**
     * The local folder a download fills; layDownTmsFiles writes here and transfers read from here.
     */
    private File sp530;

    @Before
    public void startAndLogIn() throws Exception {
        service = MposWebService.start();
        app = SdkTestSupport.startSdk();
        SdkTestSupport.login(app, "merchant1", "Pass@1234");
        sp530 = new File(app.getExternalFilesDir(null), "spectratech/data/ftp/sp530");
    }

    @After
    public void stopService() {
        SP530Terminal.get().reset();
        service.stop();
    }

    @Test
    public void transferSendsEveryListedFileToTheTerminalAndRecordsItsVersion() throws Exception {
        layDownTmsFiles(true);
        SP530Terminal terminal = readyTerminal();
        // A paused terminal holds the transfer once it has started, so the test can see it in
        // progress before any file arrives.
        terminal.setPaused(true);
        TMSUpdate update = new TMSUpdate(app);
        Result result = new Result();

        update.transferTMS(result);

        assertTrue(update.isTransferInProgress());
        assertTrue(terminal.getFiles().isEmpty());
        terminal.setPaused(false);
        // Unpausing lets the transfer run on; waitFor returns once the listener reports.
        SdkTestSupport.waitFor(result::ended);
        assertTrue(result.completed);
        assertFalse(update.isTransferInProgress());
        Map<String, byte[]> received = terminal.getFiles();
        // Exactly the two files list.txt names arrive, keyed by file name.
        assertEquals(2, received.size());
        assertArrayEquals(TERM_BIN, received.get("TERM.BIN"));
        assertArrayEquals(APP_BIN, received.get("APP.BIN"));
        // No version is stored after a failed transfer, as the refusal test shows, so this value
        // comes only from a completed one.
        assertEquals("2.1.0", SharedPreference.getTMSVersionFromTerminal());
        // the recorded version is the login's: a second transfer finds the terminal up to date
        assertEquals(TMSUpdate.TMS_VERSION_UPTO_DATE, transfer(update).code.intValue());
    }

    @Test
    public void missingListStartsTheDownloadUnlessItIsScheduledLater() throws Exception {
        // With no list.txt in the folder, the transfer starts a download instead and stores its
        // start time.
        Result started = transfer(new TMSUpdate(app));
        assertEquals(TMSUpdate.TMS_FILES_DOWNLOAD_IN_PROGRESS, started.code.intValue());
        assertNotEquals("", SharedPreference.getTmsFileDownloadTime());

        // With the start time cleared and the download set a day ahead, the transfer only sets an
        // alarm and reports TMS_FILES_NOT_EXIST, leaving the start time empty.
        SharedPreference.setTmsFileDownloadTime("");
        SharedPreference.setTmsDownloadDateTime(new SimpleDateFormat("yyyyMMddHHmmss", Locale.ENGLISH)
                .format(new Date(System.currentTimeMillis() + 24 * 3600 * 1000L)));
        Result scheduled = transfer(new TMSUpdate(app));
        assertEquals(TMSUpdate.TMS_FILES_NOT_EXIST, scheduled.code.intValue());
        assertEquals("", SharedPreference.getTmsFileDownloadTime());
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        assertNotNull(shadowOf(alarms).getNextScheduledAlarm());
    }

    @Test
    public void incompleteDownloadIsAwaitedThenRestartedAfterThirtyMinutes() throws Exception {
        // Without APP.BIN and with the available flag false, the local files count as an
        // incomplete download.
        layDownTmsFiles(false);
        // A start five minutes ago is still awaited: the files and the stored start time are left
        // untouched.
        String fiveMinutesAgo = downloadStartedMinutesAgo(5);
        Result waiting = transfer(new TMSUpdate(app));
        assertEquals(TMSUpdate.TMS_FILES_DOWNLOAD_IN_PROGRESS, waiting.code.intValue());
        assertEquals("TMS files still downloading", waiting.message);
        assertTrue(new File(sp530, "list.txt").exists());
        assertEquals(fiveMinutesAgo, SharedPreference.getTmsFileDownloadTime());

        // A start 31 minutes ago is past the 30-minute wait, so a new download begins and stores a
        // new start time.
        String longAgo = downloadStartedMinutesAgo(31);
        Result restarted = transfer(new TMSUpdate(app));
        assertEquals(TMSUpdate.TMS_FILES_DOWNLOAD_IN_PROGRESS, restarted.code.intValue());
        assertEquals("TMS files downloading started", restarted.message);
        assertNotEquals(longAgo, SharedPreference.getTmsFileDownloadTime());
    }

    @Test
    public void pendingReconciliationOrRefusingTerminalStopsTheTransfer() throws Exception {
        layDownTmsFiles(true);
        SP530Terminal terminal = readyTerminal();
        TMSUpdate update = new TMSUpdate(app);
        // Each condition is set and then undone before the next one, so every check isolates a
        // single reason for refusing.
        SharedPreference.setIsReconPendingForTmsUpdate(true);
        assertEquals(TMSUpdate.TMS_RECONCILIATION_PENDING, transfer(update).code.intValue());
        SharedPreference.setIsReconPendingForTmsUpdate(false);

        terminal.setVerified(false);
        assertEquals(TMSUpdate.TERMINAL_NOT_VERIFIED, transfer(update).code.intValue());
        terminal.setVerified(true);
        terminal.setBusy(true);
        assertEquals(TMSUpdate.TERMINAL_PINPAD_BUSY, transfer(update).code.intValue());
        terminal.setBusy(false);
        // A capacity of 4 bytes holds TERM.BIN but not the 17-byte APP.BIN as well, so the
        // transfer fails.
        terminal.setStorageCapacity(TERM_BIN.length);
        assertEquals(TMSUpdate.TMS_TRANSFER_FAILED, transfer(update).code.intValue());
        assertFalse(update.isTransferInProgress());
        // A failed transfer stores no version.
        assertNull(SharedPreference.getTMSVersionFromTerminal());
    }

    @Test
    public void cancelRebootsTheTerminalAndEndsTheTransfer() throws Exception {
        layDownTmsFiles(true);
        SP530Terminal terminal = readyTerminal();
        // Paused so that the cancel arrives while the transfer is under way.
        terminal.setPaused(true);
        TMSUpdate update = new TMSUpdate(app);
        Result result = new Result();
        update.transferTMS(result);

        // The cancel reboots the terminal once; the failure code reaches the listener only after
        // the terminal is unpaused.
        update.cancelUpdateAndRebootTerminal();

        assertEquals(1, terminal.getRebootCount());
        terminal.setPaused(false);
        SdkTestSupport.waitFor(result::ended);
        assertEquals(TMSUpdate.TMS_TRANSFER_FAILED, result.code.intValue());
        // The terminal has no TMS version, since the transfer never completed.
        assertNull(terminal.getTmsVersion());
        assertFalse(update.isTransferInProgress());
    }

    /** sp530/list.txt and its files as the download leaves them; the second file only when complete. */
    private void layDownTmsFiles(boolean complete) throws Exception {
        // mkdirs returns false if the folder already exists, so leftover files from elsewhere fail
        // the test here.
        assertTrue(sp530.mkdirs());
        Files.write(new File(sp530, "list.txt").toPath(),
                "[SP530]\nTERM.BIN\nAPP.BIN\n[END]\n".getBytes(StandardCharsets.UTF_8));
        Files.write(new File(sp530, "TERM.BIN").toPath(), TERM_BIN);
        if (complete)
            Files.write(new File(sp530, "APP.BIN").toPath(), APP_BIN);
        // The available flag follows whether the download finished; the reconciliation flag, which
        // login sets to true, is cleared so transfers get past that check.
        SharedPreference.setIsTmsFilesAvailableInLocal(complete);
        SharedPreference.setIsReconPendingForTmsUpdate(false);
    }

    /**
     * Stores a start time the given number of minutes ago, in the yyyy-MM-dd HH:mm:ss form the
     * preference holds, and returns it so a test can tell whether it was replaced.
     */
    private static String downloadStartedMinutesAgo(int minutes) {
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)
                .format(new Date(System.currentTimeMillis() - minutes * 60 * 1000L));
        SharedPreference.setTmsFileDownloadTime(time);
        return time;
    }

    private static SP530Terminal readyTerminal() {
        SP530Terminal terminal = SP530Terminal.get();
        terminal.setConnected(true);
        terminal.setVerified(true);
        return terminal;
    }

    /**
     * Runs one transfer and blocks until the listener reports a failure or completion.
     */
    private static Result transfer(TMSUpdate update) {
        Result result = new Result();
        update.transferTMS(result);
        SdkTestSupport.waitFor(result::ended);
        return result;
    }

    /**
     * The fields are volatile because callbacks may come from the transfer's thread while the test
     * thread polls ended.
     */
    private static class Result implements SoftwareUpdateListener {
        volatile Integer code;
        volatile String message;
        volatile boolean completed;

        public void onTransferFailed(int code, String message) {
            this.message = message;
            this.code = code;
        }

        public void onTransferCompleted() {
            completed = true;
        }

        /**
         * A non-null code means a failure was reported; completed means the transfer finished.
         */
        boolean ended() {
            return code != null || completed;
        }
    }
}
