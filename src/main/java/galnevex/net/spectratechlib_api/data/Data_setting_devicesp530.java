package galnevex.net.spectratechlib_api.data;

import android.content.Context;

/**
 * SP530 device settings held by TMSUpdate.
 */
public class Data_setting_devicesp530 {

    public Data_setting_devicesp530(Context context) {
    }
}
