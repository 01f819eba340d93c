/*
 * Holds the values recorded for one card transaction as a flat set of fields, each with a plain
 * getter and setter that perform no checks, parsing or cross-field updates. Amounts, dates, codes,
 * identifiers and buffers are all kept as strings, so any formatting, conversion or arithmetic
 * happens in the code that fills or reads the object. Most string fields start empty, but a group
 * of them start null, so readers must handle both cases. The only logic beyond storage is in
 * getCustomData, which creates a default CustomData the first time it is read without one having
 * been set.
 */
package galnevex.net.spectratechlib_api.dtos;

import galnevex.net.spectratechlib_api.services.CustomData;

import java.io.Serializable;

/**
 * Marked Serializable for Java serialization of a whole record; the fields are package-private, so
 * any class in this package can read or assign them directly, bypassing the getters.
 */
public class CardTransactionDetails implements Serializable {

	/**
	 * Does nothing itself: a new record holds each field's declared initial value, meaning empty
	 * strings, nulls for the fields declared without a value, and 0 for _id and both upload status
	 * ints.
	 */
	public CardTransactionDetails() {
	}

	/**
	 * The display form of the request time is a separate field from TransactionRequestDate_Time;
	 * nothing here derives one from the other, so a caller that needs both must set both.
	 */
	String TransactionRequestDate_Time_For_Dispaly="";
	String TransactionRemark="";
	String BankID="";
	/**
	 * _id reads as 0 until set_id is called; nothing in this class assigns it otherwise.
	 */
	int _id = 0;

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

	/**
	 * MerchantId and TerminalId start empty and are separate from gsdkMid and gsdkTid further
	 * down, so setting one pair leaves the other pair unchanged.
	 */
	String MerchantId = "";
	String TerminalId = "";

	public String getBankID() {
		return BankID;
	}

