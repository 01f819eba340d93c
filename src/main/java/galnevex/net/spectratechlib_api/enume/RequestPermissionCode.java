/*
 * Fixed integer request codes, one per runtime permission kind; toInt returns the number, so
 * REQUEST_PERMISSION_CAMERA gives 3.
 */
package galnevex.net.spectratechlib_api.enume;

public enum RequestPermissionCode
{
    REQUEST_PERMISSION_ACCESS_COARSE_LOCATION(1),
    REQUEST_PERMISSION_WRITE_EXTERNAL_STORAGE(2),
    REQUEST_PERMISSION_CAMERA(3),
    REQUEST_PERMISSION_READ_PHONE_STATE(4);

    private final int intValue;

    RequestPermissionCode(int intValue) {
        this.intValue = intValue;
    }

    public int toInt() { return intValue; }
}
