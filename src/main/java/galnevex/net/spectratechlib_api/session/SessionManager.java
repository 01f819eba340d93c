/*
 * Client-side singleton that starts and binds SessionService, then drives its session timer by
 * sending Messenger messages whose what codes are the constants below. Commands go out only while
 * isServiceConnected is true, which happens between the connection callbacks, so the caller must
 * use getSessionService(context, listener) and wait for onSessionServiceConnected before
 * startSession. Replies arrive on responseMessenger and are handled on the main looper. On a
 * SESSION_TIME_OUT reply the manager tears itself down (unbinds, stops the service, clears the
 * singleton and the login flag) and then notifies both listeners.
 */
package galnevex.net.spectratechlib_api.session;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import galnevex.net.spectratechlib_api.utils.AppLogger;
import galnevex.net.spectratechlib_api.utils.SharedPreference;
import galnevex.net.spectratechlib_api.utils.Utils;

/**
 *  Start and manage the seesion time.
 */

public class SessionManager {
    /**
     * {@value}
     * <p>Restart(refresh) the session timer before it reach timeout it duration <p/>
     */
    public static final int REFRESH_SESSION_TIME = 100;
    /**
     * {@value}
     * <p>Pause the session timer.</p>
     */
    public static final int PAUSE_SESSION_TIME = 101;
    /**
     * {@value}
     * <p>Resume the session timer.</p>
     */
    public static final int RESUME_SESSION_TIME = 102;
    /**
     * {@value}
     * <p>Stop and kill the session.</p>
     */
    public static final int STOP_SESSION_TIMER = 103;
    /**
     * {@value}
     * <p>Validate the session state.</p>
     */
    public static final int IS_SESSION_ALIVE = 104;
    /**
     * {@value}
     * <p>Start the session timer.</p>
     */
    public static final int START_SESSION_TIMER = 105;
    /**
     * {@value}
     * <p> Called after session has timeout. </p>
     */
    public static final int SESSION_TIME_OUT = 106;
    /**
     * Cleared by stopSessionService, so the next getSessionService call builds a fresh manager
     * with a new connection and intent.
     */
    private static SessionManager sessionManager;

    private Context context;
    private ServiceConnection sessionServiceConnection;
    /**
     * True only between onServiceConnected and onServiceDisconnected or stopSessionService; every
     * command method checks it before touching sessionMessenger.
     */
    private boolean isServiceConnected;
    /**
     * Set only when bindService succeeds and cleared on unbind, so unbindSessionService is never
     * called for a connection that was not bound.
     */
    private boolean isServiceBound;
    private Messenger sessionMessenger;
    /**
     * Attached as replyTo on START and STOP messages; the service keeps the one from an accepted
     * START to send SESSION_TIME_OUT back.
     */
    private Messenger responseMessenger;
    private ResponseHandler responseHandler;
    private Intent serviceIntent;
    private SessionTimeoutListener sessionTimeoutListener;
    private SessionServiceConnectionListener sessionServiceConnectionListener;
    private SessionListener sessionListener;
    private SessionResult sessionResult;
    private long sessionTimeoutInSec;

    private SessionManager(Context context) {
        this.context = context;
        // Bound to the main looper, so timeout handling and listener callbacks run on the main
        // thread whichever thread created the manager.
        responseHandler = new ResponseHandler(Looper.getMainLooper());
        responseMessenger = new Messenger(responseHandler);
        isServiceConnected = false;
        serviceIntent = new Intent(context, SessionService.class);
        sessionServiceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
                isServiceConnected = true;
                sessionMessenger = new Messenger(iBinder);
                // The listener assigned in getSessionService(context, listener) is dereferenced
                // here; only that two-argument getter binds, so these callbacks follow only from
                // it.
                sessionServiceConnectionListener.onSessionServiceConnected();
            }

