package galnevex.net.spectratechlib_api.controller;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import androidx.annotation.NonNull;

import galnevex.net.spectratechlib_api.utils.Logger;

import galnevex.net.spectratechlib_api.dtos.CardTransactionDetails;
import galnevex.net.spectratechlib_api.dtos.RawBufferData;
import galnevex.net.spectratechlib_api.dtos.ReconciliationDto;
import galnevex.net.spectratechlib_api.services.CustomData;
import galnevex.net.spectratechlib_api.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * This class is used to make DB operations for transaction data and ping data.
 */
public class DataBaseAdapter {
    /**
     * {@link String} constant which holds name of the DB.
     */
    public static final String DATABASE_NAME = "Mpos_Database";

    /**
     * {@link DataBaseAdapter} instance.
     */
    private static DataBaseAdapter mInstance = null;
    /**
     * {@link SQLiteDatabase} object to give access to database
     */
    SQLiteDatabase db;

    /**
     * Returns the single DataBaseAdapter instance, creating it on first use
     *
     * @param ctx
     */
    public static synchronized DataBaseAdapter getInstance(Context ctx) {
        // The method is synchronized, so concurrent first calls create only one adapter and one
        // open database.
        if (mInstance == null) {
            // The application context is kept instead of the caller's context, so the singleton
            // does not hold on to an Activity.
            mInstance = new DataBaseAdapter(ctx.getApplicationContext());
        }
        return mInstance;
    }

    /**
     * TAG name for DataBaseAdapter
     */
    private static String TAG = DatabaseHandler.class.getSimpleName();
    /**
     * DatabaseHandler Object
     */
    private DatabaseHandler databaseHandler;
    /**
     * {@link String} class name
     */
    public static String mclassName = "DatabaseAdapter";


    /**
     * Constructor DatabaseAdapter
     *
     * @param context
     */
    private DataBaseAdapter(Context context) {
        databaseHandler = new DatabaseHandler(context);
        // The database is opened here, so onCreate or onUpgrade runs on the thread that makes the
        // first getInstance call. A failure to open propagates out of getInstance.
        db = databaseHandler.getWritableDatabase();
    }

    /**
     * Inner class to create DB or upgrade DB
     */
    private static class DatabaseHandler extends SQLiteOpenHelper {
        /* Below fields are mandatory to maintain DB */
        /**
         * fixed DB version value
         */
        private static final int DATABASE_VERSION = 30;

        /**
         * Table name of the card transaction
         */
        private static final String TABLE_CARD_TRANSACTION_HISTORY = "CardTransactionHistoryNew";
        /**
         * Table name of the cash transaction
         */
        private static final String TABLE_CASH_TRANSACTION_HISTORY = "CashTransactionHistoryNew";
        /**
         * Table name for reconciliation data
         */
        private static final String TABLE_RECONCILIATION_HISTORY = "ReconciliationHistory";
        /**
         * Table name for raw buffer data
         */
        private static final String TABLE_RAW_BUFFER_HISTORY = "RawBufferHistory";

        /**
         * {@link String} to hold KEY field for the Universal reconciliation receipt
         */
        private static final String KEY_RECONCILIATION_ID = "RecId";

        /**
         * {@link String} to hold KEY field for the reconciliation ping  merchant details
         */
        private static final String KEY_RECONCILIATION_MERCHANT_DETAILS = "ReconciliationMerchantDetails";
        /**
         * {@link String} to hold KEY field for the reconciliation status in reconciliation table
         */

        private static final String KEY_RECONCILIATION_UPLOAD_STATUS = "ReconciliationUploadStatus";

        /**
         * {@link String} to hold KEY field for the local reconciliation id
         */

        private static final String KEY_RECONCILIATION_GID = "RecconciliationId";

        /**
         * {@link String} to hold KEY field for the reconciliation GSDK upload status
         */

        private static final String KEY_RECONCILIATION_UPLOAD_GSDK_UPLOADSTATUS = "gsdkReconciliationUploadStatus";

        /**
         * {@link String} to hold KEY field for the reconciliation time
         */

        private static final String KEY_RECONCILIATION_TIME = "reconciliationTime";

        /**
         * {@link String} keyid in card table
         */
        private static final String KEY_ID = "id";
        /**
         * {@link String} to hold KEY field for the transaction date and time
         */
        private static final String KEY_TRXN_REQ_DATE_TIME = "TransactionRequestDate_Time";
        /**
         * {@link String} to hold  field of date time for display
         */
        private static final String KEY_TRXN_REQ_DATE_TIME_FOR_DISPALY = "TransactionRequestDate_Time_For_Display";
        /**
         * {@link String} to hold KEY field for remark
         */
        private static final String KEY_TRXN_REMARK = "TransactionRemark";
        /**
         * {@link String} to hold KEY field for bank ID
         */
        private static final String KEY_BANK_ID = "BankID";
        /**
         * {@link String} to hold KEY field for MerchantId
         */
        private static final String KEY_MERCHANT_ID = "MerchantId";
        /**
         * {@link String} to hold KEY field for TerminalId;
         */

        private static final String KEY_TERMINAL_ID = "TerminalId";
        /**
         * {@link String} to hold KEY field for MCC
         */
        private static final String KEY_MCC = "MerchantCategoryCode";
        /**
         * {@link String} to hold KEY field for STAN
         */
        private static final String KEY_STAN = "STAN";
        /**
         * {@link String} to hold KEY field for RRN
         */
        private static final String KEY_RRN = "RRN";
        /**
         * {@link String} to hold KEY field for SoftwareVersion
         */
        private static final String KEY_SOFTWARE_VERSION = "SoftwareVersion";
        /**
         * {@link String} to hold KEY field for Card scheme Id
         */
        private static final String KEY_CARD_SCHEME_ID = "SchemeId";
        /**
         * {@link String} to hold KEY field for respective transaction type
         */
        private static final String KEY_TRANSACTION_TYPE = "TransactionType";
        /**
         * {@link String} to hold KEY field for Card Number
         */
        private static final String KEY_CARD_NUMBER = "CardNumber";
        /**
         * {@link String} to hold KEY field for card holder expiry date
         */
        private static final String KEY_EXPIRY_DATE = "ExpiryDate";
        /**
         * {@link String} to hold KEY field for the  transaction amount
         */
        private static final String KEY_TRANSACTION_AMOUNT = "TransactionAmount";
        /**
         * {@link String} to hold KEY field for the entered verification method
         */
        private static final String KEY_CARD_HOLDER_VERIFICATION_METHOD = "VerificationMethod";
        /**
         * {@link String} to hold KEY field for the receive Authorization response code after transaction process
         */
        private static final String KEY_AUTH_RESPONSE_CODE = "AUTH_RESPONSE_CODE";
        /**
         * {@link String} to hold KEY field for the transaction response date and time
         */
        private static final String KEY_TRXN_RESP_DATE_TIME = "TransactionResponseDate_Time";
        /**
         * {@link String} to hold KEY field for the Terminal serial number
         */
        private static final String KEY_TERMINAL_SERIAL_NUMBER = "SerialNumber";
        /**
         * {@link String} to hold KEY field for the POS entry mode
         */
        private static final String KEY_POS_ENTRY_MODE = "POSEntryMode";
        /**
         * {@link String} to hold KEY field for the response code
         */
        private static final String KEY_Response_Code = "ResponseCode";
        /**
         * {@link String} to hold KEY field for the AID(Application ID)
         */
        private static final String KEY_AID = "AID";
        /**
         * {@link String} to hold KEY field for the Terminal Verification Result(TVR)
         */
        private static final String KEY_TVR = "TVR";
        /**
         * {@link String} to hold KEY field for the Transaction Status Indicator(TSI)
         */
        private static final String KEY_TSI = "TSI";
        /**
         * {@link String} to hold KEY field for the Cryptogram result. Eg:Success,Failure etc.
         */
        private static final String KEY_Crypt_Result = "CryptResult";
        /**
         * {@link String} to hold KEY field for the CVR
         */
        private static final String KEY_CVR = "CVR";
        /**
         * {@link String} to hold KEY field for the cryptogram value used online
         */
        private static final String KEY_Application_Crypt = "ApplicationCrypt";
        /**
         * {@link String} to hold KEY field for the card schemes Label name
         */
        private static final String KEY_Card_Scheme_Label_Name = "LabelName";
        /**
         * {@link String} to hold KEY field for POSServiceCode
         */
        private static final String KEY_POS_Service_Code = "POSServiceCode";
        /**
         * {@link String} to hold KEY field for FunctionCode
         */
        private static final String KEY_Function_Code = "FunctionCode";
        /**
         * {@link String} to hold KEY field for MessageReasonCode
         */
        private static final String KEY_Message_Reason_Code = "MessageReasonCode";
        /**
         * {@link String} to hold KEY field for the customer email ID
         */
        private static final String KEY_CUSTOMER_EMAIL_ID = "CustomerEmailId";
        /**
         * {@link String} to hold KEY field for the customer phone number
         */
        private static final String KEY_CUSTOMER_PHONE_NUMBER = "CustomerPhoneNumber";
        /**
         * {@link String} to hold KEY field for Ping Buffer upload status to switch
         */
        private static final String KEY_PING_UPLOAD_STATUS = "PingUploadStatus";
        /**
         * {@link String} to hold KEY field for the terminal converted buffer.
         */
        private static final String KEY_TERMINAL_BUFFER = "TerminalBuffer";
        /**
         * {@link String} to hold KEY field for the customer signature in base 64
         */
        private static final String KEY_CUSTOMER_SIGNATURE_BUFFER = "CustomerSignatureBuffer";
        /**
         * {@link String} to hold KEY field for the host buffer which get as a response from switch
         */
        private static final String KEY_HOST_BUFFER = "HostBuffer";
        /**
         * {@link String} to hold the KEY field for complete ping buffer to switch server
         */
        private static final String KEY_TRANSACTION_PING_BUFFER = "TransactionPingBuffer";
        /**
         * {@link String} to hold the KEY field for merchant side ping buffer
         */
        private static final String KEY_TRANSACTION_MERCHANT_PING_BUFFER = "TransactionMerchantPingBuffer";
        /**
         * {@link String} to hold KEY field of reconciliation
         */
        private static final String KEY_RECONCILIATION_BUFFER = "ReconciliationBuffer";

        /**
         * {@link String} to hold KEY field of Response buffer
         */
        private static final String KEY_RESPONSE_BUFFER = "ResponseBuffer";

        /**
         * {@link String} to hold Key field of system time
         */
        private static final String KEY_CARD_SYSTEM_TIME = "CardSystemTime";
        /**
         * {@link String} to hold tips amount filed in table
         */
        private static final String KEY_CARD_TIPS_AMOUNT = "tipsAmount";
        /**
         * {@link String} to hold KernalID as a key for Card table
         */

        private static final String KEY_KERNAL_ID = "KernalID";
        /**
         * {@link String} to hold FPAN as a key for Card table
         */

        private static final String KEY_FPAN = "FPAN";
        /**
         * {@link String} to hold PAR as a key for Card table
         */

        private static final String KEY_PAR = "PAR";

        /**
         * {@link String} to hold GSDK Upload status as a key for Card table
         */
        private static final String KEY_CARD_GSDK_UPLOADSTATUS = "gsdkCardUploadStatus";

        /**
         * {@link String} to hold GsdkMID
         */
        private static final String KEY_GSDK_MID = "GsdkMID";
        /**
         * {@link String} to hold GsdkTID
         */
        private static final String KEY_GSDK_TID = "GsdkTID";
        /**
         * {@link String} to hold the transaction is approved or not
         */
        private static final String KEY_IS_APPROVED_TRANSACTION = "isApproved";
        /**
         * {@link String} to hold reconciliation id of card trx which can later be mapped to recon table id.
         */
        private static final String KEY_CARD_RECONCILIATION_ID = "reconciliationId";
        /**
         * {@link String} to hold GsdkCustomField 1
         */
        private static final String KEY_GSDK_CUSTOM_DATA_1 = "gsdkCustomData1";
        /**
         * {@link String} to hold GsdkCustomField 2
         */
        private static final String KEY_GSDK_CUSTOM_DATA_2 = "gsdkCustomData2";
        /**
         * {@link String} to hold GsdkCustomField 3
         */
        private static final String KEY_GSDK_CUSTOM_DATA_3 = "gsdkCustomData3";

        /**
         * {@link String} to hold Customer details as a key for Card table
         */
        private static final String KEY_CARD_CUSTOMER_DETAILS = "CustomerDetails";

        /* ---------------------------------Raw Buffer TABLE-------------------------------------------------------- */

        /*
        Raw Buffer History to store raw buffer
         */

        /**
         * {@link String} to hold Raw Buffer
         */
        private static final String KEY_RAW_BUFFER = "rawBuffer";

        /**
         * {@link String} to hold APK Version
         */
        private static final String KEY_APK_VERSION = "apkVersion";

        /**
         * {@link String} to hold User ID
         */
        private static final String KEY_USER_ID = "userId";
        /**
         * {@link String} to hold Date And Time for Raw Buffer History
         */
        private static final String KEY_RAW_BUFFER_DATE_TIME = "dateAndTime";
        /**
         * {@link String} to hold Raw Buffer Upload Status
         */
        private static final String KEY_RAW_BUFFER_UPLOAD_STATUS = "rawBufferUploadStatus";

