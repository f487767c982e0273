/*
 * Queries a server over HTTP GET for CTI node details. getNetworkReponse copies ctinode, strh and
 * stch from the caller's CTIBean into query parameters, doGetUrl appends them to the target URL,
 * and a new HttpClient sends the request. parseResponse rejects any status other than 200 and
 * passes the body to parseXMLRsp, which reads a <response> root and fills a fresh CTIBean. The
 * caller's bean is only read, and every outcome comes back in the returned bean.
 */
package com.talletia.ngcc.uwc.network;

import com.talletia.ngcc.uwc.bean.CTIBean;
import com.talletia.sipphone.logging.Log;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.XPath;
import org.dom4j.io.SAXReader;

public class CTICheckToWAS {
  private static final String TAG = CTICheckToWAS.class.getSimpleName();
  private String targetURLStr;
  private CTIBean stBean;

  public CTICheckToWAS(String url, CTIBean bean) {
    this.targetURLStr = url;
    this.stBean = bean;
  }

  /**
   *  构造请求的URL
   *  sampler 请求"http://www.sina.com.cn/" 参数为 name=zhangsan&age=23
   *  要构造 Get 请求格式的 URL 为 "http://www.sina.com.cn/?name=zhangsan&age=23"
   *
   *  @param baseUrl
   *             sampler 请求URL
   *
   *  @param params
   *             请求的 参数 集合
   *
   *  @return 合成 Get 请求格式的 URL
   */
  private String doGetUrl(String baseUrl, Map<String, String> params){
      StringBuilder url = new StringBuilder();
      url.append(baseUrl);

      Set<Map.Entry<String, String>> entries = params.entrySet();
      for (Map.Entry<String, String> entry : entries) {
          String key = entry.getKey();
          String value = entry.getValue();
          url.append("&" + key + "=" + value);
      }

      String getUrl = url.toString();
      if(!getUrl.equals("")){
          getUrl = getUrl.replaceFirst("&", "?");
      }
      return getUrl;
  }

  public CTIBean getNetworkReponse() {
    CTIBean bodyBean = new CTIBean();
    try {
      Map<String,String> params = new HashMap<String,String>();
      params.put("type", "2");
      params.put("ctinode", stBean.ctinode);
      params.put("strh", stBean.strh);
      params.put("stch", stBean.stch);

      String URL_with_params = doGetUrl(this.targetURLStr, params);
      Log.i(TAG, "request url" + URL_with_params);

      // https with certificate and host name checks
      SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();
      sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
      SchemeRegistry schemeRegistry = new SchemeRegistry();
      schemeRegistry.register(new Scheme("http", PlainSocketFactory
              .getSocketFactory(), 80));
      schemeRegistry.register(new Scheme("https", sf, 443));

      HttpParams httpParams = new BasicHttpParams();
      // 设置连接超时时间和读取超时时间
      HttpConnectionParams.setConnectionTimeout(httpParams, 10000);
      // A socket timeout of 0 lets HttpClient wait for the reply with no limit, while connecting
      // gives up after 10 seconds.
      HttpConnectionParams.setSoTimeout(httpParams, 0);

      HttpClient httpClient = null;
      ClientConnectionManager manager = new ThreadSafeClientConnManager(httpParams, schemeRegistry);
      httpClient = new DefaultHttpClient(manager, httpParams);

      HttpGet httpGet = new HttpGet(URL_with_params);
      try {
        HttpResponse response = httpClient.execute(httpGet);
        // A nonzero result code from the server is kept as the error. Only a result still at 0
        // after a failed parse is replaced by -1, so a failure never reports 0.
        if(parseResponse(bodyBean, response.getStatusLine().getStatusCode(), response.getEntity()) != 0) {
          if(bodyBean.result == 0) {
            bodyBean.result = -1;
          }
        }
      }catch (Exception e) {
        e.printStackTrace();
        bodyBean.result = -1;
      }
    } catch (Exception e) {
      e.printStackTrace();
      bodyBean.result = -1;
    }
    return bodyBean;
  }

  private int parseResponse(CTIBean bodyBean, int statusCode, HttpEntity entity) {
    if(HttpStatus.SC_OK != statusCode) {
      return -1;
    }

    try {
      // Any exception from reading or parsing the body, including a missing element or a
      // non-numeric result, is swallowed here and reported as -1.
      if(parseXMLRsp(bodyBean, entity.getContent()) == 0) {
        return 0;
      }
    } catch (Exception e) {
    }
    return -1;
  }

  @SuppressWarnings("unchecked")
  private int parseXMLRsp(CTIBean bodyBean, InputStream content) throws Exception {
    SAXReader reader = new SAXReader();
    Document document = reader.read(content);
    Log.i(TAG, "response entity xml: " + document.asXML());
    // The absolute path matches only a root element named response. For any other root the list is
    // empty and get(0) throws, which parseResponse turns into -1.
    XPath xpath = DocumentHelper.createXPath("/response");
    List<Element> bodyList = xpath.selectNodes(document);
    Element rootElt = bodyList.get(0);
    bodyBean.result = Integer.valueOf(rootElt.element("result").getText());
    // The three value fields are copied only when result is 0. A nonzero code stays in the bean,
    // but the method still returns -1.
    if(bodyBean.result == 0) {
      bodyBean.ctinode = rootElt.element("ctinode").getText();
      bodyBean.stch = rootElt.element("stch").getText();
      bodyBean.strh = rootElt.element("strh").getText();
    }
    else {
      return -1;
    }
    return 0;
  }
}
