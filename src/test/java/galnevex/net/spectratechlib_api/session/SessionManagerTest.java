package galnevex.net.spectratechlib_api.session;

import android.app.Application;
import android.content.Intent;

import galnevex.net.spectratechlib_api.SdkTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The session timer. The timeout is in seconds and counted by a real java.util.Timer that
 * ticks each second: a timeout of 1 reaches the listeners at the second tick, 2 s after the start.
 */
@RunWith(RobolectricTestRunner.class)
public class SessionManagerTest {

    private Application app;
    private ServiceController<SessionService> service;
    private final List<String> heard = new CopyOnWriteArrayList<>();

    @Before
    public void newProcess() {
        app = SdkTestSupport.startSdk();
        SdkTestSupport.setStatic(SessionManager.class, "sessionManager", null);
        SessionState.SET_IS_SESSSION_ALIVE(false);
    }

    @After
    public void endTimerThread() {
        // a timed-out SessionTimer cancels only its task: its thread would outlive the test
        if (service != null && service.get().sessionTimer != null)
            service.get().sessionTimer.cancel();
    }

    @Test
    public void unrefreshedSessionTimesOutToBothListenersAndStopsTheService() {
        SessionManager manager = startedSession();
        assertEquals(1, shadowOf(app).getBoundServiceConnections().size());

        SdkTestSupport.waitFor(() -> heard.contains("session timeout") && !SessionState.IS_SESSSION_ALIVE());

        assertEquals(Arrays.asList("connected", "started", "timeout", "session timeout"), heard);
        assertEquals(SessionService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
        assertFalse(manager.isSessionServiceConnected());
    }

    @Test
    public void refreshKeepsTheSessionAlivePastItsTimeout() {
        SessionManager manager = startedSession();

        hold(2500, manager::refreshSessionTimer);
        assertFalse(heard.contains("timeout"));
        assertTrue(SessionState.IS_SESSSION_ALIVE());

        SdkTestSupport.waitFor(() -> heard.contains("session timeout"));
    }

    @Test
    public void pauseStopsTheCountAndResumeGoesOn() {
        SessionManager manager = startedSession();
        manager.pauseSessionTime(true);

        hold(2500, () -> { });
        assertFalse(heard.contains("timeout"));
        assertTrue(SessionState.IS_SESSSION_ALIVE());

        manager.pauseSessionTime(false);
        SdkTestSupport.waitFor(() -> heard.contains("session timeout"));
    }

    @Test
    public void killedSessionEndsWithoutTimeout() {
        SessionManager manager = startedSession();
        manager.killSession();

        hold(2500, () -> { });
        assertEquals(Arrays.asList("connected", "started"), heard);
    }

    @Test
    public void startBeforeTheConnectionFails() {
        SessionManager manager = getSessionService();
        manager.startSession(1, listener(""));
        assertEquals(Arrays.asList("failed"), heard);
    }

    /**
     * The app's call; Android's part: the service, created when first asked for, is started with
     * the intent the SDK started, and its binder is what the bind connects to (delivered when the
     * main looper runs). The controller is built first: its create() runs the main looper.
     */
    private SessionManager getSessionService() {
        Intent intent = new Intent(app, SessionService.class);
        service = Robolectric.buildService(SessionService.class, intent).create();
        // as on a device, an unbind of the app's own does not call onServiceDisconnected
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, intent.getComponent(),
                service.get().onBind(intent));
        SessionManager manager = SessionManager.getSessionService(app, new SessionServiceConnectionListener() {
            public void onSessionServiceConnected() {
                heard.add("connected");
            }

            public void onSessionServiceDisconnected() {
                heard.add("disconnected");
            }
        });
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(SessionService.class.getName(), started.getComponent().getClassName());
        service.get().onStartCommand(started, 0, 1);
        return manager;
    }

    /** A connected manager whose session of 1 s has started. */
    private SessionManager startedSession() {
        SessionManager manager = getSessionService();
        SdkTestSupport.waitFor(() -> heard.contains("connected"));
        manager.setSessionTimeoutListener(() -> heard.add("timeout"));
        manager.setSessionListener(listener("session "));
        manager.startSession(1, listener(""));
        SdkTestSupport.idleMainLooper();
        assertTrue(SessionState.IS_SESSSION_ALIVE());
        return manager;
    }

    private SessionListener listener(String name) {
        return new SessionListener() {
            public void onSessionStarted() {
                heard.add(name + "started");
            }

            public void onSessionFailed() {
                heard.add(name + "failed");
            }

            public void onSessionTimeout() {
                heard.add(name + "timeout");
            }
        };
    }

    /** Runs the main looper for the given time, doing the step each 100 ms. */
    private static void hold(long millis, Runnable step) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            step.run();
            SdkTestSupport.idleMainLooper();
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
