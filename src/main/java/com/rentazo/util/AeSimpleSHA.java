/*
 * Hashes text with SHA-1 and renders the digest as lower-case hex; UserConstant.hashPassword uses
 * it to hash the password plus salt.
 */
package com.rentazo.util;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class AeSimpleSHA {

    /** SHA-1 of the UTF-8 text as lower-case hex. */
    public static String SHA1(String text) {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-1").digest(text.getBytes(Charset.forName("UTF-8")));
            StringBuilder hex = new StringBuilder();
            for (byte b : hash) {
                // %02x keeps the leading zero, so each of the 20 digest bytes gives two characters
                // and the result is always 40 long; byte 0x0a becomes "0a".
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
