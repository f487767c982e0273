/*
 * Sends an end-call request as a SOAP POST and reduces the reply to a small result map.
 * setCallParam must run first: it stamps the CallRequestData with a new flow number, replaces its
 * password with an MD5 hash of password plus flow number, and stores the end-call XML as its
 * content. setUwcClient must also be called, since getNetworkReponse reads socket and cookie
 * settings from the client. getNetworkReponse wraps the values in an envelope, posts it, and hands
 * the reply to parseResponse, which uses parseOuterResponse for the envelope and then parses the
 * nested content into fields shared by these steps.
 */
package com.talletia.ngcc.uwc.network;

import com.talletia.ngcc.uwc.UwcClient;
import com.talletia.ngcc.uwc.util.InvalidSSLSocketFactory;
import com.talletia.sipphone.logging.Log;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.CookieStore;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.cookie.Cookie;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.Namespace;
import org.dom4j.io.SAXReader;

public class EndCallWebService {
  private static final String TAG = EndCallWebService.class.getSimpleName();
  private UwcClient client;
  private CallRequestData callReqDate;
  private CallResponseData callRespDate;
  private EndCallResponseData endCallRespDate;
  private String targetURLStr;

  public static final int BEGIN_CALL_MAGW_SUCCESSFUL = 32;
  public static final int BEGIN_CALL_MAGW_FAILED = 33;

  public EndCallWebService(String url) {
    targetURLStr = url;
  }

  /**
   * reqDate is changed in place, so calling this twice on the same object hashes the already
   * hashed password again.
   */
  public void setCallParam(CallRequestData reqDate, EndCallRequestData entity) {
    setCallRequestDate(reqDate);
    this.callReqDate.setContent(createContent(entity));
  }

  public void setUwcClient(UwcClient client) {
    this.client = client;
  }

  private void setCallRequestDate(CallRequestData callReqDate) {
    this.callReqDate = callReqDate;
    String clientId = this.callReqDate.getClientid();
    // flowno is the client id, then a 14-digit local time stamp, then 7 random digits. For client
    // id "C1" and digits "0897754" it is 23 characters long and ends in "0897754". Because it
    // changes per call, the hashed password differs on every request.
    String dateStr = new SimpleDateFormat("yyyyMMddHHmmss", Locale.ENGLISH).format(new Date());
    String randomNum = createRandomInteger(7);
    String flowno = String.format(Locale.ENGLISH, "%s%s%s", clientId, dateStr, randomNum);
    this.callReqDate.setFlowno(flowno);
    // The password sent depends on this flowno. If MD5 is unavailable, the password becomes null.
    String mdPwd = MD5_encode(String.format(Locale.ENGLISH, "%s%s", this.callReqDate.getPassword(), flowno));
    this.callReqDate.setPassword(mdPwd);
  }

  /**
   * 生成随机整型数值，并转换为字符串，随机数生成范围位0[包含]到10[不包含]<br>
   * 例如：
   *  <li>参数<code>length</code>为0将返回一个空字符串。</li>
   *  <li>参数<code>length</code>为7，并且随机数值为897754时将返回：0897754。</li>
   * @param length 返回随机字符串的长度
   * @return 返回一个随机值
   */
  private String createRandomInteger(int length) {
    // Each of the length digits is drawn on its own in 0..9 and leading zeros are kept, so the
    // string has exactly length characters.
    StringBuilder builder = new StringBuilder(length);
    Random random = new Random();
    for (int i = 0; i < length; i++) {
      int nextInt = random.nextInt(10);
      builder.append(nextInt);
    }
    return builder.toString();
  }

  /**
   * MD5加密函数
   *
   * @param str 加密字符串
   * @return 返回加密字符串（小写字母 0~9 a~f）
   */
  private String MD5_encode(String str) {
    String result = null;

    // getBytes() uses the platform default charset, so non-ASCII input can hash differently across
    // devices.
    byte[] strByte = str.getBytes();
    try {
      MessageDigest mdTemp = MessageDigest.getInstance("MD5");
      mdTemp.update(strByte);

      byte[] md = mdTemp.digest();
      StringBuffer buf = new StringBuffer("");
      for (int i = 0; i < md.length; i++) {
        // Java bytes are signed, so -1 is lifted to 255 and printed as "ff". Values below 16 get a
        // leading zero (10 becomes "0a"), which keeps the output at 32 hex digits.
        int digit = md[i];
        if (digit < 0) {
          digit += 256;
        }
        if (digit < 16) {
          buf.append("0");
        }
        buf.append(Integer.toHexString(digit));
      }
      result = buf.toString();
    } catch (NoSuchAlgorithmException e) {
      e.printStackTrace();
    }
    return result;
  }

