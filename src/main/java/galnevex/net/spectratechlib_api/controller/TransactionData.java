/*
 * Holds one card transaction's fields as strings, filled through setters, and renders them as JSON
 * text from toString. Every string field except TipAmount starts as an empty string, so an unset
 * field still appears in the JSON as an empty value. An unset TipAmount is left out instead,
 * because org.json drops a key that is put with a null value. TransactionBridgeClass builds its
 * transaction list by joining these toString results and parsing them as one JSON array, so
 * toString must keep returning a single JSON object.
 */
package galnevex.net.spectratechlib_api.controller;

import galnevex.net.spectratechlib_api.services.CustomData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON keys are chosen separately in toString and do not follow the field names; for example,
 * BankID is written as acquirerId and LabelName as cardSchemeName.
 */
public class TransactionData {

    /**
     * _id starts at 0 and is never written by toString, so it does not reach the JSON output.
     */
    private int _id = 0;
    private String TransactionRequestDate_Time = "";
    private String ECRReferenceNumber = "";
    private String BankID = "";
    private String MerchantId = "";
    private String TerminalId = "";
    private String MerchantCategoryCode = "";
    private String STAN = "";
    private String SoftwareVersion = "";
    private String RRN = "";
    private String SchemeId = "";
    private String TransactionType = "";
    /**
     * Card number and expiry are held and exported exactly as set; this class applies no masking.
     */
    private String CardNumber = "";
    private String ExpiryDate = "";
    private String TransactionAmount = "";
    private String VerificationMethod = "";
    private String AuthResponse = "";
    private String TransactionResponseDate_Time = "";
    private String SerialNumber = "";
    private String POSEntryMode = "";
    private String ResponseCode = "";
    private String AID = "";
    private String TVR = "";
    private String TSI = "";
    private String CryptResult = "";
    private String CVR = "";
    private String ApplicationCrypt = "";
    private String LabelName = "";
    private String POSServiceCode = "";
    private String FunctionCode = "";
    private String MessageReasonCode = "";
    private String Remark = "";
    /**
     * The only field with no initial value: it stays null until setTipAmount is called, and while
     * it is null the tipAmount key is missing from toString output rather than empty.
     */
    private String TipAmount;
    private String CardProductNameArb = "";
    /**
     * Kept as a string, not a boolean; toString writes whatever text was set, which is empty by
     * default.
     */
    private String isTransactionApproved = "";
    /**
     * Optional; when it is null, toString writes none of the three customField keys.
     */
    private CustomData customData;

    /**
     * Returns the same CustomData object that was set, so changes made to it show in later
     * toString output.
     */
    public CustomData getCustomData() {
        return customData;
    }

    public void setCustomData(CustomData customData) {
        this.customData = customData;
    }

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    /**
     * Request and response date-times are held as given; no format is checked or applied here.
     */
    public String getTransactionRequestDate_Time() {
        return TransactionRequestDate_Time;
    }

    public void setTransactionRequestDate_Time(String transactionRequestDate_Time) {
        TransactionRequestDate_Time = transactionRequestDate_Time;
    }

    public String getECRReferenceNumber() {
        return ECRReferenceNumber;
    }

    public void setECRReferenceNumber(String ECRReferenceNumber) {
        this.ECRReferenceNumber = ECRReferenceNumber;
    }

    public String getBankID() {
        return BankID;
    }

    public void setBankID(String bankID) {
        BankID = bankID;
    }

    public String getMerchantId() {
        return MerchantId;
    }

    public void setMerchantId(String merchantId) {
        MerchantId = merchantId;
    }

    public String getTerminalId() {
        return TerminalId;
    }

    public void setTerminalId(String terminalId) {
        TerminalId = terminalId;
    }

    public String getMerchantCategoryCode() {
        return MerchantCategoryCode;
    }

    public void setMerchantCategoryCode(String merchantCategoryCode) {
        MerchantCategoryCode = merchantCategoryCode;
    }

