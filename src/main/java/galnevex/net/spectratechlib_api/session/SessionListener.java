package galnevex.net.spectratechlib_api.session;

/**
 * Listen on session status.
 */

public interface SessionListener {
    /**
     * Notify the session has been started.
     */
    void onSessionStarted();
    /**
     * Notify the session has been failed to start.
     */
    void onSessionFailed();
    /**
     * Notify the session has been timeout.
     */
    void onSessionTimeout();
}
