package galnevex.net.spectratechlib_api.session;

/**
 * Generic callback that delivers a single result of type T.
 */
public interface SessionResult<T> {
    /**
     * Called on getting a result.
     * @param result the result.
     */
    void onResult(T result);
}