    public String getSTAN() {
        return STAN;
    }

    public void setSTAN(String STAN) {
        this.STAN = STAN;
    }

    public String getSoftwareVersion() {
        return SoftwareVersion;
    }

    public void setSoftwareVersion(String softwareVersion) {
        SoftwareVersion = softwareVersion;
    }

    public String getRRN() {
        return RRN;
    }

    public void setRRN(String RRN) {
        this.RRN = RRN;
    }

    public String getSchemeId() {
        return SchemeId;
    }

    public void setSchemeId(String schemeId) {
        SchemeId = schemeId;
    }

    public String getTransactionType() {
        return TransactionType;
    }

    public void setTransactionType(String transactionType) {
        TransactionType = transactionType;
    }

    public String getCardNumber() {
        return CardNumber;
    }

    public void setCardNumber(String cardNumber) {
        CardNumber = cardNumber;
    }

    public String getExpiryDate() {
        return ExpiryDate;
    }

    public void setExpiryDate(String expiryDate) {
        ExpiryDate = expiryDate;
    }

    public String getTransactionAmount() {
        return TransactionAmount;
    }

    /**
     * The amount stays text; nothing here parses it or pads it to the TransactionConstant digit
     * count.
     */
    public void setTransactionAmount(String transactionAmount) {
        TransactionAmount = transactionAmount;
    }

    public String getVerificationMethod() {
        return VerificationMethod;
    }

    public void setVerificationMethod(String verificationMethod) {
        VerificationMethod = verificationMethod;
    }

    public String getAuthResponse() {
        return AuthResponse;
    }

    public void setAuthResponse(String authResponse) {
        AuthResponse = authResponse;
    }

    public String getTransactionResponseDate_Time() {
        return TransactionResponseDate_Time;
    }

    public void setTransactionResponseDate_Time(String transactionResponseDate_Time) {
        TransactionResponseDate_Time = transactionResponseDate_Time;
    }

    public String getSerialNumber() {
        return SerialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        SerialNumber = serialNumber;
    }

    public String getPOSEntryMode() {
        return POSEntryMode;
    }

    public void setPOSEntryMode(String POSEntryMode) {
        this.POSEntryMode = POSEntryMode;
    }

    public String getResponseCode() {
        return ResponseCode;
    }

    public void setResponseCode(String responseCode) {
        ResponseCode = responseCode;
    }

    public String getAID() {
        return AID;
    }

    public void setAID(String AID) {
        this.AID = AID;
    }

    public String getTVR() {
        return TVR;
    }

    public void setTVR(String TVR) {
        this.TVR = TVR;
    }

    public String getTSI() {
        return TSI;
    }

    public void setTSI(String TSI) {
        this.TSI = TSI;
    }

    public String getCryptResult() {
        return CryptResult;
    }

    public void setCryptResult(String cryptResult) {
        CryptResult = cryptResult;
    }

    public String getCVR() {
        return CVR;
    }

    public void setCVR(String CVR) {
        this.CVR = CVR;
    }

    public String getApplicationCrypt() {
        return ApplicationCrypt;
    }

    public void setApplicationCrypt(String applicationCrypt) {
        ApplicationCrypt = applicationCrypt;
    }

    public String getLabelName() {
        return LabelName;
    }

    public void setLabelName(String labelName) {
        LabelName = labelName;
    }

    public String getPOSServiceCode() {
        return POSServiceCode;
    }

    public void setPOSServiceCode(String POSServiceCode) {
        this.POSServiceCode = POSServiceCode;
    }

    public String getFunctionCode() {
        return FunctionCode;
    }

    public void setFunctionCode(String functionCode) {
        FunctionCode = functionCode;
    }

    public String getMessageReasonCode() {
        return MessageReasonCode;
    }

