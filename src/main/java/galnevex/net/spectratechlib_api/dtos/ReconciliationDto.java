/*
 * Holds one reconciliation record: an id, merchant info, merchant and terminal ids, a time, the
 * buffer to send and two int upload statuses, each behind a plain getter and setter. Unlike the
 * two transaction classes it is not Serializable, and its _id is a String rather than an int.
 */
package galnevex.net.spectratechlib_api.dtos;

public class ReconciliationDto {
    /**
     * Being a String, _id stays null until set_id is called, unlike the int ids elsewhere that
     * start at 0.
     */
    private String _id;

    private String merchantInfo;

    private String reconciliationSendBuffer;

    /**
     * Both status ints start at 0 and are independent: setting one leaves the other as it was.
     */
    private int reconciliationPingStatus;

    private int gsdkReconciliationPingUploadStatus;

    private String terminalId;
    private String merchantId;
    private String reconciliationId;
    /**
     * Free text; nothing here parses or checks the time or any of the ids above.
     */
    private String reconciliationTime;



    public int getGsdkReconciliationPingUploadStatus() {
        return gsdkReconciliationPingUploadStatus;
    }

    public void setGsdkReconciliationPingUploadStatus(int gsdkReconciliationPingUploadStatus) {
        this.gsdkReconciliationPingUploadStatus = gsdkReconciliationPingUploadStatus;
    }


    public String getTerminalId() {
        return terminalId;
    }

    public void setTerminalId(String terminalId) {
        this.terminalId = terminalId;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public String getReconciliationId() {
        return reconciliationId;
    }

    public void setReconciliationId(String reconciliationId) {
        this.reconciliationId = reconciliationId;
    }

    public String getReconciliationTime() {
        return reconciliationTime;
    }

    public void setReconciliationTime(String reconciliationTime) {
        this.reconciliationTime = reconciliationTime;
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getMerchantInfo() {
        return merchantInfo;
    }

    public void setMerchantInfo(String merchantInfo) {
        this.merchantInfo = merchantInfo;
    }

    public String getReconciliationSendBuffer() {
        return reconciliationSendBuffer;
    }

    public void setReconciliationSendBuffer(String reconciliationSendBuffer) {
        this.reconciliationSendBuffer = reconciliationSendBuffer;
    }

    public int getReconciliationPingStatus() {
        return reconciliationPingStatus;
    }

    public void setReconciliationPingStatus(int reconciliationPingStatus) {
        this.reconciliationPingStatus = reconciliationPingStatus;
    }

}
