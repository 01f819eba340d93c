/*
 * Encrypts and decrypts strings with AES/CBC/PKCS5PADDING, using a key built from the static pass
 * field and one fixed IV that both directions share. Strings become bytes by keeping the low byte
 * of each char, and cipher bytes become strings with one char per byte. A string returned by
 * encryptMsg is therefore the input that decryptMsg expects.
 */
package galnevex.net.spectratechlib_api.utils;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

class Cryptography {

    private static final String TAG = "Cryptography";

    private static String pass = "YOUR_PASS_PHRASE";


    /**
     * Sixteen bytes, the AES block size that CBC needs for its IV. Decryption succeeds only with
     * the same IV that was used to encrypt.
     */
    private final static byte[] ivBytes = new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};


    private static SecretKey generateKey(String key) throws NoSuchAlgorithmException {

        // The key has one byte per char of the string, and AES accepts only 16, 24 or 32 bytes, so
        // any other length makes cipher.init throw.
        return new SecretKeySpec(stringToByteArray(key), "AES");
    }

    public static String encryptMsg(String message)
            throws GeneralSecurityException {
        SecretKey secret = generateKey(pass);

        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING");

        IvParameterSpec ivSpec = new IvParameterSpec(ivBytes);
        cipher.init(Cipher.ENCRYPT_MODE, secret, ivSpec);

        byte[] ciphertext = cipher.doFinal(stringToByteArray(message));

        return byteArrayToString(ciphertext);
    }

    public static String decryptMsg(String cipherText)
            throws GeneralSecurityException, UnsupportedEncodingException {
        SecretKey secret = generateKey(pass);


        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING");

        IvParameterSpec ivSpec = new IvParameterSpec(ivBytes);

        cipher.init(Cipher.DECRYPT_MODE, secret, ivSpec);

        byte[] plainBytes = cipher.doFinal(stringToByteArray(cipherText));

        return byteArrayToString(plainBytes);
    }

    private static byte[] stringToByteArray(String text) {

        byte array[] = null;
        if (text != null) {
            array = new byte[text.length()];
            for (int i = 0; i < text.length(); i++) {
                array[i] = (byte) text.charAt(i);
            }
        }
        return array;
    }

    private static String byteArrayToString(byte byteArray[]) {
        String listText = Arrays.toString(byteArray);
        // Arrays.toString yields text such as [65, -2]. Stripping the brackets and splitting on ",
        // " leaves the decimal value of each byte.
        String[] split = listText.substring(1, listText.length() - 1).split(", ");
        StringBuilder stringBuilder = new StringBuilder();
        for (String number : split) {
            stringBuilder.append((char) Double.parseDouble(number.trim()));
        }
        return stringBuilder.toString();
    }


}
