/*
 * Builds a settings screen that shows the app's version name and build number and the library's
 * version name and version code, each after a label taken from string resources. It also opens
 * three further settings screens and hides the status bar in landscape. The fullscreen state is
 * first set in onCreate from a boolean resource, then updated by onConfigurationChanged when
 * orientation changes.
 */
package galnevex.net.spectratechlib_api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SettingActivity extends Activity {
    private static final String TAG = SettingActivity.class.getSimpleName();

    // Context
    private Context m_context;

    // All Layouts
    private LinearLayout m_mainll;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keep the activity context
        m_context = this;

        // Inflate the layout from XML
        m_mainll                = (LinearLayout)getLayoutInflater().inflate(R.layout.activity_setting, null);
        setContentView(m_mainll);


        // Find version name & code
        String strVersion = m_context.getResources().getString(R.string.version_wcolon);
        String strBuild = m_context.getResources().getString(R.string.build_wcolon);
        TextView tvVersionName = m_mainll.findViewById(R.id.setting_versionname);
        // Each label is filled only if its view exists in the inflated layout, so a layout variant
        // without it just skips that label.
        if (tvVersionName != null) {
            String tmp = strVersion;
            String strVersionName = Tools.getVersionName(m_context);
            tmp += strVersionName;
            tvVersionName.setText(tmp);
        }

        TextView tvVersionCode = m_mainll.findViewById(R.id.setting_versioncode);
        if (tvVersionCode != null) {
            // Concatenating with an empty string turns the value into text, so a build of 12 shows
            // as the build label followed by "12".
            String strBuildVersion = Tools.getVersion(m_context) + "";
            if (strBuildVersion != null && !strBuildVersion.equals("")) {
                String tmp = strBuild;
                tmp += strBuildVersion;
                tvVersionCode.setText(tmp);
            }
        }


        String strLibVersion = m_context.getResources().getString(R.string.version_lib_wcolon);
        String strLibBuild = m_context.getResources().getString(R.string.build_lib_wcolon);
        TextView tvLibVersionName = m_mainll.findViewById(R.id.setting_lib_versionname);
        if (tvLibVersionName != null) {
            String tmp = strLibVersion;
            String strLibVersionName = ApiAppMain.getVersionName();
            tmp += strLibVersionName;
            tvLibVersionName.setText(tmp);
        }

        TextView tvLibVersionCode = m_mainll.findViewById(R.id.setting_lib_versioncode);
        if (tvLibVersionCode != null) {
            // Same conversion as the app build number, but the value comes from ApiAppMain rather
            // than the package info helper.
            String strLibBuildVersion = ApiAppMain.getVersionCode() + "";
            if (strLibBuildVersion != null && !strLibBuildVersion.equals("")) {
                String tmp = strLibBuild;
                tmp += strLibBuildVersion;
                tvLibVersionCode.setText(tmp);
            }
        }

        // Orientation is read from a resource boolean at creation, so the chosen resource
        // qualifier decides the starting fullscreen state.
        boolean bLandscape = getResources().getBoolean(R.bool.is_landscape);
        if (bLandscape)
            onOrientationLandscape();
        else
            onOrientationPortrait();

    }

    public void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        endActivity();
    }

    private void endActivity() {
        finish();
        // Called right after finish with zero animation ids, so the screen closes without a
        // transition animation.
        overridePendingTransition(0, 0);
    }

    /**
     * Each click handler starts its screen with the stored context and expects no result back.
     */
    public void onclick_settingdevicesp530(View v) {
        Intent intent = new Intent(m_context, SettingDeviceSP530Activity.class);
        m_context.startActivity(intent);
    }

    public void onclick_settingsp530sslcert(View v) {
        Intent intent = new Intent(m_context, SettingSP530SSLCertActivity.class);
        m_context.startActivity(intent);
    }

    public void onclick_settingtransaction (View v) {
        Intent intent = new Intent(m_context, SettingTransactionActivity.class);
        m_context.startActivity(intent);
    }

    private void onOrientationPortrait() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    private void onOrientationLandscape() {
        // Passing the flag as both value and mask sets only the fullscreen bit and leaves the
        // other window flags unchanged.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Orientations other than portrait and landscape leave the window flags as they were.
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                onOrientationPortrait();
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                onOrientationLandscape();
                break;
        }
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
    }
}
