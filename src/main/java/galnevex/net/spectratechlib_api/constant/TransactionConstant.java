/*
 * Sizes the amount field: 6 bytes hold 12 digits, two digits per byte.
 */
package galnevex.net.spectratechlib_api.constant;

public class TransactionConstant {
    public static final int NUMBER_TRANSACTION_AMOUNT_BYTES = 6;
    public static final int NUMBER_TRANSACTION_AMOUNT_DIGITS = NUMBER_TRANSACTION_AMOUNT_BYTES * 2;
}
