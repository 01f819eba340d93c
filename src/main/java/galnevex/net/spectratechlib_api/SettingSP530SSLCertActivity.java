/*
 * Shows a screen titled for the SSL certificate settings; onCreate only calls super and sets the
 * title.
 */
package galnevex.net.spectratechlib_api;

import android.app.Activity;
import android.os.Bundle;

/**
 * Sub-screen opened from SettingActivity.
 */
public class SettingSP530SSLCertActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("SP530 SSL certificate settings");
    }
}
