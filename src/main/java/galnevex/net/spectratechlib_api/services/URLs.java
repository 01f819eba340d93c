/*
 * Constant endpoint addresses for the web services. Each service URL is the base address plus a
 * path under the same web service, and the transaction and cash transaction entries point to the
 * same endpoint.
 */
package galnevex.net.spectratechlib_api.services;

public interface URLs {

    /**
     * Base URL
     */
    String BASE_URL = "http://mpos-host.example:2325";
    String BASE_URL_FOR_GSDK = "https://api.portal.example/portal/";
    /**
     * Transaction URLs
     */
    String TransactionPingWebServiceURL = BASE_URL + "/WebService1.asmx/mPos_Trx_JSON_TEST1";

    /**
     * Cash Transaction URLs
     */
    String CashTransactionPingWebServiceURL = BASE_URL + "/WebService1.asmx/mPos_Trx_JSON_TEST1";

    /**
     * Reconciliation URLs
     */
    String ReconciliationServiceURL = BASE_URL + "/WebService1.asmx/mPos_Trx_JSON_Recon";

    /**
     * Login, database upload status and raw buffer URLs
     */
    String loginUrl2 = BASE_URL + "/WebService1.asmx/MOBILEAPP_LOGIN_SUB";
    String DatabaseuploadStatusURL = BASE_URL + "/WebService1.asmx/DBUPLOADSTATUS";
    String SendRawBufferURL = BASE_URL + "/WebService1.asmx/Send_TRX_Raw_Buffer";

}
