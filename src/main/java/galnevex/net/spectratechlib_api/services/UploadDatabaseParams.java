/*
 * Plain holder for four String fields, all null until set and never checked here.
 */
package galnevex.net.spectratechlib_api.services;

/**
 * The fields of the database upload status post.
 */
public class UploadDatabaseParams {
    private String userId;
    private String terminalId;
    private String targetFilename;
    private String status;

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

    public String getTargetFilename() {
        return targetFilename;
    }

    public void setTargetFilename(String targetFilename) {
        this.targetFilename = targetFilename;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
