/*
 * Holds the settings for one permission check, filled through PermissionBuilder. Calling check
 * creates the object, and its constructor immediately hands it to Permissions via setParams and
 * starts that activity in a new task. The check therefore begins as a side effect of construction.
 * Without a context the parameters are still stored, but no activity starts.
 */
package galnevex.net.spectratechlib_api.permissions;

import android.content.Context;
import android.content.Intent;

import java.io.Serializable;

public class RuntimePermission implements Serializable {


    Context context;
    PermissionResultListener listener;
    String[] permissionList;
    int reqCode;
    boolean enableGPS;

    private RuntimePermission(PermissionBuilder permissionBuilder)
    {
        context = permissionBuilder.context;
        listener = permissionBuilder.listener;
        permissionList = permissionBuilder.permissionList;
        reqCode = permissionBuilder.reqCode;
        enableGPS = permissionBuilder.enableGPS;

        // Runs after every field is copied, because the activity reads them from this object.
        startTransparentActivity();
    }


    private void startTransparentActivity()
    {
        Permissions.setParams(this);

        if(context == null)
        {
            return;
        }

        Intent i = new Intent(context, Permissions.class);
        // Required when the context is not an activity, since starting an activity from a
        // non-activity context needs a new task.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }

    public static class PermissionBuilder implements Serializable
    {

        Context context;
        PermissionResultListener listener;
        String[] permissionList;
        int reqCode;
        private boolean enableGPS;

        public PermissionBuilder() {
        }

        public PermissionBuilder withContext(Context context)
        {
            this.context = context;

            return this;
        }

        public PermissionBuilder addListener(PermissionResultListener listener)
        {
            this.listener = listener;

            return this;
        }

        public PermissionBuilder addPermissionList(String[] permissionList)
        {
            this.permissionList = permissionList;

            return this;
        }

        public PermissionBuilder addRequestCode(int reqcode)
        {
            this.reqCode = reqcode;

            return this;
        }



        private PermissionBuilder enableGPS(boolean flag)
        {

            this.enableGPS = false;

            return this;
        }



        /**
         * Each call builds and launches a new check, replacing whatever Permissions held before.
         */
        public RuntimePermission check()
        {
            return new RuntimePermission(this);
        }

    }



}