	public void setBankID(String bankID) {
		BankID = bankID;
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

	public void setSTAN(String sTAN) {
		STAN = sTAN;
	}

	String MerchantCategoryCode = "";
	String STAN="";
	String SoftwareVersion="";	
	/**
	 * SystemTime, KernalID, FPAN and PAR have no initial value and stay null until their setters
	 * run, unlike the empty-string fields above them.
	 */
	String SystemTime;

	String KernalID;
	String FPAN;
	String PAR;
	
	/**
	 * The approval flag is a String, not a boolean, and starts null, so a caller testing it has to
	 * handle null as well as whatever text the writer stored.
	 */
	public String getIsApproved() {
		return isApproved;
	}

	public void setIsApproved(String isApproved) {
		this.isApproved = isApproved;
	}
	String isApproved;

	/**
	 * Reads the int declared near the end of the class; it starts at 0 and is independent of
	 * pingUploadStatus, so the two upload states are tracked and changed separately.
	 */
	public int getGsdkPingUploadedStatus() {
		return this.gsdkPingUploadedStatus;
	}

	public void setGsdkPingUploadedStatus(int gsdkPingUploadedStatus) {
		this.gsdkPingUploadedStatus = gsdkPingUploadedStatus;
	}

	String gsdkMid = "";
			
	public String getGsdkMid() {
		return gsdkMid;
	}

	public void setGsdkMid(String gsdkMid) {
		this.gsdkMid = gsdkMid;
	}

	String gsdkTid = "";
	

	public String getGsdkTid() {
		return gsdkTid;
	}

	public void setGsdkTid(String gsdkTid) {
		this.gsdkTid = gsdkTid;
	}

	public String getKernalID() {
		return KernalID;
	}

	public void setKernalID(String kernalID) {
		KernalID = kernalID;
	}

	public String getFPAN() {
		return FPAN;
	}

	public void setFPAN(String fPAN) {
		FPAN = fPAN;
	}

	public String getPAR() {
		return PAR;
	}

	public void setPAR(String pAR) {
		PAR = pAR;
	}

	public String getSystemTime() {
		return SystemTime;
	}

	public void setSystemTime(String systemTime) {
		SystemTime = systemTime;
	}

	public String getTransactionRequestDate_Time_For_Dispaly() {
		return TransactionRequestDate_Time_For_Dispaly;
	}

	public void setTransactionRequestDate_Time_For_Dispaly(
			String transactionRequestDate_Time_For_Dispaly) {
		TransactionRequestDate_Time_For_Dispaly = transactionRequestDate_Time_For_Dispaly;
	}

	public String getTransactionRemark() {
		return TransactionRemark;
	}

	public void setTransactionRemark(String transactionRemark) {
		TransactionRemark = transactionRemark;
	}

	public String getCustomerDetails() {
		return CustomerDetails;
	}

	public void setCustomerDetails(String customerDetails) {
		CustomerDetails = customerDetails;
	}

	public String getTipAmount() {
		return TipAmount;
	}

	public void setTipAmount(String tipAmount) {
		TipAmount = tipAmount;
	}

	public String getReconciliationBuffer() {
		return ReconciliationBuffer;
	}

	public void setReconciliationBuffer(String reconciliationBuffer) {
		ReconciliationBuffer = reconciliationBuffer;
	}

	/**
	 * Starts null; the setter stores whatever string it is given without inspecting it.
	 */
	String ReconciliationBuffer;

	public String getResponseBuffer() {
		return ResponseBuffer;
	}

	public void setResponseBuffer(String responseBuffer) {
		ResponseBuffer = responseBuffer;
	}

	/**
	 * ResponseBuffer, TipAmount, CustomerDetails and both campaign message fields also start null;
	 * the tip is text like every other amount here, so nothing checks that it is numeric.
	 */
	String ResponseBuffer;
	String TipAmount;
	String CustomerDetails;
	String CampaigningMsgEng;
	String CampaigningMsgHex;

	/**
	 * Merchant address and merchant name are each kept twice, as an Eng and a Hex string, all
	 * starting null; each setter writes only its own field, so nothing keeps the two forms of the
	 * same value consistent.
	 */
	String MerchantAddressHex;

	public String getMerchantAddressHex() {
		return MerchantAddressHex;
	}

	public void setMerchantAddressHex(String merchantAddressHex) {
		MerchantAddressHex = merchantAddressHex;
	}

	public String getMerchantAddressEng() {
		return MerchantAddressEng;
	}

	public void setMerchantAddressEng(String merchantAddresssEng) {
		MerchantAddressEng = merchantAddresssEng;
	}

	String MerchantAddressEng;

	public String getMerchantNameEng() {
		return MerchantNameEng;
	}

	public void setMerchantNameEng(String merchantNameEng) {
		MerchantNameEng = merchantNameEng;
	}

	public String getMerchantNameHex() {
		return MerchantNameHex;
	}

	public void setMerchantNameHex(String merchantNameHex) {
		MerchantNameHex = merchantNameHex;
	}

	String MerchantNameEng;
	String MerchantNameHex;

	public String getCampaigningMsgEng() {
		return CampaigningMsgEng;
	}

	public void setCampaigningMsgEng(String campaigningMsgEng) {
		CampaigningMsgEng = campaigningMsgEng;
	}

	public String getCampaigningMsgHex() {
		return CampaigningMsgHex;
	}

	public void setCampaigningMsgHex(String campaigningMsgHex) {
		CampaigningMsgHex = campaigningMsgHex;
	}

	/**
	 * Independent of TransactionResponseDate_Time: setting either response time leaves the other
	 * as it was.
	 */
	public String getTransactionResponseDate_Time_For_Display() {
		return TransactionResponseDate_Time_For_Display;
	}

	public void setTransactionResponseDate_Time_For_Display(
			String transactionResponseDate_Time_For_Display) {
		TransactionResponseDate_Time_For_Display = transactionResponseDate_Time_For_Display;
	}

	public String getRemark() {
		return Remark;
	}

	public void setRemark(String remark) {
		Remark = remark;
	}

	public String getCustomerSignature() {
		return customerSignature;
	}

	public void setCustomerSignature(String customerSignature) {
		this.customerSignature = customerSignature;
	}

	/**
	 * Starts null, like the other fields declared without a value.
	 */
	String customerSignature;

	public String getTermialBuffer() {
		return TermialBuffer;
	}

	public void setTermialBuffer(String termialBuffer) {
		TermialBuffer = termialBuffer;
	}

	public String getHostBuffer() {
		return HostBuffer;
	}

	public void setHostBuffer(String hostBuffer) {
		HostBuffer = hostBuffer;
	}

	/**
	 * These buffers and the core request fields below start empty; card number, expiry and amount
	 * are stored as opaque strings with no length or format check.
	 */
	String TermialBuffer = "";
	String HostBuffer = "";
	String TransactionRequestDate_Time = "";
	String TransactionType = "";

	String CardNumber = "";
	String ExpiryDate = "";
	String TransactionAmount = "";
	String TransactionResponseDate_Time_For_Display = "";
	String Remark = "";

	public int getPingUploadStatus() {
		return this.pingUploadStatus;
	}

	public void setPingUploadStatus(int pingUploadStatus) {
		this.pingUploadStatus = pingUploadStatus;
	}

 	/**
 	 * Starts at 0 and changes only through setPingUploadStatus; the two ping buffers after it
 	 * start empty and are likewise only stored and returned.
 	 */
 	int pingUploadStatus = 0;
	String transactionPingMerchantBuffer = "";
	String transactionPingBuffer = "";
	String SchemeId = "";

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

	public void setTransactionAmount(String transactionAmount) {
		TransactionAmount = transactionAmount;
	}

	public String getTransactionPingMerchantBuffer() {
		return transactionPingMerchantBuffer;
	}

	public void setTransactionPingMerchantBuffer(String transactionPingMerchantBuffer) {
		this.transactionPingMerchantBuffer = transactionPingMerchantBuffer;
	}

	public String getTransactionPingBuffer() {
		return transactionPingBuffer;
	}

	public void setTransactionPingBuffer(String transactionPingBuffer) {
		this.transactionPingBuffer = transactionPingBuffer;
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

	public void setPOSEntryMode(String pOSEntryMode) {
		POSEntryMode = pOSEntryMode;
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

	public void setAID(String aID) {
		AID = aID;
	}

	public String getTVR() {
		return TVR;
	}

	public void setTVR(String tVR) {
		TVR = tVR;
	}

	public String getTSI() {
		return TSI;
	}

	public void setTSI(String tSI) {
		TSI = tSI;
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

	public void setCVR(String cVR) {
		CVR = cVR;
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

	public void setPOSServiceCode(String pOSServiceCode) {
		POSServiceCode = pOSServiceCode;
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

	public String getCustomerEmailId() {
		return CustomerEmailId;
	}

	public void setCustomerEmailId(String customerEmailId) {
		CustomerEmailId = customerEmailId;
	}

	public String getCustomerPhoneNumber() {
		return CustomerPhoneNumber;
	}

	public void setCustomerPhoneNumber(String customerPhoneNumber) {
		CustomerPhoneNumber = customerPhoneNumber;
	}

	/**
	 * Every field in this block starts empty, so an unset value reads as an empty string rather
	 * than null.
	 */
	String VerificationMethod = "";
	String AuthResponse = "";
	String TransactionResponseDate_Time = "";
	String SerialNumber = "";
	String POSEntryMode = "";
	String ResponseCode = "";
	String AID = "";
	String TVR = "";
	String TSI = "";
	String CryptResult = "";
	String CVR = "";
	String ApplicationCrypt = "";
	String LabelName = "";
	String POSServiceCode = "";
	String FunctionCode = "";
	String MessageReasonCode = "";
	String CustomerEmailId = "";
	String CustomerPhoneNumber = "";

	public String getTransactionRequestDate_Time() {
		return TransactionRequestDate_Time;
	}

	public void setTransactionRequestDate_Time(String transactionRequestDate_Time) {
		TransactionRequestDate_Time = transactionRequestDate_Time;
	}

	public String getRRN() {
		return RRN;
	}

	public void setRRN(String rRN) {
		RRN = rRN;
	}

	/**
	 * Starts empty, like the other codes above.
	 */
	String RRN = "";

	public String getSoftwareVersion() {
		return SoftwareVersion;
	}

	public void setSoftwareVersion(String softwareVersion) {
		SoftwareVersion = softwareVersion;
	}

	public int get_id() {
		return _id;
	}

	public void set_id(int _id) {
		this._id = _id;
	}

	/**
	 * The upload int starts at 0 and the two strings start empty, while customData has no initial
	 * value and stays null until it is set or first requested through getCustomData.
	 */
	int gsdkPingUploadedStatus = 0;
	String reconciliationId = "";
	String CardProductNameArb = "";
	CustomData customData;

	/**
	 * Creates a CustomData from three empty strings when none is stored, keeps it in the field and
	 * returns it, so this getter never returns null and repeated calls with no setter in between
	 * return the same instance; code in this package that reads the field directly still sees null
	 * before the first call.
	 */
	public CustomData getCustomData() {
		if(customData == null)
			this.customData = new CustomData("","","");
		return customData;
	}

	/**
	 * Accepts null; if null is stored, the next getCustomData call replaces it with a fresh
	 * default instance.
	 */
	public void setCustomData(CustomData customData) {
		this.customData = customData;
	}

	public String getCardProductNameArb() {
		return CardProductNameArb;
	}

	public void setCardProductNameArb(String cardProductNameArb) {
		CardProductNameArb = cardProductNameArb;
	}

	public String getReconciliationId() {
		return reconciliationId;
	}

	public void setReconciliationId(String reconciliationId) {
		this.reconciliationId = reconciliationId;
	}
}
