/*
 * Bundles a transaction with a result string and an HTML receipt string, and is the type returned
 * by getLastTransData. All three fields start null and change only through their setters, which do
 * not check the values.
 */
package galnevex.net.spectratechlib_api.controller;

public class TransactionDataForOutput {

    private String result;
    private TransactionData transactionData;
    private String htmlReceipt;

    public TransactionData getTransactionData() {
        return transactionData;
    }

    public void setTransactionData(TransactionData transactionData) {
        this.transactionData = transactionData;
    }

    public String getHtmlReceipt() {
        return htmlReceipt;
    }

    public void setHtmlReceipt(String htmlReceipt) {
        this.htmlReceipt = htmlReceipt;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
