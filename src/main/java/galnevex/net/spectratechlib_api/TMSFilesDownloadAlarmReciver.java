/*
 * Restarts the TMS download when the scheduled-download broadcast arrives, by deleting the local
 * spectratech folder and constructing a TMS, whose constructor launches the download threads.
 */
package galnevex.net.spectratechlib_api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;

public class TMSFilesDownloadAlarmReciver extends BroadcastReceiver {
    public static String ACTION_TMS_DOWNLOAD ="galnevex.tmsdownload.schedule";
    @Override
    public void onReceive(Context context, Intent intent) {
        // Any action other than ACTION_TMS_DOWNLOAD does nothing.
        if(intent.getAction().equals(ACTION_TMS_DOWNLOAD))
        {
            Log.e("ALARM RECEIVER", "FTP DOWNLOAD STARTED");
            try {
                FileUtils.deleteDirectory(new File(context.getExternalFilesDir(null).getPath() + "/" + "spectratech"));
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The new instance is not stored here; its inner thread classes keep a reference to it
            // while they run.
            new TMS(context);
        }
    }
}
