/*
 * Posts a request for an account with a URL-encoded message and a user type, all carried in the
 * query string with an empty body, and reports the result to an OperateCallBack. run calls
 * doRequest and maps the returned text: true to 100, false to 101 with Operate failed, and empty
 * or anything else to 102 with the stored error.
 */
package com.talletia.ngcc.uwc.network;

import android.content.Context;

import com.talletia.ngcc.uwc.callback.OperateCallBack;
import com.talletia.sipphone.logging.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.http.HttpResponse;

public class WaitLine implements Runnable {
    private HTTPConnector http;
    private String typeStr;
    private Context mContex;
    private String account;
    private String address;
    /**
     * Shared by doRequest and run. It holds the reason for the latest failure, stays empty on
     * success, and may become null when an exception has no message.
     */
    private String error = "";
    private OperateCallBack callBack;
    /**
     * Sent as usrtype inside the userData parameter.
     */
    private int userType;

    public WaitLine(String address, String account, String type, Context context, OperateCallBack
            callBack, int userType){
        this.typeStr = type;
        this.mContex = context;
        this.account = account;
        this.address = address;
        this.callBack = callBack;
        this.userType = userType;
    }

    @Override
    public void run() {
        String state = doRequest();
        if (state == null || state.equals("")){
            callBack.getOperateResult(102, error);
        }else if (state.equals("true")){
            callBack.getOperateResult(100, error);
        }else if (state.equals("false")){
            error = "Operate failed";
            callBack.getOperateResult(101, error);
        }else {
            callBack.getOperateResult(102, error);
        }
    }

    private String doRequest(){
        String result = "";
        // Missing account or address returns the empty string before any connection is opened, so
        // run reports 102 with the reason set here.
        if (account == null || account.equals("")){
            error = "Account is empty.";
            Log.i("WaitLine.java", error);
            return result;
        }

        if (address == null || address.equals("")){
            error = "Service address is empty.";
            Log.i("WaitLine.java", error);
            return result;
        }

        String type = "";
        try {
            // Encodes the message as UTF-8 form data, so spaces become +. typeStr must be
            // non-null, because only UnsupportedEncodingException is caught here.
            type = URLEncoder.encode(typeStr,"utf-8");
        } catch (UnsupportedEncodingException e) {
            error = e.getMessage();
            Log.e("WaitLine.java Exception", error);
        }
        // Replaces the address field with the full URL, so an instance should run once. Base X,
        // account a1, type hi there and userType 2 give
        // X?uid=a1&msg=hi+there&userData=infotype=1;usrtype=2. The account is appended without
        // encoding.
        address = address+"?uid="+ account+"&msg="+type+"&userData=infotype=1;usrtype="+userType;
        http = new HTTPConnector();
        http.openConnection(mContex);
        try {
            HttpResponse response = http.doPost(address, "");
            Log.d("WaitLine.java",address);
            NetResponseInfo netResponseInfo = http.receiveData(response);
            if (netResponseInfo != null && netResponseInfo.getStatusCode() == 200){
                result = netResponseInfo.getResponseXml();
                Log.d("WaitLine.java",result);
            }else {
                error = "Response error";
                Log.i("WaitLine.java", error);
            }
        } catch (Exception e) {
            error = e.getMessage();
            Log.e("WaitLine.java Exception", e.getMessage());
        } finally {
            // Closes the connection opened above on every path after opening, including exceptions
            // from doPost or receiveData.
            http.closeConnection();
        }
        return result;
    }
}
