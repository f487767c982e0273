package com.talletia.sipphone.logging;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * SDK log: every line goes to logcat and, once setFileName has named a file, is also appended to
 * that file with a timestamp. A file past MAX_FILE_SIZE is started again from empty.
 */
public final class Log {
    private static final long MAX_FILE_SIZE = 5 * 1024 * 1024;
    private static final Object LOCK = new Object();

    /** null until setFileName is called; then file logging is on. */
    private static volatile String fileName;

    private Log() {
    }

    /**
     * Names the log file and creates its folder; null turns file logging off.
     */
    public static void setFileName(String name) {
        if (name != null) {
            File parent = new File(name).getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
        }
        fileName = name;
    }

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, text(msg));
        write("D", tag, msg, null);
    }

    public static void i(String tag, String msg) {
        android.util.Log.i(tag, text(msg));
        write("I", tag, msg, null);
    }

    public static void i(String tag, String msg, Throwable tr) {
        android.util.Log.i(tag, text(msg), tr);
        write("I", tag, msg, tr);
    }

    public static void w(String tag, String msg) {
        android.util.Log.w(tag, text(msg));
        write("W", tag, msg, null);
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, text(msg));
        write("E", tag, msg, null);
    }

    public static void e(String tag, String msg, Throwable tr) {
        android.util.Log.e(tag, text(msg), tr);
        write("E", tag, msg, tr);
    }

    public static void e(String tag, Throwable tr) {
        String msg = tr == null ? null : tr.toString();
        android.util.Log.e(tag, text(msg), tr);
        write("E", tag, msg, tr);
    }

    // android.util.Log rejects a null message, and callers pass e.getMessage(), which may be null.
    private static String text(String msg) {
        return msg == null ? "null" : msg;
    }

    private static void write(String level, String tag, String msg, Throwable tr) {
        String path = fileName;
        if (path == null) {
            return;
        }
        StringBuilder line = new StringBuilder();
        line.append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.ENGLISH).format(new Date()));
        line.append(' ').append(level).append('/').append(tag).append(": ").append(text(msg)).append("\r\n");
        if (tr != null) {
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            tr.printStackTrace(pw);
            pw.flush();
            line.append(sw.toString());
        }
        synchronized (LOCK) {
            FileWriter writer = null;
            try {
                File file = new File(path);
                writer = new FileWriter(file, file.length() < MAX_FILE_SIZE);
                writer.write(line.toString());
            } catch (IOException e) {
                android.util.Log.w("Log", "write log file failed: " + e.getMessage());
            } finally {
                if (writer != null) {
                    try {
                        writer.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        }
    }
}