        /**
         * {@link String} to hold Card product name in arbic
         */
        private static final String KEY_CARD_PRODUCT_NAME_ARB = "cardProductNameAr";

        /**
         * {@link String} to hold key value for transaction date and time in cash trx table
         */
        private static final String KEY_CASH_TRANSACTION_DATE_AND_TIME = "CashTransationDateAndTime";

        /**
         * {@link String} to hold key value for transaction date and time for display in cash trx table
         */
        private static final String KEY_CASH_TRANSACTION_DATE_AND_TIME_FOR_DISPLAY = "CashTransationDateAndTimeForDisplay";
        /**
         * {@link String} to hold key value for amount in cash trx table
         */

        private static final String KEY_CASH_AMOUNT = "CashAmount";
        /**
         * {@link String} to hold key value for transaction type in cash trx table
         */

        private static final String KEY_CASH_TRANSACTION_TYPE = "TransactionType";
        /**
         * {@link String} to hold key value for total amount in cash trx table
         */

        private static final String KEY_TOTAL_CASH_AMOUNT = "TotalCashAmount";
        /**
         * {@link String} to hold key value for id in cash trx table
         */

        private static final String KEY_ID_CASH = "id";
        /**
         * {@link String} to hold key value for ping upload status in cash trx table
         */

        private static final String KEY_CASH_PING_UPLOAD_STATUS = "CashPingUploadStatus";
        /**
         * {@link String} to hold key value for Remark in cash trx table
         */

        private static final String KEY_CASH_REMARK = "CashRemark";
        /**
         * {@link String} to hold key value for transaction number in cash trx table
         */

        private static final String KEY_CASH_TRANSACTION_NUMBER = "CashTrxNum";
        /**
         * {@link String} to hold key value for merchant reference number in cash trx table
         */

        private static final String KEY_CASH_MERCHANT_REF_NUM = "CashMerchantNum";
        /**
         * {@link String} to hold key value for system time of cash trx table
         */

        private static final String KEY_CASH_SYSTEM_TIME = "CashSystemTime";
        /**
         * {@link String} to hold key value for tips amount in cash trx table
         */

        private static final String KEY_CASH_TIP_AMOUNT = "TipAmount";
        /**
         * {@link String} to hold key value for Cash Transaction Ping Buffer in cash trx table
         */

        private static final String KEY_CASH_TRANSACTION_PING_BUFFER = "CashTransactionPingBuffer";
        /**
         * {@link String} to hold key value for Cash Customer Details Buffer in cash trx table
         */

        private static final String KEY_CASH_CUSTOMER_DETAILS_BUFFER = "CashCustomerDetailsBuffer";
        /**
         * {@link String} to hold key value for Cash Customer Signature Buffer in cash trx table
         */

        private static final String KEY_CASH_CUSTOMER_SIGNATURE_BUFFER = "CashCustomerSignatureBuffer";


        /**
         * {@link String} to hold create card TABLE QUERY
         **/
        private static final String CARD_TRANSACTION_TABLE_QUERY = "CREATE TABLE IF NOT EXISTS " +
                TABLE_CARD_TRANSACTION_HISTORY + "(id" + " INTEGER," + KEY_TRXN_REQ_DATE_TIME + " TEXT," + KEY_BANK_ID + " TEXT," + KEY_MERCHANT_ID + " TEXT," + KEY_TERMINAL_ID + " TEXT," + KEY_MCC + " TEXT," + KEY_STAN + " TEXT," + KEY_RRN
                + " TEXT PRIMARY KEY," + KEY_SOFTWARE_VERSION + " TEXT," +
                KEY_CARD_SCHEME_ID + " TEXT," + KEY_TRANSACTION_TYPE + " TEXT," +
                KEY_CARD_NUMBER + " TEXT," + KEY_EXPIRY_DATE + " TEXT," + KEY_TRANSACTION_AMOUNT + " TEXT," +
                KEY_CARD_HOLDER_VERIFICATION_METHOD + " TEXT," + KEY_AUTH_RESPONSE_CODE + " TEXT," + KEY_TRXN_RESP_DATE_TIME + " TEXT," + KEY_TERMINAL_SERIAL_NUMBER + " TEXT," + KEY_POS_ENTRY_MODE + " TEXT," +
                KEY_Response_Code + " TEXT," + KEY_AID + " TEXT," + KEY_TVR + " TEXT," + KEY_TSI + " TEXT," + KEY_Crypt_Result + " TEXT," + KEY_CVR + " TEXT," +
                KEY_KERNAL_ID + " TEXT," + KEY_FPAN + " TEXT," + KEY_PAR + " TEXT," + KEY_GSDK_MID + " TEXT," + KEY_GSDK_TID + " TEXT," + KEY_GSDK_CUSTOM_DATA_1 + " TEXT," + KEY_GSDK_CUSTOM_DATA_2 + " TEXT," + KEY_GSDK_CUSTOM_DATA_3 + " TEXT," + KEY_IS_APPROVED_TRANSACTION + " TEXT," + KEY_CARD_RECONCILIATION_ID + " TEXT DEFAULT ''," + KEY_Application_Crypt + " TEXT," + KEY_CARD_CUSTOMER_DETAILS + " TEXT," + KEY_CARD_PRODUCT_NAME_ARB + " TEXT DEFAULT ''," + KEY_Card_Scheme_Label_Name + " TEXT," + KEY_POS_Service_Code + " TEXT,"
                + KEY_Function_Code + " TEXT," + KEY_Message_Reason_Code + " TEXT," + KEY_CUSTOMER_EMAIL_ID + " TEXT," + KEY_CUSTOMER_PHONE_NUMBER + " TEXT," + KEY_TRANSACTION_PING_BUFFER + " TEXT," + KEY_CUSTOMER_SIGNATURE_BUFFER + " TEXT," + KEY_TRANSACTION_MERCHANT_PING_BUFFER + " TEXT," + KEY_TERMINAL_BUFFER + " TEXT,"
                + KEY_HOST_BUFFER + " TEXT," + KEY_PING_UPLOAD_STATUS + " INTEGER DEFAULT 0 ," + KEY_CARD_GSDK_UPLOADSTATUS + " INTEGER DEFAULT 0 ," + KEY_TRXN_REQ_DATE_TIME_FOR_DISPALY + " TEXT," + KEY_TRXN_REMARK + " TEXT," + KEY_RESPONSE_BUFFER + " TEXT," + KEY_RECONCILIATION_BUFFER + " TEXT," + KEY_CARD_SYSTEM_TIME + " TEXT,"
                + KEY_CARD_TIPS_AMOUNT + " TEXT" + ")";


        /**
         * {@link String} to hold create cash TABLE QUERY
         **/
        private static final String CASH_TRANSACTION_TABLE_QUERY = "CREATE TABLE IF NOT EXISTS " +
                TABLE_CASH_TRANSACTION_HISTORY + "(id" + " INTEGER," + KEY_CASH_TRANSACTION_DATE_AND_TIME + " TEXT,"
                + KEY_CASH_AMOUNT + " TEXT,"
                + KEY_TOTAL_CASH_AMOUNT + " TEXT," + KEY_CASH_TRANSACTION_TYPE + " TEXT," + KEY_CASH_PING_UPLOAD_STATUS + " INTEGER DEFAULT 0,"
                + KEY_CASH_TRANSACTION_DATE_AND_TIME_FOR_DISPLAY + " TEXT," + KEY_CASH_REMARK + " TEXT," + KEY_CASH_MERCHANT_REF_NUM + " TEXT," + KEY_CASH_TRANSACTION_NUMBER + " TEXT PRIMARY KEY," + KEY_CASH_TRANSACTION_PING_BUFFER + " TEXT,"
                + KEY_CASH_CUSTOMER_DETAILS_BUFFER + " TEXT," + KEY_CASH_CUSTOMER_SIGNATURE_BUFFER + " TEXT,"
                + KEY_CASH_SYSTEM_TIME + " TEXT," + KEY_CASH_TIP_AMOUNT + " TEXT" + ")";


        /**
         * Reconciliation  Table creation query as String
         */
        private static final String RECONCILIATION_TABLE_CREATE_QUERY = " CREATE TABLE IF NOT EXISTS " + TABLE_RECONCILIATION_HISTORY + " (" + KEY_RECONCILIATION_ID + " TEXT DEFAULT '', " + KEY_RECONCILIATION_UPLOAD_STATUS + " INTEGER DEFAULT 2," + KEY_RECONCILIATION_GID + " TEXT DEFAULT '', " + KEY_RECONCILIATION_BUFFER + " TEXT, " + KEY_RECONCILIATION_UPLOAD_GSDK_UPLOADSTATUS + " INTEGER DEFAULT 0,"+
        KEY_RECONCILIATION_TIME + " TEXT DEFAULT '', " + KEY_TERMINAL_ID + " TEXT, " + KEY_MERCHANT_ID + " TEXT, " + KEY_RECONCILIATION_MERCHANT_DETAILS + " TEXT " +
                ");";

        /**
         * Raw buffer Table creation query as String
         */
        private static final String RAW_BUFFER_TABLE_CREATE_QUERY = " CREATE TABLE IF NOT EXISTS " + TABLE_RAW_BUFFER_HISTORY + " (" + KEY_USER_ID + " TEXT, " + KEY_RAW_BUFFER_DATE_TIME + " TEXT, " + KEY_RAW_BUFFER_UPLOAD_STATUS + " INTEGER DEFAULT 2,"+
                KEY_TERMINAL_ID + " TEXT, " + KEY_APK_VERSION + " TEXT, " + KEY_RAW_BUFFER + " TEXT PRIMARY KEY " +
                ");";
        /**
         * Transaction history drop table query.
         */
        private static final String CARD_TRANSACTION_TABLE_DROP_QUERY = "DROP TABLE IF EXISTS " + TABLE_CARD_TRANSACTION_HISTORY + " ;";
        /**
         * {@link String} drop cash TABLE QUERY
         **/
        private static final String CASH_TRANSACTION_TABLE_DROP_QUERY = "DROP TABLE IF EXISTS " + TABLE_CASH_TRANSACTION_HISTORY + " ;";
        /**
         * {@link String} Reconciliation drop table query
         **/
        private static final String RECONCILIATION_TABLE_DROP_QUERY = "DROP TABLE IF EXISTS " + TABLE_RECONCILIATION_HISTORY + " ;";

        /**
         * {@link String} cash drawer KEY FIELDS
         */
        private static final String KEY_CASH_DRAWER_TYPE = "CashDrawerType";
        private static final String KEY_CASH_DRAWER_TRXID = "CashDrawerTrxId";
        private static final String KEY_CASH_DRAWER_AMOUNT = "CashDrawerAmount";
        private static final String KEY_CASH_DRAWER_DATE_TIME = "CashDrawerDateTime";
        private static final String KEY_CASH_DRAWER_DATE_TIME_FOR_DISPLAY = "CashDrawerDateTimeForDisplay";
        /**
         * This column is TEXT. updateLostTrxPingStatus writes 0 and compares with 2, and SQLite
         * matches these as text values.
         */
        private static final String KEY_CASH_DRAWER_UPLOAD_STATUS = "CashDrawerUploadStatus";
        private static final String KEY_CASH_DRAWER_TRX_BUFFER = "CashDrawerTrxBuffer";

        /**
         * {@link String} cash drawer table
         */
        private static final String TABLE_CASH_DRAWER_HISTORY = "CashDrawerHistory";

        /**
         * {@link String} cash drawer table creaton
         */
        private static final String CASH_DRAWER_TABLE_QUERY = " CREATE TABLE IF NOT EXISTS " + TABLE_CASH_DRAWER_HISTORY + " (" + KEY_CASH_DRAWER_TRXID + " TEXT PRIMARY KEY, " + KEY_CASH_DRAWER_TYPE + " TEXT, " + KEY_CASH_DRAWER_AMOUNT + " TEXT, " + KEY_CASH_DRAWER_DATE_TIME + " TEXT, " + KEY_CASH_DRAWER_DATE_TIME_FOR_DISPLAY + " TEXT, " + KEY_CASH_DRAWER_TRX_BUFFER + " TEXT, " + KEY_CASH_DRAWER_UPLOAD_STATUS + " TEXT " + ");";
        /**
         * {@link String}  drop cash drawer table
         */
        private static final String CASH_DRAWER_TABLE_DROP_QUERY = "DROP TABLE IF EXISTS " + TABLE_CASH_DRAWER_HISTORY + " ;";

        private static String CASH_DRAWER_UPLOAD_STATUS_COLUMN_UPDATE = "ALTER TABLE " +
                TABLE_CASH_DRAWER_HISTORY + " ADD COLUMN " + KEY_CASH_DRAWER_UPLOAD_STATUS + " TEXT;";

        /**
         * {@link String}  table update cash trx drawer buffer
         */
        private static String CASH_DRAWER_TRX_BUFFER_COLUMN_UPDATE = "ALTER TABLE " +
                TABLE_CASH_DRAWER_HISTORY + " ADD COLUMN " + KEY_CASH_DRAWER_TRX_BUFFER + " TEXT;";

        /**
         * {@link String}  cash trx drawer display time update
         */

        private static String CASH_DRAWER_DATE_TIME_DISPLAY_COLUMN_UPDATE = "ALTER TABLE " +
                TABLE_CASH_DRAWER_HISTORY + " ADD COLUMN " + KEY_CASH_DRAWER_DATE_TIME_FOR_DISPLAY + " TEXT;";