    public void setMessageReasonCode(String messageReasonCode) {
        MessageReasonCode = messageReasonCode;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    public String getTipAmount() {
        return TipAmount;
    }

    /**
     * Passing null removes tipAmount from the JSON again, since toString puts it with no null
     * check.
     */
    public void setTipAmount(String tipAmount) {
        TipAmount = tipAmount;
    }

    public String getCardProductNameArb() {
        return CardProductNameArb;
    }

    /**
     * Written to JSON under cardProductNameArabic; like the other strings, it defaults to empty.
     */
    public void setCardProductNameArb(String cardProductNameArb) {
        CardProductNameArb = cardProductNameArb;
    }

    /**
     * Returns the approval flag text as set, empty by default; it is written to JSON under
     * isTransactionApproved.
     */
    public String getIsTransactionApproved() {
        return isTransactionApproved;
    }

    public void setIsTransactionApproved(String isTransactionApproved) {
        this.isTransactionApproved = isTransactionApproved;
    }

    /**
     * Builds a fresh JSONObject on each call, so later setter calls show up in the next output.
     * Worked example: with RRN "123", TipAmount unset and customData null, the output contains
     * "rrn":"123" and "remark":"" but has no tipAmount key and no customField1 to customField3
     * keys.
     */
    @Override
    public String toString() {

        JSONObject jsonObject = new JSONObject();
        try {

            jsonObject.put("rrn", getRRN());
            jsonObject.put("ecrReferenceNumber", getECRReferenceNumber());
            jsonObject.put("isTransactionApproved", getIsTransactionApproved());
            jsonObject.put("transactionType", getTransactionType());
            jsonObject.put("amount", getTransactionAmount());
            jsonObject.put("requestDate", getTransactionRequestDate_Time());
            jsonObject.put("responseDate", getTransactionResponseDate_Time());
            jsonObject.put("hostResponseCode", getResponseCode());
            jsonObject.put("remark", getRemark());
            jsonObject.put("acquirerId", getBankID());
            jsonObject.put("merchantId", getMerchantId());
            // cardAcceptorId carries the same MerchantId value as merchantId, and both keys are
            // written.
            jsonObject.put("cardAcceptorId", getMerchantId());
            jsonObject.put("cardSchemeName", getLabelName());
            jsonObject.put("cardNumber", getCardNumber());
            jsonObject.put("cardExpiryDate", getExpiryDate());
            jsonObject.put("verificationMethod", getVerificationMethod());
            jsonObject.put("approvalCode", getAuthResponse());
            jsonObject.put("posEntryMode", getPOSEntryMode());
            // Key spellings here, such as cardSchemId and merchnatCategoryCode, are what readers
            // of this JSON see, so renaming one changes the output format.
            jsonObject.put("cardSchemId", getSchemeId());
            jsonObject.put("terminalId", getTerminalId());
            jsonObject.put("terminalSerialNumber", getSerialNumber());
            jsonObject.put("merchnatCategoryCode", getMerchantCategoryCode());
            jsonObject.put("stan", getSTAN());
            jsonObject.put("versionNo", getSoftwareVersion());
            jsonObject.put("aid", getAID());
            jsonObject.put("tvr", getTVR());
            jsonObject.put("tsi", getTSI());
            jsonObject.put("cryptoProgramResult", getCryptResult());
            jsonObject.put("cvmResult", getCVR());
            jsonObject.put("applicationCryptoProgram", getApplicationCrypt());
            jsonObject.put("posServiceCode", getPOSServiceCode());
            jsonObject.put("functionCode", getFunctionCode());
            jsonObject.put("messageReasonCode", getMessageReasonCode());
            jsonObject.put("tipAmount", getTipAmount());
            jsonObject.put("cardProductNameArabic", getCardProductNameArb());

            // Checks the field, then reads it again through the getter. Each custom value is put
            // as returned, so a null value leaves its key out.
            if (customData != null) {
                jsonObject.put("customField1", getCustomData().getCustomField1());
                jsonObject.put("customField2", getCustomData().getCustomField2());
                jsonObject.put("customField3", getCustomData().getCustomField3());
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }
}
