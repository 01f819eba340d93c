package galnevex.net.spectratechlib_api.session;

/**
 * Process-wide flag written by SessionTimer when it starts and when it times out.
 */
public class SessionState {

    private static volatile boolean IS_SESSSION_ALIVES = false;

    public static boolean IS_SESSSION_ALIVE() {
        return IS_SESSSION_ALIVES;
    }

    public static void SET_IS_SESSSION_ALIVE(boolean IS_SESSSION_ALIVE) {
        IS_SESSSION_ALIVES = IS_SESSSION_ALIVE;
    }
}
