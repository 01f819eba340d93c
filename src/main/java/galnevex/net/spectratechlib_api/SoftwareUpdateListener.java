package galnevex.net.spectratechlib_api;

/**
 * Told how a TMS transfer to the SP530 ends; the codes are the TMS_* and TERMINAL_* constants of
 * TMSUpdate.
 */
public interface SoftwareUpdateListener {

    void onTransferFailed(int code, String message);

    void onTransferCompleted();
}