        /**
         * {@link String}  table add kernal id
         */
        private static String CARD_TRANSACTION_TABLE_COLUMN_KERNAL_ID = "ALTER TABLE " +
                TABLE_CARD_TRANSACTION_HISTORY + " ADD COLUMN " + KEY_KERNAL_ID + " TEXT;";

        /**
         * {@link String}  table add FPAN
         */
        private static String CARD_TRANSACTION_TABLE_COLUMN_FPAN = "ALTER TABLE " +
                TABLE_CARD_TRANSACTION_HISTORY + " ADD COLUMN " + KEY_FPAN + " TEXT;";
        /**
         * {@link String}  table add PAR
         */
        private static String CARD_TRANSACTION_TABLE_COLUMN_KEY_PAR = "ALTER TABLE " +
                TABLE_CARD_TRANSACTION_HISTORY + " ADD COLUMN " + KEY_PAR + " TEXT;";

        /**
         * {@link String}  table add gsgk MID
         */
        private static String CARD_TRANSACTION_TABLE_COLUMN_KEY_GSDK_MID = "ALTER TABLE " +
                TABLE_CARD_TRANSACTION_HISTORY + " ADD COLUMN " + KEY_GSDK_MID + " TEXT;";


        /**
         * {@link String}  table add gsgk TID
         */
        private static String CARD_TRANSACTION_TABLE_COLUMN_KEY_GSDK_TID = "ALTER TABLE " +
                TABLE_CARD_TRANSACTION_HISTORY + " ADD COLUMN " + KEY_GSDK_TID + " TEXT;";

        /**
         * {@link String}  table add column Card Product name in arabic
         */
        private static String CARD_TRANSACTION_TABLE_COLUMN_KEY_CARD_PRODUCT_NAME_ARB= "ALTER TABLE " +
                TABLE_CARD_TRANSACTION_HISTORY + " ADD COLUMN " + KEY_CARD_PRODUCT_NAME_ARB + " TEXT;";

        /**
         * {@link String}  table add column for keeping status whether the transaction resulted is successfull or not.
         */
        private static String CARD_TRANSACTION_TABLE_COLUMN_KEY_IS_APPROVED_TRANSACTION= "ALTER TABLE " +
                TABLE_CARD_TRANSACTION_HISTORY + " ADD COLUMN " + KEY_IS_APPROVED_TRANSACTION + " TEXT;";

        /**
         * {@link String}  table add column for keeping reconciliation id to map with table of recon to update the recon status .
         */
        private static String CARD_TRANSACTION_TABLE_COLUMN_KEY_CARD_RECONCILIATION_ID= "ALTER TABLE " +
                TABLE_CARD_TRANSACTION_HISTORY + " ADD COLUMN " + KEY_CARD_RECONCILIATION_ID + " TEXT;";


        /**
         * {@link String} table add GSDK upload status column to card table
         */
        private static String CARD_TRANSACTION_TABLE_COLUMN_KEY_CARD_GSDK_UPLOADSTATUS= "ALTER TABLE " +
                TABLE_CARD_TRANSACTION_HISTORY + " ADD COLUMN " + KEY_CARD_GSDK_UPLOADSTATUS + " INTEGER DEFAULT 0;";


        /**
         * {@link String} table add local reconciliation id column to recon table
         */
        private static String RECONCILIATION_TABLE_COLUMN_KEY_RECONCILIATION_GID = "ALTER TABLE " +
                TABLE_RECONCILIATION_HISTORY + " ADD COLUMN " + KEY_RECONCILIATION_GID + " TEXT;";


        /**
         * {@link String} table add GSDK upload status column to recon table
         */
        private static String RECONCILIATION_TABLE_COLUMN_KEY_RECONCILIATION_UPLOAD_GSDK_UPLOADSTATUS = "ALTER TABLE " +
                TABLE_RECONCILIATION_HISTORY + " ADD COLUMN " + KEY_RECONCILIATION_UPLOAD_GSDK_UPLOADSTATUS + " INTEGER DEFAULT 0;";

        /**
         * {@link String} table add reconciliation time column to recon table
         */
        private static String RECONCILIATION_TABLE_COLUMN_KEY_RECONCILIATION_TIME= "ALTER TABLE " +
                TABLE_RECONCILIATION_HISTORY + " ADD COLUMN " + KEY_RECONCILIATION_TIME + " TEXT;";

        /**
         * {@link String} table add terminal id column to recon table
         */
        private static String RECONCILIATION_TABLE_COLUMN_KEY_TERMINAL_ID = "ALTER TABLE " +
                TABLE_RECONCILIATION_HISTORY + " ADD COLUMN " + KEY_TERMINAL_ID + " TEXT;";

        /**
         * {@link String} table add merchant id column to recon table
         */
        private static String RECONCILIATION_TABLE_COLUMN_KEY_MERCHANT_ID = "ALTER TABLE " +
                TABLE_RECONCILIATION_HISTORY + " ADD COLUMN " + KEY_MERCHANT_ID + " TEXT;";


        /**
         * {@link String}  table add gsgk CUSTOM DATA 1
         */
        private static String CARD_TRANSACTION_TABLE_COLUMN_KEY_CUSTOM_FIELD1= "ALTER TABLE " +
                TABLE_CARD_TRANSACTION_HISTORY + " ADD COLUMN " + KEY_GSDK_CUSTOM_DATA_1+ " TEXT;";


        /**
         * {@link String}  table add gsgk CUSTOM DATA 2
         */
        private static String CARD_TRANSACTION_TABLE_COLUMN_KEY_CUSTOM_FIELD2 = "ALTER TABLE " +
                TABLE_CARD_TRANSACTION_HISTORY + " ADD COLUMN " + KEY_GSDK_CUSTOM_DATA_2 + " TEXT;";



        /**
         * {@link String}  table add gsgk CUSTOM DATA 3
         */
        private static String CARD_TRANSACTION_TABLE_COLUMN_KEY_CUSTOM_FIELD3 = "ALTER TABLE " +
                TABLE_CARD_TRANSACTION_HISTORY + " ADD COLUMN " + KEY_GSDK_CUSTOM_DATA_3 + " TEXT;";



        /**
         * {@link String}  table updation query for copy of cash table, %1$s the old table's columns
         */
        private static String CASH_TABLE_COPY = "INSERT INTO " +
                TABLE_CASH_TRANSACTION_HISTORY + " (%1$s) SELECT %1$s FROM CashTransactionHistory;";


        /**
         * {@link String}  table updation query for copy of card table, %1$s the old table's columns
         */
        private static String CARD_TABLE_COPY = "INSERT INTO " +
                TABLE_CARD_TRANSACTION_HISTORY + " (%1$s) SELECT %1$s FROM CardTransactionHistory;";

        /**
         * DATABASE_VERSION decides whether the helper calls onCreate or onUpgrade when the
         * database is first opened.
         */
        public DatabaseHandler(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
            // Constructing the helper does not open the file, so this log line appears even when
            // the database already exists.
            Log.i(TAG, "DATABASE CREATED..");
        }

        /**
         * Every statement uses IF NOT EXISTS, so calling this again from onUpgrade only adds the
         * tables that are missing.
         */
        public void onCreate(SQLiteDatabase db) {
            try {
                // In the card table, RRN is the primary key, so one RRN can hold only one row. The
                // id column is a plain INTEGER, not INTEGER PRIMARY KEY. It is therefore not a
                // rowid alias and gets no value unless a writer puts one.
                db.execSQL(CARD_TRANSACTION_TABLE_QUERY);
                db.execSQL(CASH_TRANSACTION_TABLE_QUERY);
                // CashDrawerTrxId is the primary key of the cash drawer table. Its upload status
                // column is TEXT, unlike the INTEGER status columns of the other tables.
                db.execSQL(CASH_DRAWER_TABLE_QUERY);
                // The reconciliation table has no primary key, and RecId defaults to ''. Several
                // rows can share the same RecId, and every update keyed on it changes all of them.
                // The upload status defaults to 2 and the GSDK status to 0.
                db.execSQL(RECONCILIATION_TABLE_CREATE_QUERY);
                // The raw buffer text itself is the primary key, so inserting the same buffer
                // twice is a constraint conflict.
                db.execSQL(RAW_BUFFER_TABLE_CREATE_QUERY);
            } catch (SQLException e) {
                // A failed CREATE is only printed. onCreate still returns normally and the helper
                // stores the version, so the missing table is not created again on a later open.
                // Later reads and writes on that table then fail inside each method's own catch.
                e.printStackTrace();
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            //adding column to card table
            try {
                // Runs every CREATE TABLE IF NOT EXISTS before any ALTER. Tables that did not
                // exist in the old version are created with their full current column set, and
                // tables that already exist are left untouched. Without this step, the ALTERs and
                // the copies in changePrimaryKey would hit tables that are missing.
                onCreate(db);
                // SQLiteOpenHelper calls onUpgrade only when the stored version is lower than
                // DATABASE_VERSION, so this check holds on every call made by the helper.
                if (newVersion > oldVersion) {
                    // The blocks are gated on the old version and run in file order. An upgrade
                    // from 26 runs all four blocks, from 28 it runs the 28 and 29 blocks, and from
                    // 29 it runs only the last one. A bump of DATABASE_VERSION needs a new block
                    // gated on the previous version, placed after these.
                    if (oldVersion < 27) {
                        try {
                            changePrimaryKey(db);
                        } catch (SQLException e) {
                            Log.e("DatabaseAdapter", "Primary Key Updation Failed");
                            e.printStackTrace();
                        }
                    }
                    // ALTER TABLE ADD COLUMN throws if the column is already there, as in a table
                    // that onCreate above has just made. Each step therefore runs on its own, and
                    // one that fails does not skip the later ones.
                    if (oldVersion <= 27) {
                        upgradeStep(db, CARD_TRANSACTION_TABLE_COLUMN_KERNAL_ID);
                        upgradeStep(db, CARD_TRANSACTION_TABLE_COLUMN_FPAN);
                        upgradeStep(db, CARD_TRANSACTION_TABLE_COLUMN_KEY_PAR);
                    }


                    if (oldVersion <= 28) {
                        upgradeStep(db, CARD_TRANSACTION_TABLE_COLUMN_KEY_GSDK_MID);
                        upgradeStep(db, CARD_TRANSACTION_TABLE_COLUMN_KEY_GSDK_TID);
                        // This ALTER adds the column with no DEFAULT, while the fresh CREATE gives
                        // it DEFAULT ''. Rows written before the upgrade read back NULL here, but
                        // rows on a new install read back an empty string.
                        upgradeStep(db, CARD_TRANSACTION_TABLE_COLUMN_KEY_CARD_PRODUCT_NAME_ARB);
                        upgradeStep(db, CARD_TRANSACTION_TABLE_COLUMN_KEY_IS_APPROVED_TRANSACTION);
                        // Added with DEFAULT 0, so every card row that existed before the upgrade
                        // counts as pending for GSDK upload. It is then returned by
                        // getAllGSDKPingUploadFailedRecords.
                        upgradeStep(db, CARD_TRANSACTION_TABLE_COLUMN_KEY_CARD_GSDK_UPLOADSTATUS);
                        // Same as above: on upgraded installs, older card rows hold NULL for the
                        // reconciliation id, not ''.
                        upgradeStep(db, CARD_TRANSACTION_TABLE_COLUMN_KEY_CARD_RECONCILIATION_ID);
                        upgradeStep(db, RECONCILIATION_TABLE_COLUMN_KEY_RECONCILIATION_GID);
                        // Added with DEFAULT 0, so every reconciliation row that existed before
                        // the upgrade is picked up by getAllGSDKReconUploadFailedRecRecords.
                        upgradeStep(db, RECONCILIATION_TABLE_COLUMN_KEY_RECONCILIATION_UPLOAD_GSDK_UPLOADSTATUS);
                        upgradeStep(db, RECONCILIATION_TABLE_COLUMN_KEY_RECONCILIATION_TIME);
                        upgradeStep(db, RECONCILIATION_TABLE_COLUMN_KEY_TERMINAL_ID);
                        upgradeStep(db, RECONCILIATION_TABLE_COLUMN_KEY_MERCHANT_ID);
                    }



                    if (oldVersion <= 29) {
                        upgradeStep(db, CARD_TRANSACTION_TABLE_COLUMN_KEY_CUSTOM_FIELD1);
                        upgradeStep(db, CARD_TRANSACTION_TABLE_COLUMN_KEY_CUSTOM_FIELD2);
                        upgradeStep(db, CARD_TRANSACTION_TABLE_COLUMN_KEY_CUSTOM_FIELD3);
                    }


                    Log.e("DatabaseAdapter", "Column Updated");
                }
            } catch (SQLException e) {
                // Only onCreate's statements reach here: the upgrade steps catch their own.
                // SQLiteOpenHelper still records the new version.
                Log.e("DatabaseAdapter", "Column Updation Failed");
                e.printStackTrace();
            }

        }

        /**
         * Runs one upgrade statement on its own: a failure, such as an ADD COLUMN for a column
         * that is already there, is logged and the caller goes on with the next step.
         */
        private static void upgradeStep(SQLiteDatabase db, String sql) {
            try {
                db.execSQL(sql);
            } catch (SQLException e) {
                Log.e("DatabaseAdapter", "Column Updation Failed: " + sql);
                e.printStackTrace();
            }
        }

        /**
         * The table's column names, joined by commas.
         */
        private static String columnsOf(SQLiteDatabase db, String table) {
            Cursor cursor = db.rawQuery("SELECT * FROM " + table + " LIMIT 0", null);
            String columns = String.join(",", cursor.getColumnNames());
            cursor.close();
            return columns;
        }

        /**
         * Moves the card and cash history into the *New tables, which use RRN and CashTrxNum as
         * primary key. For each table it creates the new table, copies into it, and only then
         * drops the old one. Any statement that throws stops the rest of the method and propagates
         * to onUpgrade.
         */
        public void changePrimaryKey(SQLiteDatabase db) {

            //CASH TABLE UPDATION

            db.execSQL(CASH_TRANSACTION_TABLE_QUERY);
            // The copy names the old table's columns, so the new table, which already has every
            // current column, takes each by name; the columns added since stay empty. A
            // CashTrxNum repeated in the old rows violates the new primary key and aborts the
            // copy.
            db.execSQL(String.format(CASH_TABLE_COPY, columnsOf(db, "CashTransactionHistory")));
            // Runs only after the copy succeeded. If the copy throws, execution never reaches here
            // and the old table stays with its rows.
            db.execSQL("DROP TABLE IF EXISTS CashTransactionHistory;");

            //CARD TABLE UPDATION
            db.execSQL(CARD_TRANSACTION_TABLE_QUERY);
            // Same copy by column name as the cash table. Old card rows that share an RRN break
            // the new RRN primary key, and the whole INSERT is rolled back.
            db.execSQL(String.format(CARD_TABLE_COPY, columnsOf(db, "CardTransactionHistory")));
            // The old card table is dropped only once every row has been copied into
            // CardTransactionHistoryNew.
            db.execSQL("DROP TABLE IF EXISTS CardTransactionHistory;");

        }
    }

