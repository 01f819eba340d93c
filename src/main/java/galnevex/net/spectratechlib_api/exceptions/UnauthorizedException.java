/*
 * Checked exception carrying only its message; methods throwing it must declare it.
 */
package galnevex.net.spectratechlib_api.exceptions;

public class UnauthorizedException extends Exception
{

    public UnauthorizedException(String message)
    {
        super(message);
    }

}
