/*
 * Robolectric tests that feed hex response strings to BufferProcessor.collectDataFrmBuffer and
 * check its return text and the static fields it fills. Each response is built with helpers that
 * hex-encode ASCII and wrap each value as a DF tag, a length and the value. Before each test the
 * SDK is started and several fields are set to "stale", so a cleared or freshly parsed value can
 * be told apart from a leftover.
 */
package galnevex.net.spectratechlib_api;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;

/** The terminal's response buffer parsed into BufferProcessor's shared fields. */
@RunWith(RobolectricTestRunner.class)
public class BufferProcessorTest {

    @Before
    public void start() {
        SdkTestSupport.startSdk();
        // the parsed fields are static: an earlier test's values must not pass for this one's
        BufferProcessor.CardNumber = BufferProcessor.Amount = BufferProcessor.RRN = "stale";
        BufferProcessor.ResponseCode = BufferProcessor.CardType = "stale";
        BufferProcessor.cardSchemeId = "stale";
    }

    /** One DF-tagged field: tag byte, length byte, value bytes, as continuous hex. */
    private static String field(String tag, String valueHex) {
        // The length byte is the number of value bytes, meaning half the hex length, written as
        // two hex digits. For example, field("0E", "2807") gives "DF0E022807", which only works
        // for values shorter than 256 bytes.
        return "DF" + tag + String.format("%02X", valueHex.length() / 2) + valueHex;
    }

    private static String ascii(String text) {
        // Each ASCII byte becomes two uppercase hex digits, so "A1" becomes "4131".
        StringBuilder hex = new StringBuilder();
        for (byte b : text.getBytes(StandardCharsets.US_ASCII))
            hex.append(String.format("%02X", b));
        return hex.toString();
    }

    @Test
    public void transactionResponseFillsTheFields() {
        String response = "020041" // header bytes before the first tag are not parsed
                + field("02", ascii("554433******1234"))
                + field("0E", "2807")
                + field("04", "000000010050")
                + field("0B", ascii("000123"))
                + field("25", ascii("123456789012"))
                + field("26", "00" + ascii("A1B2C3"))
                + field("27", ascii("000"))
                + field("82", ascii("P1"));

        // A parsed transaction response returns "Success"; the assertions after it check each
        // field.
        assertEquals("Success", new BufferProcessor().collectDataFrmBuffer(response));

        assertEquals("554433******1234", BufferProcessor.CardNumber);
        // The parser must return the two raw bytes 28 07 reordered and formatted as MM/YY.
        assertEquals("07/28", BufferProcessor.CardExpirationDate);
        assertEquals("000000010050", BufferProcessor.Amount);
        assertEquals("000123", BufferProcessor.TraceNumber);
        assertEquals("123456789012", BufferProcessor.RRN);
        // The 26 field carries an extra 00 byte before the ASCII text, and the parsed value must
        // leave it out.
        assertEquals("A1B2C3", BufferProcessor.AuthResponse);
        assertEquals("000", BufferProcessor.ResponseCode);
        assertEquals("P1", BufferProcessor.cardSchemeId);
        assertEquals("mada", BufferProcessor.CardType);
    }

    @Test
    public void refundWhoseAmountHoldsTheBusyRunIsParsedAsATransaction() {
        // the amount's value bytes 00 01 06 07 are data, not the terminal's busy answer
        String response = "020041"
                + field("04", "000001060700")
                + field("84", ascii("200000"));

        assertEquals("Success", new BufferProcessor().collectDataFrmBuffer(response));

        assertEquals("000001060700", BufferProcessor.Amount);
        // The type is expected from the 84 field, the only field besides the amount.
        assertEquals("Refund", BufferProcessor.TransType);
    }

    @Test
    public void busyAnswerClearsTheFieldsAndReports3004() {
        // Without any DF tags, the result is the code and message joined by '|', and the fields
        // change from "stale" to "", which shows they were cleared.
        assertEquals("3004|The Terminal Busy", new BufferProcessor().collectDataFrmBuffer("0200010607"));
        assertEquals("", BufferProcessor.CardNumber);
        assertEquals("", BufferProcessor.RRN);
    }

    @Test
    public void availableAnswerReports3005() {
        // The available answer also clears the fields, as checked here through Amount.
        assertEquals("3005|Terminal Available", new BufferProcessor().collectDataFrmBuffer("DF850101"));
        assertEquals("", BufferProcessor.Amount);
    }
}
