/*
 * Posts a JSON form of SendFilePathRequestData to a fixed URL on whatever thread runs it, then
 * reports the outcome to a Handler. The caller builds the task with the URL, context, handler and
 * a position, sets the request data with setRequestInfo, and then runs it. run calls getSendFile,
 * which opens an HTTPConnector, posts the body, parses a 200 reply into SendFilePathResponseData
 * and closes the connection. The handler gets a message whose what is the success or failure code
 * and whose arg2 is the position.
 */
package com.talletia.ngcc.uwc.network;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talletia.ngcc.uwc.bean.SendFilePathRequestData;
import com.talletia.ngcc.uwc.bean.SendFilePathResponseData;
import com.talletia.sipphone.logging.Log;

import java.lang.reflect.Type;

import org.apache.http.HttpResponse;

public class SendUploadFilePath implements Runnable {
    private static final String TAG = "Tony";

    /**
     * Message codes sent to the handler; only a parsed reply with result 1 yields the success
     * code.
     */
    private static final int FILE_NOTE_OTHRE_SUCCESS = 2008;
    private static final int FILE_NOTE_OTHRE_FAILED = 2009;

    private SendFilePathRequestData sendInfo;

    private Context context;
    private HTTPConnector http;
    private Handler mHandler;
    private String requestURL;
    /**
     * Passed back untouched as arg2 of every message this task sends.
     */
    private int position;

    public SendUploadFilePath(String requestURL, Context context, Handler handler, int position) {
        this.context = context;
        this.mHandler = handler;
        this.requestURL = requestURL;
        this.position = position;
    }

    /**
     * 设置发送的请求参数
     */
    public void setRequestInfo(SendFilePathRequestData dataInfo) {
        // Must be set before run; Gson turns a null value into the text null, so an unset request
        // still posts a body.
        this.sendInfo = dataInfo;
    }

    /**
     * 通知其他的所有的人，自己发了文件过来，文件保存在哪里
     *
     * @see Runnable#run()
     */
    @Override
    public void run() {
        try {
            SendFilePathResponseData url = this.getSendFile();
            // A null reply, meaning an exception during the request, takes the failure branch. So
            // does any result other than 1, including the object built for a non-200 status.
            if (url != null && url.getResult() == 1) {
                Message message = new Message();
                message.what = FILE_NOTE_OTHRE_SUCCESS;
                message.arg2 = position;
                mHandler.sendMessage(message);
            } else {
                Message message = new Message();
                message.what = FILE_NOTE_OTHRE_FAILED;
                message.arg2 = position;
                mHandler.sendMessage(message);
            }
        } catch (Exception e) {
            // Covers exceptions thrown outside getSendFile's own try, such as a null requestURL at
            // the first log call.
            Message message = new Message();
            message.what = FILE_NOTE_OTHRE_FAILED;
            message.arg2 = position;
            mHandler.sendMessage(message);
        }
    }

    /**
     * Returns null if the post or parsing threw. Returns a newly constructed response object for a
     * missing or non-200 reply, and the parsed JSON body on status 200.
     */
    private SendFilePathResponseData getSendFile() {
        SendFilePathResponseData responseData = null;
        Gson gson = new Gson();
        String body = gson.toJson(sendInfo);
        NetResponseInfo info = null;

        Log.d(TAG, requestURL.toString());
        Log.d(TAG, "SendUploadFilePath body:" + body.toString());
        this.http = new HTTPConnector();
        // The connection is opened before the try, and the finally block below closes it whether
        // the post succeeds or throws.
        this.http.openConnection(context);

        try {

            HttpResponse response = this.http.doPost(requestURL.toString(), body.toString());

            info = this.http.receiveData(response);

            if (info != null && info.getStatusCode() == 200) {
                Log.d(TAG, info.getResponseXml());
                // The anonymous TypeToken subclass yields the Type Gson uses to map the body onto
                // SendFilePathResponseData.
                Type type = new TypeToken<SendFilePathResponseData>() {
                }.getType();
                responseData = gson.fromJson(info.getResponseXml(), type);
            } else {
                responseData = new SendFilePathResponseData();
            }

        } catch (Exception ex) {
            Log.i(TAG, ex.getMessage());
        } finally {
            this.http.closeConnection();
        }

        // Logging only; info stays null when doPost or receiveData threw before it was assigned.
        if (info != null) {
            Log.i(TAG, "SendUploadFilePath info response status code: " + info.getStatusCode());

            if (info.getStatusCode() == 200) {
                Log.i(TAG, "SendUploadFilePath info response xml: " + info.getResponseXml());
            }
        }

        Log.d(TAG, "SendUploadFilePath end...");
        return responseData;
    }
}
