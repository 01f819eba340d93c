package galnevex.net.spectratechlib_api.utils;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

/** Cryptography: a message encrypted with the pass phrase's key decrypts to itself. */
public class CryptographyTest {

    @Test
    public void encryptedMessageDecryptsToItself() throws Exception {
        String cipherText = Cryptography.encryptMsg("TXN|60010001|75.50");

        assertNotEquals("TXN|60010001|75.50", cipherText);
        assertEquals("TXN|60010001|75.50", Cryptography.decryptMsg(cipherText));
    }
}
