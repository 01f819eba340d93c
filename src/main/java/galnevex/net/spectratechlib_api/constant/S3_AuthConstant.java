/*
 * Holds fixed hex strings for a mutual authentication exchange: two key indexes with their keys,
 * SKEY, the TRAND and RRAND values and a mode code. It also holds a boolean flag named for
 * selecting MRMK. All are compile-time constants.
 */
package galnevex.net.spectratechlib_api.constant;

public class S3_AuthConstant {
	public static final String  IDX_MRMK              = "00";
	public static final String  MRMK                  = "00000000000000000000000000000000";
	public static final String  IDX_RMK               = "01";
	public static final String  RMK                   = "11111111111111111111111111111111";
	public static final String  SKEY                  = "00000000000000000000000000000000";
	public static final String  TRAND                 = "1234567890ABCDEF";	
	public static final String  RRAND                 = "0EF1D2955D3A5DA8";
	public static final String	MODE_MUTU_AUTH		  = "03";			
	public static final boolean FLAG_SELECTMRMK			= true;
					
}
