/*
 * Ends a chat for one account by posting an empty body to the service address with a uid query
 * parameter. run then reports to the callback: 100 when the body is exactly "true", 101 with
 * "Operate failed" when it is "false", and 102 otherwise. doRequest records the reason for a 102
 * in error, which is passed with every callback.
 */
package com.talletia.ngcc.uwc.network;

import android.content.Context;

import com.talletia.ngcc.uwc.callback.OperateCallBack;
import com.talletia.sipphone.logging.Log;

import org.apache.http.HttpResponse;

public class EndChat implements Runnable{

  private String account;
  private String address;
  private OperateCallBack callBack;
  private Context mContex;
  private HTTPConnector http;
  private String error = "";

  public EndChat (String account, String address, Context context, OperateCallBack callBack) {
    this.account = account;
    this.address = address;
    this.mContex = context;
    this.callBack = callBack;
  }



  @Override
  public void run() {
    String respStr = doRequest();
    if(respStr == null || respStr.equals("")) {
      callBack.getOperateResult(102, error);
    }else {
      if(respStr.equals("true")) {
        callBack.getOperateResult(100, error);
      }else if(respStr.equals("false")) {
        error = "Operate failed";
        callBack.getOperateResult(101, error);
      }else {
        callBack.getOperateResult(102, error);
      }
    }
  }




  /**
   * Returns the body only for status 200. Empty input, a null response info, another status or an
   * exception each return "" and set error.
   */
  private String doRequest() {
    if(account == null || account.equals("")) {
      error = "Account is empty.";
      Log.i("EndChat.java", error);
      return "";
    }
    if(address == null || address.equals("")) {
      error = "Service address is empty.";
      Log.i("EndChat.java", error);
      return "";
    }
    String rspStr = "";

    // address is reassigned, so a second run on the same instance appends uid again.
    address = address + "?uid=" + account;
    http = new HTTPConnector();
    http.openConnection(mContex);
    try {
      HttpResponse response = http.doPost(address, "");
      Log.d("EndChat.java", address);
      NetResponseInfo respInfo = http.receiveData(response);
      if(respInfo == null){
        error = "Response error";
        Log.i("EndChat.java", error);
      }else{
        int statusCode = respInfo.getStatusCode();

        switch(statusCode){

        case 200:
          rspStr = respInfo.getResponseXml();
          Log.d("EndChat.java", rspStr);
          break;

        default:
          error = "Response error";
          Log.i("EndChat.java", error);
          break;
        }
      }

    } catch (Exception e) {
      error = e.getMessage();
      Log.e("EndChat.java Exception", error);
    }finally{
      // Once the request is attempted, the connection is closed on both the normal and the
      // exception path.
      http.closeConnection();
    }

    return rspStr;
  }

}
