/*
 * Downloads one task's URL on its own thread into a file chosen by media type, updating the task
 * and reporting to DownloadTaskManager. run() opens a GET connection, derives the file name and
 * target directory, saves the file path on the task, then sends notifyCreate. It then streams the
 * body with progress notifications and ends with notifyOver. An exception instead ends in
 * notifyFail with a message picked by exception type, and the connection is disconnected in every
 * case.
 */
package com.dalvitec.data.download.task;

import com.dalvitec.data.download.db.DownloadTaskModel;
import com.dalvitec.data.download.fileControl.DownloadTaskManager;
import com.dalvitec.data.download.fileDownloadInfo.BaseDownloadConfig;
import com.dalvitec.data.utils.FileUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

public class DownloadThread extends Thread {
    /**
     * run() writes totalSize, currentSize and the file path on this model and passes it to every
     * DownloadTaskManager notification.
     */
    private DownloadTaskModel task;

    public DownloadThread(DownloadTaskModel task) {
        this.task = task;
    }

    @Override
    public void run() {
        super.run();
        HttpURLConnection con = null;
        try {
            URL url = new URL(this.task.getUrl());
            con = (HttpURLConnection) url.openConnection();
            con.setRequestMethod("GET");
            con.setRequestProperty("User-Agent", "Mozilla/4.0 (compatible; MSIE 5.0; Windows NT; DigExt)");
            con.setRequestProperty("Connection", "Keep-Alive");
            con.setDoInput(true);
            // getContentLength returns -1 when the server sends no length, so totalSize can be -1.
            this.task.totalSize = (long) con.getContentLength();
            con.getHeaderField("Content-Disposition");
            String str = url.getPath();
            // The name is the last path segment, so /files/a/song.mp3 gives song.mp3; getPath
            // excludes any query string.
            String strFileName = str.substring(str.lastIndexOf("/") + 1);
            FileUtils.MediaFileType fileType = FileUtils.getFileType(strFileName);
            if (fileType == null) {
                // Substitutes a fallback type so getFileType below is never called on null.
                fileType = new FileUtils.MediaFileType(100, "");
            }
            File fileNew = null;
            if (FileUtils.isAudioFileType(fileType.getFileType())) {
                // The directory is the root path joined to the media subdirectory by plain
                // concatenation with no separator added, so the configured values must supply one.
                fileNew = new File(new StringBuilder(String.valueOf(BaseDownloadConfig.getInstance().getRootFilePath())).append(BaseDownloadConfig.getInstance().getAudioDirectories()).toString(), strFileName);
            } else if (FileUtils.isVideoFileType(fileType.getFileType())) {
                fileNew = new File(new StringBuilder(String.valueOf(BaseDownloadConfig.getInstance().getRootFilePath())).append(BaseDownloadConfig.getInstance().getVideoDirectories()).toString(), strFileName);
            } else if (FileUtils.isImageFileType(fileType.getFileType())) {
                fileNew = new File(new StringBuilder(String.valueOf(BaseDownloadConfig.getInstance().getRootFilePath())).append(BaseDownloadConfig.getInstance().getImageDirectories()).toString(), strFileName);
            } else {
                fileNew = new File(BaseDownloadConfig.getInstance().getRootFilePath(), strFileName);
            }
            // createNewFile keeps an existing file. The stream below empties it and writes from offset 0.
            fileNew.createNewFile();
            // The path is saved before the response is read, so a failed download still leaves the
            // task pointing at the file.
            this.task.setFilePath(fileNew.getPath());
            this.task.save();
            // Sends the request and reads the status before notifyCreate. An error status then
            // surfaces from getInputStream as an IOException, such as FileNotFoundException.
            con.getResponseCode();
            DownloadTaskManager.getInstance().notifyCreate(this.task);
            InputStream inputStream = con.getInputStream();
            // Reads in chunks of up to 51200 bytes.
            byte[] buffer = new byte[51200];
            // In "rwd" mode, each write of file content goes to storage synchronously.
            RandomAccessFile raf = new RandomAccessFile(fileNew, "rwd");
            raf.setLength(0);
            raf.seek(0);
            this.task.currentSize = 0;
            while (true) {
                // Progress is reported before every read, including the final one that reaches end
                // of stream. For example, a 120000-byte body read as 51200, 51200 and 17600
                // triggers four notifications, the last at 120000.
                DownloadTaskManager.getInstance().notifyProgress(this.task);
                int resultInt = inputStream.read(buffer, 0, buffer.length);
                if (resultInt == -1) {
                    break;
                }
                raf.write(buffer, 0, resultInt);
                this.task.currentSize += (long) resultInt;
            }
            raf.close();
            inputStream.close();
            DownloadTaskManager.getInstance().notifyOver(this.task);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            DownloadTaskManager.getInstance().notifyFail(this.task, new String[]{"转码异常"});
        } catch (MalformedURLException e2) {
            e2.printStackTrace();
            DownloadTaskManager.getInstance().notifyFail(this.task, new String[]{"URL异常"});
        } catch (FileNotFoundException e5) {
            e5.printStackTrace();
            DownloadTaskManager.getInstance().notifyFail(this.task, new String[]{"文件未找到"});
        } catch (ProtocolException e6) {
            e6.printStackTrace();
            DownloadTaskManager.getInstance().notifyFail(this.task, new String[]{"协议异常"});
        } catch (IOException e3) {
            e3.printStackTrace();
            DownloadTaskManager.getInstance().notifyFail(this.task, new String[]{"网络异常"});
        } catch (Exception e4) {
            e4.printStackTrace();
            // Any other exception fails with an empty message array.
            DownloadTaskManager.getInstance().notifyFail(this.task, new String[0]);
        } finally {
            // con stays null if URL parsing or openConnection threw.
            if (con != null) {
                con.disconnect();
            }
        }
    }
}
