/*
 * Unchecked exception carrying only a message; callers need not catch or declare it.
 */
package galnevex.net.spectratechlib_api.exceptions;

public class GalnevexSDKInitializationException extends RuntimeException
{

    public GalnevexSDKInitializationException(String message)
    {
        super(message);
    }


}
