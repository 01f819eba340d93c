package galnevex.net.spectratechlib_api.data;

/**
 * The command TMSUpdate is executing on the SP530.
 */
public class Data_executeCommand {
}
