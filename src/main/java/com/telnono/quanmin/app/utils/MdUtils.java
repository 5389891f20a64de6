/*
 * Hashes text with MD5 and returns it as a hex string.
 */
package com.telnono.quanmin.app.utils;

import java.security.MessageDigest;

public class MdUtils {
    /** The MD5 of the UTF-8 text as 32 lower-case hex digits. */
    public static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
                // Masking gives a value from 0 to 255, so byte -1 prints as "ff"; each byte yields
                // two digits.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
