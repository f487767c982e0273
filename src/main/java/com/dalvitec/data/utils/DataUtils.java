/*
 * Static helpers that build transaction numbers and format or parse dates; each call makes its own
 * SimpleDateFormat in the default locale, so no formatter is shared between threads.
 */
package com.dalvitec.data.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

/**
 * Transaction numbers and the library's date formats.
 */
public class DataUtils {
    private static final String FULL = "yyyy-MM-dd HH:mm:ss";
    private static final Random RANDOM = new Random();

    /**
     * The prefix, the account, the time to the millisecond and four random digits.
     */
    public static String getTransNo(String prefix, String account) {
        // A null account adds nothing; the random part is zero-padded by %04d, so 7 becomes "0007"
        // and the number always ends in four digits, with Locale.US keeping those digits ASCII.
        return prefix + (account == null ? "" : account)
                + new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.getDefault()).format(new Date())
                + String.format(Locale.US, "%04d", RANDOM.nextInt(10000));
    }

    public static Date strToDateFull(String text) {
        try {
            // Uses the same yyyy-MM-dd HH:mm:ss pattern that date24ToStr writes, so its output
            // parses back.
            return new SimpleDateFormat(FULL, Locale.getDefault()).parse(text);
        } catch (ParseException e) {
            // Text that does not match the pattern gives null instead of a ParseException.
            return null;
        }
    }

    public static String formatDateFull5(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault()).format(date);
    }

    public static String date24ToStr(Date date) {
        return new SimpleDateFormat(FULL, Locale.getDefault()).format(date);
    }

    public static String getCurrentDate() {
        return date24ToStr(new Date());
    }
}
