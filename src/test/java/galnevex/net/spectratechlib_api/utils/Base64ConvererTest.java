/*
 * Encodes Arabic text containing an em dash and Arabic-Indic digits with Base64Converer, then
 * decodes it both with the JDK's MIME decoder as UTF-8 and with Base64Converer.toMessageString,
 * expecting the original text each time.
 */
package galnevex.net.spectratechlib_api.utils;

import galnevex.net.spectratechlib_api.SdkTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** Text to Base64 and back. */
@RunWith(RobolectricTestRunner.class)
public class Base64ConvererTest {

    @Test
    public void arabicTextSurvivesTheRoundTrip() throws Exception {
        SdkTestSupport.startSdk();
        String text = "مدى — شكراً لتسوقكم، المبلغ ١٢٫٥٠ ر.س";

        String base64 = Base64Converer.toBase64(text);

        // The MIME decoder skips line separators, so this check holds whether or not toBase64
        // wraps its output.
        assertEquals(text, new String(java.util.Base64.getMimeDecoder().decode(base64), "UTF-8"));
        assertEquals(text, Base64Converer.toMessageString(base64));
    }
}
