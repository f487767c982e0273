/*
 * Uploads one queued file on its own thread by writing a multipart body by hand over
 * HttpURLConnection in chunked mode. The single part's header puts the file-info JSON in its name
 * attribute and the item's model data in its filename attribute, and the raw file bytes follow. As
 * bytes are written, the parent task's taskCurrentSize grows and a local progress broadcast goes
 * out per buffer. The reply is read, decoded with StringCodec and parsed into a UrlResponse;
 * resultCode "0" counts as finished, and any other outcome is reported as failed.
 */
package com.dalvitec.data.upload.transfer;

import android.content.Intent;

import com.dalvitec.data.common.app.DataApplication;
import com.dalvitec.data.library.codec.StringCodec;
import com.dalvitec.data.upload.db.UpLoadTaskItemModel;
import com.dalvitec.data.upload.fileControl.UpLoadTaskManager;
import com.dalvitec.data.upload.fileInfo.BaseFileInfoModel;
import com.dalvitec.data.upload.model.UrlResponse;
import com.dalvitec.data.utils.ModelParser;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

/**
 * Each instance handles one item and is meant to be started once.
 */
public class StreamUploadThread extends Thread {

    private UpLoadTaskItemModel task;

    public StreamUploadThread(UpLoadTaskItemModel item) {
        this.task = item;
    }

    /**
     * With these constants, the part opens with "--*****" + CRLF and the body closes with
     * "--*****--" + CRLF, matching the boundary declared in Content-Type.
     */
    private static final String TWO_HYPHENS = "--";
    private static final String NEWLINE = "\r\n";
    private static final String BOUNDARY = "*****";

    @Override
    public void run() {
        super.run();

        /** 检查文件是否存在 */
        File file = new File(task.getNativePath());
        // Unlike MultipartUploadThread, a missing file is only marked as over; the thread returns
        // without notifying the manager.
        if( !file.exists() ){
            task.setUpLoadOver(true);   //效验不存在标记已完成
            return;
        }

        HttpURLConnection urlConn = null;
        DataOutputStream out = null;
        FileInputStream in = null;

        try {

            //Url
            URL url = new URL(task.getUpLoadTaskModel().getUpLoadUrl());

            /** ---iii--- 打开URL连接 ---iii--- */
            urlConn = (HttpURLConnection)url.openConnection();
            // Chunked streaming with 102400-byte chunks means the body length need not be known in
            // advance and the file is not buffered in memory.
            urlConn.setDoInput(true);
            urlConn.setDoOutput(true);
            urlConn.setUseCaches(false);
            urlConn.setRequestMethod("POST");
            urlConn.setChunkedStreamingMode(1024 * 100);
            urlConn.setRequestProperty("Connection", "Keep-Alive");
            urlConn.setRequestProperty("Charset", "UTF-8");
            urlConn.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + BOUNDARY);
            out = new DataOutputStream(urlConn.getOutputStream());

            /** ---iii--- 写JSON ---iii--- */
            out.writeBytes(TWO_HYPHENS + BOUNDARY + NEWLINE);
            // The header line is encoded as UTF-8, so non-ASCII file names or model data survive;
            // writeBytes above keeps only the low byte of each char.
            out.write(("Content-Disposition: form-data;name=\""
                    + ModelParser.instance().toJson(new BaseFileInfoModel(
                    task.getFileName(), task.getNativePath(), task.getFileType())) + "\";filename=\"" + task.getModelData() + "\"" + NEWLINE).getBytes("UTF-8"));

            // The blank line ends the part headers; the file bytes that follow are the part
            // content.
            out.writeBytes(NEWLINE);
            /** ---iii--- 写file ---iii--- */
            in = new FileInputStream(file);
            // Same 102400-byte buffer as the socket chunk size; each read adds its byte count to
            // the shared task counter before broadcasting.
            byte[] tmp = new byte[1024 * 100];     //设置缓冲
            int bytes = 0;
            while((bytes = in.read(tmp)) != -1){
                out.write(tmp, 0, bytes);

                // 已上传成功的字节数
                task.getUpLoadTaskModel().taskCurrentSize = task.getUpLoadTaskModel().taskCurrentSize + bytes;

                //发送广播
                Intent intent = new Intent(DataApplication.getContext().getPackageName() + "ACTION_FILE_UP_STATE");
                // Receivers get only the state and task id, and read the current byte count from
                // the task.
                intent.putExtra("KEY_STATE", "KEY_PROGRESS");
                intent.putExtra("KEY_TASK_ID", task.getUpLoadTaskModel().getTaskId());
                DataApplication.sendLocalBroadcast(intent);
            }

            // CRLF ends the file content, and the final boundary ends the whole body; both must
            // come before the response is read.
            out.writeBytes(NEWLINE);
            out.writeBytes(TWO_HYPHENS + BOUNDARY + TWO_HYPHENS + NEWLINE);
            // The file is closed and the output flushed before the response is requested.
            in.close();
            out.flush();

            /** ---iii--- 返回JSON ---iii--- */
            InputStream ins = urlConn.getInputStream();
            // getInputStream above sends the rest of the request and blocks until the server
            // replies.
            int ch;
            StringBuffer b = new StringBuffer();
            // Each byte is appended as one char, so a reply of n bytes becomes a string of n
            // chars.
            while ((ch = ins.read()) != -1) {
                b.append((char) ch);
            }
            String json_response = b.toString();
            // The connection is disconnected before the output stream is closed.
            urlConn.disconnect();
            out.close();

            // The reply is decoded with StringCodec before being parsed, mirroring the multipart
            // thread.
            String json_event = StringCodec.decodeText(json_response);
            UrlResponse model = ModelParser.instance().toModel(json_event, UrlResponse.class);
            // Success requires a parsed model with resultCode exactly "0"; no URL notification is
            // sent here, unlike the multipart thread.
            if(model != null && model.resultCode != null && "0".equals(model.resultCode)){
                task.setUpLoadOver(true);
                task.response = model;
                task.save();
                UpLoadTaskManager.getInstance().notifyItemFinished(task);
            } else {
                UpLoadTaskManager.getInstance().notifyItemFailed(task);
            }
        } catch (UnsupportedEncodingException e){
            // The specific IOException subclasses are caught before IOException, and each maps to
            // a fixed failure message; unlike the multipart thread, nothing is logged through
            // DataLog.
            e.printStackTrace();
            UpLoadTaskManager.getInstance().notifyItemFailed(task, "转码异常");
        } catch (MalformedURLException e){
            e.printStackTrace();
            UpLoadTaskManager.getInstance().notifyItemFailed(task, "URL异常");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            UpLoadTaskManager.getInstance().notifyItemFailed(task, "文件未找到");
        } catch (ProtocolException e) {
            e.printStackTrace();
            UpLoadTaskManager.getInstance().notifyItemFailed(task, "协议异常");
        } catch (IOException e) {
            e.printStackTrace();
            UpLoadTaskManager.getInstance().notifyItemFailed(task, "网络异常");
        }catch (Exception e){
            // Any other exception is reported as failed without a message.
            e.printStackTrace();
            UpLoadTaskManager.getInstance().notifyItemFailed(task);
        }
    }
}
