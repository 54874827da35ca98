/*
 * Makes random strings from SecureRandom, each character picked independently from 62 letters and
 * digits; getRandomString(0) returns an empty string.
 */
package com.ali.user.mobile.rpc.protocol.securityjson;

import java.security.SecureRandom;

public class SecurityKey {

    private static final String CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";

    private static final SecureRandom sRandom = new SecureRandom();

    public static String getRandomString(int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(CHARS.charAt(sRandom.nextInt(CHARS.length())));
        }
        return sb.toString();
    }
}