            @Override
            public void onServiceDisconnected(ComponentName componentName) {
                isServiceConnected = false;
                // Cleared so no command is sent to a dead binder; the isServiceConnected checks
                // keep callers from reaching it until a reconnect sets it again.
                sessionMessenger = null;
                sessionServiceConnectionListener.onSessionServiceDisconnected();
            }
        };

    }

    /**
     * Get the Session manager instance
     *
     * @param context application context
     * @returns Session manager
     */

    public static SessionManager getSessionService(Context context) {
        // Lazily creates the manager but neither starts nor binds the service, so all commands are
        // silent no-ops until a two-argument call connects. The context passed on the first call
        // is the one kept.
        if (null == sessionManager) {
            sessionManager = new SessionManager(context);
        }
        return sessionManager;
    }

    /**
     * Get the Session manager instance
     *
     * @param context                        application context
     * @param sessionServiceConnectionListener connection listener {@link SessionServiceConnectionListener}
     * @returns Session manager
     */
    public static SessionManager getSessionService(Context context, SessionServiceConnectionListener sessionServiceConnectionListener) {
        if (null == sessionManager) {
            sessionManager = new SessionManager(context);
        }
        // Starting the service as well as binding it keeps it alive after the manager unbinds,
        // until stopSessionService calls stopService.
        context.startService(sessionManager.serviceIntent);
        sessionManager.bindSessionService();
        sessionManager.sessionServiceConnectionListener = sessionServiceConnectionListener;
        return sessionManager;
    }

    public void setSessionTimeoutListener(SessionTimeoutListener sessionTimeoutListener) {
        this.sessionTimeoutListener = sessionTimeoutListener;
    }

    /**
     * Set Session status listener
     *
     * @param sessionListener {@link SessionListener}
     */
    public void setSessionListener(SessionListener sessionListener) {
        this.sessionListener = sessionListener;
    }


    /**
     * Start the session timer
     *
     * @param sessionTimeoutInSec time value (in seconds)
     */
    public void startSession(long sessionTimeoutInSec) {
        // The one-argument variant reports nothing: if the service is not connected it silently
        // sends nothing, and a RemoteException is only printed.
        this.sessionTimeoutInSec = sessionTimeoutInSec;
        if (isServiceConnected) {
            try {
                Message message = Message.obtain(null, START_SESSION_TIMER, null);
                Bundle bundle = new Bundle();
                // SessionService reads this "timeout" key from the bundle; a message without it
                // would start a timer with a 0-second timeout.
                bundle.putLong("timeout", sessionTimeoutInSec);
                message.setData(bundle);
                message.replyTo = responseMessenger;
                // The service ignores START while its current timer is alive, so a second
                // startSession during a running session changes neither the timeout nor the reply
                // target.
                sessionMessenger.send(message);
                AppLogger.Log("[Path: /SessionManager/startSession(), Line: #" + Utils.getLineNumber() + "]","Session Started");
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Start the session timer
     *
     * @param sessionTimeoutInSec time value (in seconds)
     * @param sessionListener     {@link SessionListener}
     */
    public void startSession(long sessionTimeoutInSec, SessionListener sessionListener) {
        // The listener parameter is local to this call and does not replace the sessionListener
        // field, which is the one told about a later timeout.
        this.sessionTimeoutInSec = sessionTimeoutInSec;
        if (isServiceConnected) {
            try {
                Message message = Message.obtain(null, START_SESSION_TIMER, null);
                Bundle bundle = new Bundle();
                bundle.putLong("timeout", sessionTimeoutInSec);
                message.setData(bundle);
                message.replyTo = responseMessenger;
                sessionMessenger.send(message);
                AppLogger.Log("[Path: /SessionManager/startSession(), Line: #" + Utils.getLineNumber() + "]","Session Started");
                if (sessionListener != null) {
                    // Reports only that the message was sent, not that the service accepted it; a
                    // START ignored by a live timer still reaches this line.
                    sessionListener.onSessionStarted();
                }
            } catch (RemoteException e) {
                e.printStackTrace();
                if (sessionListener != null) {
                    sessionListener.onSessionFailed();
                }
                AppLogger.Log("[Path: /SessionManager/startSession(), Line: #" + Utils.getLineNumber() + "]","Failed to start session");
                AppLogger.DataLog("[Path: /SessionManager/startSession(), Line: #" + Utils.getLineNumber() + "]", e.toString());
            }
        } else {
            if (sessionListener != null) {
                // Not being connected yet counts as a failure, so calling this before
                // onSessionServiceConnected always reports onSessionFailed.
                sessionListener.onSessionFailed();
            }
        }
    }

    /**
     * Stop and kill the session
     */
    public void killSession() {
        // Cancels the service's timer but leaves the binding and the running service in place;
        // stopSessionService is what tears them down.
        if (isServiceConnected) {
            try {
                Message message = Message.obtain(null, STOP_SESSION_TIMER, null);
                message.replyTo = responseMessenger;
                sessionMessenger.send(message);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Unbind the session service
     */
    private void unbindSessionService() {
        // unbindService throws IllegalArgumentException for a connection that is not bound, so it
        // is called only while bound. A binding outlives a crash of the service's process.
        if (isServiceBound) {
            context.unbindService(sessionServiceConnection);
            isServiceBound = false;
        }
    }

    /**
     * Bind the session Service
     */

    private void bindSessionService() {
        // bindService returns false when the service cannot be bound; isServiceBound then stays
        // false.
        if (context.bindService(serviceIntent, sessionServiceConnection, Context.BIND_AUTO_CREATE))
            isServiceBound = true;
    }

    /**
     * Call after killing the session
     */
    public void stopSessionService() {
        // Unbinding first leaves only the started state, so stopService can destroy the service,
        // whose onDestroy cancels a still-live timer.
        unbindSessionService();
        context.stopService(serviceIntent);
        // Set by hand because a deliberate unbind does not trigger onServiceDisconnected.
        isServiceConnected = false;
        // Detaches this instance: later getSessionService calls build a new manager, while this
        // one stays usable only as a stale reference.
        sessionManager = null;
        SharedPreference.setIsLoginSuccess(false);
        AppLogger.Log("[Path: /SessionManager/stopSessionService(), Line: #" + Utils.getLineNumber() + "]","Session Terminated");
    }

    /**
     * Validate the connection status
     * @returns true, if service connected, else false
     */
    public boolean isSessionServiceConnected() {
        return isServiceConnected;
    }

    /**
     * Pause/Resume the session timer
     *
     * @param isPause decide the timer state. if true, pause the timer else resume
     */
    public void pauseSessionTime(boolean isPause) {
        // Neither pause nor resume sets replyTo, and the service sends no answer for them; nothing
        // is sent when not connected.
        try {
            if (isServiceConnected) {
                Message message;
                if (isPause) {
                    message = Message.obtain(null, PAUSE_SESSION_TIME, null);
                } else {
                    message = Message.obtain(null, RESUME_SESSION_TIME, null);
                }
                sessionMessenger.send(message);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Refresh/Restar the session timer
     */
    public void refreshSessionTimer() {
        try {
            if (isServiceConnected) {
                // The service zeroes its elapsed-second count, so with a 60-second timeout the
                // timeout is reported about 61 seconds after the last refresh, not counting paused
                // seconds.
                Message message = Message.obtain(null, REFRESH_SESSION_TIME, null);
                sessionMessenger.send(message);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles replies from SessionService; SESSION_TIME_OUT is the only code it acts on.
     */
    private class ResponseHandler extends Handler {
        public ResponseHandler(Looper mainLooper) {
            super(mainLooper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SESSION_TIME_OUT:
                    // Teardown runs before the listeners, so by the time they run
                    // isSessionServiceConnected is false and getSessionService would return a new
                    // instance; the listener fields are still read from this instance.
                    stopSessionService();
                    if (sessionTimeoutListener != null) {
                        sessionTimeoutListener.onSessionTimeout();
                    }
                    if (sessionListener != null) {
                        sessionListener.onSessionTimeout();
                    }
                    break;
                default:
                    super.handleMessage(msg);
            }
        }
    }
}
