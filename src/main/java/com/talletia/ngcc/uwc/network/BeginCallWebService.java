/*
 * Sends a begin-call request as a SOAP message over HTTP POST and returns the key reply fields as
 * a string map. Callers construct it with the target URL, give it a UwcClient, and call
 * setCallParam; that stamps the shared request with a flow number and hashed password and
 * serialises a BeginCallRequestData into XML. Only then do they call getNetworkReponse. The reply
 * is parsed in two layers: first the SOAP envelope into a CallResponseData, then that object's
 * content string as a second XML document into a BeginCallResponseData. The request and both
 * replies live in instance fields that each call replaces, so concurrent calls on one instance
 * would overwrite each other's state.
 */
package com.talletia.ngcc.uwc.network;

import com.talletia.ngcc.uwc.UwcClient;
import com.talletia.ngcc.uwc.util.InvalidSSLSocketFactory;
import com.talletia.sipphone.logging.Log;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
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
import org.apache.http.impl.cookie.BasicClientCookie;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.Namespace;
import org.dom4j.io.SAXReader;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

public class BeginCallWebService {

    //接口访问的路由地址
    private String targetURLStr;

    /**
     * Outer reply; getNetworkReponse replaces it before every send, and parseOuterResponse writes
     * into it.
     */
    private CallResponseData callRespDate;
    /**
     * Inner reply; parseResponse replaces it on every call, so after a failure it holds only
     * default values.
     */
    private BeginCallResponseData beginCallRespDate;
    /**
     * The caller's own object, kept by reference; setCallParam changes its flow number, password
     * and content.
     */
    private CallRequestData callReqDate;

    /**
     * Must be set before getNetworkReponse. Its certificate setting chooses the https socket
     * factory, and it receives the session cookie. If it is null, the call ends in the catch block
     * with qresult -2.
     */
    private UwcClient client;

    private static final String TAG = "BeginCallWebService";

    //接口访问失败
    public final static int BEGIN_CALL_MAGW_FAILED = 33;

    //接口访问成功
    public final static int BEGIN_CALL_MAGW_SUCCESSFUL = 32;


    /**
     * The URL is stored unchecked; it is used for every post and written to the log.
     */
    public BeginCallWebService(String targetURLStr) {
        this.targetURLStr = targetURLStr;
    }


    /**
     * callReqDate must not be null, because its client id is read right away. A null
     * beginCallRequestData yields empty content. The request object has to be stored before
     * setContent, since that line writes through the field.
     */
    public void setCallParam(CallRequestData callReqDate, BeginCallRequestData beginCallRequestData) {

        //设置通用参数，网络请求的时候调用
        setCallRequestDate(callReqDate);
        //设置接口调用参数，网络请求的时候调用
        this.callReqDate.setContent(createContent(beginCallRequestData));
    }

    public void setUwcClient(UwcClient client) {
        this.client = client;
    }

    //设置通用请求参数对象
    private void setCallRequestDate(CallRequestData callReqDate) {
        // Changes the caller's object: it sets the flow number and replaces the password with its
        // digest. Reusing that object for a second call would hash the already hashed value, so
        // pass one that holds the plain password each time.
        this.callReqDate = callReqDate;
        // 表示时间的流水号
        SimpleDateFormat formatter = new SimpleDateFormat(
                "yyyyMMddHHmmss", Locale.ENGLISH);
        // Formatted in the device's default time zone as a 14-digit timestamp.
        Date curDate = new Date(System.currentTimeMillis());
        String tpstime = formatter.format(curDate);

        // 7位随机数
        String random7 = createRandomInteger(7);
        // 构造流水号，第一个字段是clientid
        String flowno = String.format(Locale.ENGLISH,"%s%s%s", this.callReqDate.getClientid(), tpstime,
                random7);

        // The flow number is the client id, then 14 time digits, then 7 random digits; client id
        // "AB" gives 23 characters, and a null client id is written as "null".
        this.callReqDate.setFlowno(flowno);

        // 密码 = 原密码+流水号
        String pwdFlowno = String.format(Locale.ENGLISH, "%s%s", this.callReqDate.getPassword(), flowno);
        // 密码md5加密
        String passwd = MD5_encode(pwdFlowno);
        // Because the flow number is mixed in before hashing, the same password gives a different
        // digest on every request.
        this.callReqDate.setPassword(passwd);

    }


