/*
 * Holds one transaction history entry as Gson maps it from JSON, mostly under keys matching the
 * field names. Most string getters turn a null field into an empty string, so callers can use the
 * result without a null check. The note and TrxBuffer getters return the stored value, which may
 * be null.
 */
package galnevex.net.spectratechlib_api.dtos;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TransactionHistorySummaryData implements Serializable {

    @SerializedName("amount")
    private String amount;
    @SerializedName("tipAmount")
    private String tipAmount;
    @SerializedName("dateAndTime")
    private String dateAndTime;
    @SerializedName("transactionId")
    private String transactionId;
    @SerializedName("paymentType")
    private String paymentType;
    @SerializedName("transactionStatus")
    private String transactionStatus;
    @SerializedName("receiptBuffer")
    private String receiptBuffer;
    @SerializedName("signatureBuffer")
    private String signatureBuffer;
    @SerializedName("ecrReference")
    private String ecrReference;
    @SerializedName("note")
    private String note;

    /**
     * Unlike most string getters here, this one returns null when no note was set or decoded.
     */
    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    /**
     * Null becomes an empty string here and in each getter down to getEcrReference; the field
     * itself stays null, so only the read is defaulted and a setter can store null again.
     */
    public String getAmount() {
        return amount==null?"":amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getTipAmount() {
        return tipAmount==null?"":tipAmount;
    }

    public void setTipAmount(String tipAmount) {
        this.tipAmount = tipAmount;
    }

    public String getDateAndTime() {
        return dateAndTime==null?"":dateAndTime;
    }

    public void setDateAndTime(String dateAndTime) {
        this.dateAndTime = dateAndTime;
    }

    public String getTransactionId() {
        return transactionId==null?"":transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public String getPaymentType() {
        return paymentType==null?"":paymentType;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public String getTransactionStatus() {
        return transactionStatus==null?"":transactionStatus;
    }

    public void setTransactionStatus(String transactionStatus) {
        this.transactionStatus = transactionStatus;
    }

    public String getReceiptBuffer() {
        return receiptBuffer==null?"":receiptBuffer;
    }

    public void setReceiptBuffer(String receiptBuffer) {
        this.receiptBuffer = receiptBuffer;
    }

    public String getSignatureBuffer() {
        return signatureBuffer==null?"":signatureBuffer;
    }

    public void setSignatureBuffer(String signatureBuffer) {
        this.signatureBuffer = signatureBuffer;
    }

    public String getEcrReference() {
        return ecrReference==null?"":ecrReference;
    }

    public void setEcrReference(String ecrReference) {
        this.ecrReference = ecrReference;
    }

    /**
     * Returns 1 unless a setter or the decoded JSON changed it.
     */
    public int getUploadStatus() {
        return uploadStatus;
    }

    public void setUploadStatus(int uploadStatus) {
        this.uploadStatus = uploadStatus;
    }

    /**
     * Starts at 1 rather than 0; when Gson creates the object through the implicit no-arg
     * constructor this initializer runs, so an entry decoded without this key still reads 1.
     */
    private int uploadStatus=1;

    /**
     * Returned as stored, so this may be null, unlike the defaulted getters above.
     */
    public String getTrxBuffer() {
        return TrxBuffer;
    }

    public void setTrxBuffer(String trxBuffer) {
        TrxBuffer = trxBuffer;
    }

    private String TrxBuffer;

}
