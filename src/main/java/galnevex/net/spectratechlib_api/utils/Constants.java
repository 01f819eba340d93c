/*
 * Holds shared string keys. As interface fields they are implicitly public static final, and a
 * class that implements Constants can use them without qualifying them. The values fall into
 * buffer names, upper-case request keys, upload and raw-buffer keys, and camelCase
 * card-transaction keys. Code that writes a value and code that reads it back must use the same
 * constant, since the keys are plain strings and a match depends on exact spelling and case.
 */
package galnevex.net.spectratechlib_api.utils;

public interface Constants {

    public static final String TAG = "Mpos";
    /**
     * Names for stored or sent buffers. SIGNATURE_DETAILS and RECONCILIATION_BUFFER hold values
     * that differ from their constant names, so compare by value, not by name.
     */
    public static final String TXN_PING_BUFFER = "TXN_PING_BUFFER";
    public static final String MERCHANT_DETAILS = "MERCHANT_DETAILS";
    public static final String CONTACT_DETAILS = "CONTACT_DETAILS";
    public static final String SIGNATURE_DETAILS = "SIGNATURE";
    public static final String RECONCILIATION_BUFFER = "RECON_BUFFER";
    public static final String HISTORY_RECEIPT_BUFFER = "RECEIPT_BUFFER";


    /**
     * Upper-case keys with no separators. USER_ID and TERMINAL_ID hold the same values as
     * DB_UPLOAD_USER_ID and DB_UPLOAD_TERMINAL_ID, so either constant yields the same key.
     */
    public static final String USER_ID = "USERID";
    public static final String TERMINAL_ID = "TERMINALID";
    public static final String TRANSACTION_TYPE = "TRANSTYPE";

    public static final String PASSWORD = "PASSWORD";
    public static final String APK_VERSION = "APKVERSION";
    public static final String IMEI_NO = "IMEINO";

    /**
     * Unlike the keys around them, these two values are mixed case, and exact string matching
     * makes that case significant.
     */
    public static final String TO_DATE = "ToDate";
    public static final String FROM_DATE = "FromDate";

    public static final String OLD_PASSWORD = "OLDPASSWORD";
    public static final String NEW_PASSWORD = "NEWPASSWORD";


    /**
     * DB_UPLOAD_UPLOAD_STATUS holds the plain value STATUS.
     */
    public static final String DB_UPLOAD_USER_ID = "USERID";
    public static final String DB_UPLOAD_TERMINAL_ID = "TERMINALID";
    public static final String DB_UPLOAD_FILE_NAME = "FILENAME";
    public static final String DB_UPLOAD_UPLOAD_STATUS = "STATUS";

    /**
     * These keys use underscores and mixed case, so RAW_BUFFER_USER_ID (User_ID) and USER_ID
     * (USERID) are two different keys under exact matching.
     */
    public static final String RAW_BUFFER_USER_ID = "User_ID";
    public static final String RAW_BUFFER = "Buffer";
    public static final String RAW_BUFFER_TERMINAL_ID = "Terminal_ID";
    public static final String RAW_BUFFER_DATE_TIME = "DateTime";
    public static final String RAW_BUFFER_APK_VERSION = "APK_version";


    /**
     * camelCase keys. ALGORITHM and SIGN sit in this group without the KEY_GSDK prefix.
     */
    public static final String KEY_GSDK_CARD_TID = "tid";
    public static final String KEY_GSDK_CARD_MID = "mid";
    public static final String ALGORITHM = "algorithm";
    public static final String SIGN = "sign";
    public static final String KEY_GSDK_CARD_AMOUNT = "amount";
    public static final String KEY_GSDK_CARD_CURRENCYCODE = "currencyCode";
    public static final String KEY_GSDK_CARD_POSID = "posId";
    public static final String KEY_GSDK_LOGIN = "login";
    public static final String KEY_GSDK_PASSWORD = "password";
    public static final String KEY_GSDK_CARD_TRANSACTIONNUMBER = "transactionNumber";
    public static final String KEY_GSDK_CARD_TRANSACTIONCREATE_DATEANDTIME = "transactionCreateDateTime";
    public static final String KEY_GSDK_CARD_TRANSACTIONSENT_DATEANDTIME = "transactionSentDateTime";
    public static final String KEY_GSDK_CARD_TRANSACTIONRECEIVE_DATEANDTIME = "transactionReceiveDateTime";
    public static final String KEY_GSDK_CARD_MASKEDCARDNUMBER = "maskedCardNumber";
    public static final String KEY_GSDK_CARD_PROVIDERGATEID = "providerGateId";
    public static final String KEY_GSDK_CARD_PAYMENTWAY = "paymentWay";
    public static final String KEY_GSDK_CARD_RECONCILIATIONKEY = "reconciliationKey";
    public static final String KEY_GSDK_CARD_RRN = "rrn";
    public static final String KEY_GSDK_CARD_APPROVALCODE = "approvalCode";
    public static final String KEY_GSDK_CARD_RESPONSECODE = "responseCode";
    public static final String KEY_GSDK_CARD_TRACENUMBER = "traceNumber";
    public static final String KEY_GSDK_CARD_CARDTYPE = "cardType";
    public static final String KEY_GSDK_CARD_CARDPRODUCTNAMEENGLISH = "cardProductNameEn";
    public static final String KEY_GSDK_CARD_CARDPRODUCTNAMEARABIC = "cardProductNameAr";
    public static final String KEY_GSDK_CARD_CARDEXPIRYDATE = "cardExpiryDate";
    public static final String KEY_GSDK_CARD_CARDENTRYMODE = "cardEntryMode";
    public static final String KEY_GSDK_CARD_AID = "aid";
    public static final String KEY_GSDK_CARD_TVR = "tvr";
    public static final String KEY_GSDK_CARD_TSI = "tsi";
    public static final String KEY_GSDK_CARD_CRYPTOINFODATA = "cryptoInfoData";
    public static final String KEY_GSDK_CARD_CVR = "cvr";
    public static final String KEY_GSDK_CARD_APPCRYPTOPROGRAM = "appCryptoProgram";
    public static final String KEY_GSDK_CARD_PINENTRYSTATUS = "pinEntryStatus";
    /**
     * PingUploadStatus is the only value in this group that starts with a capital letter.
     */
    public static final String KEY_GSDK_PING_UPLOAD_STATUS = "PingUploadStatus";
    public static final String KEY_GSDK_CARD_RECONCILIATION_NUMBER = "reconciliationNumber";
    public static final String KEY_CARD_GSDK_UPLOADSTATUS = "gsdkUploadStatus";
    /**
     * The value is reconciliationDate even though the constant name ends in TIME.
     */
    public static final String KEY_GSDK_RECONCILIATION_TIME = "reconciliationDate";
    public static final String GSDK_CREATION_DATA_PART = "creationData";
    public static final String GSDK_PAYMENT_DATA_PART = "paymentData";
    public static final String GSDK_OPTIONAL_DATA_PART = "optionalData";


}
