/*
 * Shows a screen titled for the transaction settings; onCreate only calls super and sets the
 * title.
 */
package galnevex.net.spectratechlib_api;

import android.app.Activity;
import android.os.Bundle;

/**
 * Sub-screen opened from SettingActivity.
 */
public class SettingTransactionActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Transaction settings");
    }
}
