/*
 * Checks TMSUpdate's download of TMS files from an FTP server, either at once or from an alarm set
 * for a stored time. Before each test, sp530/list.txt and the three files it names are written
 * under a fresh FTP root, then the server and the SDK are started. The download runs on its own
 * threads, so completion is found by polling the two preference flags the last file's callback
 * sets. Every local file, list.txt included, must then match the server's copy byte for byte.
 */
package galnevex.net.spectratechlib_api;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import galnevex.net.spectratechlib_api.utils.SharedPreference;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import stubs.FtpService;

import static galnevex.net.spectratechlib_api.SdkTestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The TMS download from the TMS FTP server, now or at the scheduled time. */
@RunWith(RobolectricTestRunner.class)
public class TMSDownloadTest {
    /**
     * Written into list.txt between the [SP530] and [END] lines; each file also gets four bytes
     * built from its index.
     */
    private static final String[] TMS_FILES = {"APP_SP530.bin", "EMV_PARAM.dat", "CAPK.dat"};

    @Rule
    public TemporaryFolder ftpHome = new TemporaryFolder();

    private FtpService ftp;
    private Application app;

    /** The server holds sp530/list.txt and the files it names. */
    @Before
    public void startServerAndSdk() throws Exception {
        File folder = ftpHome.newFolder("sp530");
        Files.write(new File(folder, "list.txt").toPath(),
                ("[SP530]\n" + String.join("\n", TMS_FILES) + "\n[END]\n").getBytes(StandardCharsets.US_ASCII));
        for (int i = 0; i < TMS_FILES.length; i++)
            Files.write(new File(folder, TMS_FILES[i]).toPath(), new byte[]{(byte) i, (byte) 0xff, 0, (byte) (7 * i)});
        ftp = FtpService.start(ftpHome.getRoot());
        app = SdkTestSupport.startSdk();
    }

    @After
    public void stopServer() {
        ftp.stop();
    }

    @Test
    public void downloadFetchesTheListAndEveryFile() throws Exception {
        new TMSUpdate(app).downloadTMSFilesFromFTP();

        assertDownloaded();
    }

    @Test
    public void aDateAheadSetsAnAlarmWhoseBroadcastDownloads() throws Exception {
        // One hour ahead, cut to whole seconds because the stored yyyyMMddHHmmss string drops
        // milliseconds; for example, 5,250 ms becomes (5 + 3600) * 1000 = 3,605,000, so the
        // alarm's trigger time can equal it exactly.
        long ahead = (System.currentTimeMillis() / 1000 + 3600) * 1000;
        SharedPreference.setTmsDownloadDateTime(new SimpleDateFormat("yyyyMMddHHmmss", Locale.ENGLISH).format(new Date(ahead)));
        TMSUpdate update = new TMSUpdate(app);
        update.downloadTMSFilesFromFTP();

        // A time still ahead means no download starts now, so tms stays null.
        assertNull(update.tms);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(ahead, alarm.getTriggerAtMs());
        Intent intent = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(TMSFilesDownloadAlarmReciver.class.getName(), intent.getComponent().getClassName());
        // Nothing counts as downloaded until the alarm fires.
        assertFalse(SharedPreference.isTmsFilesAvailableInLocal());

        // the alarm goes off: its broadcast reaches the receiver the manifest registers for the action
        alarms.fireAlarm(alarm);
        assertDownloaded();
    }

    private void assertDownloaded() throws Exception {
        // the last file's callback sets both flags, one after the other
        waitFor(() -> SharedPreference.isTmsFilesAvailableInLocal() && SharedPreference.isReconPendingForTmsUpdate());
        // The local copies sit in the sp530 folder under the app's external files directory.
        File local = new File(app.getExternalFilesDir(null), "spectratech/data/ftp/sp530");
        for (String name : new String[]{"list.txt", TMS_FILES[0], TMS_FILES[1], TMS_FILES[2]})
            assertArrayEquals(name, Files.readAllBytes(ftp.file("sp530/" + name).toPath()),
                    Files.readAllBytes(new File(local, name).toPath()));
    }
}
