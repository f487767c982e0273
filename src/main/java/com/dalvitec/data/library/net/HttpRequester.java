/*
 * Sends one TaskModel request over HTTP and leaves on the model either the parsed server reply or
 * an error BaseResponse built from a ResultCode and a localized message. The request object
 * becomes JSON, is encoded with StringCodec and posted as the form field data; the reply is
 * decoded and parsed into the model's response class. When the model carries test data, that text
 * is parsed instead and no network call is made.
 */
package com.dalvitec.data.library.net;

import android.text.TextUtils;

import com.dalvitec.data.R;
import com.dalvitec.data.common.app.DataApplication;
import com.dalvitec.data.library.codec.StringCodec;
import com.dalvitec.data.library.control.TaskModel;
import com.dalvitec.data.library.control.TokenChecker;
import com.dalvitec.data.library.exception.DataException;
import com.dalvitec.data.library.model.BaseResponse;
import com.dalvitec.data.utils.DataLog;
import com.dalvitec.data.utils.ModelParser;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class HttpRequester {
    private static final int SOCKET_TIMEOUT_MS = 120 * 1000;//数据传输超时2分钟
    private static final int CONNECT_TIMEOUT_MS = 120 * 1000;//连接超时2分钟

    /**
     * Builds a fresh client for every request with both timeouts set on its parameters.
     */
    private static HttpClient createHttpClient() {
        HttpClient httpClient = new DefaultHttpClient();
        httpClient.getParams().setIntParameter(HttpConnectionParams.CONNECTION_TIMEOUT, CONNECT_TIMEOUT_MS);
        httpClient.getParams().setIntParameter(HttpConnectionParams.SO_TIMEOUT, SOCKET_TIMEOUT_MS);
        return httpClient;
    }

    /**
     * Blocks the calling thread for the whole exchange; RequestThread calls it from its own run
     * and reads the result from the model afterwards.
     */
    public static void send(TaskModel model) {
        BaseResponse baseResponse = null;
        try {
            DataLog.e("request url:", model.getIName());
            String requestJson = ModelParser.instance().toJson(model.getBaseRequest());
            DataLog.e("plaintext request data:", requestJson);
            String encryptResponse;
            String decryptResponse;
            if (model.getTestData() == null) {
                HttpPost httpPost = new HttpPost(model.getIName());
                List<NameValuePair> nvps = new ArrayList<>();
                String encryptRequest = StringCodec.encodeText(requestJson);
                nvps.add(new BasicNameValuePair("data", encryptRequest));
                httpPost.setEntity(new UrlEncodedFormEntity(nvps, HTTP.UTF_8));//参数Entity
                HttpResponse mResponse = createHttpClient().execute(httpPost);
                encryptResponse = EntityUtils.toString(mResponse.getEntity(), HTTP.UTF_8);
                DataLog.e("no decrypt response data:", encryptResponse + "");
                decryptResponse = StringCodec.decodeText(encryptResponse);
                if (TextUtils.isEmpty(decryptResponse)) {
                    DataLog.e("decrypt response data:", "decrypt response data is null!");
                } else {
                    DataLog.e("decrypt response data:", decryptResponse);
                }
                // A reply that fails to parse becomes an UNKNOWN_ERROR response with the JSON
                // error message, so the result-code check below has a response to read.
                model.setBaseResponse(ModelParser.instance().toModel(decryptResponse, model.getResponseClazz()));
                if (model.getBaseResponse() == null) {
                    model.setBaseResponse(new BaseResponse(ResultCode.UNKNOWN_ERROR, DataApplication.getContext().getString(R.string.dataJsonException)));
                }
            } else {
                decryptResponse = model.getTestData();
                model.setBaseResponse(ModelParser.instance().toModel(decryptResponse, model.getResponseClazz()));
                // The test path pauses 2000 ms and then meets the same result-code check as a real
                // reply.
                Thread.sleep(2000);
                DataLog.e("simulated response Data", decryptResponse);

            }
            model.setExceptionResponseData(decryptResponse);
            // A response without a result code breaks the data protocol: the DataException is
            // caught below and replaced with DATA_RULE_ERROR.
            if (TextUtils.isEmpty(model.getBaseResponse().getResultCode())) {
                throw new DataException("数据协议异常");
            }
            // Returning skips the final assignment, so only a failure overwrites the parsed
            // response.
            return;
        } catch (DataException e) {
            baseResponse = new BaseResponse(ResultCode.DATA_RULE_ERROR, DataApplication.getContext().getString(R.string.dataDataRuleException));
        } catch (UnsupportedEncodingException e) {
            baseResponse = new BaseResponse(ResultCode.UNSUPPORTED_ENCODING_ERROR, DataApplication.getContext().getString(R.string.dataUnsupportedEncodingException));
        } catch (ClientProtocolException e) {
            baseResponse = new BaseResponse(ResultCode.CLIENT_PROTOCOL_ERROR, DataApplication.getContext().getString(R.string.dataClientProtocolException));
        } catch (ConnectTimeoutException e) {
            // ConnectTimeoutException and the two catches above it are IOException subclasses, so
            // they must stay above the IOException catch to keep their own codes.
            baseResponse = new BaseResponse(ResultCode.CONNECT_TIMEOUT_ERROR, DataApplication.getContext().getString(R.string.dataConnectTimeoutException));
        } catch (IOException e) {
            baseResponse = new BaseResponse(ResultCode.IO_ERROR, DataApplication.getContext().getString(R.string.dataIoException));
        } catch (ParseException e) {
            // EntityUtils.toString can throw this unchecked ParseException; any other exception
            // ends as UNKNOWN_ERROR.
            baseResponse = new BaseResponse(ResultCode.PARSE_ERROR, DataApplication.getContext().getString(R.string.dataParseException));
        } catch (Exception e) {
            baseResponse = new BaseResponse(ResultCode.UNKNOWN_ERROR, DataApplication.getContext().getString(R.string.dataUnKnowException));
        }
        model.setBaseResponse(baseResponse);
    }

    /**
     * Replaces the task's response with the cached text parsed as a plain BaseResponse, only when
     * the task has a response with a result code and TokenChecker reports a token error.
     */
    private static void applyCachedResponse(String cachedResponse, TaskModel task) {
        if (task == null || task.getBaseResponse() == null || task.getBaseResponse().getResultCode() == null || !TokenChecker.getInstance().isTokenError(task)) {
            return;
        }
        task.setBaseResponse(ModelParser.instance().toModel(cachedResponse, BaseResponse.class));
    }
}
