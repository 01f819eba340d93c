/*
 * Runs the SDK once, end to end, inside a Robolectric test. It starts the local mPOS web service,
 * GSDK portal and FTP servers, marks the terminal connected and verified, then starts the SDK and
 * logs in. After login it stores one card transaction and sends it, runs the GSDK upload thread,
 * prints the history and uploads the database file. Each step prints one line, and a failed login
 * ends the run early. The finally block stops all three servers whichever step fails or returns.
 */
package galnevex.net.spectratechlib_api.example;

import android.app.Application;

import com.spectratech.sp530.SP530Terminal;

import galnevex.net.spectratechlib_api.GalnevexSDK;
import galnevex.net.spectratechlib_api.SdkTestSupport;
import galnevex.net.spectratechlib_api.WebServiceApi;
import galnevex.net.spectratechlib_api.controller.DataBaseAdapter;
import galnevex.net.spectratechlib_api.controller.TransactionBridge;
import galnevex.net.spectratechlib_api.dtos.CardTransactionDetails;
import galnevex.net.spectratechlib_api.dtos.User;
import galnevex.net.spectratechlib_api.dtos.WebServiceError;
import galnevex.net.spectratechlib_api.services.SendTransactionDataListener;
import galnevex.net.spectratechlib_api.services.threads.GSDKCardTransactionUpload;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import stubs.FtpService;
import stubs.GsdkPortal;
import stubs.MposWebService;

/**
 * The example: one short run of the SDK as a merchant app uses it, under Robolectric, against the
 * stand-ins of stubs/ (mPOS web service, GSDK portal, FTP server, SP530 terminal). It plays only
 * the app's and Android's part and prints each result as it comes. Run it with
 * `mvn -B test -Pexample` (see README); -Dexample.user and -Dexample.password choose the merchant.
 */
@RunWith(RobolectricTestRunner.class)
public class MposExample {

    @Test
    public void run() throws Exception {
        // Each value comes from a system property with a built-in default, so passing
        // -Dexample.user or -Dexample.password picks another merchant without editing the code.
        String user = System.getProperty("example.user", "merchant1");
        String password = System.getProperty("example.password", "Pass@1234");
        MposWebService mpos = MposWebService.start();
        GsdkPortal portal = GsdkPortal.start();
        // The FTP root is a fresh temporary directory, so files from an earlier run cannot affect
        // this one.
        FtpService ftp = FtpService.start(Files.createTempDirectory("ftp-home").toFile());
        // Set before the SDK starts, because ApiAppMain.isTerminalVerified and
        // isTransactionOnProgress read the state directly from SP530Terminal.get().
        SP530Terminal.get().setConnected(true);
        SP530Terminal.get().setVerified(true);
        // Everything after the servers start runs inside this try, so the finally below shuts them
        // down even when a step throws.
        try {
            Application app = SdkTestSupport.startSdk();
            print("SDK started, ready: " + GalnevexSDK.isReady());

            // loginOutcome returns either a WebServiceError or a User as a plain Object, and the
            // instanceof check decides which path follows.
            Object login = SdkTestSupport.loginOutcome(app, user, password);
            if (login instanceof WebServiceError) {
                WebServiceError error = (WebServiceError) login;
                print("Login of " + user + " failed: code " + error.getErrorCode() + ", " + error.getErrorMessage());
                // Returning here still runs the finally block, so the servers are stopped after a
                // failed login too.
                return;
            }
            User merchant = (User) login;
            print("Logged in: " + merchant.getMerchantName() + ", terminal " + merchant.getTerminalId());

            CardTransactionDetails transaction = cardTransaction();
            // Prints whatever addTransactionData returns for the stored row; the same object is
            // then posted to the web service.
            print("Stored card transaction, row " + DataBaseAdapter.getInstance(app).addTransactionData(transaction));
            print("Sent to the mPOS web service: " + WebServiceApi.getInstance(app).uploadCardTransaction(transaction));

            // The listener is attached before start(), so it is already in place when the thread
            // reports its outcome.
            GSDKCardTransactionUpload upload = GSDKCardTransactionUpload.getThread(app);
            upload.addUploadListener(new GSDKCardTransactionUpload.UploadListener() {
                public void onSuccess() {
                    print("Sent to the GSDK portal: accepted");
                }

                public void onFailed(int code, String message) {
                    print("Sent to the GSDK portal: failed, " + code + " " + message);
                }
            });
            upload.start();
            // Waits at most 30 seconds; if the thread is still running after that, the run simply
            // goes on to the history step.
            upload.join(30000);

            print("Transaction history: " + TransactionBridge.getAllTransData(app));

            // The latch is counted down by onSuccess or by onFailed, whichever comes first, so
            // either outcome releases the await below.
            CountDownLatch uploaded = new CountDownLatch(1);
            WebServiceApi.getInstance(app).databaseFileUpload(new SendTransactionDataListener() {
                // Holds the last percent printed, so a new line appears only after progress has
                // moved at least 25 points. For example, from 0, a report of 30 prints and sets
                // printed to 30; 40 is skipped because it needs 55; 60 prints.
                private int printed = 0;

                public void onProgress(int percent) {
                    if (percent >= printed + 25) {
                        printed = percent;
                        print("Database upload: " + percent + "%");
                    }
                }

                public void onSuccess() {
                    print("Database upload: done");
                    uploaded.countDown();
                }

                public void onFailed() {
                    print("Database upload: failed");
                    uploaded.countDown();
                }
            });
            // The boolean from await is ignored, so a timeout ends the run without printing
            // anything.
            uploaded.await(30, TimeUnit.SECONDS);
        } finally {
            // The servers are stopped in the reverse of the order they were started.
            ftp.stop();
            portal.stop();
            mpos.stop();
        }
    }

    /** An approved purchase as the terminal's response leaves it. */
    private static CardTransactionDetails cardTransaction() {
        CardTransactionDetails transaction = new CardTransactionDetails();
        transaction.setRRN("402512000077");
        transaction.setTransactionAmount("25.50");
        transaction.setCardNumber("476173******0119");
        transaction.setResponseCode("000");
        transaction.setAuthResponse("A1B2C3");
        transaction.setTransactionRequestDate_Time("20250115103000");
        transaction.setTransactionRequestDate_Time_For_Dispaly("20250115103000");
        transaction.setTransactionResponseDate_Time("20250115103004");
        // The ping and response buffers are pipe-separated text built from the same values set
        // above.
        transaction.setTransactionPingBuffer("PURCHASE|402512000077|25.50|000");
        transaction.setResponseBuffer("RECEIPT|402512000077|APPROVED");
        return transaction;
    }

    /**
     * The "[example]" prefix sets these lines apart from the test runner's own output.
     */
    private static void print(String line) {
        System.out.println("[example] " + line);
    }
}
