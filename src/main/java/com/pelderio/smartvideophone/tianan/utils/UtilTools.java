/*
 * Two static helpers: a buffered file copy and a check of identity card numbers.
 * validatePersonalId normalises the input and checks its shape. It then passes the birth-date
 * digits to isDate and, for 18-digit numbers, recomputes the last character from the weighted
 * digit sum.
 */
package com.pelderio.smartvideophone.tianan.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 工具类：文件复制、身份证号校验
 */
public class UtilTools {

    /**
     * 身份证第18位校验码的加权因子
     */
    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    /**
     * This table is indexed by the weighted sum mod 11, so a remainder of 2 means the last
     * character must be X.
     */
    private static final char[] ID_CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    /**
     * Copies the file at oldPath to newPath; the target's folder is created if needed. Returns
     * false when the source is missing or the copy fails.
     */
    public static boolean copyFile(String oldPath, String newPath) {
        File oldFile = new File(oldPath);
        // isFile is false for a missing path and for a folder, so neither is copied.
        if (!oldFile.isFile()) {
            return false;
        }
        File newFile = new File(newPath);
        File parent = newFile.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(oldFile);
            out = new FileOutputStream(newFile);
            byte[] buffer = new byte[8192];
            int len;
            // read returns -1 at the end of the stream, and each pass writes only the bytes
            // actually read.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 校验身份证号：18位（出生日期与校验码，末位X不分大小写）或15位旧号码（出生日期）。
     */
    public static boolean validatePersonalId(String id) {
        if (id == null) {
            return false;
        }
        // Trimming and upper-casing let surrounding spaces and a lower-case x check character
        // pass.
        String s = id.trim().toUpperCase(Locale.ROOT);
        if (s.matches("\\d{15}")) {
            // A 15-digit number has yyMMdd at positions 6 to 11 and no check digit, so the 1900s
            // are assumed. For example, 650312 is checked as 19650312.
            return isDate("19" + s.substring(6, 12));
        }
        if (!s.matches("\\d{17}[\\dX]")) {
            return false;
        }
        if (!isDate(s.substring(6, 14))) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            // Each of the first 17 digits is multiplied by its weight. With every digit 1, the sum
            // is 100, and 100 % 11 = 1, so the 18th character must be '0'.
            sum += (s.charAt(i) - '0') * ID_WEIGHTS[i];
        }
        return ID_CHECK_CODES[sum % 11] == s.charAt(17);
    }

    /**
     * yyyyMMdd is a real date no later than today.
     */
    private static boolean isDate(String yyyyMMdd) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH);
        // Strict parsing rejects dates such as 20230231, which lenient mode would roll into March.
        format.setLenient(false);
        try {
            Date date = format.parse(yyyyMMdd);
            // A birth date later than the present moment fails.
            return !date.after(new Date());
        } catch (ParseException e) {
            return false;
        }
    }
}
