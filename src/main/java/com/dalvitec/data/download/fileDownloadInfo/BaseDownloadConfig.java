/*
 * Saves the download root and its image, audio and video subdirectory names in SharedPreferences
 * and creates each directory through FileUtils as it is set. Getters read the saved values back,
 * so they outlive the process, while the private rootFilePath field is filled only by
 * setRootFilePath on the current instance.
 */
package com.dalvitec.data.download.fileDownloadInfo;

import android.os.Environment;
import android.text.TextUtils;

import com.dalvitec.data.library.exception.UseException;
import com.dalvitec.data.utils.FileUtils;
import com.dalvitec.data.utils.SharedPrefUtil;

public class BaseDownloadConfig {
    //SharedPref中的key值
    private static final String ROOT_FILE_PATH = "ROOT_FILE_PATH";
    private static final String IMAGE_DIRECTORIES = "IMAGE_DIRECTORIES";
    private static final String AUDIO_DIRECTORIES = "AUDIO_DIRECTORIES";
    private static final String VIDEO_DIRECTORIES = "VIDEO_DIRECTORIES";

    private static BaseDownloadConfig instance;
    private String rootFilePath;
    private String imageDirectories;
    private String audioDirectories;
    private String videoDirectories;

    public static BaseDownloadConfig getInstance() {
        if (instance == null) {
            instance = new BaseDownloadConfig();
        }
        return instance;
    }

    public String getAudioDirectories() {
        return SharedPrefUtil.getValue(AUDIO_DIRECTORIES, "");
    }

    public String getImageDirectories() {
        return SharedPrefUtil.getValue(IMAGE_DIRECTORIES, "");
    }

    /**
     * Falls back to the external storage directory when no root was saved; the subdirectory
     * getters fall back to an empty string.
     */
    public String getRootFilePath() {
        return SharedPrefUtil.getValue(ROOT_FILE_PATH, Environment.getExternalStorageDirectory().getAbsolutePath());
    }

    public String getVideoDirectories() {
        return SharedPrefUtil.getValue(VIDEO_DIRECTORIES, "");
    }

    /**
     * Throws UseException on an empty root before anything is saved, and sets the root first
     * because the three subdirectory setters build their paths from the rootFilePath field.
     */
    public void initDirectories(String rootFilePath, String imageDirectories, String audioDirectories, String videoDirectories) {
        if (TextUtils.isEmpty(rootFilePath)) {
            throw new UseException("no rootFilePath");
        }
        setRootFilePath(rootFilePath);
        setImageDirectories(imageDirectories);
        setAudioDirectories(audioDirectories);
        setVideoDirectories(videoDirectories);
    }

    public void setAudioDirectories(String audioDirectories) {
        SharedPrefUtil.putValue(AUDIO_DIRECTORIES, audioDirectories);
        // Plain concatenation with no separator: root /sdcard/app plus audio gives
        // /sdcard/appaudio, plus /audio gives /sdcard/app/audio.
        FileUtils.getInstance().newFileWithPath(rootFilePath + audioDirectories);
    }

    public void setImageDirectories(String imageDirectories) {
        SharedPrefUtil.putValue(IMAGE_DIRECTORIES, imageDirectories);
        FileUtils.getInstance().newFileWithPath(rootFilePath + imageDirectories);
    }

    public void setRootFilePath(String rootFilePath) {
        this.rootFilePath = rootFilePath;
        SharedPrefUtil.putValue(ROOT_FILE_PATH, rootFilePath);
        FileUtils.getInstance().newFileWithPath(rootFilePath);
    }

    public void setVideoDirectories(String videoDirectories) {
        SharedPrefUtil.putValue(VIDEO_DIRECTORIES, videoDirectories);
        FileUtils.getInstance().newFileWithPath(rootFilePath + videoDirectories);
    }
}
