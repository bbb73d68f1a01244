/*
 * The client is built once, when the class loads, and shared by every call. Its thread-safe
 * connection manager pools connections for http on port 80 and https on port 443. execute passes
 * the request to that client and returns the response, so the caller must read or release its
 * entity before the connection can be reused.
 */
package com.rentato.doctor.widget.image;

import android.content.Context;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;

/**
 * Runs the CacheViews' picture downloads on one shared HTTP client, safe to use from their
 * several load tasks at once.
 */
final class HttpHelper {
    private static final HttpClient client = createClient();

    /**
     * Never instantiated; only the static methods are used.
     */
    private HttpHelper() {
    }

    private static HttpClient createClient() {
        HttpParams params = new BasicHttpParams();
        SchemeRegistry registry = new SchemeRegistry();
        registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        registry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
        return new DefaultHttpClient(new ThreadSafeClientConnManager(params, registry), params);
    }

    static HttpResponse execute(Context context, HttpUriRequest request) throws IOException {
        return client.execute(request);
    }
}
