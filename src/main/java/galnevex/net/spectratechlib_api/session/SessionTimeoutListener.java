/*
 * Callback a SessionTimer invokes, on its own thread, when its count reaches the timeout.
 */
package galnevex.net.spectratechlib_api.session;

public interface SessionTimeoutListener {
    void onSessionTimeout();
}
