package com.talletia.ngcc.uwc.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date and time text helpers.
 */
public class DateTimeUtil {
    /**
     * The current local time in the given SimpleDateFormat pattern, e.g. "yyyyMMddHHmmssSSS".
     * Locale.ENGLISH keeps digits ASCII whatever the device locale, as file names need.
     */
    public static String getCurrentTime(String pattern) {
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(new Date());
    }
}
