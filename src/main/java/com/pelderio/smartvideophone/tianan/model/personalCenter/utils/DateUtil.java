package com.pelderio.smartvideophone.tianan.model.personalCenter.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates of the licence screens, written as yyyy-MM-dd.
 */
public class DateUtil {

    /**
     * yyyy-MM-dd to a Date; null when the text is not such a date.
     */
    public static Date strToDate(String str) {
        if (str == null) {
            return null;
        }
        // A new format on each call, because SimpleDateFormat is not thread-safe.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        // Strict parsing: "2016-02-30" or "2016-13-01" give null instead of rolling over into the
        // next month.
        format.setLenient(false);
        try {
            // parse ignores trailing text, so "2016-03-09abc" still parses to 9 March 2016.
            return format.parse(str.trim());
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * The year of a yyyy-MM-dd date (also yyyy年MM月dd日 or yyyy/MM/dd): its first four digits, 0
     * when there are none.
     */
    public static int strToYear(String str) {
        if (str == null) {
            return 0;
        }
        String s = str.trim();
        if (s.length() < 4) {
            return 0;
        }
        try {
            // Only the first four characters count: "2016年03月" gives 2016, while "16-03-09" gives
            // 0 because "16-0" fails to parse.
            return Integer.parseInt(s.substring(0, 4));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * The year of a full yyyy-MM-dd date; falls back to strToYear when the text is not a full
     * date.
     */
    public static int strToYearMonthDay(String str) {
        Date date = strToDate(str);
        if (date == null) {
            // The fallback lets partial text such as "2016年" still give a year.
            return strToYear(str);
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.YEAR);
    }
}
