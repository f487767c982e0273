/*
 * Wraps an Apache HttpClient for one request cycle. openConnection builds the client, doGet or one
 * of the doPost overloads sends a request, receiveData turns the response into a NetResponseInfo,
 * and closeConnection shuts down the client's connection manager. The client field is the only
 * shared state. doGet and both doPost overloads return null without sending when openConnection
 * has not been called. The Context passed to openConnection is not used here.
 */
package com.talletia.ngcc.uwc.network;

import android.content.Context;


import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class HTTPConnector {
	/** HTTP 缓存 */
	public static final int SOCKET_BUFFER = 8 * 1024;

	/** 连接超时时间，添加处理 */
	public static final int TIMEOUT = 10000;
	/** HTTP连接超时15秒 */
	public static final int CONN_TIMEOUT = 15000;
	/** HTTP读取服务器返回数据超时 */
	public static final int SOCKET_TIMEOUT = 30000;
	/** HTTP读取url数据超时 */
	public static final int READ_TIMEOUT = 15000;

	/**
	 * Null until openConnection runs. After closeConnection it still points at the shut-down
	 * client, so openConnection must be called again before another request.
	 */
	private HttpClient httpClient;

	/**
	 * 打开Http连接
	 * 
	 * @param context
	 *            上下文参数
	 */
	public void openConnection(Context context) {
		httpClient = getHttpClient();
	}

	/**
	 * Registers plain sockets on port 80 and the default TLS factory with browser-compatible
	 * hostname checking on port 443. It then sets 10 s to obtain a pooled connection, 15 s to
	 * connect and 30 s to wait for data. If any step throws, a default DefaultHttpClient without
	 * these settings is used instead. The result is also stored in the field.
	 */
	public HttpClient getHttpClient() {
		try {
			SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();

			// 校验服务器主机名
			sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
			// 注册http和https两种协议的默认端口
			SchemeRegistry schemeRegistry = new SchemeRegistry();
			schemeRegistry.register(new Scheme("http", PlainSocketFactory
					.getSocketFactory(), 80));
			schemeRegistry.register(new Scheme("https", sf, 443));

			HttpParams params = new BasicHttpParams();

			ConnManagerParams.setTimeout(params, TIMEOUT);
			HttpConnectionParams.setConnectionTimeout(params, CONN_TIMEOUT);
			HttpConnectionParams.setSoTimeout(params, SOCKET_TIMEOUT);

			ClientConnectionManager con = new ThreadSafeClientConnManager(
					params, schemeRegistry);

			httpClient = new DefaultHttpClient(con, params);
		} catch (Exception e) {
			httpClient = new DefaultHttpClient();
		}
		return httpClient;
	}

	/**
	 * Each map entry is appended as key=value using the toString of key and value, with no
	 * URL-encoding, in the map's iteration order.
	 */
	public HttpResponse doGet(String urlStr, Map<?, ?> parameter)
			throws ClientProtocolException, IOException, Exception {
		if (httpClient == null) {
			return null;
		}

		HttpResponse httpResp = null;
		String strParam = "";
		Iterator<?> iter = parameter.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry<?, ?> entry = (Map.Entry<?, ?>) iter.next();
			Object key = entry.getKey();
			Object val = entry.getValue();
			strParam += "&" + key + "=" + val;
		}
		if (!strParam.equals("")) {
			// Example: entries a=1 and b=2 build "&a=1&b=2"; the first "&" becomes "?", so the
			// request goes to url + "?a=1&b=2". An empty map leaves the URL unchanged.
			strParam = strParam.replaceFirst("&", "?");
			urlStr += strParam;
		}
		HttpGet httpGet = new HttpGet(urlStr);

		httpResp = httpClient.execute(httpGet);

		return httpResp;
	}

	/**
	 * post请求
	 * 
	 * @param url
	 *            请求地址
	 * @param nameValuePairs
	 *            数据对儿
	 * @throws ClientProtocolException
	 * @throws IOException
	 * @throws Exception
	 */
	public HttpResponse doPost(String url, List<NameValuePair> nameValuePairs)
			throws ClientProtocolException, IOException, Exception {

		if (httpClient == null) {
			return null;
		}

		HttpResponse httpResp = null;
		HttpPost httpost = new HttpPost(url);
		httpost.setHeader("content-type",

		"application/x-www-form-urlencoded");
		// A null or empty list still sends the POST with the form content type, but without a
		// body.
		if (nameValuePairs != null && (nameValuePairs.size() > 0)) {
			UrlEncodedFormEntity formEntity = new UrlEncodedFormEntity(
					nameValuePairs, HTTP.UTF_8);
			httpost.setEntity(formEntity);
		}
		httpResp = httpClient.execute(httpost);
		return httpResp;
	}

	/**
	 * Sends the string as a UTF-8 body marked as XML. The classes in this package pass "", which
	 * gives an empty body, and carry their data in the URL instead.
	 */
	public HttpResponse doPost(String url, String nameValuePairs)
			throws ClientProtocolException, IOException, Exception {

		if (httpClient == null) {
			return null;
		}

		HttpResponse httpResp = null;
		HttpPost httpost = new HttpPost(url);
		httpost.setHeader(HTTP.CONTENT_TYPE, "text/xml; charset=utf-8");

		StringEntity entity = new StringEntity(nameValuePairs, HTTP.UTF_8);
		entity.setContentType("text/xml");

		httpost.setEntity(entity);

		httpResp = httpClient.execute(httpost);
		return httpResp;
	}

	/**
	 * 获取post请求响应的数据，包括状态码和服务器返回数据
	 * 
	 * @throws IllegalStateException
	 * @throws IOException
	 */
	public NetResponseInfo receiveData(HttpResponse httpRes)
			throws IllegalStateException, IOException {
		// A null response, which the request methods return when no client was opened, yields
		// null; callers treat that as a response error.
		if (httpRes == null) {
			return null;
		}

		NetResponseInfo info = new NetResponseInfo();
		int statusCode = httpRes.getStatusLine().getStatusCode();
		info.setStatusCode(statusCode);

		// The body is read only for status 200, so any other status leaves the response text unset
		// and callers must check the code first.
		if (statusCode == HttpStatus.SC_OK) {
			info.setResponseXml(EntityUtils.toString(httpRes.getEntity()));
		}

		return info;
	}

	/**
	 * Closes the manager's pooled connections; callers run this in a finally block after each
	 * request.
	 */
	public void closeConnection() {
		if (httpClient != null) {
			httpClient.getConnectionManager().shutdown();
		}
	}
}
