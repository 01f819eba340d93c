package galnevex.net.spectratechlib_api.session;

/**
 * The manager calls these from its ServiceConnection, which runs on the main thread.
 */
public interface SessionServiceConnectionListener {
    /**
     * Notify the status of session connection status
     */
    void onSessionServiceConnected();

    /**
     * Notify the status of session connection status
     */
    void onSessionServiceDisconnected();
}
