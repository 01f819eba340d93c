/*
 * Tests AppLogger's log file and its upload to a local FTP stub, whose root is a temporary folder.
 * Before each test the logger is initialized on a new process and logging starts. The test waits
 * for the upload thread that startLogging begins, then logs one line with Log and one with
 * DataLog. The manualUpload helper records the listener's outcome and waits for both the manual
 * upload thread and the next one it spawns. The private uploadThread field is read by reflection
 * each time, because the logger replaces it with every new upload.
 */
package galnevex.net.spectratechlib_api.utils;

import android.app.Application;

import galnevex.net.spectratechlib_api.SdkTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

import stubs.FtpService;

import static galnevex.net.spectratechlib_api.SdkTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The log file and the report upload. */
@RunWith(RobolectricTestRunner.class)
public class AppLoggerTest {
    /**
     * JUnit creates a new folder before each test and deletes it afterwards, so uploaded files
     * never carry over.
     */
    @Rule
    public TemporaryFolder ftpHome = new TemporaryFolder();

    private FtpService ftp;
    private AppLogger logger;

    /** Starts logging as the app does, then logs two lines; returns after the upload thread that starts. */
    @Before
    public void startLogging() throws Exception {
        ftp = FtpService.start(ftpHome.getRoot());
        SdkTestSupport.newProcess();
        Application app = RuntimeEnvironment.getApplication();
        logger = AppLogger.initialize(app, false);
        logger.startLogging();
        // Waiting here keeps the first upload from overlapping the lines logged next or the test's
        // own upload.
        uploadThread().join();
        AppLogger.Log("[Test]", "first line");
        AppLogger.DataLog("[Test]", "second line");
    }

    @After
    public void stopServer() {
        ftp.stop();
    }

    @Test
    public void manualUploadPutsTheLogOnTheServer() throws Exception {
        AtomicReference<String> outcome = manualUpload();

        assertEquals("success", outcome.get());
        // Exactly one file lands in this directory: the current log with both lines.
        File[] uploaded = ftp.file("MobileLogs/MPOS/SDK/TransactionLogs").listFiles();
        assertEquals(1, uploaded.length);
        // The name is the prefix, any text, an underscore, 17 digits and ".log".
        assertTrue(uploaded[0].getName().matches("Android_MPOS_SDK_.*_\\d{17}\\.log"));
        assertLogged(new String(Files.readAllBytes(uploaded[0].toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void logsUploadedWithinOneSecondAllReachTheServer() throws Exception {
        // a full log set aside earlier goes up right after the current one
        File logs = new File(RuntimeEnvironment.getApplication().getFilesDir(), "za52BZx1qweDba/az2wsxA5xZave");
        Files.write(new File(logs, "pending_20261218000001").toPath(), "earlier log".getBytes(StandardCharsets.UTF_8));
        logger.setIdentifier("60010001");

        assertEquals("success", manualUpload().get());

        // Two files on the server mean the current log and the set-aside one were stored under
        // different names, even though both went up at once.
        assertEquals(2, ftp.file("MobileLogs/MPOS/SDK/TransactionLogs").listFiles().length);
    }

    @Test
    public void manualUploadFailsWithTheServerDownAndKeepsTheLog() throws Exception {
        // The server is stopped before the upload, so the connection fails.
        ftp.stop();
        AtomicReference<String> outcome = manualUpload();

        // The listener gets ERROR_UPLOAD_FAILED, and the log stays in the local directory with
        // both lines in it.
        assertEquals("failed " + AppLogger.ERROR_UPLOAD_FAILED, outcome.get());
        File[] logs = new File(RuntimeEnvironment.getApplication().getFilesDir(), "za52BZx1qweDba/az2wsxA5xZave").listFiles();
        assertEquals(1, logs.length);
        assertLogged(new String(Files.readAllBytes(logs[0].toPath()), StandardCharsets.UTF_8));
    }

    private static void assertLogged(String log) {
        assertTrue(log, log.contains("[Test] :: first line"));
        assertTrue(log, log.contains("[Test] :: second line"));
    }

    /** Returns when the listener is told and the upload threads have ended. */
    private AtomicReference<String> manualUpload() throws Exception {
        // waitFor polls this value until the listener sets it, whichever thread the listener runs
        // on.
        AtomicReference<String> outcome = new AtomicReference<>();
        logger.manualUpload(new SendReportListener() {
            public void onSuccess() {
                outcome.set("success");
            }

            public void onFailed(int code, String message) {
                outcome.set("failed " + code);
            }

            public void onProgress(int percent) {
            }
        });
        // Read right after manualUpload, so this is the thread that call started, not the one that
        // follows a success.
        Thread manual = uploadThread();
        waitFor(() -> outcome.get() != null && !manual.isAlive());
        // after a successful upload the logger starts a new log file and another upload thread
        uploadThread().join();
        return outcome;
    }

    private Thread uploadThread() throws Exception {
        // The field is private and named here as a string, so renaming it breaks every test at run
        // time with NoSuchFieldException.
        java.lang.reflect.Field field = AppLogger.class.getDeclaredField("uploadThread");
        field.setAccessible(true);
        return (Thread) field.get(logger);
    }
}
