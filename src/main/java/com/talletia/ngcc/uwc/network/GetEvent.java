/*
 * Polls one round of chat events for an account. doRequest posts an empty body to the address with
 * a uid parameter and decodes a 200 reply as a JSON array of GetResponseBean using Gson. run turns
 * the list into a single callback: code 100 with an event type and the events' arguments, or 101
 * with type 7 when nothing usable arrived. In the 101 case, error carries the reason when the
 * request itself failed.
 */
package com.talletia.ngcc.uwc.network;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talletia.ngcc.uwc.bean.ArgsBean;
import com.talletia.ngcc.uwc.bean.GetResponseBean;
import com.talletia.ngcc.uwc.callback.EventCallBack;
import com.talletia.sipphone.logging.Log;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;

public class GetEvent implements Runnable{
  private String address;
  private String account;
  private Context mContex;
  private HTTPConnector http;
  private EventCallBack callBack;
  private String error = "";

  public GetEvent (String address, String account, Context context, EventCallBack callBack) {
    this.address = address;
    this.account = account;
    this.mContex = context;
    this.callBack = callBack;

  }

  @Override
  public void run() {
    List<GetResponseBean> getRespBean = doRequest();

    // A null list covers empty input, transport errors, non-200 replies and a body Gson reads as
    // null. An empty array also ends here as 101/7.
    if(getRespBean != null && getRespBean.size() > 0) {

      if(getRespBean.size() > 1) {// several events are reported together as a message event
        // Event types are not checked on this path: three events of any kind give type 4 with
        // three arguments in reply order.
        List<ArgsBean> argList = new ArrayList<ArgsBean>();
        for(int i = 0; i < getRespBean.size(); i++){
          argList.add(getRespBean.get(i).getArg());
        }
        callBack.getEvent(100, 4, argList, error);
      }else {
        GetResponseBean singleBean = getRespBean.get(0);
        // A single event maps by name: onQueueResult to 3, onChatMsg to 4, onEndChat to 5 and
        // onReceiveFile to 6. Any other name gives 101/7 with a null list. equals is called on the
        // event type, so it must not be null.
        if(singleBean.getEventType().equals("onQueueResult")){
          List<ArgsBean> argList = new ArrayList<ArgsBean>();
          argList.add(singleBean.getArg());
          callBack.getEvent(100, 3, argList, error);

        }else if(singleBean.getEventType().equals("onChatMsg")){
          List<ArgsBean> argList = new ArrayList<ArgsBean>();
          argList.add(singleBean.getArg());
          callBack.getEvent(100, 4, argList, error);

        }else if(singleBean.getEventType().equals("onEndChat")){
          List<ArgsBean> argList = new ArrayList<ArgsBean>();
          argList.add(singleBean.getArg());
          callBack.getEvent(100, 5, argList, error);

        }else if(singleBean.getEventType().equals("onReceiveFile")){
          List<ArgsBean> argList = new ArrayList<ArgsBean>();
          argList.add(singleBean.getArg());
          callBack.getEvent(100, 6, argList, error);

        }else{
          callBack.getEvent(101, 7, null, error);

        }
      }

    }else {
      callBack.getEvent(101, 7, null, error);
    }

  }

  private List<GetResponseBean> doRequest() {
    if(account == null || account.equals("")) {
      error = "Account is empty.";
      Log.i("GetEvent.java", error);
      return null;
    }
    if(address == null || address.equals("")){
      error = "Service address is empty.";
      Log.i("GetEvent.java", error);
      return null;
    }
    List<GetResponseBean> getRspBeanList = null;
    // address is reassigned, so a second run on the same instance appends another uid parameter.
    address = address + "?uid=" + account;
    http = new HTTPConnector();
    http.openConnection(mContex);
    try {
      HttpResponse response = http.doPost(address, "");
      Log.d("GetEvent.java", address);
      NetResponseInfo respInfo = http.receiveData(response);
      if(respInfo == null){
        error = "Response error";
        Log.i("GetEvent.java", error);
      }else{
        int statusCode = respInfo.getStatusCode();

        switch(statusCode){

        case 200:
          String rspStr = respInfo.getResponseXml();
          Log.d("GetEvent.java", rspStr);
          Gson gson = new Gson();
          // The anonymous TypeToken subclass keeps the generic List<GetResponseBean> type, so Gson
          // builds a list of beans. Malformed JSON throws, is caught below, and leaves the list
          // null.
          getRspBeanList = gson.fromJson(rspStr,
              new TypeToken<List<GetResponseBean>>() {}.getType());
          break;

        default:
          error = "Response error";
          Log.i("GetEvent.java", error);
          break;
        }
      }

    } catch (Exception e) {
      // The exception message becomes error, which run then passes to the callback with 101/7.
      error = e.getMessage();
      Log.d("GetEvent.java Exception", error);
    }finally{
      http.closeConnection();
    }

    return getRspBeanList;
  }
}
