/*
 * Builds photo and video file names from a cleaned interface name, the account, a timestamp and a
 * short nanosecond suffix. The timestamp comes from the IImageAndFileTime callback once
 * setImageAndFileTime has been given one, otherwise from the device clock as yyyyMMddHHmmss.
 */
package com.dalvitec.data.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Names for photo and video files: the interface name, the account and the time (the app's
 * network time where it gives one).
 */
public class ImageAndVideoFileTools {
    private static ImageAndVideoFileTools instance;
    private IImageAndFileTime imageAndFileTime;

    public interface IImageAndFileTime {
        String getTimeForFile();
    }

    public static ImageAndVideoFileTools getInstance() {
        if (instance == null) {
            instance = new ImageAndVideoFileTools();
        }
        return instance;
    }

    public void setImageAndFileTime(IImageAndFileTime imageAndFileTime) {
        this.imageAndFileTime = imageAndFileTime;
    }

    private String getTime() {
        if (imageAndFileTime != null) {
            return imageAndFileTime.getTimeForFile();
        }
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(new Date());
    }

    private String getName(String iName, String account) {
        // Removes every ".action" and then every non-alphanumeric character: "case/upload.action"
        // becomes "caseupload".
        String name = iName == null ? "" : iName.replace(".action", "").replaceAll("[^A-Za-z0-9]", "");
        // Null parts become empty but their underscores stay; the last part, System.nanoTime() %
        // 1000, separates names made within the same second and is negative when nanoTime is.
        return name + "_" + (account == null ? "" : account) + "_" + getTime() + "_" + (System.nanoTime() % 1000);
    }

    public String getPicFileName(String iName, String account) {
        return getName(iName, account) + ".jpg";
    }

    public String getVideoFileName(String iName, String account) {
        return getName(iName, account) + ".mp4";
    }
}
