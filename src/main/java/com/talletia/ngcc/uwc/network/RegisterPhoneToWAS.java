/*
 * Registers the phone with a server over HTTP GET and stores the server's XML reply in a
 * SipServiceData. getNetworkReponse builds the query from the SIP data, the MAC address, a fixed
 * version string and the encryption flag, then sends it with a client built for this call. It
 * passes the status and body to parseResponse, which reads the XML through parseXMLRsp.
 * parseXMLRsp writes the result code into sipDate and, on success, the server settings as well, so
 * callers read them from that object after a return value of 0. Everything runs on the calling
 * thread.
 */
package com.talletia.ngcc.uwc.network;

import com.talletia.ngcc.uwc.UwcClient;
import com.talletia.ngcc.uwc.util.InvalidSSLSocketFactory;
import com.talletia.sipphone.logging.Log;

import java.io.InputStream;
import java.io.StringReader;
import java.net.URLEncoder;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.XPath;
import org.dom4j.io.SAXReader;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

public class RegisterPhoneToWAS {
	private static final String TAG = RegisterPhoneToWAS.class.getSimpleName();

	private UwcClient client;
	private String targetURLStr;
	private SipServiceData sipDate;
	private String mac;
	private int encryptSip;

	public RegisterPhoneToWAS(UwcClient client, String targetURLStr,
			SipServiceData sipDate, String mac, int encryptSip) {
		this.client = client;
		this.targetURLStr = targetURLStr;
		this.sipDate = sipDate;
		this.mac = mac;
		this.encryptSip = encryptSip;
	}

