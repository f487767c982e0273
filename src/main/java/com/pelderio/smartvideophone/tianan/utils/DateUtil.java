package com.pelderio.smartvideophone.tianan.utils;

import com.dalvitec.data.utils.DataUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期格式化
 */
public class DateUtil {

    /**
     * yyyy-MM-dd HH:mm:ss
     */
    public static String date24ToStr(Date date) {
        return DataUtils.date24ToStr(date);
    }

    /**
     * yyyy-MM-dd HH:mm:ss, the format of shot times.
     */
    public static String formatDateFull(Date date) {
        return DataUtils.date24ToStr(date);
    }

    /**
     * yyyyMMdd, the date folder the video client uses for screenshots.
     */
    public static String dateToDateStr(Date date) {
        return new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH).format(date);
    }
}
