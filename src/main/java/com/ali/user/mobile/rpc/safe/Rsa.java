/*
 * RSA-encrypts text with a public key given as Base64 X.509 bytes, using PKCS#1 v1.5 padding.
 */
package com.ali.user.mobile.rpc.safe;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class Rsa {
    private static final String ALGORITHM = "RSA/ECB/PKCS1Padding";

    /**
     * Encrypts content with the Base64 X.509 public key; Base64 out, null when it fails.
     */
    public static String encrypt(String content, String key) {
        try {
            PublicKey pubKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(key)));
            Cipher cipher = Cipher.getInstance(ALGORITHM);
            cipher.init(Cipher.ENCRYPT_MODE, pubKey);
            // Content is encoded as UTF-8; with this padding a 2048-bit key takes at most 245
            // bytes, and longer input ends in the null return.
            return Base64.encode(cipher.doFinal(content.getBytes("UTF-8")));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
