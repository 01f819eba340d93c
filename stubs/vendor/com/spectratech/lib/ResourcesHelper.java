/*
 * Stand-in for com.spectratech.lib.ResourcesHelper of Spectratech's SP530 library, which cannot be
 * had: only the member the SDK calls.
 */
package com.spectratech.lib;

import android.content.Context;

public class ResourcesHelper {

    public static String getBaseContextString(Context context, int resId) {
        return context.getString(resId);
    }
}
