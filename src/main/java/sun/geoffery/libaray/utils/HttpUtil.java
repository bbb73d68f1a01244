/*
 * Sends HTTP requests through the Apache HttpClient API and writes multipart upload bodies.
 * fetchUrl and executeForJson each use a new DefaultHttpClient with no timeouts set. postForm and
 * postXml build 30-second timeouts and get their client from createHttpClient. Failures are
 * reported differently: fetchUrl returns error text, the two post methods throw Exception, and the
 * JSON methods return null. For uploads, a caller writes parts with writeFormFields and
 * writeFileFields and then calls writeMultipartEnd, all delimited by the shared static boundary.
 */
package sun.geoffery.libaray.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.SocketException;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpUtil {
	/**
	 * Thirty seconds, used as both the connect timeout and the socket read timeout, but only by
	 * postForm and postXml.
	 */
	private static final int TIMEOUT_MS = 30000;

	/**
	 * 通过 http get 获取URL对应的网页代码
	 * 
	 * @param url URL地址
	 * @return 网页代码
	 */
	public static String fetchUrl(String url) {
		// Assigned on every path, so the caller always gets text: either the body, a status line
		// or an exception message.
		String out;
		HttpGet request = new HttpGet(url);
		try {
			DefaultHttpClient httpclient = new DefaultHttpClient();
			HttpResponse response = httpclient.execute(request);
			// Only an exact 200 yields the body; a 404 returns, for example, "Error Response:
			// HTTP/1.1 404 Not Found".
			if (response.getStatusLine().getStatusCode() == 200) {
				// UTF-8 is the fallback only when the response's Content-Type names no charset.
				out = EntityUtils.toString(response.getEntity(), HTTP.UTF_8);
			} else {
				out = "Error Response: " + response.getStatusLine().toString();
			}
		} catch (ClientProtocolException e) {
			out = e.getMessage().toString();
			e.printStackTrace();
		} catch (IOException e) {
			out = e.getMessage().toString();
			e.printStackTrace();
		} catch (Exception e) {
			out = e.getMessage().toString();
			e.printStackTrace();
		}
		return out;
	}

	/**
	 * 根据URL地址和参数提交表单，并返回提交结果
	 * 
	 * @param url URL地址
	 * @param vars 参数
	 * @return 提交结果
	 * @throws Exception Exception
	 */
	public static String postForm(String url, Map<String, String> vars) throws Exception{
		// 设置超时时间（单位：毫秒）
		HttpParams params = new BasicHttpParams();
		// Connection timeout bounds connection setup, while the socket timeout set next bounds
		// each wait for data.
		HttpConnectionParams.setConnectionTimeout(params, TIMEOUT_MS);
		HttpConnectionParams.setSoTimeout(params, TIMEOUT_MS);
		// createHttpClient also writes HTTP/1.1 and a UTF-8 content charset into this same params
		// object.
		HttpClient httpClient = createHttpClient(params);
		HttpPost request = new HttpPost(url);
		request.addHeader("Content-Type", "application/x-www-form-urlencoded");
		// 打包表单参数
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		// A null or empty map still sends a request, with an empty form body.
		if (vars != null && !vars.isEmpty()) {
			for (Map.Entry<String, String> vare : vars.entrySet()) {
				nvps.add(new BasicNameValuePair(vare.getKey(), vare.getValue()));
			}
		}
		// Keys and values are percent-encoded as UTF-8, so {"q": "a b"} is sent as "q=a+b".
		request.setEntity(new UrlEncodedFormEntity(nvps, HTTP.UTF_8));
		request.setParams(params);
		HttpResponse response;
		try {
			// Only unknown-host and socket errors are rewrapped as plain Exception; other
			// IOExceptions propagate unchanged.
			response = httpClient.execute(request);
		} catch (UnknownHostException e) {
			throw new Exception("Unable to access " + e.getLocalizedMessage());
		} catch (SocketException e) {
			throw new Exception(e.getLocalizedMessage());
		}
		int result = response.getStatusLine().getStatusCode();
		// Any other status, even 201 or 204, becomes an exception.
		if (result != HttpStatus.SC_OK) {
			throw new Exception("StatusCode is " + result);
		}
		// No default charset is passed here, so a body without a declared charset is decoded as
		// ISO-8859-1, unlike fetchUrl.
		String out = EntityUtils.toString(response.getEntity());
		return out;
	}

	/**
	 * 以 text/xml 形式提交字符串，并返回提交结果
	 * 
	 * @param actionUrl URL地址
	 * @param xmlPostStr 提交的内容
	 * @return 提交结果
	 * @throws Exception Exception
	 */
	public static String postXml(String actionUrl, String xmlPostStr) throws Exception {
		// 设置超时时间（单位：毫秒）
		HttpParams params = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(params, TIMEOUT_MS);
		HttpConnectionParams.setSoTimeout(params, TIMEOUT_MS);
		HttpClient httpClient = createHttpClient(params);
		
		HttpPost request = new HttpPost(actionUrl);

		// The StringEntity below encodes the XML text as UTF-8 bytes.
		request.addHeader("Content-Type", "text/xml");
		request.setEntity(new StringEntity(xmlPostStr, HTTP.UTF_8));
		request.setParams(params);
		HttpResponse response;
		try {
			response = httpClient.execute(request);
		} catch (UnknownHostException e) {
			throw new Exception("Unable to access " + e.getLocalizedMessage());
		} catch (SocketException e) {
			throw new Exception(e.getLocalizedMessage());
		}
		int result = response.getStatusLine().getStatusCode();
		if (result != HttpStatus.SC_OK) {
			throw new Exception("StatusCode is " + result);
		}
		String out = EntityUtils.toString(response.getEntity());
		return out;
	}

	/**
	 * Builds a client whose thread-safe connection manager serves http on port 80 with plain
	 * sockets and https on port 443 with the default SSL socket factory. If any step throws, it
	 * falls back to a DefaultHttpClient using the same params.
	 */
	public static HttpClient createHttpClient(HttpParams params) {
		HttpClient client;
		try {
			KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
			// This empty store is not used by the socket factory below, which relies on the
			// platform's default trust.
			trustStore.load(null, null);

			SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();
			// The browser-compatible verifier lets a wildcard certificate name match a host at any
			// subdomain depth.
			sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);

			// Both settings go into the caller's params object, so postForm and postXml see them
			// on their requests too.
			HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
			HttpProtocolParams.setContentCharset(params, "UTF-8");

			SchemeRegistry schemeRegistry = new SchemeRegistry();
			schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
			schemeRegistry.register(new Scheme("https", sf, 443));

			// The thread-safe manager pools connections, so one client can be used from several
			// threads.
			ClientConnectionManager ccm = new ThreadSafeClientConnManager(params, schemeRegistry);

			client = new DefaultHttpClient(ccm, params);

			return client;
		} catch (Exception e) {
			return new DefaultHttpClient(params);
		}
	}

	/**
	 * Returns false for a null context or when no network is active.
	 */
	public static boolean isNetworkAvailable(Context context) {
		if (context != null) {
			ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = connectivity.getActiveNetworkInfo();
			if (info != null) {
				// isAvailable reports whether connecting is possible, not that a connection is
				// already up.
				return info.isAvailable();
			}
		}
		return false;
	}

	/**
	 * Post 形式查询JSON数据
	 * 
	 * @param url URL
	 * @param params 参数
	 * @return JSONObject
	 */
	public static JSONObject postFormForJson(String url, List<? extends NameValuePair> params) {
		HttpPost request = null;
		// A null or empty URL returns null without sending anything.
		if (url != null && !"".equals(url)) {
			request = new HttpPost(url);
			UrlEncodedFormEntity entity;
			try {
				entity = new UrlEncodedFormEntity(params, HTTP.UTF_8);
				request.setEntity(entity);
				// Result is null on a non-200 status, a network error or a body that is not a JSON
				// object.
				return executeForJson(request);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * 执行查询请求，返回JSON数据
	 * 
	 * @param request Http请求
	 * @return JSONObject
	 */
	public static JSONObject executeForJson(HttpUriRequest request) {
		JSONObject respObj = null;
		try {
			DefaultHttpClient httpClient = new DefaultHttpClient();
			HttpResponse response = httpClient.execute(request);
			if (HttpStatus.SC_OK == response.getStatusLine().getStatusCode()) {
				String strResult = EntityUtils.toString(response.getEntity());
				// 去掉返回内容开头的BOM（\ufeff），否则无法解析为JSON
				if (strResult != null && strResult.startsWith("\ufeff")) {
					strResult = strResult.substring(1);
				}
				respObj = new JSONObject(strResult);
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return respObj;
	}
	//------------------支持文件上传 Begin------------------
	static String boundary = "--------httppost123";
	public final static String MULTIPART_END = "--my_boundary--";

	/**
	 * For each entry, writes the boundary line, a Content-Disposition header naming the field, a
	 * blank line and then the value, each ending in CRLF. For example, name=Tom produces
	 * "----------httppost123\r\nContent-Disposition: form-data; name=\"name\"\r\n\r\nTom\r\n".
	 */
	public static void writeFormFields(Map<String, String> pres, DataOutputStream dos) throws IOException {
		Iterator<String> iter = pres.keySet().iterator();
		while (iter.hasNext()) {
			String top = iter.next();
			String value = pres.get(top);
			// writeBytes keeps only the low eight bits of each char, so header text and keys must
			// be ASCII.
			dos.writeBytes("--" + boundary + "\r\n");
			dos.writeBytes("Content-Disposition: form-data; " + "name=\"" + top + "\"\r\n");
			dos.writeBytes("\r\n");
			// Unlike the headers, the value is written through getBytes, so its non-ASCII text is
			// kept in the platform charset.
			dos.write((value + "\r\n").getBytes());
		}
	}

	/**
	 * Writes each file as a part with an octet-stream type. The file name is URL-encoded, so "my
	 * file.txt" becomes "my+file.txt". The whole file is loaded into memory first.
	 */
	public static void writeFileFields(Map<String, File> pres, DataOutputStream dos) throws IOException {
		Iterator<String> iter = pres.keySet().iterator();
		while (iter.hasNext()) {
			String top = iter.next();
			File file = pres.get(top);
			dos.writeBytes("--" + boundary + "\r\n");
			dos.writeBytes("Content-Disposition: form-data; " + "name=\"" + top + "\"; filename=\""
					+ URLEncoder.encode(file.getName(), HTTP.UTF_8) + "\"\r\n");
			dos.writeBytes("Content-Type:application/octet-stream \r\n");
			dos.writeBytes("\r\n");
			dos.write(readFileBytes(file));
			dos.writeBytes("\r\n");
		}
	}

	/**
	 * 从输入流流读取内容，并转换为字符串
	 * 
	 * @param inStream 输入流
	 * @return 读取到的字符串
	 */
	public static String readStreamAsString(InputStream inStream) {
		byte[] data = readStreamBytes(inStream);
		return new String(data);
	}

	/**
	 * Reads 1024-byte chunks until end of stream and returns null on any exception. The input
	 * stream is left open for the caller to close.
	 */
	public static byte[] readStreamBytes(InputStream inStream) {
		byte[] buffer = null;
		try {
			buffer = new byte[1024];
			ByteArrayOutputStream outStream = new ByteArrayOutputStream();
			int len = 0;
			while ((len = inStream.read(buffer)) != -1) {
				outStream.write(buffer, 0, len);
			}
			// Closing a ByteArrayOutputStream has no effect, so toByteArray still returns
			// everything written.
			outStream.close();
			return outStream.toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * An IOException from opening or reading the file reaches the caller.
	 */
	private static byte[] readFileBytes(File file)  throws IOException{
		byte[] buffer = null;
		InputStream inStream = new FileInputStream(file);
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		int len = 0;
		buffer = new byte[1024];
		while ((len = inStream.read(buffer)) != -1) {
			outStream.write(buffer, 0, len);
		}
		inStream.close();
		return outStream.toByteArray();
	}

	/**
	 * Must come after the last part: it writes the closing delimiter "--" + boundary + "--"
	 * followed by one extra blank line.
	 */
	public static void writeMultipartEnd(DataOutputStream dos) throws IOException {
		dos.writeBytes("--" + boundary + "--" + "\r\n");
		dos.writeBytes("\r\n");
	}

	//------------------支持文件上传 End------------------
}