	/**
	 * Each value is encoded with the one-argument URLEncoder.encode, which uses the platform
	 * default charset, and appended as "&key=value" after the base URL; the first "&" is then
	 * turned into "?". Example: base with {uid: "a b"} becomes base + "&uid=a+b", then base +
	 * "?uid=a+b". Parameter order follows HashMap iteration and is not fixed.
	 */
	private String doGetUrl(String urlStr, Map<String, String> parameter) {
		StringBuilder builder = new StringBuilder();
		builder.append(urlStr);
		Iterator<Map.Entry<String, String>> iter = parameter.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry<String, String> entry = iter.next();
			String key = entry.getKey();
			String val = entry.getValue();
			val = URLEncoder.encode(val);
			builder.append("&" + key + "=" + val);
		}
		urlStr = builder.toString();
		if (!urlStr.equals("")) {
			urlStr = urlStr.replaceFirst("&", "?");
		}
		return urlStr;
	}

	/**
	 * Returns 0 when the server answered 200 and the XML result is 0. Returns -2 when a response
	 * arrived but its status was not 200, or its result was nonzero or unreadable. Returns -1 when
	 * building or executing the request threw.
	 */
	public int getNetworkReponse() {
		int iRet = -1;

		try {
			HashMap<String, String> parameter = new HashMap<String, String>();
			// A null vcid, uid or mac makes the encoder in doGetUrl throw; the outer catch turns
			// that into -1.
			parameter.put("vcid", sipDate.getVcid());
			parameter.put("uid", sipDate.getUid());
			parameter.put("type", "0");
			parameter.put("mac", mac);
			parameter.put("version",
					"Video_Chat_Android_V4.01.05.02_Build_20170210_163000");
			parameter.put("sipencrypt", String.valueOf(encryptSip));

			String strTargetURL = doGetUrl(targetURLStr, parameter);
			Log.i(TAG, "request url" + strTargetURL);

			SchemeRegistry mSchemeRegistry = new SchemeRegistry();
			mSchemeRegistry.register(new Scheme("http", PlainSocketFactory
					.getSocketFactory(), 80));
			if (client.allowAllCert()) {
				KeyStore trustStore = KeyStore.getInstance(KeyStore
						.getDefaultType());
				trustStore.load(null, null);

				SSLSocketFactory sf = new InvalidSSLSocketFactory(trustStore);
				// 允许所有主机的验证
				sf.setHostnameVerifier(SSLSocketFactory.ALLOW_ALL_HOSTNAME_VERIFIER);
				mSchemeRegistry.register(new Scheme("https", sf, 443));
			} else {
				mSchemeRegistry.register(new Scheme("https", SSLSocketFactory
						.getSocketFactory(), 443));
			}

			BasicHttpParams params = new BasicHttpParams();
			// Waits up to 20 s to connect and 60 s for data.
			HttpConnectionParams.setConnectionTimeout(params, 20000);
			HttpConnectionParams.setSoTimeout(params, 60000);

			ThreadSafeClientConnManager mThreadSafe = new ThreadSafeClientConnManager(
					params, mSchemeRegistry);

			DefaultHttpClient mHttpClient = new DefaultHttpClient(mThreadSafe,
					params);

			HttpGet get = new HttpGet(strTargetURL);
			try {
				// 获取响应信息
				HttpResponse response = mHttpClient.execute(get);
				// parseResponse returns only 0 or -1, and any -1 from it is reported as -2 so that
				// callers can tell a bad reply from a failed request.
				if (0 == parseResponse(
						response.getStatusLine().getStatusCode(),
						response.getEntity())) {
					iRet = 0;
				} else {
					iRet = -2;
				}

			} catch (Exception e) {
				e.printStackTrace();
				Log.e(TAG, e);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG, e);
		}

		return iRet;
	}

	/**
	 * A status other than 200 returns -1 without reading the body. Otherwise the XML result
	 * decides, and any exception while parsing also becomes -1.
	 */
	private int parseResponse(int iStatusCode, HttpEntity entity) {

		int iRet = -1;

		if (HttpStatus.SC_OK != iStatusCode) {
			Log.i(TAG, "response code is not 200, code:" + iStatusCode);
			return -1;
		}

		try {
			InputStream is = entity.getContent();
			int iStatus = parseXMLRsp(is);
			if (0 == iStatus) {
				iRet = 0;
			} else {
				iRet = -1;
			}
		} catch (Exception e) {
			iRet = -1;
		}

		return iRet;
	}

	// 解析注册响应
	private int parseXMLRsp(InputStream is) throws Exception {
		SAXReader reader = new SAXReader();
		// 不加载外部实体
		reader.setEntityResolver(new EntityResolver() {
			@Override
			public InputSource resolveEntity(String publicId, String systemId) {
				return new InputSource(new StringReader(""));
			}
		});
		Document doc = reader.read(is);
		Log.i(TAG, "response entity xml: " + doc.asXML());

		String path = "/response";
		XPath xpath = DocumentHelper.createXPath(path);
		List nodes = xpath.selectNodes(doc);

		// get(0) throws if the root is not <response>. A missing <result> element, or text that is
		// not a bare integer (including surrounding whitespace), also throws; parseResponse turns
		// each case into -1.
		Element elem = (Element) nodes.get(0);
		int iRet = 0;

		Element result = elem.element("result");

		String iresult = result.getText();
		int response_code = Integer.valueOf(iresult);
		// The code is stored before it is checked, so sipDate holds the server's result even when
		// registration fails.
		sipDate.setResult(response_code);
		// On result 0, each optional child is copied into sipDate, with "" for any absent element;
		// the <sipserver> element feeds setSipservers. Example: a reply with <result>0</result>
		// and only <tel> sets tel and leaves every other field "".
		if (response_code == 0) {
			Element ctinode = elem.element("ctinode");
			String ctinodeString = ctinode == null ? "" : ctinode.getText();
			sipDate.setCtinode(ctinodeString);

			Element stch = elem.element("stch");
			String stch_se = stch == null ? "" : stch.getText();
			sipDate.setStch(stch_se);

			Element strh = elem.element("strh");
			String strh_se = strh == null ? "" : strh.getText();
			sipDate.setStrh(strh_se);

			Element tel = elem.element("tel");
			String tel_se = tel == null ? "" : tel.getText();
			sipDate.setTel(tel_se);

			Element snapshotpath = elem.element("snapshotpath");
			String snapshotpath_se = snapshotpath == null ? "" : snapshotpath
					.getText();
			sipDate.setSnapshotpath(snapshotpath_se);

			Element savesipserver = elem.element("savesipserver");
			String savesipserver_se = savesipserver == null ? "" : savesipserver
					.getText();
			sipDate.setSavesipserver(savesipserver_se);

			Element u8registtimer = elem.element("u8registtimer");
			String u8registtimer_se = u8registtimer == null ? "" : u8registtimer
					.getText();
			sipDate.setU8registtimer(u8registtimer_se);

			Element sipservers = elem.element("sipserver");
			String sipservers_se = sipservers == null ? "" : sipservers
					.getText();
			sipDate.setSipservers(sipservers_se);

			iRet = 0;
		} else {
			// A nonzero result leaves every sipDate field except the result unchanged.
			iRet = -1;
			return iRet;
		}

		return iRet;
	}

}
