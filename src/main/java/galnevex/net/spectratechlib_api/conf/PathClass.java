/*
 * Builds the app's folder path under external storage from a fixed folder name; both values are
 * computed once, when the class loads.
 */
package galnevex.net.spectratechlib_api.conf;

import android.os.Environment;

public class PathClass {
	public static final String ROOTDIR	= getRootDir();
	public static final String EXTERNAL_ROOTPATH = Environment.getExternalStorageDirectory().getPath() +"/"+ROOTDIR;
	
	public static final String getRootDir(){
		return "spectratech_sp530demo";
	}
	
}
