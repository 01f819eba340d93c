/*
 * Checks that the alarm broadcast reaches AutoReconciliationReceiver, and what that receiver does
 * under each terminal and SDK state. When the SDK is started and the SP530 terminal is connected,
 * verified and not busy, one ACTION_AUTO_RECONCILIATION broadcast follows and the auto-recon flag
 * is cleared. When the terminal is unverified or busy, the flag stays set as a pending
 * reconciliation. Before the SDK starts, the alarm does nothing at all. The shared terminal is
 * reset after each test.
 */
package galnevex.net.spectratechlib_api.backgroundtask;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.spectratech.sp530.SP530Terminal;

import galnevex.net.spectratechlib_api.ApiAppMain;
import galnevex.net.spectratechlib_api.GalnevexSDK;
import galnevex.net.spectratechlib_api.SdkTestSupport;
import galnevex.net.spectratechlib_api.utils.SharedPreference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The auto-reconciliation alarm, delivered to the receiver the manifest registers. */
@RunWith(RobolectricTestRunner.class)
public class AutoReconciliationReceiverTest {

    /**
     * Counts the ACTION_AUTO_RECONCILIATION broadcasts seen by the listener that fireAlarm
     * registers.
     */
    private final AtomicInteger reconciliations = new AtomicInteger();
    /**
     * Makes sure a second fireAlarm in the same test adds no second listener, which would count
     * each reconciliation twice.
     */
    private boolean isListening;

    @After
    public void resetTerminal() {
        // SP530Terminal.get() returns one shared terminal, so its connected, verified and busy
        // states must not carry over into the next test.
        SP530Terminal.get().reset();
    }

    @Test
    public void alarmStartsReconciliationOnVerifiedIdleTerminal() {
        Application app = SdkTestSupport.startSdk();
        verifiedTerminal();

        fireAlarm(app);

        assertEquals(1, reconciliations.get());
        assertFalse(SharedPreference.isAutoRecon());
    }

    @Test
    public void alarmIsKeptPendingWhileTerminalIsUnverifiedOrBusy() {
        Application app = SdkTestSupport.startSdk();
        // A fresh terminal is not verified, so the alarm only marks a reconciliation as pending.
        fireAlarm(app);
        assertTrue(SharedPreference.isAutoRecon());

        // The flag is cleared first, so the next assertion shows that the busy case set it again.
        SharedPreference.setIsAutoRecon(false);
        verifiedTerminal().setBusy(true);
        fireAlarm(app);
        assertTrue(SharedPreference.isAutoRecon());
        assertEquals(0, reconciliations.get());
    }

    @Test
    public void alarmBeforeSdkStartDoesNothing() {
        // Sets up a new process state without starting the SDK, so the receiver runs before
        // initialization.
        SdkTestSupport.newProcess();
        Application app = RuntimeEnvironment.getApplication();
        verifiedTerminal();

        fireAlarm(app);

        assertEquals(0, reconciliations.get());
        // Starting the SDK after that alarm finds no pending reconciliation, because the early
        // alarm left the flag unset.
        GalnevexSDK.initialize(app);
        assertFalse(SharedPreference.isAutoRecon());
    }

    private static SP530Terminal verifiedTerminal() {
        SP530Terminal terminal = SP530Terminal.get();
        terminal.setConnected(true);
        terminal.setVerified(true);
        return terminal;
    }

    /** Sends the alarm's broadcast as the AlarmManager would and counts the reconciliations. */
    private void fireAlarm(Application app) {
        if (!isListening)
            app.registerReceiver(new BroadcastReceiver() {
                public void onReceive(Context context, Intent intent) {
                    reconciliations.incrementAndGet();
                }
            }, new IntentFilter(ApiAppMain.ACTION_AUTO_RECONCILIATION));
        isListening = true;
        Intent alarm = new Intent("galnevex.autoreconciliation.schedule");
        // Checks that the manifest registers exactly one receiver for the alarm action and that it
        // is AutoReconciliationReceiver.
        List<BroadcastReceiver> receivers = shadowOf(app).getReceiversForIntent(alarm);
        assertEquals(1, receivers.size());
        assertTrue(receivers.get(0) instanceof AutoReconciliationReceiver);

        app.getApplicationContext().sendBroadcast(alarm);
        // Runs the queued main-looper work, so the receiver and the broadcast it sends have
        // finished before the assertions.
        SdkTestSupport.idleMainLooper();
    }
}
