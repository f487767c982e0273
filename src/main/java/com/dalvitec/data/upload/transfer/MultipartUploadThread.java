/*
 * Uploads one queued file as a multipart POST over Apache HttpClient on its own thread. A "data"
 * text part holds a single JSON map built from the file info, the task's common device data and
 * its business data, then encoded with StringCodec. A "fileData" part streams the file itself.
 * While the file is written, each buffer written adds to the parent task's taskCurrentSize and
 * sends a local progress broadcast. The encoded reply is decoded into a UrlResponse, and the
 * result is reported to UpLoadTaskManager as finished or failed; every exception is logged and
 * reported as a failure.
 */
package com.dalvitec.data.upload.transfer;

import android.content.Intent;

import com.dalvitec.data.common.app.DataApplication;
import com.dalvitec.data.library.codec.StringCodec;
import com.dalvitec.data.upload.db.UpLoadTaskItemModel;
import com.dalvitec.data.upload.fileControl.UpLoadTaskManager;
import com.dalvitec.data.upload.fileInfo.BaseFileInfoModel;
import com.dalvitec.data.upload.model.UrlResponse;
import com.dalvitec.data.utils.DataLog;
import com.dalvitec.data.utils.ModelParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.nio.charset.Charset;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

/**
 * Each instance handles exactly one item and is meant to be started once.
 */
public class MultipartUploadThread extends Thread{

    /**
     * The item is read and mutated from this worker thread; its parent task's byte counter is
     * shared across items.
     */
    private UpLoadTaskItemModel task;

    public MultipartUploadThread(UpLoadTaskItemModel task) {
        this.task = task;
    }

    /**
     * 120000 ms, which is two minutes, for both the connection attempt and each socket read.
     */
    private static final int CONNECT_TIMEOUT = 120000;
    private static final int SOCKET_TIMEOUT = 120000;

    /**
     * Creates a fresh client for every call, with the shared timeouts and a 1024 * 100 =
     * 102400-byte socket buffer.
     */
    private static HttpClient createHttpClient(){
        HttpClient httpClient = new DefaultHttpClient();
        httpClient.getParams().setIntParameter(HttpConnectionParams.CONNECTION_TIMEOUT, CONNECT_TIMEOUT);
        httpClient.getParams().setIntParameter(HttpConnectionParams.SO_TIMEOUT, SOCKET_TIMEOUT);
        httpClient.getParams().setIntParameter(HttpConnectionParams.SOCKET_BUFFER_SIZE, 1024 * 100);     //设置缓冲
        return httpClient;
    }

