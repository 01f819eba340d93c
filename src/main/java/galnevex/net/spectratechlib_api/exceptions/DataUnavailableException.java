/*
 * Checked exception whose only state is the message passed to Exception.
 */
package galnevex.net.spectratechlib_api.exceptions;

public class DataUnavailableException extends Exception
{
    public DataUnavailableException(String message)
    {
        super(message);
    }

}
