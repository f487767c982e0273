/*
 * Sends a local file as a multipart HTTP POST with two parts: the file's name as text under
 * filename and its bytes as image/jpeg under picture. The result is 0 for status 200 and the
 * status code itself for any other HTTP reply. It is -1 for an empty URL, a missing file or any
 * exception. Once the try block is entered, the client's connection manager is shut down on every
 * path.
 */
package com.talletia.ngcc.uwc.util;

import com.talletia.sipphone.logging.Log;

import java.io.File;
import java.nio.charset.Charset;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 上传文件的工具类
 */
public class UploadUtil {
    private static final String TAG = "UploadUtil";

    /**
     * 上传文件请求
     *
     * @param url      上传到目标服务器的地址
     * @param filePath 上传的文件路径
     * @return 0表示成功
     */
    public static int uploadPic(String url, String filePath) {
        if (url == null || "".equalsIgnoreCase(url)) {
            Log.i(TAG, "upload picture url is invalid");
            return -1;
        }
        Log.i(TAG, String.format("upload picture url:%s, filepath:%s", url, filePath));

        File file = new File(filePath);
        HttpClient httpClient = new DefaultHttpClient();
        HttpPost httpPost = new HttpPost(url);

        try {
            MultipartEntity entity = new MultipartEntity();
            // A missing file returns -1 without sending any request.
            if (file.exists()) {
                StringBody param = new StringBody(file.getName(), Charset.defaultCharset());
                entity.addPart("filename", param);
                entity.addPart("picture", new FileBody(file, "image/jpeg"));
                httpPost.setEntity(entity);
                HttpResponse response = httpClient.execute(httpPost);
                if (HttpStatus.SC_OK == response.getStatusLine().getStatusCode()) {
                    Log.i(TAG, String.format("upload picture successful,filepath:%s", filePath));
                    return 0;
                } else {
                    Log.i(TAG, String.format("upload picture failed, statuscode is %d,filepath:%s",
                            response.getStatusLine().getStatusCode(), filePath));
                    // Non-200 replies return the raw status, e.g. 404, so callers can tell them
                    // apart from the local -1 failures.
                    return response.getStatusLine().getStatusCode();
                }
            } else {
                Log.i(TAG, String.format("upload picture file is not exist,filepath:%s", filePath));
                return -1;
            }
        } catch (Exception e) {
            Log.e(TAG, "upload", e);
        } finally {
            // A fresh client is built on each call, so shutting it down here releases its
            // connections after every upload.
            httpClient.getConnectionManager().shutdown();
        }
        return -1;
    }
}
