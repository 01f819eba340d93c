/*
 * Holds one user's transaction history as Gson maps it from JSON: a user id plus separate card and
 * cash lists of TransactionHistorySummaryData, taken from the keys UserID, Card and Cash.
 */
package galnevex.net.spectratechlib_api.dtos;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class TransactionHistoryData {
    /**
     * Shared public string codes: four kind names and six numeric type codes, whose names pair
     * card with cash and start with end for the combined values.
     */
    public static String START_CASH = "STARTCASH";
    public static String END_CASH = "ENDCASH";
    public static String CASH = "CASH";
    public static String CARD = "CARD";
    public static String TRANS_TYPE_CARD="1";
    public static String TRANS_TYPE_CASH="2";
    public static String TRANS_TYPE_CARD_CASH="3";
    public static String TRANS_TYPE_START="4";
    public static String TRANS_TYPE_END="5";
    public static String TRANS_TYPE_START_END="6";
    @SerializedName("UserID")
    private String userId;
    /**
     * Both lists stay null when the key is missing from the JSON and no setter runs; the getters
     * return the stored list itself, so changes made through it show up in this object.
     */
    @SerializedName("Card")
    ArrayList<TransactionHistorySummaryData> cardTransactionHistoryData;
    @SerializedName("Cash")
    ArrayList<TransactionHistorySummaryData> cashTransactionHistoryData;

    public ArrayList<TransactionHistorySummaryData> getCashTransactionHistoryData() {
        return cashTransactionHistoryData;
    }

    public void setCashTransactionHistoryData(ArrayList<TransactionHistorySummaryData> cashTransactionHistoryData) {
        this.cashTransactionHistoryData = cashTransactionHistoryData;
    }


    public ArrayList<TransactionHistorySummaryData> getCardTransactionHistoryData() {
        return cardTransactionHistoryData;
    }

    public void setCardTransactionHistoryData(ArrayList<TransactionHistorySummaryData> cardTransactionHistoryData) {
        this.cardTransactionHistoryData = cardTransactionHistoryData;
    }


    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

}
