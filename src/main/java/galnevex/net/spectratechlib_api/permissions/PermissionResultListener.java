/*
 * Callback receiving the caller's request code and one of the Permissions outcome constants.
 */
package galnevex.net.spectratechlib_api.permissions;

public interface PermissionResultListener {


    public void onPermissionResultObtained(int requestCode, int permissionCode);
}
