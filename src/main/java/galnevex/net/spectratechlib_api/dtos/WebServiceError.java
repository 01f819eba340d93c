/*
 * Error value carrying a code, a message and a separate detailed code. It can be built with the
 * full constructor or filled through setters after the no-argument constructor, and no value is
 * checked.
 */
package galnevex.net.spectratechlib_api.dtos;

/**
 * The error handed to WebServiceResponse.onError. -1 and -2 are used directly by the callers
 * (unknown error, flag disabled), so none of the named codes takes those values.
 */
public class WebServiceError {
    /**
     * The named codes start at 1, so the default 0 that the no-argument constructor leaves matches
     * none of them.
     */
    public static final int ERROR_INVALID_USER_CREDENTIAL = 1;
    public static final int ERROR_USER_NOT_ACTIVE = 2;
    public static final int ERROR_OLD_APK_VERSION = 3;
    public static final int ERROR_LIMITED_NETWORK = 4;
    public static final int ERROR_NO_SERVER_RESPONSE = 5;
    public static final int PERMISSION_DENIED = 6;
    public static final int RUNTIME_ERROR = 7;

    private int errorCode;
    private String errorMessage;
    /**
     * Kept apart from errorCode and not interpreted by this class.
     */
    private int detailedErrorCode;

    public WebServiceError() {
    }

    public WebServiceError(int errorCode, String errorMessage, int detailedErrorCode) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.detailedErrorCode = detailedErrorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public int getDetailedErrorCode() {
        return detailedErrorCode;
    }

    public void setDetailedErrorCode(int detailedErrorCode) {
        this.detailedErrorCode = detailedErrorCode;
    }
}
