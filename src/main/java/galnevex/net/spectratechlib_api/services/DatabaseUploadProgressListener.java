/*
 * Receives upload progress as a percentage, forwarded from the FTP connection's callback.
 */
package galnevex.net.spectratechlib_api.services;

public interface DatabaseUploadProgressListener {
    void onDataTransfered(int percentage);
}
