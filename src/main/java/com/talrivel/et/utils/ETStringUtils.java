/*
 * Tests whether a string holds only ASCII letters, digits, CJK ideographs, punctuation and spaces.
 */
package com.talrivel.et.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ETStringUtils {

    public static boolean isEmoji(String str) {
        String regEx = "^([0-9a-zA-Z\u4E00-\u9FA5\\p{P} ]+)$";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        // Empty input returns false, since + needs one character.
        return m.matches();
    }

}
