/*
 * Holds one cash transaction as private fields behind plain getters and setters, with amount, tip,
 * dates, remark, references and buffers all stored as strings that are not parsed or checked.
 * Apart from the two int fields, which start at 0, every field is null until its setter runs.
 */
package galnevex.net.spectratechlib_api.dtos;

import java.io.Serializable;

public class CashTransationDetailsDto implements Serializable{

	public CashTransationDetailsDto() {
		super();
	}

	/**
	 * _id and the upload status are the only int fields and read as 0 until set; the date-and-time
	 * and its display form are set separately, and nothing derives one from the other.
	 */
	private int _id = 0;
	private String CashTransationDateAndTime;
	private String CashTransationDateAndTimeForDisplay;

	public String getCashSignature() {
		return cashSignature;
	}

	public void setCashSignature(String cashSignature) {
		this.cashSignature = cashSignature;
	}

	private String CashAmount;
	private String TransactionType;
	private int PimgUploadStatus;
	private String CashRemark;
	private String merchantReference;
	private String transactionNumber;
	private String systemTime;
	private String TipAmount;
	private String cashSignature;

	public String getCashTransationBuffer() {
		return cashTransationBuffer;
	}

	public void setCashTransationBuffer(String cashTransationBuffer) {
		this.cashTransationBuffer = cashTransationBuffer;
	}

	public String getCashTransationCustomerDetails() {
		return cashTransationCustomerDetails;
	}

	public void setCashTransationCustomerDetails(String cashTransationCustomerDetails) {
		this.cashTransationCustomerDetails = cashTransationCustomerDetails;
	}

	/**
	 * Both strings start null like the other fields; the setters above store their argument
	 * without checking it.
	 */
	private String cashTransationBuffer;
	private String cashTransationCustomerDetails;

	public String getCashTransationDateAndTimeForDisplay() {
		return CashTransationDateAndTimeForDisplay;
	}

	public void setCashTransationDateAndTimeForDisplay(
			String cashTransationDateAndTimeForDisplay) {
		CashTransationDateAndTimeForDisplay = cashTransationDateAndTimeForDisplay;
	}

	public String getTipAmount() {
		return TipAmount;
	}

	public void setTipAmount(String tipAmount) {
		TipAmount = tipAmount;
	}

	public String getSystemTime() {
		return systemTime;
	}

	/**
	 * Stores the argument as given; nothing here parses or validates the time text.
	 */
	public void setSystemTime(String system_time) {
		systemTime = system_time;
	}

	public String getMerchantReference() {
		return merchantReference;
	}

	public void setMerchantReference(String merchant_reference) {
		merchantReference = merchant_reference;
	}

	public String getTransactionNumber() {
		return transactionNumber;
	}

	public void setTransactionNumber(String transaction_number) {
		transactionNumber = transaction_number;
	}

	public String getCashRemark() {
		return CashRemark;
	}

	public void setCashRemark(String cashRemark) {
		CashRemark = cashRemark;
	}

	public String getTransactionType() {
		return TransactionType;
	}

	public void setTransactionType(String transactionType) {
		TransactionType = transactionType;
	}

	public int getPimgUploadStatus() {
		return PimgUploadStatus;
	}

	public void setPimgUploadStatus(int pimgUploadStatus) {
		PimgUploadStatus = pimgUploadStatus;
	}

	public int get_id() {
		return _id;
	}

	public void set_id(int _id) {
		this._id = _id;
	}

	public String getCashTransationDateAndTime() {
		return CashTransationDateAndTime;
	}

	public void setCashTransationDateAndTime(String cashTransationDateAndTime) {
		CashTransationDateAndTime = cashTransationDateAndTime;
	}

	public String getCashAmount() {
		return CashAmount;
	}

	public void setCashAmount(String cashAmount) {
		CashAmount = cashAmount;
	}
}
