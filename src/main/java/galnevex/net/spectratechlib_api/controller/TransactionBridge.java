/*
 * Extends TransactionBridgeClass and adds getTransData, which returns null for any context.
 */
package galnevex.net.spectratechlib_api.controller;

import android.content.Context;

public class TransactionBridge extends TransactionBridgeClass {

    public static String getTransData(Context context) {
        return null;
    }
}