    @Override
    public void run() {
        super.run();

        try {

            /** 检查文件是否存在 */
            final File file = new File(task.getNativePath());
            // A missing file is marked as over so it is not picked again, and the thrown exception
            // is then caught below and reported as failed with the file-not-found message.
            if( !file.exists() ){
                task.setUpLoadOver(true);   //效验不存在标记已完成
                throw new FileNotFoundException("no file:" + task.getNativePath());
            }

            HttpPost httpPost = new HttpPost(task.getUpLoadTaskModel().getUpLoadUrl());
            DataLog.e("sendUrl", task.getUpLoadTaskModel().getUpLoadUrl());

            MultipartEntity entity = new MultipartEntity();

            // The file info is turned into JSON and parsed back into a map so it can be merged
            // with the other two maps.
            String fileJson = ModelParser.instance().toJson(
                    new BaseFileInfoModel(task.getFileName(),
                            task.getNativePath(),
                            task.getFileType()));

            // 文件信息参数(fileInfo)
            Map<String, Object> fileDataToMap = ModelParser.instance().fromJson(fileJson);

            // 设备识别参数(BaseCommonData)
            Map<String, Object> baseCommonDataMap = ModelParser.instance().fromJson(task.getUpLoadTaskModel().getBaseCommonData());

            // 业务参数(modelData)
            Map<String, Object> businessDataToMap = ModelParser.instance().fromJson(task.getModelData());

            // 合成
            fileDataToMap.putAll(baseCommonDataMap);
            // putAll overwrites keys it already holds, so on a duplicate key the business data
            // beats the common data, which beats the file info.
            fileDataToMap.putAll(businessDataToMap);
            String fileDataToJson = ModelParser.instance().toJson(fileDataToMap);
            DataLog.e("sendPro", fileDataToJson);

            // Only the encoded form goes on the wire; the plain JSON is logged just above for
            // debugging.
            String fileDataToJson2 = StringCodec.encodeText(fileDataToJson);

            entity.addPart("data", new StringBody(fileDataToJson2,  Charset.forName("UTF-8")));

            // writeTo is overridden so that progress can be counted while the body is sent,
            // instead of being streamed with no hook.
            FileBody binFileBody = new FileBody(file){
                @Override
                public void writeTo(OutputStream out) throws IOException {
                    if (out == null) {
                        throw new IllegalArgumentException("Output stream may not be null");
                    }
                    // The file is opened again here, and HttpClient calls writeTo while it
                    // executes the POST.
                    InputStream in = new FileInputStream(file);

                    try {
                        // Reads in 102400-byte blocks. A 250000-byte file is typically sent as
                        // 102400 + 102400 + 45200 bytes, giving three progress broadcasts.
                        byte[] tmp = new byte[1024 * 100];     //设置缓冲
                        int len;
                        while ((len = in.read(tmp)) != -1) {
                            // The counter is on the parent task, not this item, so several items
                            // of one task add to the same total.
                            out.write(tmp, 0, len);

                            // 已上传成功的字节数
                            task.getUpLoadTaskModel().taskCurrentSize = task.getUpLoadTaskModel().taskCurrentSize + len;

                            //发送广播
                            Intent intent = new Intent(DataApplication.getContext().getPackageName() + "ACTION_FILE_UP_STATE");
                            // Receivers get only the state and the task id, and read the current
                            // byte count from the task themselves.
                            intent.putExtra("KEY_STATE", "KEY_PROGRESS");
                            intent.putExtra("KEY_TASK_ID", task.getUpLoadTaskModel().getTaskId());
                            DataApplication.sendLocalBroadcast(intent);
                        }

                        out.flush();
                    } finally {
                        // Closes the file even when a write fails, so a broken connection does not
                        // leave it open.
                        in.close();
                    }
                }
            };
            entity.addPart("fileData", binFileBody);

            httpPost.setEntity(entity);
            // Sends the request and blocks until the reply arrives or a timeout fires.
            HttpResponse response = createHttpClient().execute(httpPost);
            //取得表单返回字符串流
            String up_response_64 = EntityUtils.toString(response.getEntity(), "UTF-8");
            // The body is read as UTF-8 and then decoded with StringCodec, mirroring how the
            // "data" part was encoded.
            DataLog.e("up_response_64", up_response_64);
            String up_response = StringCodec.decodeText(up_response_64);
            DataLog.e("up_response", up_response);
            UrlResponse model = ModelParser.instance().toModel(up_response, UrlResponse.class);

            // Success requires a parsed model whose resultCode is exactly "0"; a null model, a
            // null code or any other code is reported as failed without a message.
            if(model != null && model.resultCode != null && "0".equals(model.resultCode)){
                // The returned URL is passed to the manager before the item is marked over and
                // saved.
                if(model.getImageUrl() != null){
                    UpLoadTaskManager.getInstance().notifyItemUrl(task, model.getImageUrl());
                }
                task.setUpLoadOver(true);   //上传完成
                task.response = model;
                // The item, now holding the response and the over flag, is persisted through
                // save() before the manager is told it finished.
                task.save();
                UpLoadTaskManager.getInstance().notifyItemFinished(task);
            } else {
                UpLoadTaskManager.getInstance().notifyItemFailed(task);
            }
        } catch (UnsupportedEncodingException e){
            // The four specific catches are IOException subclasses, so they must come before the
            // IOException catch or the Java compiler rejects them; each maps its type to a fixed
            // failure message.
            e.printStackTrace();
            DataLog.e("up_exception", e.getMessage());
            UpLoadTaskManager.getInstance().notifyItemFailed(task, "转码异常");
        } catch (MalformedURLException e){
            e.printStackTrace();
            DataLog.e("up_exception", e.getMessage());
            UpLoadTaskManager.getInstance().notifyItemFailed(task, "URL异常");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            DataLog.e("up_exception", e.getMessage());
            UpLoadTaskManager.getInstance().notifyItemFailed(task, "文件未找到");
        } catch (ProtocolException e) {
            e.printStackTrace();
            DataLog.e("up_exception", e.getMessage());
            UpLoadTaskManager.getInstance().notifyItemFailed(task, "协议异常");
        } catch (IOException e) {
            e.printStackTrace();
            DataLog.e("up_exception", e.getMessage());
            UpLoadTaskManager.getInstance().notifyItemFailed(task, "网络异常");
        }catch (Exception e){
            // Anything else, such as a runtime error while parsing, is reported as failed without
            // a message.
            e.printStackTrace();
            DataLog.e("up_exception", e.getMessage());
            UpLoadTaskManager.getInstance().notifyItemFailed(task);
        }
    }
}
