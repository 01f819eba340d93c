/*
 * Runs a runtime permission check inside a screen that takes no touches. RuntimePermission stores
 * itself in the static runtimePermission field through setParams and then starts this activity.
 * onCreate copies the listener and request code from that field, so setParams must come first.
 * requestMultiplePermission either reports ALL_PERMISSION_GRANTED at once or asks the system. The
 * system's answer arrives in onRequestPermissionsResult and is folded into one outcome code for
 * the listener. onActivityResult handles a separate location request code. Each path that reports
 * also finishes the activity, and onDestroy clears the shared field when the activity is finishing
 * and the field still holds this check.
 */
package galnevex.net.spectratechlib_api.permissions;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.HashMap;
import java.util.Map;

public class Permissions extends Activity implements ActivityCompat.OnRequestPermissionsResultCallback {



    /**
     * Listener copied from the shared RuntimePermission in onCreate; onDestroy compares it to tell
     * whether the static field still belongs to this screen.
     */
    PermissionResultListener resultListener;
    /**
     * Request code copied from the shared check and reported by onActivityResult; the permission
     * callback reports the code the system hands it instead.
     */
    int requestCode;

    /**
     * Maps each permission name to its checkSelfPermission status, filled by
     * requestMultiplePermission.
     */
    Map<String, Integer> result;
    /**
     * Only this code gets a report in onActivityResult; any other code still finishes the
     * activity.
     */
    private int LOCATION_REQUEST_CODE = 1928;
    /**
     * Static handoff from RuntimePermission, since the intent carries no extras; it holds one
     * check, and a later setParams replaces it.
     */
    static RuntimePermission runtimePermission;

    /**
     * Outcome codes passed as the second argument to the listener.
     */
    public static int ALL_PERMISSION_GRANTED = 1;
    public static int SHOW_PERMISSION_DETAILS = 2;
    public static int GOTO_PERMISSION_SETTINGS = 3;
    public static int PERMISSION_DENIED = 4;



    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Touches pass to the window behind while the permission dialog is handled here.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

        // Read without a null check, so setParams must have run before this activity starts.
        resultListener = runtimePermission.listener;
        requestCode = runtimePermission.reqCode;
        result = new HashMap<String, Integer>();


        // A null or empty list starts no request; unless enableGPS is set, the screen closes
        // without calling the listener.
        if((runtimePermission.permissionList != null) && (runtimePermission.permissionList.length > 0))
        {
            requestMultiplePermission(runtimePermission.reqCode, runtimePermission.permissionList);
        }
        else
        {
            if(!runtimePermission.enableGPS)
                finish();
        }

    }




    /**
     * Must be called before the activity starts; RuntimePermission does this in
     * startTransparentActivity.
     */
    public static void setParams(RuntimePermission runtimePermissionObject) {
        runtimePermission = runtimePermissionObject;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A finished screen lets go of its check, with the caller's context and listener
        if (isFinishing() && runtimePermission != null && runtimePermission.listener == resultListener)
            runtimePermission = null;
    }


    /**
     * For example, camera granted and storage denied sets areAllGranted to false, so the whole
     * array goes to requestPermissions and the answer returns to onRequestPermissionsResult with
     * the same code.
     */
    public void requestMultiplePermission(int requestcode, String[] permission)
    {
        boolean areAllGranted = true;
        int res = 0;

        for (int i = 0; i < permission.length; i++) {

            res = ContextCompat.checkSelfPermission(this, permission[i]);

            if(res != PackageManager.PERMISSION_GRANTED)
            {
                areAllGranted = false;
            }

            result.put(permission[i], res);
        }

        if(areAllGranted)
        {
            // With enableGPS set, nothing is reported and the activity stays open.
            if(!runtimePermission.enableGPS) {
                resultListener.onPermissionResultObtained(requestcode, ALL_PERMISSION_GRANTED);
                finish();
            }
        }
        else
        {
            ActivityCompat.requestPermissions(this, permission, requestcode);
        }
    }



    /**
     * Reports ALL_PERMISSION_GRANTED on RESULT_OK for the location code, otherwise
     * SHOW_PERMISSION_DETAILS, reusing the stored request code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == LOCATION_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                if (resultListener != null) {
                    resultListener.onPermissionResultObtained(this.requestCode, ALL_PERMISSION_GRANTED);
                }
            } else {
                if (resultListener != null) {
                    resultListener.onPermissionResultObtained(this.requestCode, SHOW_PERMISSION_DETAILS);
                }
            }
        }
        // Finishes for any request code, even one not matched above.
        finish();
    }


    /**
     * Folds the per-permission answers into a single outcome code for the listener.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        Log.e("Permission Result", "permissions: "+grantResults.length);

        int deniedPermissionCount = 0;
        int showDetailsPermissionCount = 0;
        int gotoSettingsPermissionCount = 0;

        Map<String, Integer> deniedPermissions = new HashMap<String, Integer>();

        // An interrupted or cancelled request delivers no results: nothing was granted
        if(grantResults.length == 0)
        {
            resultListener.onPermissionResultObtained(requestCode, PERMISSION_DENIED);
            finish();
            return;
        }

        // Keeps only denied entries, pairing each result with the permission at the same index.
        for(int i=0; i<grantResults.length; i++)
        {
            if(grantResults[i] == PackageManager.PERMISSION_DENIED)
            {
                deniedPermissions.put(permissions[i], grantResults[i]);
                deniedPermissionCount++;
            }
        }

        if(deniedPermissionCount == 0)
        {
            if(!runtimePermission.enableGPS) {
                resultListener.onPermissionResultObtained(requestCode, ALL_PERMISSION_GRANTED);
                finish();

            }
        }
        else
            {
                //Entry -> <android.permission.WRITE_EXTERNAL_STORAGE, -1>
                for (Map.Entry<String, Integer> entry : deniedPermissions.entrySet())
                {
                    String permission = entry.getKey();


                    // True means the user declined but may still be asked with an explanation;
                    // false after a denial means the system will no longer prompt, so only the
                    // settings screen can grant it.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {

                        showDetailsPermissionCount++;
                    } else {

                        gotoSettingsPermissionCount++;
                    }
                }


                // Settings outranks details: one permission needing settings and two needing an
                // explanation reports GOTO_PERMISSION_SETTINGS.
                if(gotoSettingsPermissionCount > 0)
                {
                    resultListener.onPermissionResultObtained(requestCode, GOTO_PERMISSION_SETTINGS);
                    finish();
                }
                else if(showDetailsPermissionCount > 0)
                {
                    resultListener.onPermissionResultObtained(requestCode, SHOW_PERMISSION_DETAILS);
                    finish();
                }
                else
                {
                    if(!runtimePermission.enableGPS) {
                        resultListener.onPermissionResultObtained(requestCode, ALL_PERMISSION_GRANTED);
                        finish();
                    }
                }
            }
    }




}
