/*
 * Bound and started service that owns at most one SessionTimer and controls it from command
 * messages sent by SessionManager. MessageHandler is created in onCreate, so its Handler runs on
 * the thread that creates the service. An accepted START builds a new timer, starts it with the
 * bundled timeout and remembers the sender's replyTo. The timer calls back onSessionTimeout from
 * its own thread, which forwards SESSION_TIME_OUT to that reply Messenger.
 */
package galnevex.net.spectratechlib_api.session;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import androidx.annotation.Nullable;

import galnevex.net.spectratechlib_api.utils.AppLogger;
import galnevex.net.spectratechlib_api.utils.Utils;

public class SessionService extends Service implements SessionTimeoutListener {

    /**
     * Built once in onCreate, so every onBind hands out the same binder.
     */
    Messenger messenger;
    boolean isBound = false;
    /**
     * Assigned just after the timer starts; the first tick comes a second later, so it is set
     * before onSessionTimeout can run.
     */
    Messenger replyto;
    SessionTimer sessionTimer;

    @Override
    public void onCreate() {
        super.onCreate();
        messenger = new Messenger(new MessageHandler());
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        isBound = true;
        return messenger.getBinder();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        AppLogger.Log("[Path: /SessionService/onStartCommand(), Line: #" + Utils.getLineNumber() + "]","Session Service started");
        // Asks the system to recreate the service if its process is killed while it is started.
        return START_STICKY;
    }

    @Override
    public void onSessionTimeout() {
        // Runs on the timer's own thread, not on the handler thread.
        try {
            Message message = Message.obtain(null, SessionManager.SESSION_TIME_OUT, null);
            replyto.send(message);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public class MessageHandler extends Handler {
        @Override
        public void handleMessage(final Message msg) {
            switch (msg.what) {
                case SessionManager.REFRESH_SESSION_TIME:
                    if (sessionTimer != null) {
                        sessionTimer.refreshSessionTime();
                    }
                    break;
                case SessionManager.START_SESSION_TIMER:
                    // A cancelled java.util.Timer cannot schedule again, so a fresh SessionTimer
                    // is built; a START while the current one is alive is ignored, keeping its
                    // timeout and reply target.
                    if (null == sessionTimer || !sessionTimer.isSessionAlive()) {
                        sessionTimer = new SessionTimer(getApplicationContext(), SessionService.this);
                        Bundle bundle = msg.getData();
                        // getLong returns 0 for a missing key, and a 0 timeout fires on the first
                        // tick one second after starting.
                        sessionTimer.startSessionTimer(bundle.getLong("timeout"));
                        replyto = msg.replyTo;
                    }
                    break;
                case SessionManager.STOP_SESSION_TIMER:
                    if (sessionTimer != null) {
                        sessionTimer.stopSessionTimer();
                    }
               break;
                case SessionManager.PAUSE_SESSION_TIME:
                    if (sessionTimer != null) {
                        sessionTimer.pauseTimer(true);
                    }
                    break;
                case SessionManager.RESUME_SESSION_TIME:
                    if (sessionTimer != null) {
                        sessionTimer.pauseTimer(false);
                    }
                    break;
                default:
                    super.handleMessage(msg);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the timer thread so it does not keep counting and calling back after the service
        // is gone.
        if (sessionTimer != null && sessionTimer.isSessionAlive()) {
            sessionTimer.stopSessionTimer();
        }

    }
}
