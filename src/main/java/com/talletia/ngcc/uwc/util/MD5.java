/*
 * Hashes a string with MD5 and returns the digest as 32 uppercase hex characters, two per byte.
 */
package com.talletia.ngcc.uwc.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

/**
 * MD5使用的工具类
 */
public class MD5 {
    /**
     * MD5加密
     */
    public static String MD5_encode(String encodeStr) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(encodeStr.getBytes());
            byte[] b = md.digest();
            int temp;
            StringBuffer buf = new StringBuffer("");

            for (int offset = 0; offset < b.length; offset++) {
                // Java bytes are signed, so adding 256 gives the unsigned value, e.g. -1 becomes
                // 255 and prints as ff.
                temp = b[offset];
                if (temp < 0) {
                    temp += 256;
                }
                // A leading zero keeps every byte at two characters, e.g. 10 prints as 0a rather
                // than a.
                if (temp < 16) {
                    buf.append("0");
                }
                buf.append(Integer.toHexString(temp));
            }
            encodeStr = buf.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            encodeStr = null;
        }
        return encodeStr.toUpperCase(Locale.ENGLISH);
    }
}
