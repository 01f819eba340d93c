/*
 * Turns a scheduled alarm broadcast into the library's auto-reconciliation broadcast when the
 * terminal can take it, and otherwise leaves a stored flag saying reconciliation is still pending.
 * onReceive acts only on the schedule action and only once the application singleton exists. If
 * that singleton is null, the alarm is dropped and no flag is set.
 */
package galnevex.net.spectratechlib_api.backgroundtask;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import galnevex.net.spectratechlib_api.ApiAppMain;
import galnevex.net.spectratechlib_api.utils.AppLogger;
import galnevex.net.spectratechlib_api.utils.SharedPreference;
import galnevex.net.spectratechlib_api.utils.Utils;

public class AutoReconciliationReceiver extends BroadcastReceiver {

    private static final String TAG_PATH = "[Path: /backgroundtask/AutoReconciliationReceiver/onReceive(), Line: #";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("galnevex.autoreconciliation.schedule")) {
            if (ApiAppMain.getInstance() != null) {
                Log.e("ALARM RECEIVER", "AUTO RECONCILIATION STARTED");
                AppLogger.Log(TAG_PATH + Utils.getLineNumber() + "]", "-- AUTO RECONCILIATION RECEIVED -- ");

                // Reconciliation is relayed only when the terminal is verified and no transaction
                // is running, so it is not started on top of an ongoing transaction.
                if (ApiAppMain.getInstance().isTerminalVerified() && !ApiAppMain.getInstance().isTransactionOnProgress()) {
                    AppLogger.DataLog(TAG_PATH + Utils.getLineNumber() + "]", "Broadcasted Auto Reconciliation Successfully");
                    Intent in = new Intent();
                    in.setAction(ApiAppMain.ACTION_AUTO_RECONCILIATION);
                    context.sendBroadcast(in);
                } else {
                    SharedPreference.setIsAutoRecon(true);
                }

            }
        }
    }
}