    /**
     * This function store transaction after receiving response from host.
     *
     * @param dataObject
     * @return row id of the inserted record
     */
    public long addTransactionData(@NonNull CardTransactionDetails dataObject) {
        // Return values: 0 if anything throws before or during the insert call, -1 if db.insert
        // reports a failure such as a repeated RRN, and otherwise the new row id.
        long insertRecordResult = 0;
        try {
            ContentValues recordValues;
            {
                recordValues = new ContentValues();
                Log.i(TAG, "Inside addTransactionData ");
                recordValues.put(DatabaseHandler.KEY_TRXN_REQ_DATE_TIME, dataObject.getTransactionRequestDate_Time());
                recordValues.put(DatabaseHandler.KEY_TRXN_REQ_DATE_TIME_FOR_DISPALY, dataObject.getTransactionRequestDate_Time_For_Dispaly());
                recordValues.put(DatabaseHandler.KEY_TRXN_REMARK, dataObject.getRemark());
                recordValues.put(DatabaseHandler.KEY_BANK_ID, dataObject.getBankID());
                recordValues.put(DatabaseHandler.KEY_MERCHANT_ID, dataObject.getMerchantId());
                recordValues.put(DatabaseHandler.KEY_TERMINAL_ID, dataObject.getTerminalId());
                recordValues.put(DatabaseHandler.KEY_MCC, dataObject.getMerchantCategoryCode());
                recordValues.put(DatabaseHandler.KEY_STAN, dataObject.getSTAN());
                recordValues.put(DatabaseHandler.KEY_SOFTWARE_VERSION, dataObject.getSoftwareVersion());
                // RRN is the card table's primary key. A second transaction with the same RRN is
                // rejected, and db.insert returns -1 instead of throwing.
                recordValues.put(DatabaseHandler.KEY_RRN, dataObject.getRRN());
                recordValues.put(DatabaseHandler.KEY_CARD_SCHEME_ID, dataObject.getSchemeId());
                recordValues.put(DatabaseHandler.KEY_TRANSACTION_TYPE, dataObject.getTransactionType());
                recordValues.put(DatabaseHandler.KEY_CARD_NUMBER, dataObject.getCardNumber());
                recordValues.put(DatabaseHandler.KEY_EXPIRY_DATE, dataObject.getExpiryDate());
                recordValues.put(DatabaseHandler.KEY_TRANSACTION_AMOUNT, dataObject.getTransactionAmount());
                recordValues.put(DatabaseHandler.KEY_CARD_HOLDER_VERIFICATION_METHOD, dataObject.getVerificationMethod());
                recordValues.put(DatabaseHandler.KEY_AUTH_RESPONSE_CODE, dataObject.getAuthResponse());
                recordValues.put(DatabaseHandler.KEY_TRXN_RESP_DATE_TIME, dataObject.getTransactionResponseDate_Time());
                recordValues.put(DatabaseHandler.KEY_TERMINAL_SERIAL_NUMBER, dataObject.getSerialNumber());
                recordValues.put(DatabaseHandler.KEY_POS_ENTRY_MODE, dataObject.getPOSEntryMode());
                recordValues.put(DatabaseHandler.KEY_Response_Code, dataObject.getResponseCode());
                recordValues.put(DatabaseHandler.KEY_AID, dataObject.getAID());
                recordValues.put(DatabaseHandler.KEY_TVR, dataObject.getTVR());
                recordValues.put(DatabaseHandler.KEY_TSI, dataObject.getTSI());
                recordValues.put(DatabaseHandler.KEY_Crypt_Result, dataObject.getCryptResult());
                recordValues.put(DatabaseHandler.KEY_CVR, dataObject.getCVR());
                recordValues.put(DatabaseHandler.KEY_Application_Crypt, dataObject.getApplicationCrypt());
                recordValues.put(DatabaseHandler.KEY_Card_Scheme_Label_Name, dataObject.getLabelName());
                recordValues.put(DatabaseHandler.KEY_POS_Service_Code, dataObject.getPOSServiceCode());
                recordValues.put(DatabaseHandler.KEY_Function_Code, dataObject.getFunctionCode());
                recordValues.put(DatabaseHandler.KEY_Message_Reason_Code, dataObject.getMessageReasonCode());
                recordValues.put(DatabaseHandler.KEY_CUSTOMER_EMAIL_ID, dataObject.getCustomerEmailId());
                recordValues.put(DatabaseHandler.KEY_CUSTOMER_PHONE_NUMBER, dataObject.getCustomerPhoneNumber());
                recordValues.put(DatabaseHandler.KEY_TRANSACTION_MERCHANT_PING_BUFFER, dataObject.getTransactionPingMerchantBuffer());
                recordValues.put(DatabaseHandler.KEY_TRANSACTION_PING_BUFFER, dataObject.getTransactionPingBuffer());
                // The status is stored as given. A value of 0 puts the row in the failed-ping
                // list, and 2 is moved to 0 by updateLostTrxPingStatus.
                recordValues.put(DatabaseHandler.KEY_PING_UPLOAD_STATUS, dataObject.getPingUploadStatus());
                recordValues.put(DatabaseHandler.KEY_HOST_BUFFER, dataObject.getHostBuffer());
                recordValues.put(DatabaseHandler.KEY_TERMINAL_BUFFER, dataObject.getTermialBuffer());
                recordValues.put(DatabaseHandler.KEY_CUSTOMER_SIGNATURE_BUFFER, dataObject.getCustomerSignature());
                recordValues.put(DatabaseHandler.KEY_RESPONSE_BUFFER, dataObject.getResponseBuffer());
                recordValues.put(DatabaseHandler.KEY_CARD_SYSTEM_TIME, dataObject.getSystemTime());
                recordValues.put(DatabaseHandler.KEY_CARD_TIPS_AMOUNT, dataObject.getTipAmount());
                recordValues.put(DatabaseHandler.KEY_CARD_CUSTOMER_DETAILS, dataObject.getCustomerDetails());
                recordValues.put(DatabaseHandler.KEY_KERNAL_ID, dataObject.getKernalID());
                recordValues.put(DatabaseHandler.KEY_FPAN, dataObject.getFPAN());
                recordValues.put(DatabaseHandler.KEY_PAR, dataObject.getPAR());
                recordValues.put(DatabaseHandler.KEY_GSDK_TID, dataObject.getGsdkTid());
                recordValues.put(DatabaseHandler.KEY_GSDK_MID, dataObject.getGsdkMid());
                // When CustomData is null, the three custom columns are not put and stay NULL.
                if(dataObject.getCustomData()!=null) {
                    recordValues.put(DatabaseHandler.KEY_GSDK_CUSTOM_DATA_1, dataObject.getCustomData().getCustomField1());
                    recordValues.put(DatabaseHandler.KEY_GSDK_CUSTOM_DATA_2, dataObject.getCustomData().getCustomField2());
                    recordValues.put(DatabaseHandler.KEY_GSDK_CUSTOM_DATA_3, dataObject.getCustomData().getCustomField3());
                }
                recordValues.put(DatabaseHandler.KEY_IS_APPROVED_TRANSACTION, dataObject.getIsApproved());
                recordValues.put(DatabaseHandler.KEY_CARD_RECONCILIATION_ID, dataObject.getReconciliationId());
                recordValues.put(DatabaseHandler.KEY_CARD_PRODUCT_NAME_ARB, dataObject.getCardProductNameArb());
                // The GSDK upload status and id are not put here. The GSDK status therefore takes
                // its default 0, which makes every new card row pending for GSDK upload, and id
                // stays NULL.
                insertRecordResult = db.insert(DatabaseHandler.TABLE_CARD_TRANSACTION_HISTORY, null, recordValues);
            }

        } catch (Throwable t) {
            // An exception is only printed, and the caller sees the initial 0.
            t.printStackTrace();
        }
        return insertRecordResult;
    }

    /**
     * This function used to add raw buffer
     *
     * @param rawBufferData
     * @return
     */
    public long addRawBuffer(@NonNull RawBufferData rawBufferData) {
        // Return values: -1 on any exception, including a duplicate buffer, and otherwise the new
        // row id. This differs from addTransactionData, which returns 0 on exception.
        long insertRecordResult = 0;
        try {
            ContentValues recordValues;
            {
                recordValues = new ContentValues();
                Log.i(TAG, "Inside add raw buffer");
                recordValues.put(DatabaseHandler.KEY_USER_ID, rawBufferData.getUserId());

                recordValues.put(DatabaseHandler.KEY_APK_VERSION, rawBufferData.getApkVersion());
                recordValues.put(DatabaseHandler.KEY_RAW_BUFFER_DATE_TIME, rawBufferData.getDateTime());
                // A status of 0 makes the row retryable right away. If it is 2, the row waits for
                // updateLostTrxPingStatus.
                recordValues.put(DatabaseHandler.KEY_RAW_BUFFER_UPLOAD_STATUS, rawBufferData.getUploadStatus());
                recordValues.put(DatabaseHandler.KEY_TERMINAL_ID, rawBufferData.getTerminalId());
                recordValues.put(DatabaseHandler.KEY_RAW_BUFFER, rawBufferData.getBuffer());
                // With CONFLICT_ABORT, insertWithOnConflict throws SQLiteConstraintException when
                // the buffer already exists. The catch below turns that into -1.
                insertRecordResult = db.insertWithOnConflict(DatabaseHandler.TABLE_RAW_BUFFER_HISTORY, null, recordValues, SQLiteDatabase.CONFLICT_ABORT);
            }
        } catch (Throwable t) {
            insertRecordResult = -1;
            t.printStackTrace();
        }
        return insertRecordResult;
    }


