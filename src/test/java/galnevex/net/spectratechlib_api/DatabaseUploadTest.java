/*
 * Checks the SDK's database upload to an FTP server in two modes. The manual upload reports
 * through a SendTransactionDataListener with progress percentages. The automatic upload reports
 * through a WebServiceResponse and then posts DBUPLOADSTATUS to the mPOS web service. Each test
 * starts both local servers, starts the SDK as a new process and logs in as merchant1, so the
 * login's preferences, such as the terminal ID and the upload flag, are in place; both servers are
 * stopped afterwards. Outcomes arrive on other threads or through the main looper, so they are
 * caught in thread-safe holders and polled with waitFor.
 */
package galnevex.net.spectratechlib_api;

import android.app.Application;

import galnevex.net.spectratechlib_api.dtos.WebServiceError;
import galnevex.net.spectratechlib_api.services.SendTransactionDataListener;
import galnevex.net.spectratechlib_api.utils.SharedPreference;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

import stubs.FtpService;
import stubs.MposWebService;

import static galnevex.net.spectratechlib_api.SdkTestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Manual database upload; automatic database upload with its status post. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseUploadTest {
    /**
     * Folder under the FTP root where the uploaded copy lands; tests list it to count uploads, and
     * check that it is absent when nothing may be sent.
     */
    private static final String UPLOAD_FOLDER = "MobileLogs/MPOS/SDK/Database";

    /**
     * A fresh directory per test is the FTP server's root, so an upload from one test never shows
     * up in another.
     */
    @Rule
    public TemporaryFolder ftpHome = new TemporaryFolder();

    private MposWebService mpos;
    private FtpService ftp;
    private Application app;

    /**
     * The servers must be listening before login, because login contacts the mPOS service;
     * startSdk first clears the SDK's static state so no earlier session survives.
     */
    @Before
    public void startAndLogIn() throws Exception {
        mpos = MposWebService.start();
        ftp = FtpService.start(ftpHome.getRoot());
        app = SdkTestSupport.startSdk();
        SdkTestSupport.login(app, "merchant1", "Pass@1234");
    }

    @After
    public void stopServers() {
        ftp.stop();
        mpos.stop();
    }

    @Test
    public void manualUploadPutsACopyOfTheDatabaseOnTheServer() throws Exception {
        // A copy-on-write list, because the upload adds percentages from its own thread while the
        // test thread reads them.
        List<Integer> progress = new CopyOnWriteArrayList<>();
        AtomicReference<String> outcome = new AtomicReference<>();
        WebServiceApi.getInstance(app).databaseFileUpload(listener(progress, outcome));
        waitFor(() -> outcome.get() != null);

        assertEquals("success", outcome.get());
        // Only the final report is pinned: it must be 100, whatever came before it.
        assertEquals(Integer.valueOf(100), progress.get(progress.size() - 1));
        File[] uploaded = ftp.file(UPLOAD_FOLDER).listFiles();
        assertEquals(1, uploaded.length);
        // The name must carry the terminal ID and a 14-digit stamp; the name is also the assertion
        // message, so a mismatch shows it.
        assertTrue(uploaded[0].getName(), uploaded[0].getName().matches("Android_MPOS_SDK_60010001_\\d{14}\\.db"));
        // A byte-for-byte match with the app's Mpos_Database file proves the whole file was sent.
        assertArrayEquals(Files.readAllBytes(app.getDatabasePath("Mpos_Database").toPath()),
                Files.readAllBytes(uploaded[0].toPath()));
        // the SDK has closed its FTP connection
        waitFor(() -> ftp.openConnections() == 0);
    }

    @Test
    public void manualUploadFailsWithTheServerDown() {
        // With the FTP server stopped before the call, the upload must end in onFailed; if no
        // callback comes, waitFor fails after 30 seconds.
        ftp.stop();
        AtomicReference<String> outcome = new AtomicReference<>();
        WebServiceApi.getInstance(app).databaseFileUpload(listener(new CopyOnWriteArrayList<>(), outcome));
        waitFor(() -> outcome.get() != null);
        assertEquals("failed", outcome.get());
    }

    @Test
    public void autoUploadWithTheFlagOnUploadsThenPostsTheStatus() {
        AtomicReference<Object> outcome = autoUpload();

        assertEquals(Boolean.TRUE, outcome.get());
        File[] uploaded = ftp.file(UPLOAD_FOLDER).listFiles();
        assertEquals(1, uploaded.length);
        // accepted gives the form fields of each DBUPLOADSTATUS request the service took; one
        // entry means the status was posted exactly once.
        List<Map<String, String>> posts = mpos.accepted(MposWebService.SERVICE_HOST, "DBUPLOADSTATUS");
        assertEquals(1, posts.size());
        assertEquals("60010001", posts.get(0).get("TERMINALID"));
        // the status names the file the server holds
        assertEquals(uploaded[0].getName(), posts.get(0).get("FILENAME"));
    }

    @Test
    public void autoUploadFailsWithTheServerDown() {
        ftp.stop();
        AtomicReference<Object> outcome = autoUpload();

        // With the server down, the listener gets a WebServiceError with code -1, and no status
        // post follows.
        assertEquals(-1, ((WebServiceError) outcome.get()).getErrorCode());
        assertTrue(mpos.accepted(MposWebService.SERVICE_HOST, "DBUPLOADSTATUS").isEmpty());
    }

    @Test
    public void autoUploadWithTheFlagOffUploadsNothing() {
        // as a login answering isUploadDB "0" leaves it
        SharedPreference.setIsUploadDb("0");
        AtomicReference<Object> outcome = autoUpload();

        // With the flag "0", the error code is -2 and the FTP server is never written to, so the
        // upload folder does not exist.
        assertEquals(-2, ((WebServiceError) outcome.get()).getErrorCode());
        assertFalse(ftp.file(UPLOAD_FOLDER).exists());
        assertTrue(mpos.accepted(MposWebService.SERVICE_HOST, "DBUPLOADSTATUS").isEmpty());
    }

    /**
     * Starts the automatic upload and blocks until the listener has set either the response or a
     * WebServiceError; the caller casts to the type it expects.
     */
    private AtomicReference<Object> autoUpload() {
        AtomicReference<Object> outcome = new AtomicReference<>();
        WebServiceApi.getInstance(app).autoDatabaseFileUpload(SdkTestSupport.outcomeListener(outcome));
        waitFor(() -> outcome.get() != null);
        return outcome;
    }

    /**
     * Maps the three callbacks onto the holders: "success" or "failed" for the outcome, and each
     * percentage appended in the order it arrives.
     */
    private static SendTransactionDataListener listener(List<Integer> progress, AtomicReference<String> outcome) {
        return new SendTransactionDataListener() {
            public void onSuccess() {
                outcome.set("success");
            }

            public void onFailed() {
                outcome.set("failed");
            }

            public void onProgress(int percent) {
                progress.add(percent);
            }
        };
    }
}
