/*
 * Plain data holder with a getter and setter per field and no validation; every value is whatever
 * the caller last set.
 */
package galnevex.net.spectratechlib_api.dtos;

/**
 * A raw terminal buffer kept for the ping upload; the stored row is found by its date-time.
 */
public class RawBufferData {
    private String userId;
    private String terminalId;
    private int uploadStatus;
    /**
     * This value is used to find the stored row, so two buffers with the same date-time cannot be
     * told apart by it.
     */
    private String dateTime;
    private String apkVersion;
    /**
     * The raw terminal buffer text, kept as given.
     */
    private String buffer;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getTerminalId() {
        return terminalId;
    }

    public void setTerminalId(String terminalId) {
        this.terminalId = terminalId;
    }

    public int getUploadStatus() {
        return uploadStatus;
    }

    public void setUploadStatus(int uploadStatus) {
        this.uploadStatus = uploadStatus;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public String getApkVersion() {
        return apkVersion;
    }

    public void setApkVersion(String apkVersion) {
        this.apkVersion = apkVersion;
    }

    public String getBuffer() {
        return buffer;
    }

    public void setBuffer(String buffer) {
        this.buffer = buffer;
    }
}
