/*
 * Checked exception that stores nothing beyond the message given to Exception.
 */
package galnevex.net.spectratechlib_api.exceptions;

public class TimeOutException extends Exception
{
    public TimeOutException(String message)
    {
        super(message);
    }

}
