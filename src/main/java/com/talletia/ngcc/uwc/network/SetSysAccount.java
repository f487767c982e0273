/*
 * Sends one POST with an empty body and all parameters in the query string to set a system account
 * for a user, then maps the reply text to a numeric result for an OperateCallBack. run calls
 * doRequest, which checks the inputs, opens an HTTPConnector, posts, and returns the response text
 * on status 200 or an empty string otherwise. doRequest stores any failure reason in the shared
 * error field, which run then passes to the callback.
 */
package com.talletia.ngcc.uwc.network;

import android.content.Context;

import com.talletia.ngcc.uwc.callback.OperateCallBack;
import com.talletia.sipphone.logging.Log;

import org.apache.http.HttpResponse;

public class SetSysAccount implements Runnable{
    private HTTPConnector http;
    private String address;
    private String account;
    private String sysaccount;
    private Context mContex;
    /**
     * Starts empty, so outcomes that set no reason report an empty message. An exception can set
     * it to null through getMessage.
     */
    private String error = "";
    private OperateCallBack callBack;

    public SetSysAccount(String address, String account, String sysaccount, Context context, OperateCallBack callBack){
        this.address = address;
        this.account = account;
        this.sysaccount = sysaccount;
        this.mContex = context;
        this.callBack = callBack;
    }

    @Override
    public void run() {
        String state = doRequest();
        // Body text true gives 100, false gives 101 with Operate failed, and empty or any other
        // text gives 102 with whatever error holds.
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
        // An empty account or address returns the empty string before any connection is opened,
        // which run reports as 102.
        if (account == null || account.equals("")){
            error = "Account is empty.";
            Log.i("SetSysAccount.java", error);
            return result;
        }

        if (address == null || address.equals("")){
            error = "Service address is empty.";
            Log.i("SetSysAccount.java", error);
            return result;
        }
        // Overwrites the address field, so each instance should run once. Values are appended
        // unencoded: base X, account a1 and sysaccount s1 give X?uid=a1&sysaccount=s1, and a null
        // sysaccount appears as the text null.
        address = address+"?uid="+ account+"&sysaccount="+ sysaccount;
        http = new HTTPConnector();
        http.openConnection(mContex);
        try {
            HttpResponse response = http.doPost(address, "");
            Log.d("SetSysAccount.java",address);
            NetResponseInfo netResponseInfo = http.receiveData(response);
            if (netResponseInfo != null && netResponseInfo.getStatusCode() == 200){
                result = netResponseInfo.getResponseXml();
                Log.d("SetSysAccount.java",result);
            }else {
                error = "Response error";
                Log.i("SetSysAccount.java", error);
            }
        } catch (Exception e) {
            error = e.getMessage();
            Log.e("SetSysAccount", error);
        } finally {
            // Runs on every path once the connection is open, including exceptions from doPost or
            // receiveData.
            http.closeConnection();
        }
        return result;
    }
}
