/*
 * Subclass of java.util.Timer that counts whole seconds on its own background thread.
 * startSessionTimer schedules one task that runs every 1000 ms after a first delay of 1000 ms. The
 * task adds one second unless paused, and refreshSessionTime sets the count back to zero. When the
 * count reaches the timeout, the task notifies the listener, marks the session dead both here and
 * in SessionState, and cancels itself.
 */
package galnevex.net.spectratechlib_api.session;

import android.content.Context;

import java.util.Timer;
import java.util.TimerTask;

class SessionTimer extends Timer {
    private Context context;
    private long timeout;
    private boolean isPaused;
    private boolean isSessionAlive;
    /**
     * Elapsed unpaused seconds, written by the timer thread and reset from the service's handler
     * thread.
     */
    private volatile int current_time = 0;
    private SessionTimeoutListener sessionTimeoutListener;


    public SessionTimer(Context context, SessionTimeoutListener sessionTimeoutListener) {
        this.context = context;
        isPaused = false;
        isSessionAlive = false;
        SessionState.SET_IS_SESSSION_ALIVE(isSessionAlive);
        this.sessionTimeoutListener = sessionTimeoutListener;
    }

    public void startSessionTimer(long timeoutInSec) {
        timeout = timeoutInSec;
        isPaused = false;
        schedule(new TimerTask() {
            @Override
            public void run() {
                // The check runs before the increment. With a timeout of 3, the ticks at 1, 2 and
                // 3 seconds raise the count to 3, so the tick at 4 seconds fires. While paused the
                // count stays put, so pausing after the timeout is reached does not stop it
                // firing.
                if (current_time >= timeout) {
                    if (sessionTimeoutListener != null) {
                        sessionTimeoutListener.onSessionTimeout();
                    }
                    isSessionAlive = false;
                    SessionState.SET_IS_SESSSION_ALIVE(isSessionAlive);
                    // Cancels only this task; the Timer's thread itself is not shut down here.
                    this.cancel();
                }
                if (!isPaused) {
                    synchronized (SessionTimer.this) {
                        // Synchronized on the timer object like refreshSessionTime, so a reset
                        // cannot be lost between reading and writing the count.
                        current_time = current_time + 1;
                    }
                }
            }
        }, 1000, 1000);
        // Marked alive as soon as the task is scheduled, before its first tick.
        SessionState.SET_IS_SESSSION_ALIVE(true);
        isSessionAlive = true;
    }

    public synchronized void refreshSessionTime() {
        current_time = 0;
    }

    public void stopSessionTimer() {
        // Cancels the whole Timer and its task; the alive flags are left as they are.
        cancel();
    }

    public void pauseTimer(boolean isPause) {
        this.isPaused = isPause;
    }

    public boolean isSessionAlive() {
        return isSessionAlive;
    }

}
