/*
 * Unchecked exception with only a message, thrown without any throws clause.
 */
package galnevex.net.spectratechlib_api.exceptions;

public class SharedPreferenceException extends RuntimeException
{

    public SharedPreferenceException(String message)
    {
        super(message);
    }


}