    /**
     * This function store reconciliation data and will be helpful for merchant to know the status of reconciliation
     *
     * @param reconciliationDto
     * @return
     */
    public long addRecTransactionData(@NonNull ReconciliationDto reconciliationDto) {
        // Returns 0 if the insert throws and -1 if db.insert fails, otherwise the row id. Nothing
        // here stops two rows from sharing a RecId.
        long insertRecordResult = 0;
        try {
            ContentValues recordValues;
            {
                recordValues = new ContentValues();
                Log.i(TAG, "Inside Add RecTransactionData ");
                // RecId is the key the update methods use, not RecconciliationId, which is filled
                // from getReconciliationId below.
                recordValues.put(DatabaseHandler.KEY_RECONCILIATION_ID, reconciliationDto.get_id());
                recordValues.put(DatabaseHandler.KEY_RECONCILIATION_MERCHANT_DETAILS, reconciliationDto.getMerchantInfo());
                recordValues.put(DatabaseHandler.KEY_RECONCILIATION_BUFFER, reconciliationDto.getReconciliationSendBuffer());
                // The status is always put here, so the column default 2 does not apply to rows
                // written through this method.
                recordValues.put(DatabaseHandler.KEY_RECONCILIATION_UPLOAD_STATUS, reconciliationDto.getReconciliationPingStatus());
                recordValues.put(DatabaseHandler.KEY_RECONCILIATION_UPLOAD_GSDK_UPLOADSTATUS, reconciliationDto.getGsdkReconciliationPingUploadStatus());
                recordValues.put(DatabaseHandler.KEY_TERMINAL_ID, reconciliationDto.getTerminalId());
                recordValues.put(DatabaseHandler.KEY_MERCHANT_ID, reconciliationDto.getMerchantId());
                recordValues.put(DatabaseHandler.KEY_RECONCILIATION_GID, reconciliationDto.getReconciliationId());
                recordValues.put(DatabaseHandler.KEY_RECONCILIATION_TIME, reconciliationDto.getReconciliationTime());
                insertRecordResult = db.insert(DatabaseHandler.TABLE_RECONCILIATION_HISTORY, null, recordValues);

            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return insertRecordResult;
    }


    /**
     * This function return list of all failed ping upload records
     *
     * @return
     */
    public List<ReconciliationDto> getAllPingUploadFailedRecRecords() {
        // Only rows whose merchant ping status is 0 are returned. Rows left at the default 2 are
        // excluded until updateLostTrxPingStatus moves them to 0.
        String queryString = "SELECT * FROM " + DatabaseHandler.TABLE_RECONCILIATION_HISTORY + " WHERE " + DatabaseHandler.KEY_RECONCILIATION_UPLOAD_STATUS + " = 0";
        Logger.i(mclassName, "GET  REC PING UPLOAD FAILED COUNT QUERY " + queryString);
        ReconciliationDto reconciliationDto;
        List<ReconciliationDto> reconciliationDtoList = new ArrayList<>();
        Cursor cursor = null;
        try {
            {
                cursor = db.rawQuery(queryString, null);
                Logger.i(mclassName, "TOTAL FAILED  CARD RECORDS " + cursor.getCount());
                if (cursor.moveToFirst()) {
                    do {
                        reconciliationDto = new ReconciliationDto();
                        // Only four fields are read back here. The terminal, merchant,
                        // reconciliation id, time and GSDK status stay at the DTO's defaults.
                        reconciliationDto.set_id(cursor.getString(cursor.getColumnIndex(DatabaseHandler.KEY_RECONCILIATION_ID)));
                        reconciliationDto.setReconciliationPingStatus(cursor.getInt(cursor.getColumnIndex(DatabaseHandler.KEY_RECONCILIATION_UPLOAD_STATUS)));
                        reconciliationDto.setMerchantInfo(cursor.getString(cursor.getColumnIndex(DatabaseHandler.KEY_RECONCILIATION_MERCHANT_DETAILS)));
                        reconciliationDto.setReconciliationSendBuffer(cursor.getString(cursor.getColumnIndex(DatabaseHandler.KEY_RECONCILIATION_BUFFER)));
                        reconciliationDtoList.add(reconciliationDto);
                        Logger.i(mclassName, "New REC Record ID                 " + reconciliationDto.get_id());
                        Logger.i(mclassName, "New REC  Upload Status            " + reconciliationDto.getReconciliationPingStatus());
                        Logger.i(mclassName, "New  REC UPDATED Merc             " + reconciliationDto.getMerchantInfo());
                    } while (cursor.moveToNext());
                    Logger.i(mclassName, "Object in List " + reconciliationDtoList.size());
                }
            }
        } catch (Throwable t) {
            // An exception mid-loop is swallowed, and the rows collected so far are returned.
            t.printStackTrace();
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
        return reconciliationDtoList;
    }


    /**
     * This function return list of all failed ping upload records having gsdk reconciliation upload status as 0
     *
     * @return
     */
    public synchronized List<ReconciliationDto> getAllGSDKReconUploadFailedRecRecords() {
        // Filters on the GSDK status column only. A reconciliation row already at 1 for the
        // merchant ping can still be returned here.
        String queryString = "SELECT * FROM " + DatabaseHandler.TABLE_RECONCILIATION_HISTORY + " WHERE " + DatabaseHandler.KEY_RECONCILIATION_UPLOAD_GSDK_UPLOADSTATUS + " = 0";
        Logger.i(TAG, "GET  REC PING UPLOAD FAILED COUNT QUERY " + queryString);
        ReconciliationDto reconciliationDto;
        List<ReconciliationDto> reconciliationDtoList = new ArrayList<>();
        Cursor cursor = null;
        try {
            {
                cursor = db.rawQuery(queryString, null);
                Logger.i(TAG, "TOTAL FAILED  CARD RECORDS " + cursor.getCount());
                if (cursor.moveToFirst()) {
                    do {
                        reconciliationDto = new ReconciliationDto();
                        reconciliationDto.set_id(cursor.getString(cursor.getColumnIndex(DatabaseHandler.KEY_RECONCILIATION_ID)));
                        reconciliationDto.setReconciliationPingStatus(cursor.getInt(cursor.getColumnIndex(DatabaseHandler.KEY_RECONCILIATION_UPLOAD_STATUS)));
                        reconciliationDto.setMerchantInfo(cursor.getString(cursor.getColumnIndex(DatabaseHandler.KEY_RECONCILIATION_MERCHANT_DETAILS)));
                        reconciliationDto.setReconciliationSendBuffer(cursor.getString(cursor.getColumnIndex(DatabaseHandler.KEY_RECONCILIATION_BUFFER)));
                        reconciliationDto.setGsdkReconciliationPingUploadStatus(cursor.getInt(cursor.getColumnIndex(DatabaseHandler.KEY_RECONCILIATION_UPLOAD_GSDK_UPLOADSTATUS)));
                        reconciliationDto.setTerminalId(cursor.getString(cursor.getColumnIndex(DatabaseHandler.KEY_TERMINAL_ID)));
                        reconciliationDto.setMerchantId(cursor.getString(cursor.getColumnIndex(DatabaseHandler.KEY_MERCHANT_ID)));
                        reconciliationDto.setReconciliationId(cursor.getString(cursor.getColumnIndex(DatabaseHandler.KEY_RECONCILIATION_GID)));
                        reconciliationDto.setReconciliationTime(cursor.getString(cursor.getColumnIndex(DatabaseHandler.KEY_RECONCILIATION_TIME)));
                        reconciliationDtoList.add(reconciliationDto);
                        Logger.i(TAG, "New REC Record ID                 " + reconciliationDto.get_id());
                        Logger.i(TAG, "New REC  Upload Status            " + reconciliationDto.getReconciliationPingStatus());
                        Logger.i(TAG, "New  REC UPDATED Merc             " + reconciliationDto.getMerchantInfo());
                    } while (cursor.moveToNext());
                    Logger.i(TAG, "Object in List " + reconciliationDtoList.size());
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
        return reconciliationDtoList;
    }


    /**
     * This function returns list of failed raw buffer ping upload
     *
     * @return
     */
    public List<RawBufferData> getRawBufferPingUploadFailedRecords() {
        Cursor cursor = null;
        // queryString is only written to the log. The rows come from the parameterised db.query
        // call below.
        String queryString = "SELECT * FROM " + DatabaseHandler.TABLE_RAW_BUFFER_HISTORY + " WHERE " + DatabaseHandler.KEY_RAW_BUFFER_UPLOAD_STATUS + " = 0";
        Logger.i(mclassName, "GET  RAW BUFFER PING UPLOAD FAILED COUNT QUERY " + queryString);
        RawBufferData rawBufferData;
        List<RawBufferData> rawBufferDataList = new ArrayList<>();
        try {
            {
                // The bound "0" is text, but the status column has INTEGER affinity. SQLite
                // converts the text to a number before comparing, so rows holding integer 0 match.
                cursor = db.query(DatabaseHandler.TABLE_RAW_BUFFER_HISTORY, new String[]{"*"}, DatabaseHandler.KEY_RAW_BUFFER_UPLOAD_STATUS + " =? ", new String[]{String.valueOf(0)}, null, null, null);
                Logger.i(mclassName, "TOTAL FAILED  RAW BUFFER RECORDS " + cursor.getCount());
                if (cursor.moveToFirst()) {
                    do {
                        rawBufferData = new RawBufferData();
                        rawBufferData.setUserId(cursor.getString(cursor.getColumnIndex(DatabaseHandler.KEY_USER_ID)));
                        rawBufferData.setTerminalId(cursor.getString(cursor.getColumnIndex(DatabaseHandler.KEY_TERMINAL_ID)));
                        rawBufferData.setUploadStatus(cursor.getInt(cursor.getColumnIndex(DatabaseHandler.KEY_RAW_BUFFER_UPLOAD_STATUS)));
                        rawBufferData.setDateTime(cursor.getString(cursor.getColumnIndex(DatabaseHandler.KEY_RAW_BUFFER_DATE_TIME)));
                        rawBufferData.setApkVersion(cursor.getString(cursor.getColumnIndex(DatabaseHandler.KEY_APK_VERSION)));
                        rawBufferData.setBuffer(cursor.getString(cursor.getColumnIndex(DatabaseHandler.KEY_RAW_BUFFER)));


                        rawBufferDataList.add(rawBufferData);

                    } while (cursor.moveToNext());
                    Logger.i(mclassName, "Object in List " + rawBufferDataList.size());
                }

            }
        } catch (Throwable t) {
            // A failure partway through the loop is printed, and the rows read before it are still
            // returned.
            t.printStackTrace();
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
        return rawBufferDataList;
    }


    /**
     * This function return list of CARD PING FAILED TRANSACTION LIST
     *
     * @return
     */
    public List<CardTransactionDetails> getAllPingUploadFailedRecords() {
        Cursor cursor = null;
        String queryString = "SELECT * FROM TransactionHistory WHERE " + DatabaseHandler.KEY_PING_UPLOAD_STATUS + " = 0";
        Logger.i(mclassName, "GET  CARD PING UPLOAD FAILED COUNT QUERY " + queryString);
        CardTransactionDetails transactionDetailObject;
        List<CardTransactionDetails> transactionDetailList = new ArrayList<>();
        try {
            {
                // Selects only card rows whose ping status is 0. Rows at 1, meaning uploaded, or
                // at 2, meaning in flight, are left out.
                cursor = db.query(DatabaseHandler.TABLE_CARD_TRANSACTION_HISTORY, new String[]{"*"}, DatabaseHandler.KEY_PING_UPLOAD_STATUS + " =? ", new String[]{String.valueOf(0)}, null, null, null);
                Logger.i(mclassName, "TOTAL FAILED  CARD RECORDS " + cursor.getCount());
                if (cursor.moveToFirst()) {
                    do {
                        transactionDetailObject = new CardTransactionDetails();
                        transactionDetailObject.setCustomerEmailId(cursor.getString(cursor.getColumnIndex(DatabaseHandler.KEY_CUSTOMER_EMAIL_ID)));
                        transactionDetailObject.setCustomerPhoneNumber(cursor.getString(cursor.getColumnIndex(DatabaseHandler.KEY_CUSTOMER_PHONE_NUMBER)));
                        // addTransactionData never writes id, so rows it inserted hold NULL in
                        // this column.
                        transactionDetailObject.set_id(cursor.getInt(cursor.getColumnIndex(DatabaseHandler.KEY_ID)));
                        transactionDetailObject.setTransactionPingMerchantBuffer(cursor.getString(cursor.getColumnIndex(DatabaseHandler.KEY_TRANSACTION_MERCHANT_PING_BUFFER)));
                        transactionDetailObject.setTransactionPingBuffer(cursor.getString(cursor.getColumnIndex(DatabaseHandler.KEY_TRANSACTION_PING_BUFFER)));
                        transactionDetailObject.setTransactionRequestDate_Time(cursor.getString(cursor.getColumnIndex(DatabaseHandler.KEY_TRXN_REQ_DATE_TIME)));
                        transactionDetailObject.setBankID(cursor.getString(cursor.getColumnIndex(DatabaseHandler.KEY_BANK_ID)));
                        transactionDetailObject.setMerchantId(cursor.getString(cursor.getColumnIndex(DatabaseHandler.KEY_MERCHANT_ID)));
                        transactionDetailObject.setMerchantCategoryCode(cursor.getString(cursor.getColumnIndex(DatabaseHandler.KEY_MCC)));
                        transactionDetailObject.setTerminalId(cursor.getString(cursor.getColumnIndex(DatabaseHandler.KEY_TERMINAL_ID)));
                        transactionDetailObject.setSoftwareVersion(cursor.getString(cursor.getColumnIndex(DatabaseHandler.KEY_SOFTWARE_VERSION)));
                        transactionDetailObject.setSTAN(cursor.getString(cursor.getColumnIndex(DatabaseHandler.KEY_STAN)));
                        transactionDetailObject.setRRN(cursor.getString(cursor.getColumnIndex(DatabaseHandler.KEY_RRN)));
                        transactionDetailObject.setSchemeId(cursor.getString(cursor.getColumnIndex(DatabaseHandler.KEY_CARD_SCHEME_ID)));
                        transactionDetailObject.setTransactionType(cursor.getString(cursor.getColumnIndex(DatabaseHandler.KEY_TRANSACTION_TYPE)));
                        transactionDetailObject.setCardNumber(cursor.getString(cursor.getColumnIndex(DatabaseHandler.KEY_CARD_NUMBER)));
                        transactionDetailObject.setExpiryDate(cursor.getString(cursor.getColumnIndex(DatabaseHandler.KEY_EXPIRY_DATE)));
                        transactionDetailObject.setTransactionAmount(cursor.getString(cursor.getColumnIndex(DatabaseHandler.KEY_TRANSACTION_AMOUNT)));
                        transactionDetailObject.setVerificationMethod(cursor.getString(cursor.getColumnIndex(DatabaseHandler.KEY_CARD_HOLDER_VERIFICATION_METHOD)));
                        transactionDetailObject.setAuthResponse(cursor.getString(cursor.getColumnIndex(DatabaseHandler.KEY_AUTH_RESPONSE_CODE)));
                        transactionDetailObject.setTransactionResponseDate_Time(cursor.getString(cursor.getColumnIndex(DatabaseHandler.KEY_TRXN_RESP_DATE_TIME)));
                        transactionDetailObject.setSerialNumber(cursor.getString(cursor.getColumnIndex(DatabaseHandler.KEY_TERMINAL_SERIAL_NUMBER)));
                        transactionDetailObject.setPOSEntryMode(cursor.getString(cursor.getColumnIndex(DatabaseHandler.KEY_POS_ENTRY_MODE)));
                        transactionDetailObject.setResponseCode(cursor.getString(cursor.getColumnIndex(DatabaseHandler.KEY_Response_Code)));
                        transactionDetailObject.setAID(cursor.getString(cursor.getColumnIndex(DatabaseHandler.KEY_AID)));
                        transactionDetailObject.setTVR(cursor.getString(cursor.getColumnIndex(DatabaseHandler.KEY_TVR)));
                        transactionDetailObject.setTSI(cursor.getString(cursor.getColumnIndex(DatabaseHandler.KEY_TSI)));
                        transactionDetailObject.setCryptResult(cursor.getString(cursor.getColumnIndex(DatabaseHandler.KEY_Crypt_Result)));
                        transactionDetailObject.setCVR(cursor.getString(cursor.getColumnIndex(DatabaseHandler.KEY_CVR)));
                        transactionDetailObject.setApplicationCrypt(cursor.getString(cursor.getColumnIndex(DatabaseHandler.KEY_Application_Crypt)));
                        transactionDetailObject.setLabelName(cursor.getString(cursor.getColumnIndex(DatabaseHandler.KEY_Card_Scheme_Label_Name)));
                        transactionDetailObject.setPOSServiceCode(cursor.getString(cursor.getColumnIndex(DatabaseHandler.KEY_POS_Service_Code)));
                        transactionDetailObject.setFunctionCode(cursor.getString(cursor.getColumnIndex(DatabaseHandler.KEY_Function_Code)));
                        transactionDetailObject.setCustomerSignature(cursor.getString(cursor.getColumnIndex(DatabaseHandler.KEY_CUSTOMER_SIGNATURE_BUFFER)));
                        transactionDetailObject.setMessageReasonCode(cursor.getString(cursor.getColumnIndex(DatabaseHandler.KEY_Message_Reason_Code)));
                        transactionDetailObject.setPingUploadStatus(cursor.getInt(cursor.getColumnIndex(DatabaseHandler.KEY_PING_UPLOAD_STATUS)));
                        transactionDetailObject.setCustomerDetails(cursor.getString(cursor.getColumnIndex(DatabaseHandler.KEY_CARD_CUSTOMER_DETAILS)));
                        transactionDetailObject.setResponseBuffer(cursor.getString(cursor.getColumnIndex(DatabaseHandler.KEY_RESPONSE_BUFFER)));
                        transactionDetailObject.setKernalID(cursor.getString(cursor.getColumnIndex(DatabaseHandler.KEY_KERNAL_ID)));
                        transactionDetailObject.setFPAN(cursor.getString(cursor.getColumnIndex(DatabaseHandler.KEY_FPAN)));
                        transactionDetailObject.setPAR(cursor.getString(cursor.getColumnIndex(DatabaseHandler.KEY_PAR)));
                        transactionDetailObject.setGsdkTid(cursor.getString(cursor.getColumnIndex(DatabaseHandler.KEY_GSDK_TID)));
                        transactionDetailObject.setGsdkMid(cursor.getString(cursor.getColumnIndex(DatabaseHandler.KEY_GSDK_MID)));

                        // These columns are NULL for rows stored without CustomData, and on
                        // upgraded installs also for rows older than the columns.
                        String customField1 = cursor.getString(cursor.getColumnIndex(DatabaseHandler.KEY_GSDK_CUSTOM_DATA_1));
                        String customField2 = cursor.getString(cursor.getColumnIndex(DatabaseHandler.KEY_GSDK_CUSTOM_DATA_2));
                        String customField3 = cursor.getString(cursor.getColumnIndex(DatabaseHandler.KEY_GSDK_CUSTOM_DATA_3));


                        // CustomData is rebuilt only when at least one of the three fields is
                        // non-null and non-empty. For example, (null, "", "x") gives a CustomData
                        // holding all three values, while (null, "", null) leaves it null. This
                        // matches addTransactionData, which writes nothing to these columns when
                        // CustomData is null.
                        if ((customField1 != null && !customField1.equals("")) || (customField2 != null && !customField2.equals("")) || (customField3 != null && !customField3.equals(""))) {
                            transactionDetailObject.setCustomData(new CustomData(customField1, customField2, customField3));
                        } else {
                            transactionDetailObject.setCustomData(null);
                        }
                        transactionDetailObject.setIsApproved(cursor.getString(cursor.getColumnIndex(DatabaseHandler.KEY_IS_APPROVED_TRANSACTION)));

                        transactionDetailList.add(transactionDetailObject);

                    } while (cursor.moveToNext());
                    Logger.i(mclassName, "Object in List " + transactionDetailList.size());
                }

            }
        } catch (Throwable t) {
            // As in the other readers, an exception mid-loop is swallowed and the caller gets a
            // partial list.
            t.printStackTrace();
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
        return transactionDetailList;
    }



/*-----------------------------------------GSDK UPDATIONS------------------------------------------------------*/

    /**
     * This function return list of all failed ping upload records having gsdk upload status as zero.
     *
     * @return
     */
    public List<CardTransactionDetails> getAllGSDKPingUploadFailedRecords() {
        Cursor cursor = null;
        CardTransactionDetails transactionDetailObject;
        List<CardTransactionDetails> transactionDetailList = new ArrayList<>();
        try {
            {
                // Selects by the GSDK status column, which is independent of the ping status. A
                // row can be done for one upload and still pending for the other. New rows enter
                // this list through the column default of 0.
                cursor = db.query(DatabaseHandler.TABLE_CARD_TRANSACTION_HISTORY, new String[]{"*"}, DatabaseHandler.KEY_CARD_GSDK_UPLOADSTATUS + " =? ", new String[]{String.valueOf(0)}, null, null, null);
                Logger.i(TAG, "TOTAL FAILED  CARD RECORDS " + cursor.getCount());
                if (cursor.moveToFirst()) {
                    do {
                        transactionDetailObject = new CardTransactionDetails();
                        transactionDetailObject.setCustomerEmailId(cursor.getString(cursor.getColumnIndex(DatabaseHandler.KEY_CUSTOMER_EMAIL_ID)));
                        transactionDetailObject.setCustomerPhoneNumber(cursor.getString(cursor.getColumnIndex(DatabaseHandler.KEY_CUSTOMER_PHONE_NUMBER)));
                        transactionDetailObject.set_id(cursor.getInt(cursor.getColumnIndex(DatabaseHandler.KEY_ID)));
                        transactionDetailObject.setTransactionPingMerchantBuffer(cursor.getString(cursor.getColumnIndex(DatabaseHandler.KEY_TRANSACTION_MERCHANT_PING_BUFFER)));
                        transactionDetailObject.setTransactionPingBuffer(cursor.getString(cursor.getColumnIndex(DatabaseHandler.KEY_TRANSACTION_PING_BUFFER)));
                        transactionDetailObject.setTransactionRequestDate_Time(cursor.getString(cursor.getColumnIndex(DatabaseHandler.KEY_TRXN_REQ_DATE_TIME)));
                        transactionDetailObject.setTransactionRequestDate_Time_For_Dispaly(cursor.getString(cursor.getColumnIndex(DatabaseHandler.KEY_TRXN_REQ_DATE_TIME_FOR_DISPALY)));
                        transactionDetailObject.setBankID(cursor.getString(cursor.getColumnIndex(DatabaseHandler.KEY_BANK_ID)));
                        transactionDetailObject.setMerchantId(cursor.getString(cursor.getColumnIndex(DatabaseHandler.KEY_MERCHANT_ID)));
                        transactionDetailObject.setMerchantCategoryCode(cursor.getString(cursor.getColumnIndex(DatabaseHandler.KEY_MCC)));
                        transactionDetailObject.setTerminalId(cursor.getString(cursor.getColumnIndex(DatabaseHandler.KEY_TERMINAL_ID)));
                        transactionDetailObject.setSoftwareVersion(cursor.getString(cursor.getColumnIndex(DatabaseHandler.KEY_SOFTWARE_VERSION)));
                        transactionDetailObject.setSTAN(cursor.getString(cursor.getColumnIndex(DatabaseHandler.KEY_STAN)));
                        transactionDetailObject.setRRN(cursor.getString(cursor.getColumnIndex(DatabaseHandler.KEY_RRN)));
                        transactionDetailObject.setSchemeId(cursor.getString(cursor.getColumnIndex(DatabaseHandler.KEY_CARD_SCHEME_ID)));
                        transactionDetailObject.setTransactionType(cursor.getString(cursor.getColumnIndex(DatabaseHandler.KEY_TRANSACTION_TYPE)));
                        transactionDetailObject.setCardNumber(cursor.getString(cursor.getColumnIndex(DatabaseHandler.KEY_CARD_NUMBER)));
                        transactionDetailObject.setExpiryDate(cursor.getString(cursor.getColumnIndex(DatabaseHandler.KEY_EXPIRY_DATE)));
                        transactionDetailObject.setTransactionAmount(cursor.getString(cursor.getColumnIndex(DatabaseHandler.KEY_TRANSACTION_AMOUNT)));
                        transactionDetailObject.setVerificationMethod(cursor.getString(cursor.getColumnIndex(DatabaseHandler.KEY_CARD_HOLDER_VERIFICATION_METHOD)));
                        transactionDetailObject.setAuthResponse(cursor.getString(cursor.getColumnIndex(DatabaseHandler.KEY_AUTH_RESPONSE_CODE)));
                        transactionDetailObject.setTransactionResponseDate_Time(cursor.getString(cursor.getColumnIndex(DatabaseHandler.KEY_TRXN_RESP_DATE_TIME)));
                        transactionDetailObject.setSerialNumber(cursor.getString(cursor.getColumnIndex(DatabaseHandler.KEY_TERMINAL_SERIAL_NUMBER)));
                        transactionDetailObject.setPOSEntryMode(cursor.getString(cursor.getColumnIndex(DatabaseHandler.KEY_POS_ENTRY_MODE)));
                        transactionDetailObject.setResponseCode(cursor.getString(cursor.getColumnIndex(DatabaseHandler.KEY_Response_Code)));
                        transactionDetailObject.setAID(cursor.getString(cursor.getColumnIndex(DatabaseHandler.KEY_AID)));
                        transactionDetailObject.setTVR(cursor.getString(cursor.getColumnIndex(DatabaseHandler.KEY_TVR)));
                        transactionDetailObject.setTSI(cursor.getString(cursor.getColumnIndex(DatabaseHandler.KEY_TSI)));
                        transactionDetailObject.setCryptResult(cursor.getString(cursor.getColumnIndex(DatabaseHandler.KEY_Crypt_Result)));
                        transactionDetailObject.setCVR(cursor.getString(cursor.getColumnIndex(DatabaseHandler.KEY_CVR)));
                        transactionDetailObject.setApplicationCrypt(cursor.getString(cursor.getColumnIndex(DatabaseHandler.KEY_Application_Crypt)));
                        transactionDetailObject.setLabelName(cursor.getString(cursor.getColumnIndex(DatabaseHandler.KEY_Card_Scheme_Label_Name)));
                        transactionDetailObject.setPOSServiceCode(cursor.getString(cursor.getColumnIndex(DatabaseHandler.KEY_POS_Service_Code)));
                        transactionDetailObject.setFunctionCode(cursor.getString(cursor.getColumnIndex(DatabaseHandler.KEY_Function_Code)));
                        transactionDetailObject.setCustomerSignature(cursor.getString(cursor.getColumnIndex(DatabaseHandler.KEY_CUSTOMER_SIGNATURE_BUFFER)));
                        transactionDetailObject.setMessageReasonCode(cursor.getString(cursor.getColumnIndex(DatabaseHandler.KEY_Message_Reason_Code)));
                        transactionDetailObject.setPingUploadStatus(cursor.getInt(cursor.getColumnIndex(DatabaseHandler.KEY_PING_UPLOAD_STATUS)));
                        transactionDetailObject.setCustomerDetails(cursor.getString(cursor.getColumnIndex(DatabaseHandler.KEY_CARD_CUSTOMER_DETAILS)));
                        transactionDetailObject.setResponseBuffer(cursor.getString(cursor.getColumnIndex(DatabaseHandler.KEY_RESPONSE_BUFFER)));
                        transactionDetailObject.setGsdkPingUploadedStatus(cursor.getInt(cursor.getColumnIndex(DatabaseHandler.KEY_CARD_GSDK_UPLOADSTATUS)));
                        transactionDetailObject.setIsApproved(cursor.getString(cursor.getColumnIndex(DatabaseHandler.KEY_IS_APPROVED_TRANSACTION)));
                        transactionDetailObject.setKernalID(cursor.getString(cursor.getColumnIndex(DatabaseHandler.KEY_KERNAL_ID)));
                        transactionDetailObject.setFPAN(cursor.getString(cursor.getColumnIndex(DatabaseHandler.KEY_FPAN)));
                        transactionDetailObject.setPAR(cursor.getString(cursor.getColumnIndex(DatabaseHandler.KEY_PAR)));
                        transactionDetailObject.setGsdkMid(cursor.getString(cursor.getColumnIndex(DatabaseHandler.KEY_GSDK_MID)));
                        transactionDetailObject.setGsdkTid(cursor.getString(cursor.getColumnIndex(DatabaseHandler.KEY_GSDK_TID)));
                        String customField1 = cursor.getString(cursor.getColumnIndex(DatabaseHandler.KEY_GSDK_CUSTOM_DATA_1));
                        String customField2 = cursor.getString(cursor.getColumnIndex(DatabaseHandler.KEY_GSDK_CUSTOM_DATA_2));
                        String customField3 = cursor.getString(cursor.getColumnIndex(DatabaseHandler.KEY_GSDK_CUSTOM_DATA_3));
                        // Same rule as the ping list: at least one non-empty field is needed,
                        // otherwise CustomData is set to null.
                        if ((customField1 != null && !customField1.equals("")) || (customField2 != null && !customField2.equals("")) || (customField3 != null && !customField3.equals(""))) {
                            transactionDetailObject.setCustomData(new CustomData(customField1, customField2, customField3));
                        } else {
                            transactionDetailObject.setCustomData(null);
                        }
                        transactionDetailObject.setReconciliationId(cursor.getString(cursor.getColumnIndex(DatabaseHandler.KEY_CARD_RECONCILIATION_ID)));
                        transactionDetailObject.setCardProductNameArb(cursor.getString(cursor.getColumnIndex(DatabaseHandler.KEY_CARD_PRODUCT_NAME_ARB)));
                        transactionDetailList.add(transactionDetailObject);

                    } while (cursor.moveToNext());
                    Logger.i(TAG, "Object in List " + transactionDetailList.size());
                }

            }
        } catch (Throwable t) {
            t.printStackTrace();
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
        return transactionDetailList;
    }

    /**
     * This function returns the last card transaction
     *
     * @return
     */

    public TransactionDataForOutput getLastCardTransaction() {
        Cursor cursor = null;
        TransactionDataForOutput transactionDataForOutput =null;
        TransactionData transactionDetailObject = null;
        try {
            {
                // The query has no ORDER BY. The row treated as last is whichever row the
                // unordered scan returns last.
                cursor = db.query(DatabaseHandler.TABLE_CARD_TRANSACTION_HISTORY, new String[]{"*"}, null, null, null, null, null);
                Logger.i(TAG, "TOTAL FAILED  CARD RECORDS " + cursor.getCount());
                // On an empty table the cursor cannot move, and the method returns null instead of
                // an empty object.
                if (cursor.moveToLast()) {
                    transactionDetailObject = new TransactionData();
                    transactionDataForOutput = new TransactionDataForOutput();
                        transactionDetailObject.set_id(cursor.getInt(cursor.getColumnIndex(DatabaseHandler.KEY_ID)));
                        transactionDetailObject.setTransactionRequestDate_Time(cursor.getString(cursor.getColumnIndex(DatabaseHandler.KEY_TRXN_REQ_DATE_TIME)));
                        transactionDetailObject.setBankID(cursor.getString(cursor.getColumnIndex(DatabaseHandler.KEY_BANK_ID)));
                        // The merchant id goes through Utils before it is handed out, so the
                        // output may differ from the raw column text.
                        transactionDetailObject.setMerchantId(Utils.getMerchantIdFromDB(cursor.getString(cursor.getColumnIndex(DatabaseHandler.KEY_MERCHANT_ID))));
                        transactionDetailObject.setMerchantCategoryCode(cursor.getString(cursor.getColumnIndex(DatabaseHandler.KEY_MCC)));
                        transactionDetailObject.setTerminalId(cursor.getString(cursor.getColumnIndex(DatabaseHandler.KEY_TERMINAL_ID)));
                        transactionDetailObject.setSoftwareVersion(cursor.getString(cursor.getColumnIndex(DatabaseHandler.KEY_SOFTWARE_VERSION)));
                        transactionDetailObject.setSTAN(cursor.getString(cursor.getColumnIndex(DatabaseHandler.KEY_STAN)));
                        // Both the RRN and the ECR reference number further down are derived by
                        // Utils from the same stored RRN column.
                        transactionDetailObject.setRRN(Utils.getRRNFromDB(cursor.getString(cursor.getColumnIndex(DatabaseHandler.KEY_RRN))));
                        transactionDetailObject.setSchemeId(cursor.getString(cursor.getColumnIndex(DatabaseHandler.KEY_CARD_SCHEME_ID)));
                        transactionDetailObject.setTransactionType(cursor.getString(cursor.getColumnIndex(DatabaseHandler.KEY_TRANSACTION_TYPE)));
                        transactionDetailObject.setCardNumber(cursor.getString(cursor.getColumnIndex(DatabaseHandler.KEY_CARD_NUMBER)));
                        transactionDetailObject.setExpiryDate(cursor.getString(cursor.getColumnIndex(DatabaseHandler.KEY_EXPIRY_DATE)));
                        transactionDetailObject.setTransactionAmount(cursor.getString(cursor.getColumnIndex(DatabaseHandler.KEY_TRANSACTION_AMOUNT)));
                        transactionDetailObject.setVerificationMethod(cursor.getString(cursor.getColumnIndex(DatabaseHandler.KEY_CARD_HOLDER_VERIFICATION_METHOD)));
                        transactionDetailObject.setAuthResponse(cursor.getString(cursor.getColumnIndex(DatabaseHandler.KEY_AUTH_RESPONSE_CODE)));
                        transactionDetailObject.setTransactionResponseDate_Time(cursor.getString(cursor.getColumnIndex(DatabaseHandler.KEY_TRXN_RESP_DATE_TIME)));
                        transactionDetailObject.setSerialNumber(cursor.getString(cursor.getColumnIndex(DatabaseHandler.KEY_TERMINAL_SERIAL_NUMBER)));
                        transactionDetailObject.setPOSEntryMode(cursor.getString(cursor.getColumnIndex(DatabaseHandler.KEY_POS_ENTRY_MODE)));
                        transactionDetailObject.setResponseCode(cursor.getString(cursor.getColumnIndex(DatabaseHandler.KEY_Response_Code)));
                        transactionDetailObject.setAID(cursor.getString(cursor.getColumnIndex(DatabaseHandler.KEY_AID)));
                        transactionDetailObject.setTVR(cursor.getString(cursor.getColumnIndex(DatabaseHandler.KEY_TVR)));
                        transactionDetailObject.setTSI(cursor.getString(cursor.getColumnIndex(DatabaseHandler.KEY_TSI)));
                        transactionDetailObject.setCryptResult(cursor.getString(cursor.getColumnIndex(DatabaseHandler.KEY_Crypt_Result)));
                        transactionDetailObject.setCVR(cursor.getString(cursor.getColumnIndex(DatabaseHandler.KEY_CVR)));
                        transactionDetailObject.setApplicationCrypt(cursor.getString(cursor.getColumnIndex(DatabaseHandler.KEY_Application_Crypt)));
                        transactionDetailObject.setLabelName(cursor.getString(cursor.getColumnIndex(DatabaseHandler.KEY_Card_Scheme_Label_Name)));
                        transactionDetailObject.setPOSServiceCode(cursor.getString(cursor.getColumnIndex(DatabaseHandler.KEY_POS_Service_Code)));
                        transactionDetailObject.setFunctionCode(cursor.getString(cursor.getColumnIndex(DatabaseHandler.KEY_Function_Code)));
                        transactionDetailObject.setMessageReasonCode(cursor.getString(cursor.getColumnIndex(DatabaseHandler.KEY_Message_Reason_Code)));
                        transactionDetailObject.setIsTransactionApproved(cursor.getString(cursor.getColumnIndex(DatabaseHandler.KEY_IS_APPROVED_TRANSACTION)));
                        transactionDetailObject.setCardProductNameArb(cursor.getString(cursor.getColumnIndex(DatabaseHandler.KEY_CARD_PRODUCT_NAME_ARB)));
                        // Reads the RRN column again; the ECR reference number has no column of
                        // its own.
                        transactionDetailObject.setECRReferenceNumber(Utils.getECRReferenceNumberFromDB(cursor.getString(cursor.getColumnIndex(DatabaseHandler.KEY_RRN))));
                        transactionDetailObject.setRemark(cursor.getString(cursor.getColumnIndex(DatabaseHandler.KEY_TRXN_REMARK)));
                        transactionDetailObject.setTipAmount(cursor.getString(cursor.getColumnIndex(DatabaseHandler.KEY_CARD_TIPS_AMOUNT)));
                        String customField1 = cursor.getString(cursor.getColumnIndex(DatabaseHandler.KEY_GSDK_CUSTOM_DATA_1));
                        String customField2 = cursor.getString(cursor.getColumnIndex(DatabaseHandler.KEY_GSDK_CUSTOM_DATA_2));
                        String customField3 = cursor.getString(cursor.getColumnIndex(DatabaseHandler.KEY_GSDK_CUSTOM_DATA_3));
                        // Same rule for the last-transaction output: all three empty or NULL means
                        // no CustomData.
                        if ((customField1 != null && !customField1.equals("")) || (customField2 != null && !customField2.equals("")) || (customField3 != null && !customField3.equals(""))) {
                            transactionDetailObject.setCustomData(new CustomData(customField1, customField2, customField3));
                        } else {
                            transactionDetailObject.setCustomData(null);
                        }
                        transactionDataForOutput.setTransactionData(transactionDetailObject);
                        // The HTML receipt handed out is the stored response buffer of that row.
                        transactionDataForOutput.setHtmlReceipt(cursor.getString(cursor.getColumnIndex(DatabaseHandler.KEY_RESPONSE_BUFFER)));
                }

            }
        } catch (Throwable t) {
            t.printStackTrace();
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
        // null means the table was empty or reading failed. An object means one row was found,
        // with its receipt taken from the response buffer column.
        return transactionDataForOutput;
    }


    /**
     * This function return list of all card transactions
     *
     * @return
     */
    public List<TransactionData> getAllCardTransactions() {
        Cursor cursor = null;
        TransactionData transactionDetailObject;
        List<TransactionData> transactionDetailList = new ArrayList<>();
        try {
            {
                // Returns every card row, with no status filter.
                cursor = db.query(DatabaseHandler.TABLE_CARD_TRANSACTION_HISTORY, new String[]{"*"}, null, null, null,
                        null, null);
                Logger.i(TAG, "TOTAL FAILED  CARD RECORDS " + cursor.getCount());
                if (cursor.moveToFirst()) {
                    do {
                        transactionDetailObject = new TransactionData();
                        transactionDetailObject.set_id(cursor.getInt(cursor.getColumnIndex(DatabaseHandler.KEY_ID)));
                        transactionDetailObject.setTransactionRequestDate_Time(cursor.getString(cursor.getColumnIndex(DatabaseHandler.KEY_TRXN_REQ_DATE_TIME)));
                        transactionDetailObject.setBankID(cursor.getString(cursor.getColumnIndex(DatabaseHandler.KEY_BANK_ID)));
                        // Same Utils conversion of the stored merchant id as in
                        // getLastCardTransaction.
                        transactionDetailObject.setMerchantId(Utils.getMerchantIdFromDB(cursor.getString(cursor.getColumnIndex(DatabaseHandler.KEY_MERCHANT_ID))));
                        transactionDetailObject.setMerchantCategoryCode(cursor.getString(cursor.getColumnIndex(DatabaseHandler.KEY_MCC)));
                        transactionDetailObject.setTerminalId(cursor.getString(cursor.getColumnIndex(DatabaseHandler.KEY_TERMINAL_ID)));
                        transactionDetailObject.setSoftwareVersion(cursor.getString(cursor.getColumnIndex(DatabaseHandler.KEY_SOFTWARE_VERSION)));
                        transactionDetailObject.setSTAN(cursor.getString(cursor.getColumnIndex(DatabaseHandler.KEY_STAN)));
                        transactionDetailObject.setRRN(Utils.getRRNFromDB(cursor.getString(cursor.getColumnIndex(DatabaseHandler.KEY_RRN))));
                        transactionDetailObject.setSchemeId(cursor.getString(cursor.getColumnIndex(DatabaseHandler.KEY_CARD_SCHEME_ID)));
                        transactionDetailObject.setTransactionType(cursor.getString(cursor.getColumnIndex(DatabaseHandler.KEY_TRANSACTION_TYPE)));
                        transactionDetailObject.setCardNumber(cursor.getString(cursor.getColumnIndex(DatabaseHandler.KEY_CARD_NUMBER)));
                        transactionDetailObject.setExpiryDate(cursor.getString(cursor.getColumnIndex(DatabaseHandler.KEY_EXPIRY_DATE)));
                        transactionDetailObject.setTransactionAmount(cursor.getString(cursor.getColumnIndex(DatabaseHandler.KEY_TRANSACTION_AMOUNT)));
                        transactionDetailObject.setVerificationMethod(cursor.getString(cursor.getColumnIndex(DatabaseHandler.KEY_CARD_HOLDER_VERIFICATION_METHOD)));
                        transactionDetailObject.setAuthResponse(cursor.getString(cursor.getColumnIndex(DatabaseHandler.KEY_AUTH_RESPONSE_CODE)));
                        transactionDetailObject.setTransactionResponseDate_Time(cursor.getString(cursor.getColumnIndex(DatabaseHandler.KEY_TRXN_RESP_DATE_TIME)));
                        transactionDetailObject.setSerialNumber(cursor.getString(cursor.getColumnIndex(DatabaseHandler.KEY_TERMINAL_SERIAL_NUMBER)));
                        transactionDetailObject.setPOSEntryMode(cursor.getString(cursor.getColumnIndex(DatabaseHandler.KEY_POS_ENTRY_MODE)));
                        transactionDetailObject.setResponseCode(cursor.getString(cursor.getColumnIndex(DatabaseHandler.KEY_Response_Code)));
                        transactionDetailObject.setAID(cursor.getString(cursor.getColumnIndex(DatabaseHandler.KEY_AID)));
                        transactionDetailObject.setTVR(cursor.getString(cursor.getColumnIndex(DatabaseHandler.KEY_TVR)));
                        transactionDetailObject.setTSI(cursor.getString(cursor.getColumnIndex(DatabaseHandler.KEY_TSI)));
                        transactionDetailObject.setCryptResult(cursor.getString(cursor.getColumnIndex(DatabaseHandler.KEY_Crypt_Result)));
                        transactionDetailObject.setCVR(cursor.getString(cursor.getColumnIndex(DatabaseHandler.KEY_CVR)));
                        transactionDetailObject.setApplicationCrypt(cursor.getString(cursor.getColumnIndex(DatabaseHandler.KEY_Application_Crypt)));
                        transactionDetailObject.setLabelName(cursor.getString(cursor.getColumnIndex(DatabaseHandler.KEY_Card_Scheme_Label_Name)));
                        transactionDetailObject.setPOSServiceCode(cursor.getString(cursor.getColumnIndex(DatabaseHandler.KEY_POS_Service_Code)));
                        transactionDetailObject.setFunctionCode(cursor.getString(cursor.getColumnIndex(DatabaseHandler.KEY_Function_Code)));
                        transactionDetailObject.setMessageReasonCode(cursor.getString(cursor.getColumnIndex(DatabaseHandler.KEY_Message_Reason_Code)));
                        transactionDetailObject.setIsTransactionApproved(cursor.getString(cursor.getColumnIndex(DatabaseHandler.KEY_IS_APPROVED_TRANSACTION)));
                        transactionDetailObject.setCardProductNameArb(cursor.getString(cursor.getColumnIndex(DatabaseHandler.KEY_CARD_PRODUCT_NAME_ARB)));
                        transactionDetailObject.setECRReferenceNumber(Utils.getECRReferenceNumberFromDB(cursor.getString(cursor.getColumnIndex(DatabaseHandler.KEY_RRN))));
                        transactionDetailObject.setRemark(cursor.getString(cursor.getColumnIndex(DatabaseHandler.KEY_TRXN_REMARK)));
                        transactionDetailObject.setTipAmount(cursor.getString(cursor.getColumnIndex(DatabaseHandler.KEY_CARD_TIPS_AMOUNT)));

                        String customField1 = cursor.getString(cursor.getColumnIndex(DatabaseHandler.KEY_GSDK_CUSTOM_DATA_1));
                        String customField2 = cursor.getString(cursor.getColumnIndex(DatabaseHandler.KEY_GSDK_CUSTOM_DATA_2));
                        String customField3 = cursor.getString(cursor.getColumnIndex(DatabaseHandler.KEY_GSDK_CUSTOM_DATA_3));
                        // Same non-empty test as the other readers, so every list reports the same
                        // CustomData for a row.
                        if ((customField1 != null && !customField1.equals("")) || (customField2 != null && !customField2.equals("")) || (customField3 != null && !customField3.equals(""))) {
                            transactionDetailObject.setCustomData(new CustomData(customField1, customField2, customField3));
                        } else {
                            transactionDetailObject.setCustomData(null);
                        }

                        transactionDetailList.add(transactionDetailObject);

                    } while (cursor.moveToNext());
                    Logger.i(TAG, "Object in List " + transactionDetailList.size());
                }

            }
        } catch (Throwable t) {
            t.printStackTrace();
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
        return transactionDetailList;
    }



    /**
     * Marks GSDK status 1 for the single row with this RRN. An unknown RRN updates nothing and
     * raises no error.
     */
    public void updateCardTrxGSDKPingToSuccessStatus(@NonNull String rrn) {
        try {
            ContentValues cv = new ContentValues();
            cv.put(DatabaseHandler.KEY_CARD_GSDK_UPLOADSTATUS, 1);
            db.update(DatabaseHandler.TABLE_CARD_TRANSACTION_HISTORY, cv, DatabaseHandler.KEY_RRN + " =? ", new String[]{String.valueOf(rrn)});

        } catch (Throwable t) {
            t.printStackTrace();
        }
    }


    /**
     * This function update the GSDK reconciliation status to "1" in reconciliation table .
     *
     * @param recId
     */
    public void updateReconTrxGSDKPingToSuccessStatus(@NonNull String recId) {
        try {
            ContentValues cv = new ContentValues();
            cv.put(DatabaseHandler.KEY_RECONCILIATION_UPLOAD_GSDK_UPLOADSTATUS, 1);
            // Matches on RecId, not RecconciliationId, and every row sharing it is
            // updated.
            db.update(DatabaseHandler.TABLE_RECONCILIATION_HISTORY, cv, DatabaseHandler.KEY_RECONCILIATION_ID + " =? ", new String[]{String.valueOf(recId)});

        } catch (Throwable t) {
            t.printStackTrace();
        }
    }


    /**
     * Updating the ping upload status to "0" for the respective transaction which are failed to be pinged to server
     *
     * @param rrn
     */
    public void updateCardTrxPingToFailStatus(@NonNull String rrn) {
        // Status 0 puts this RRN back into getAllPingUploadFailedRecords on the next read.
        try {
            ContentValues cv = new ContentValues();
            cv.put(DatabaseHandler.KEY_PING_UPLOAD_STATUS, 0);
            db.update(DatabaseHandler.TABLE_CARD_TRANSACTION_HISTORY, cv, DatabaseHandler.KEY_RRN + " =? ", new String[]{String.valueOf(rrn)});

        } catch (Throwable t) {
            t.printStackTrace();
        }
    }


    /**
     * This function update the raw buffer ping upload status to "1".
     *
     * @param dateTime
     */
    public void updateRawBufferPingToSuccessStatus(@NonNull String dateTime) {
        try {
            ContentValues cv = new ContentValues();
            cv.put(DatabaseHandler.KEY_RAW_BUFFER_UPLOAD_STATUS, 1);
            // dateAndTime is not a unique key. Every raw buffer row with the same timestamp text
            // is marked 1 together.
            db.update(DatabaseHandler.TABLE_RAW_BUFFER_HISTORY, cv, DatabaseHandler.KEY_RAW_BUFFER_DATE_TIME + " =? ", new String[]{String.valueOf(dateTime)});

        } catch (Throwable t) {
            t.printStackTrace();
        }
    }


    /**
     * This function update the raw buffer ping upload status to "0".
     *
     * @param dateTime
     */
    public void updateRawBufferPingToFailStatus(@NonNull String dateTime) {
        try {
            ContentValues cv = new ContentValues();
            cv.put(DatabaseHandler.KEY_RAW_BUFFER_UPLOAD_STATUS, 0);
            // Same non-unique key as the success update: every row with this timestamp text goes
            // back to 0.
            db.update(DatabaseHandler.TABLE_RAW_BUFFER_HISTORY, cv, DatabaseHandler.KEY_RAW_BUFFER_DATE_TIME + " =? ", new String[]{String.valueOf(dateTime)});

        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * This function update the card ping upload status to "1".
     *
     * @param rrn
     */

    public void updateCardTrxPingToSuccessStatus(@NonNull String rrn) {
        try {
            ContentValues cv = new ContentValues();
            cv.put(DatabaseHandler.KEY_PING_UPLOAD_STATUS, 1);
            // Status 1 keeps this row out of the failed list and out of the status-2 reset.
            db.update(DatabaseHandler.TABLE_CARD_TRANSACTION_HISTORY, cv, DatabaseHandler.KEY_RRN + " =? ", new String[]{String.valueOf(rrn)});

        } catch (Throwable t) {
            t.printStackTrace();
        }
    }


    /**
     * This function update reconciliation status to "0" which are failed to upload the merchant ping upload
     *
     * @param recId
     */
    public void updateReconTrxPingToFailStatus(@NonNull String recId) {
        Log.e("cash trx update", "to fail as 0");
        try {
            ContentValues cv = new ContentValues();
            cv.put(DatabaseHandler.KEY_RECONCILIATION_UPLOAD_STATUS, 0);
            // Sets status 0 for every reconciliation row with this RecId, so they are returned by
            // getAllPingUploadFailedRecRecords.
            db.update(DatabaseHandler.TABLE_RECONCILIATION_HISTORY, cv, DatabaseHandler.KEY_RECONCILIATION_ID + " =? ", new String[]{String.valueOf(recId)});

        } catch (Throwable t) {
            t.printStackTrace();
        }
    }


    /**
     * This fucntion will update reconciliation ping upload status to "1" which are successfully pinged to merchant
     *
     * @param recId
     */
    public void updateReconTrxPingToSuccessStatus(@NonNull String recId) {
        try {
            ContentValues cv = new ContentValues();
            cv.put(DatabaseHandler.KEY_RECONCILIATION_UPLOAD_STATUS, 1);
            // Status 1 removes the rows from the failed list and from the reset in
            // updateLostTrxPingStatus.
            db.update(DatabaseHandler.TABLE_RECONCILIATION_HISTORY, cv, DatabaseHandler.KEY_RECONCILIATION_ID + " =? ", new String[]{String.valueOf(recId)});

        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * This function update the ping status to "0" for those transaction for which no reply from server
     */

    public void updateLostTrxPingStatus() {
        // Status 2 marks an upload that was started and not yet answered. Every row still at 2
        // when this runs is moved to 0, including rows whose upload is still in progress, so they
        // show up in the failed lists and get sent again.
        Log.e("Lost transaction", "updated");
        try {
            {
                ContentValues cv = new ContentValues();
                cv.put(DatabaseHandler.KEY_PING_UPLOAD_STATUS, 0);
                // The five updates share one try block. If an earlier table update throws, the
                // tables after it keep their rows at status 2.
                db.update(DatabaseHandler.TABLE_CARD_TRANSACTION_HISTORY, cv, DatabaseHandler.KEY_PING_UPLOAD_STATUS + " =2", null);
            }

            {
                ContentValues cv = new ContentValues();
                cv.put(DatabaseHandler.KEY_CASH_PING_UPLOAD_STATUS, 0);
                db.update(DatabaseHandler.TABLE_CASH_TRANSACTION_HISTORY, cv, DatabaseHandler.KEY_CASH_PING_UPLOAD_STATUS + " =2", null);
            }

            {
                ContentValues cv = new ContentValues();
                cv.put(DatabaseHandler.KEY_RECONCILIATION_UPLOAD_STATUS, 0);
                // Reconciliation rows get status 2 by default when the column is not supplied.
                // Such rows reach the failed list only after this reset.
                db.update(DatabaseHandler.TABLE_RECONCILIATION_HISTORY, cv, DatabaseHandler.KEY_RECONCILIATION_UPLOAD_STATUS + " =2", null);
            }

            {
                ContentValues cv = new ContentValues();
                cv.put(DatabaseHandler.KEY_CASH_DRAWER_UPLOAD_STATUS, 0);
                // The cash drawer status column has TEXT affinity. The 0 written here is stored as
                // text, and the literal 2 is compared as text, so it matches rows that hold '2'.
                db.update(DatabaseHandler.TABLE_CASH_DRAWER_HISTORY, cv, DatabaseHandler.KEY_CASH_DRAWER_UPLOAD_STATUS + " =2", null);
            }

            {
                ContentValues cv = new ContentValues();
                cv.put(DatabaseHandler.KEY_RAW_BUFFER_UPLOAD_STATUS, 0);
                // Raw buffer rows also default to status 2. They are returned by
                // getRawBufferPingUploadFailedRecords only after this update has turned them into
                // 0.
                db.update(DatabaseHandler.TABLE_RAW_BUFFER_HISTORY, cv, DatabaseHandler.KEY_RAW_BUFFER_UPLOAD_STATUS + " =2", null);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }


    /**
     * This function return the transaction count from card transaction history
     *
     * @return
     */

    public int getTransactionCount() {
        int recordCount = 0;
        String getRecordCountQuery = "SELECT * FROM " + DatabaseHandler.TABLE_CARD_TRANSACTION_HISTORY;
        Logger.i(mclassName, "GET RECORD COUNT QUERY -> " + getRecordCountQuery);
        // Counts all card rows by opening a cursor over them. There is no try block here, so a
        // query failure propagates to the caller, unlike in the other methods.
        Cursor cursor = db.rawQuery(getRecordCountQuery, null);
        recordCount = cursor.getCount();
        cursor.close();
        return recordCount;
    }


    /**
     * Returns true when the response code is one of the approved codes
     */
    public boolean isTransApproved(String ResponseCode) {

        // ResponseCode must not be null, or this throws NullPointerException. The match is exact
        // against the listed three-character strings, so "00" or " 000" return false.
        if (ResponseCode.equalsIgnoreCase("000") || ResponseCode.equalsIgnoreCase("001")
                || ResponseCode.equalsIgnoreCase("002")
                || ResponseCode.equalsIgnoreCase("003") || ResponseCode.equalsIgnoreCase("007")
                || ResponseCode.equalsIgnoreCase("087") || ResponseCode.equalsIgnoreCase("089")
                || ResponseCode.equalsIgnoreCase("400")) {

            return true;

        } else {
            return false;
        }
    }
}
