package galnevex.net.spectratechlib_api.conf;

/**
 * Fixed device settings read as compile-time constants.
 */
public class ConfigDevice {

	// Device address
	public static final byte ADDRESS				= (byte)0xB1;
		
	// Enable BTPrinter function
	// [ TRUE ] Use BTPrinter function 
	// [ FALSE ] Not use BTPrinter function 
	public static final boolean ENABLE_BTPRINTER_FUNCTIONS = true;
	
}
