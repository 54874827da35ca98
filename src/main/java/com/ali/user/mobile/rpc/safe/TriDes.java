/*
 * Wraps DESede in ECB mode with PKCS5 padding, turning text into Base64 ciphertext and back, and
 * uses the key string's bytes directly as key material. On any failure, both methods print the
 * stack trace and return null instead of throwing.
 */
package com.ali.user.mobile.rpc.safe;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class TriDes {
    private static final String ALGORITHM = "DESede/ECB/PKCS5Padding";

    public static String encrypt(String key, String content) {
        String encryptData = null;
        try {
            Key k = new SecretKeySpec(key.getBytes(), "DESede");
            Cipher cipher = Cipher.getInstance(ALGORITHM);
            cipher.init(Cipher.ENCRYPT_MODE, k);
            byte[] raw = cipher.doFinal(content.getBytes());
            encryptData = Base64.encode(raw);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return encryptData;
    }

    /**
     * content starts with an 8-digit hex length prefix of the Base64 payload.
     */
    public static String decrypt(String key, String content) {
        // The first eight characters are a hex length. For example, 00000010 means the payload is
        // the next 16 characters.
        int contentLength = Integer.valueOf(content.substring(0, 8), 16);
        if (contentLength == content.length() - 8) {
            content = content.substring(8);
        } else {
            // When the prefix does not match the remaining length, only that many characters are
            // kept and anything after them is ignored.
            content = content.substring(8, contentLength + 8);
        }

        String decryptData = null;
        try {
            Key k = new SecretKeySpec(key.getBytes(), "DESede");
            Cipher cipher = Cipher.getInstance(ALGORITHM);
            cipher.init(Cipher.DECRYPT_MODE, k);
            byte[] raw = cipher.doFinal(Base64.decode(content));
            decryptData = new String(raw);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return decryptData;
    }
}