  private String createContent(EndCallRequestData entity) {
    // A null entity yields empty content, which then reaches the envelope as an empty CDATA
    // section.
    if(entity == null) {
      return "";
    }
    StringBuilder contentBuilder = new StringBuilder();
    Document document = DocumentHelper.createDocument();
    document.setXMLEncoding("UTF-8");
    Element inElt = document.addElement("in");
    inElt.addElement("sysaccount").setText(entity.getSysAccount() == null ? "" : entity.getSysAccount());
    inElt.addElement("usraccount").setText(entity.getUsrAccount() == null ? "" : entity.getUsrAccount());
    // A zero int is treated as unset and written as empty text, not "0".
    inElt.addElement("servicekey").setText(entity.getServiceKey() == 0 ? "" : 
      String.valueOf(entity.getServiceKey()));
    inElt.addElement("begincallflowno").setText(entity.getBegincallflowno() == null  ? "" : entity.getBegincallflowno());
    inElt.addElement("opertype").setText(entity.getOpertype() == 0 ? "" : String.valueOf(entity.getOpertype()));

    // Only the <in> element is serialised, so no XML declaration is included in this text.
    contentBuilder.append(inElt.asXML());
    return contentBuilder.toString();
  }

  public Map<String, String> getNetworkReponse() {
    // The declaration is written by hand because asXML on the root element below omits it.
    StringBuffer sb = new StringBuffer("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
    Document document = DocumentHelper.createDocument();
    document.setXMLEncoding("UTF-8");
    String soapev_uri = "http://schemas.xmlsoap.org/soap/envelope/";
    Namespace soapev = DocumentHelper.createNamespace("soapenv",
        soapev_uri);
    Namespace tem = DocumentHelper.createNamespace("tem",
        "http://tempuri.org/");
    Element englishRoot = document.addElement(DocumentHelper.createQName("Envelope",
        soapev));
    Element soapevHeader = englishRoot.addElement(DocumentHelper.createQName("Header",
        soapev));
    Element soapevBody = englishRoot.addElement(DocumentHelper.createQName("Body",
        soapev));
    Element ec = soapevBody.addElement(DocumentHelper.createQName("NGCCServiceRequest",
        tem));
    Element ec1 = ec.addElement(DocumentHelper.createQName("NGCCServiceReq",
        tem));
    Element ec2A = ec1.addElement(DocumentHelper.createQName(
        "service", tem));
    // If setCallParam was never called, callReqDate is null and the fields go out empty rather
    // than throwing.
    ec2A.setText(callReqDate == null ? "" : callReqDate.getService());
    Element ec2B = ec1.addElement(DocumentHelper.createQName(
        "clientid", tem));
    ec2B.setText(callReqDate == null ? "" : callReqDate.getClientid());
    Element ec2C = ec1.addElement(DocumentHelper.createQName(
        "passwd", tem));
    ec2C.setText(callReqDate == null ? "" : callReqDate.getPassword());
    Element ec2D = ec1.addElement(DocumentHelper.createQName(
        "flowno", tem));
    ec2D.setText(callReqDate == null ? "" : callReqDate.getFlowno());
    Element ec2E = ec1.addElement(DocumentHelper.createQName(
        "content", tem));
    // The content XML goes in a CDATA section, so its tags reach the server as text inside content
    // rather than as child elements.
    ec2E.addCDATA(callReqDate == null ? "" : callReqDate.getContent());
    sb.append(englishRoot.asXML());
    Log.i(TAG,"request url: " + this.targetURLStr);
    Map<String,String> bodyBean = new HashMap<String, String>();
    callRespDate = new CallResponseData();
    String requestBody = sb.toString();

    try {
      // Everything from here on runs inside the try. A null client from a missing setUwcClient
      // call, or any network error, therefore ends as operresult -2.
      SchemeRegistry schemeRegistry = new SchemeRegistry();
      //http scheme
      schemeRegistry.register(
          new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
      //https scheme
      if (client.allowAllCert()) {
        // https without certificate or host name checks
        KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
        // load(null, null) initialises an empty key store so it can be passed to
        // InvalidSSLSocketFactory in the branch chosen by client.allowAllCert().
        trustStore.load(null, null);
        SSLSocketFactory sf = new InvalidSSLSocketFactory(trustStore);
        sf.setHostnameVerifier(SSLSocketFactory.ALLOW_ALL_HOSTNAME_VERIFIER);
        schemeRegistry.register(new Scheme("https", sf, 443));
      } else {
        SSLSocketFactory socketFactory = SSLSocketFactory.getSocketFactory();
        schemeRegistry.register(new Scheme("https",socketFactory, 443));
      }

      HttpParams httpParams = new BasicHttpParams();
      // 设置连接超时时间和读取超时时间
      HttpConnectionParams.setConnectionTimeout(httpParams, 5000);
      // Connecting and waiting for data are both limited to 5 seconds, so a slow server ends in an
      // exception and operresult -2.
      HttpConnectionParams.setSoTimeout(httpParams, 5000);

      DefaultHttpClient httpClient = null;
      ClientConnectionManager manager = new ThreadSafeClientConnManager(httpParams, schemeRegistry);
      httpClient = new DefaultHttpClient(manager, httpParams);

      HttpPost httpPost = new HttpPost(targetURLStr);
      httpPost.setEntity(new StringEntity(requestBody, HTTP.UTF_8));

      CookieStore cookieStore = httpClient.getCookieStore();
      // The cookie supplied by the client is added to the new client's store so that it is sent
      // with this POST.
      Cookie responseCookie = client.getBegainResponseCookie();
      cookieStore.addCookie(responseCookie);
      httpClient.setCookieStore(cookieStore);

      HttpResponse response = httpClient.execute(httpPost);
      // Maps the parseResponse codes. On 0 the map gets result and operresult. On -2 it gets
      // result plus operresult -7; for example, an envelope result of 0 returns {result=0,
      // operresult=-7}. On -1 (non-200 or a malformed envelope) it gets only operresult -2.
      int parseResponseResult = parseResponse(response.getStatusLine().getStatusCode(), response.getEntity());
      if(parseResponseResult == 0) {
        bodyBean.put("result", String.valueOf(callRespDate.getResult()));
        bodyBean.put("operresult", String.valueOf(endCallRespDate.getOperresult()));
      }else {
        if(parseResponseResult == -2){
          bodyBean.put("result", String.valueOf(callRespDate.getResult()));
          bodyBean.put("operresult", String.valueOf(-7));
        }else{
          bodyBean.put("operresult", String.valueOf(-2));
        }
      }
    } catch (Exception e) {
      Log.e(TAG, "endCall", e);
      bodyBean.put("operresult", String.valueOf(-2));
    }

    return bodyBean;
  }

  /**
   * Walks Envelope, Body, NGCCServiceResponse and NGCCServiceRes by element name. A missing level
   * throws a NullPointerException, which is caught and returned as -1.
   */
  private int parseOuterResponse(int statusCode, HttpEntity entity) {
    if(HttpStatus.SC_OK != statusCode) {
      Log.i(TAG,"response code is not 200, code:" + statusCode);
      return -1;
    }
    try {
      SAXReader reader = new SAXReader();
      Document document = reader.read(entity.getContent());
      Log.i(TAG, "response entity xml: " + document.asXML());
      Element rootElt = document.getRootElement();
      Element bodyElt = rootElt.element("Body");
      Element naaElt = bodyElt.element("NGCCServiceResponse");
      Element response = naaElt.element("NGCCServiceRes");

      Element elt = response.element("result");
      // Missing child elements fall back to 0 or an empty string, but a non-numeric result throws
      // and makes the whole parse -1.
      callRespDate.setResult(elt == null ? 0 : Integer.valueOf(elt.getText()));
      elt = response.element("serverid");
      callRespDate.setServerid(elt == null ? "" : elt.getText());
      elt = response.element("flowno");
      callRespDate.setFlowno(elt == null ? "" : elt.getText());
      elt = response.element("msg");
      callRespDate.setMsg(elt == null ? "" : elt.getText());
      elt = response.element("content");
      callRespDate.setContent(elt == null ? "" : elt.getText());

    } catch (Exception e) {
      e.printStackTrace();
      return -1;
    }
    return 0;
  }

  private int parseResponse(int statusCode, HttpEntity entity) {
    // Starts at -2, so a reply whose envelope parsed but whose content was not fully read reports
    // -2. That covers a result other than RESULT_SUCCESS as well as bad content.
    int retValue = -2;
    // parse xml
    int parseout = parseOuterResponse(statusCode, entity);

    // Rebuilt on every call, so getNetworkReponse, which reads it only when 0 is returned, never
    // sees an earlier reply.
    endCallRespDate = new EndCallResponseData();
    if( 0 == parseout) {
      if(callRespDate != null && callRespDate.getResult() == CallResponseData.RESULT_SUCCESS) {
        String contentXml = callRespDate.getContent();
        try {
          InputStream inputStream = new ByteArrayInputStream(
              contentXml.getBytes("utf-8"));
          SAXReader reader = new SAXReader();
          Document document = reader.read(inputStream);
          Element rootElt = document.getRootElement();
          Element elt = rootElt.element("operresult");
          // A content document without operresult reports 0. Any read or number error is printed
          // and leaves retValue at -2.
          endCallRespDate.setOperresult(elt == null ? 0 : Integer.valueOf(elt.getText()));
          retValue = 0;
        } catch (UnsupportedEncodingException e) {
          e.printStackTrace();
        } catch (NumberFormatException e) {
          e.printStackTrace();
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }else {
      retValue = -1;
    }
    return retValue;
  }
}
