/*
 * Process-wide flag, written by SessionTimer, telling whether a session timer is running.
 */
package galnevex.net.spectratechlib_api.session;

public class SessionState {

    /**
     * Volatile because it is written from the timer's own thread and may be read from others.
     */
    private static volatile boolean sessionAlive = false;

    public static boolean IS_SESSSION_ALIVE() {
        return sessionAlive;
    }

    public static void SET_IS_SESSSION_ALIVE(boolean isSessionAlive) {
        sessionAlive = isSessionAlive;
    }
}