    //创建指定位数的随机数
    private String createRandomInteger(int maxNum) {
        // Each digit comes independently from nextInt(10), so leading zeros are kept and the
        // length is always maxNum; maxNum 0 returns "".
        StringBuilder tpRandom = new StringBuilder(maxNum);
        Random random = new Random();
        for (int i = 0; i < maxNum; i++) {
            tpRandom.append(random.nextInt(10));
        }
        return tpRandom.toString();
    }

    //MD5加密方法
    private String MD5_encode(String psptno) {
        // Returns 32 lowercase hex characters for the 16-byte digest, or null if MD5 is
        // unavailable.
        String s = null;
        MessageDigest md = null;
        try {
            md = MessageDigest.getInstance("MD5");
            byte[] tmp = psptno.getBytes();
            md.update(tmp);
            byte[] digest = md.digest();

            StringBuffer stringBuffer = new StringBuffer("");
            for (int i = 0; i < digest.length; i++) {
                // Java bytes are signed, so -1 becomes 255 and is written "ff"; values below 16
                // get a leading zero, so 10 becomes "0a" and each byte always takes two
                // characters.
                int j = digest[i];
                if (j < 0) {
                    j += 256;
                }
                if (j < 16) {
                    stringBuffer.append("0");
                }
                stringBuffer.append(Integer.toHexString(j));
            }
            s = stringBuffer.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return s;
    }


    //创建接口调用的参数类，并将其参数拼接为string
    private String createContent(BeginCallRequestData beginCallRequestData) {
        // A null request yields "", so the request is still sent with an empty content section.
        if (beginCallRequestData == null) {
            return "";
        }
        StringBuilder content = new StringBuilder();

        Document document = DocumentHelper.createDocument();

        document.setXMLEncoding("UTF-8");
        Element inElement = document.addElement("in");
        inElement
                .addElement("sysaccount")
                .setText(beginCallRequestData.getSysAccount() == null ? "" : beginCallRequestData.getSysAccount());
        inElement
                .addElement("usraccount")
                .setText(beginCallRequestData.getUsrAccount() == null ? "" : beginCallRequestData.getUsrAccount());
        inElement.addElement("sipphoneno")
                .setText(beginCallRequestData.getSipPhoneNo() == null ? "" : beginCallRequestData.getSipPhoneNo());
        inElement
                .addElement("stno")
                .setText(beginCallRequestData.getStNo() == null ? "" : beginCallRequestData.getStNo());
        // Zero is written as an empty element rather than "0".
        inElement.addElement("servicekey")
                .setText(beginCallRequestData.getServiceKey() == 0 ? "" : String.valueOf(beginCallRequestData.getServiceKey()));
        // Zero is written as "1"; any other value, including the default 2, is written as its
        // number.
        inElement
                .addElement("mediatype")
                .setText(beginCallRequestData.getMediaType() == 0 ? "1" : String.valueOf(beginCallRequestData.getMediaType()));
        // The numeric fields from here on are written exactly, including 0 and negative values.
        inElement
                .addElement("queuetype")
                .setText(String.valueOf(beginCallRequestData.getQueueType()));
        inElement
                .addElement("skillno")
                .setText(String.valueOf(beginCallRequestData.getSkillno()));
        inElement
                .addElement("priority")
                .setText(String.valueOf(beginCallRequestData.getPriority()));
        inElement
                .addElement("operid")
                .setText(String.valueOf(beginCallRequestData.getOperid()));
        inElement
                .addElement("agtqtimeout")
                .setText(String.valueOf(beginCallRequestData.getAgtqtimeout()));
        inElement
                .addElement("skillqtimeout")
                .setText(String.valueOf(beginCallRequestData.getSkillqtimeout()));
        // Null strings become empty elements rather than being left out, so all fourteen elements
        // are always present, in this order.
        inElement
                .addElement("userdata")
                .setText(beginCallRequestData.getUserdata() == null ? "" : beginCallRequestData.getUserdata());
        inElement
                .addElement("fixuserdata")
                .setText(beginCallRequestData.getFixuserdata() == null ? "" : beginCallRequestData.getFixuserdata());


        // Only the <in> element is serialised, without an XML declaration, because
        // getNetworkReponse embeds this string inside another document.
        content.append(inElement.asXML());

        return content.toString();
    }


    /**
     * Always returns a non-null map that contains "qresult". On full success it also holds
     * "result", "vcid" and "operid". If the outer reply parsed but the inner one failed or the
     * outer result was not 1, it holds "result" and qresult -7. On a non-200 status, an outer
     * parse failure or any exception, it holds only qresult -2. The call blocks until the exchange
     * finishes or times out.
     */
    public Map<String, String> getNetworkReponse() {

        // The declaration is added by hand because the element's asXML output does not include
        // one.
        StringBuffer sp = new StringBuffer(
                "<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        Document document = DocumentHelper.createDocument();
        document.setXMLEncoding("UTF-8");

        Namespace namespace = DocumentHelper.createNamespace("soapenv",
                "http://schemas.xmlsoap.org/soap/envelope/");
        Namespace Namespace_tem = DocumentHelper.createNamespace("tem",
                "http://tempuri.org/");

        // Envelope with an empty Header, and a Body holding the request element, whose children
        // are service, clientid, passwd, flowno and content.
        Element envelopElement = document.addElement(DocumentHelper
                .createQName("Envelope", namespace));
        envelopElement
                .addElement(DocumentHelper.createQName("Header", namespace));

        Element bodyElement = envelopElement.addElement(DocumentHelper
                .createQName("Body", namespace));
        Element ngccElement = bodyElement.addElement(DocumentHelper
                .createQName("NGCCServiceRequest", Namespace_tem));
        Element ngccReqElement = ngccElement.addElement(DocumentHelper
                .createQName("NGCCServiceReq", Namespace_tem));

        // If setCallParam was never called, every field is sent empty instead of failing.
        ngccReqElement
                .addElement(
                        DocumentHelper.createQName("service", Namespace_tem))
                .setText(callReqDate == null ? "" : callReqDate.getService());
        ngccReqElement.addElement(
                DocumentHelper.createQName("clientid", Namespace_tem)).setText(
                callReqDate == null ? "" : callReqDate.getClientid());
        ngccReqElement.addElement(
                DocumentHelper.createQName("passwd", Namespace_tem)).setText(
                callReqDate == null ? "" : callReqDate.getPassword());
        ngccReqElement
                .addElement(DocumentHelper.createQName("flowno", Namespace_tem))
                .setText(callReqDate == null ? "" : callReqDate.getFlowno());

        Element contentElement = ngccReqElement.addElement(DocumentHelper
                .createQName("content", Namespace_tem));
        // Wrapped as CDATA so the inner XML travels as text, with its angle brackets unescaped.
        contentElement.addCDATA(callReqDate == null ? "" : callReqDate
                .getContent());

        sp.append(envelopElement.asXML());
        Log.i(TAG, "request url: " + targetURLStr);
        String XML = sp.toString();


        Map<String, String> result = new HashMap<>();

        // Created before sending because parseOuterResponse writes into it, and the -2 branch
        // reads its result.
        callRespDate = new CallResponseData();

        int state = 0;


        HttpPost post;

        try {
            // Schemes use the default ports, 80 for http and 443 for https; which https socket
            // factory is used depends on client.allowAllCert().
            SchemeRegistry schemeRegistry = new SchemeRegistry();
            schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            if (client.allowAllCert()) {
                KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
                trustStore.load(null, null);
                SSLSocketFactory socketFactory = new InvalidSSLSocketFactory(trustStore);
                socketFactory.setHostnameVerifier(SSLSocketFactory.ALLOW_ALL_HOSTNAME_VERIFIER);
                schemeRegistry.register(new Scheme("https", socketFactory, 443));
            } else {
                schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
            }
            HttpParams httpParams = new BasicHttpParams();
            // 130 × 1000 = 130000 ms, used both as the connect timeout and as the socket read
            // timeout.
            int connTimeout = 130 * 1000;
            HttpConnectionParams.setConnectionTimeout(httpParams, connTimeout);
            HttpConnectionParams.setSoTimeout(httpParams, connTimeout);
            // A new connection manager and client are built for each call, so the cookie store
            // holds only cookies from this exchange.
            ClientConnectionManager conne = new ThreadSafeClientConnManager(httpParams, schemeRegistry);
            DefaultHttpClient httpClient = new DefaultHttpClient(conne, httpParams);

            post = new HttpPost(targetURLStr);
            StringEntity se = new StringEntity(XML, "UTF-8");

            post.setEntity(se);
            HttpResponse response = httpClient.execute(post);

            // 0 means both layers parsed, -2 means the outer layer parsed but the inner one did
            // not or the outer result was not 1, and -1 means HTTP or outer parsing failed.
            state = parseResponse(response.getStatusLine().getStatusCode(), response.getEntity());
            if (state == 0) {
                result.put("result", String.valueOf(callRespDate.getResult()));
                result.put("qresult", String.valueOf(beginCallRespDate.getQresult()));
                result.put("vcid", String.valueOf(beginCallRespDate.getVcid()));
                result.put("operid", String.valueOf(beginCallRespDate.getOperid()));

                List<Cookie> cookies = httpClient.getCookieStore().getCookies();
                if (!cookies.isEmpty()) {
                    for (int i = 0; i < cookies.size(); i++) {
                        Cookie cookie = cookies.get(i);
                        // The name is matched without regard to case, but the cookie is rebuilt as
                        // "session" with only its value. Domain, path and expiry are dropped, and
                        // each match is passed on in store order.
                        if (cookie.getName().equalsIgnoreCase("session")) {
                            client.setBegainResponseCookie(new BasicClientCookie("session", cookie.getValue()));
                        }
                    }
                }
            } else if (state == -2) {
                // For example, an outer result of 0 gives {"result":"0","qresult":"-7"}.
                result.put("result", String.valueOf(callRespDate.getResult()));
                result.put("qresult", String.valueOf(-7));
            } else {
                result.put("qresult", String.valueOf(-2));
            }

        } catch (Exception e) {
            Log.e(TAG, "beginCall", e);
            // Covers network errors, timeouts and a missing client; any keys put before the
            // failure stay in the map.
            result.put("qresult", String.valueOf(-2));
        }

        return result;
    }

    //创建不解析外部实体的解析器
    private static SAXReader createSaxReader() {
        // Every external entity or DTD reference resolves to an empty input, so parsing reads
        // nothing beyond the response itself.
        SAXReader reader = new SAXReader();
        reader.setEntityResolver(new EntityResolver() {
            @Override
            public InputSource resolveEntity(String publicId, String systemId) {
                return new InputSource(new StringReader(""));
            }
        });
        return reader;
    }

    //解析响应体，先解析外层，再解析里层
    private int parseResponse(int statusCode, HttpEntity resEntity) {
        // The outer layer is parsed first because the inner XML is taken from its content;
        // beginCallRespDate is replaced even when the outer parse fails.
        int state = parseOuterResponse(statusCode, resEntity);
        beginCallRespDate = new BeginCallResponseData();
        if (state == 0) {
            if (callRespDate == null) {
                state = -2;

            } else {
                // Only an outer result of exactly 1 leads to the inner parse; a missing result
                // element was stored as 0 and therefore gives -2.
                if (callRespDate.getResult() == 1) {
                    // Preset to -2 so that any exception below leaves that value; it becomes 0
                    // only after every field has been read.
                    state = -2;
                    String wsResPackage = callRespDate.getContent();
                    try {
                        // Missing content was stored as "", which fails to parse and leaves -2.
                        InputStream xmlIn = new ByteArrayInputStream(wsResPackage.getBytes("utf-8"));
                        SAXReader reader = createSaxReader();
                        Document document = reader.read(xmlIn);

                        Element rootElt = document.getRootElement();
                        Element callflowno_Elm = rootElt.element("callflowno");
                        beginCallRespDate.setCallflowno(callflowno_Elm == null ? "" : callflowno_Elm.getText());
                        Element dialogid_Elm = rootElt.element("dialogid");
                        // A missing numeric element gives 0, while text that is not a plain
                        // integer, including surrounding spaces, throws NumberFormatException and
                        // leaves -2.
                        beginCallRespDate.setDialogid(dialogid_Elm == null ? 0 : Integer.valueOf(dialogid_Elm.getText()));
                        Element sysaccount_Elm = rootElt.element("sysaccount");
                        beginCallRespDate.setSysaccount(sysaccount_Elm == null ? "" : sysaccount_Elm.getText());
                        Element usraccount_Elm = rootElt.element("usraccount");
                        beginCallRespDate.setUsraccount(usraccount_Elm == null ? "" : usraccount_Elm.getText());
                        Element vcid_Elm = rootElt.element("vcid");
                        beginCallRespDate.setVcid(vcid_Elm == null ? 0 : Integer.valueOf(vcid_Elm.getText()));
                        Element qresult_Elm = rootElt.element("qresult");
                        beginCallRespDate.setQresult(qresult_Elm == null ? 0 : Integer.valueOf(qresult_Elm.getText()));
                        Element operid_Elm = rootElt.element("operid");
                        beginCallRespDate.setOperid(operid_Elm == null ? 0 : Integer.valueOf(operid_Elm.getText()));
                        state = 0;
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    state = -2;
                }
            }

        }

        return state;
    }

    //解析外层的响应体
    private int parseOuterResponse(int statusCode, HttpEntity resEntity) {

        // Starts at -1 and becomes 0 only after the whole envelope has been read.
        int result = -1;
        if (HttpStatus.SC_OK == statusCode) {

            try {
                SAXReader reader = createSaxReader();
                Document document = reader.read(resEntity.getContent());


                // Logs the complete reply body.
                Log.i(TAG, "response entity xml: " + document.asXML());
                Element rootElt = document.getRootElement();
                // If any element on this path is missing, the null dereference is caught below and
                // the method returns -1.
                Element resElm = rootElt.element("Body").element(
                        "NGCCServiceResponse").element("NGCCServiceRes");
                Element resulteElment = resElm.element("result");
                // A missing result element is stored as 0, which parseResponse treats as not
                // successful.
                callRespDate.setResult(resulteElment == null ? 0 : Integer.valueOf(resulteElment.getText()));
                Element servrid_Elm = resElm.element("serverid");
                callRespDate.setServerid(servrid_Elm == null ? "" : servrid_Elm.getText());
                Element flowno_Elm = resElm.element("flowno");
                callRespDate.setFlowno(flowno_Elm == null ? "" : flowno_Elm.getText());
                Element msg_Elm = resElm.element("msg");
                callRespDate.setMsg(msg_Elm == null ? "" : msg_Elm.getText());
                Element content_Elm = resElm.element("content");
                callRespDate.setContent(content_Elm == null ? "" : content_Elm.getText());

                result = 0;
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            result = -1;
            Log.i(TAG, "response code is not 200, code:" + statusCode);
        }

        return result;
    }


}
