/*
 * Checked exception that carries only a message describing an authentication failure.
 */
package galnevex.net.spectratechlib_api.session;

public class AuthenticationException extends Exception {
    public AuthenticationException(String message) {
        super(message);
    }
}
