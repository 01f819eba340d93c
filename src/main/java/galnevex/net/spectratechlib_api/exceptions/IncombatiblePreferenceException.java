/*
 * Checked exception holding just a message; throwers must declare or catch it.
 */
package galnevex.net.spectratechlib_api.exceptions;

public class IncombatiblePreferenceException extends Exception
{


    public IncombatiblePreferenceException(String message)
    {
        super(message);
    }


}
