/*
 * Checked exception with a message only, handed straight to Exception's constructor.
 */
package galnevex.net.spectratechlib_api.exceptions;

public class LocationServiceException extends Exception
{


    public LocationServiceException(String message)
    {
        super(message);
    }


}
