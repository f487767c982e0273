/*
 * Sends a GET carrying vcid, uid, a fixed type of 1 and the device mac, and turns the reply into
 * an integer status. getNetworkReponse builds the query with doGetUrl, sets up an Apache
 * HttpClient with a scheme registry and timeouts, and runs the request. It passes the status code
 * and entity to parseResponse, which reads the XML body through parseXMLRsp and checks the text of
 * /response/result. The caller gets 0 when that text is 0 under HTTP 200, -2 for any other
 * completed response, and -1 when building or sending the request threw.
 */
package com.talletia.ngcc.uwc.network;

import com.talletia.ngcc.uwc.UwcClient;
import com.talletia.ngcc.uwc.util.InvalidSSLSocketFactory;
import com.talletia.sipphone.logging.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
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
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

public class UnRegisterPhoneToWAS {

    private final static String TAG = UnRegisterPhoneToWAS.class.getSimpleName();

    public static final int CALL_SUCCESSFUL = 0x20;

    public static final int CALL_FAILED = 0x21;

    private String targetURLStr;

    /**
     * Supplies vcid and uid; if it is null, building the parameters throws and the call returns
     * -1.
     */
    private SipServiceData sipDate;

    private String mac;

    private UwcClient client;

    public UnRegisterPhoneToWAS(UwcClient client, String targetURL, SipServiceData sipDate, String mac) {
        super();
        this.client = client;
        this.targetURLStr = targetURL;
        this.sipDate = sipDate;
        this.mac = mac;
    }

    /**
     * Appends &key=value for each entry, then turns the first & into ?; base X with {type=1} gives
     * X&type=1, then X?type=1. Values are not URL-encoded, null values appear as the text null,
     * and HashMap iteration order is unspecified. If the base URL already contains &, that one is
     * replaced instead.
     */
    public String doGetUrl(String url, Map<String, String> parameters){
        StringBuilder sb = new StringBuilder();
        sb.append(url);
        Iterator<String> keyer = parameters.keySet().iterator();
        while(keyer.hasNext()) { 
            Object key = keyer.next(); 
            Object para = parameters.get(key); 
            sb.append("&"+key+"="+para);
        }
        String tmp = sb.toString();
        if(!tmp.equals("")){
            tmp = tmp.replaceFirst("&", "?");
        }
        return tmp;
    }

    public int getNetworkReponse() {
        // Stays -1 whenever an exception is thrown before a response is parsed.
        int iRet = -1;
        try {

            Map<String, String> parameters = new HashMap<String, String> ();
            parameters.put("vcid", sipDate.getVcid());
            parameters.put("uid", sipDate.getUid());
            parameters.put("type", "1");
            parameters.put("mac", mac);
            String url = doGetUrl(targetURLStr, parameters);
            Log.i(TAG, "request url" + url);

            HttpGet httpRequest = new HttpGet(url);
            HttpResponse httpResponse = null;

            // A new registry, connection manager and client are built on each call, with http on
            // port 80 and https on port 443.
            SchemeRegistry schemeRegistry = new SchemeRegistry();
            schemeRegistry.register(
                    new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));

            if (client.allowAllCert()) {
                KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
                trustStore.load(null, null);
                InvalidSSLSocketFactory sf = new InvalidSSLSocketFactory(trustStore);
                sf.setHostnameVerifier(SSLSocketFactory.ALLOW_ALL_HOSTNAME_VERIFIER);
                schemeRegistry.register(new Scheme("https", sf, 443));
            } else {
                schemeRegistry.register(
                        new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
            }

            HttpParams param = new BasicHttpParams();
            // Connect timeout is 20000 ms and socket read timeout 60000 ms. Exceeding either
            // throws an IOException, which is caught below and leaves -1.
            HttpConnectionParams.setConnectionTimeout(param, 20000);
            HttpConnectionParams.setSoTimeout(param, 60000);
            ClientConnectionManager connMgr = new ThreadSafeClientConnManager(param, schemeRegistry);
            HttpClient httpClient = new DefaultHttpClient(connMgr, param);

            try {

                httpResponse = httpClient.execute(httpRequest);

                // parseResponse returns only 0 or -1, so a completed exchange maps to 0 or -2,
                // which keeps a rejected reply apart from a failed send.
                iRet = parseResponse(httpResponse.getStatusLine().getStatusCode(),
                        httpResponse.getEntity()) == 0 ? 0 : -2;
            } catch (ClientProtocolException e1) {
                e1.printStackTrace();
                Log.e(TAG, e1);
            } catch (IOException e1) {
                e1.printStackTrace();
                Log.e(TAG, e1);
            } catch (Exception e1) {
                e1.printStackTrace();
                Log.e(TAG, e1);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, e);
        }

        return iRet;

    }

    /**
     * Returns -1 for any status other than 200 and for any parse failure, since exceptions from
     * reading or parsing the body are caught here.
     */
    public int parseResponse(int responseCode, HttpEntity responseEntity) {

        if (HttpStatus.SC_OK != responseCode) {
            Log.i(TAG, "response code is not 200, code:" + responseCode);
            return -1;
        }

        try {
            return (parseXMLRsp(responseEntity.getContent()) == 0) ? 0 : -1;
        } catch (Exception e) {
            return -1;
        }
    }

    private int parseXMLRsp(InputStream in) throws Exception {

        SAXReader reader = new SAXReader();
        // Resolve external entities to nothing so the response cannot pull in outside content
        reader.setEntityResolver(new EntityResolver() {
            @Override
            public InputSource resolveEntity(String publicId, String systemId) {
                return new InputSource(new StringReader(""));
            }
        });

        Document doc = reader.read(in);
        Log.i(TAG, "response entity xml: " + doc.asXML());

        // Only the first matching result element is read; if none exists, get(0) throws and
        // parseResponse reports -1.
        String xPathStr = "/response/result";
        XPath xPathSelector = DocumentHelper.createXPath(xPathStr);
        List<?> resultNodes = xPathSelector.selectNodes(doc);

        String contentStr = ((Element)resultNodes.get(0)).getText();
        // Integer.valueOf throws NumberFormatException on surrounding whitespace or non-digit
        // text, which also ends as -1.
        int resultCode = Integer.valueOf(contentStr);
        if (resultCode == 0) {
            return 0;
        }

        return -1;
    }
}
