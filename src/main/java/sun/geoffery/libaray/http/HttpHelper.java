/*
 * Holds one lazily created HttpClient for the whole process, with 30-second connect and read
 * timeouts, and execute sends every request through it. getInstance is synchronized, so two
 * threads calling it first at the same moment still create only one instance. The Context argument
 * is passed along but the shown code does not read it.
 */
package sun.geoffery.libaray.http;

import android.content.Context;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

import sun.geoffery.libaray.utils.HttpUtil;

/**
 * 全局共用一个线程安全的 HttpClient（由 HttpUtil.createHttpClient 创建），连接与读取超时各 30 秒。
 */
public class HttpHelper {
	/**
	 * In milliseconds, used for both the connection timeout and the socket read timeout.
	 */
	private static final int TIMEOUT_MS = 30000;
	private static HttpHelper instance;
	private final HttpClient httpClient;

	private HttpHelper() {
		HttpParams params = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(params, TIMEOUT_MS);
		HttpConnectionParams.setSoTimeout(params, TIMEOUT_MS);
		httpClient = HttpUtil.createHttpClient(params);
	}

	public static synchronized HttpHelper getInstance(Context context) {
		if (instance == null) {
			instance = new HttpHelper();
		}
		return instance;
	}

	/**
	 * 用共享的客户端执行请求；调用方读取或中止响应实体以释放连接。
	 */
	public static HttpResponse execute(Context context, HttpUriRequest request) throws IOException {
		return getInstance(context).httpClient.execute(request);
	}
}
