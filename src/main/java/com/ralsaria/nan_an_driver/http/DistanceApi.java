/*
 * Sends blocking HTTP GET and JSON POST requests and returns the raw response body, or null on
 * failure. It also starts distance lookups on a thread of their own. Each request builds a fresh
 * client through createClient and shuts its connection manager down in finally, so no connection
 * outlives a call. requestDistance hands origin, destination and callback to DistanceRunnable,
 * which calls get and reports back through DistanceCallback.
 */
package com.ralsaria.nan_an_driver.http;

import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.BasicHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class DistanceApi {
    /**
     * Log tag used by both request methods.
     */
    static String TAG = "HttpUtil";

    /**
     * post请求
     *
     * @param urlStr 接口地址
     * @param auth   认证
     * @param json   json字符串
     */
    public static byte[] postJson(String urlStr, String auth, String json) {

        // postJson returns null for a null or empty URL, a status other than 200, or any
        // exception; otherwise it returns the whole body as bytes.
        if (null == urlStr || urlStr.length() == 0) {
            Log.e(TAG, "httpPost, url is null");
            return null;
        }
        byte[] responseData = null;

        HttpClient client = createClient();
        HttpPost httpPost = new HttpPost(urlStr);
        HttpResponse httpResponse = null;
        try {
            BasicHttpEntity requestBody = new BasicHttpEntity();
            // Content length must be the UTF-8 byte count, not json.length(), because non-ASCII
            // characters take several bytes. For example, "路" is 1 char but 3 bytes.
            requestBody.setContent(new ByteArrayInputStream(json.getBytes("UTF-8")));

            requestBody.setContentLength(json.getBytes("UTF-8").length);

            httpPost.setEntity(requestBody);

            httpPost.setHeader("Accept", "application/json");
            httpPost.setHeader("Content-type", "application/json;charset=utf-8");
            // auth is placed into the Authorization header exactly as passed.
            httpPost.setHeader("Authorization", auth);

            httpResponse = client.execute(httpPost);
            // Any status other than 200, including other 2xx codes, returns null without reading
            // the body.
            if (httpResponse.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
                Log.e(TAG, "httpGet fail, status code = " + httpResponse.getStatusLine().getStatusCode());
                return responseData;
            }
            responseData = EntityUtils.toByteArray(httpResponse.getEntity());
        } catch (Exception e) {
            // Exceptions are logged and swallowed. A null json also fails inside the try and
            // yields null.
            Log.e(TAG, "httpPost exception, e = " + e.getMessage());
            e.printStackTrace();
        } finally {
            // Runs whether the request returned, failed or threw, releasing the per-call client.
            client.getConnectionManager().shutdown();
        }

        return responseData;
    }

    /**
     * get请求
     */
    public static byte[] get(String urlStr) {
        // Same contract as postJson, for a GET: null on an empty URL, a non-200 status or an
        // exception.
        if (null == urlStr || urlStr.length() == 0) {
            Log.e(TAG, "httpGet, url is null");
            return null;
        }
        byte[] responseData = null;


        HttpClient client = createClient();
        HttpGet httpGet = new HttpGet(urlStr);
        HttpResponse httpResponse = null;
        try {
            httpResponse = client.execute(httpGet);
            if (httpResponse.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
                Log.e(TAG, "httpGet fail, status code = " + httpResponse.getStatusLine().getStatusCode());
                return responseData;
            }

            responseData = EntityUtils.toByteArray(httpResponse.getEntity());
        } catch (Exception e) {
            Log.e(TAG, "httpGet exception, e = " + e.getMessage());
            e.printStackTrace();
        } finally {
            client.getConnectionManager().shutdown();
        }

        return responseData;
    }

    /**
     * Builds an HTTP/1.1 client with a UTF-8 content charset over a thread-safe connection
     * manager.
     */
    private static HttpClient createClient() {
        DefaultHttpClient client = null;
        try {
            KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with null input yields an empty trust store; it only feeds the super
            // constructor, because sockets come from the TLS context.
            trustStore.load(null, null);
            SSLSocketFactory socketFactory = new DistanceApi.TrustSocketFactory(trustStore);
            HttpParams params = new BasicHttpParams();
            HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
            HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);
            SchemeRegistry schemeRegistry = new SchemeRegistry();
            // Ports 80 and 443 are the defaults used when a URL names no port.
            schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            schemeRegistry.register(new Scheme("https", socketFactory, 443));

            ClientConnectionManager ccm = new ThreadSafeClientConnManager(params, schemeRegistry);

            client = new DefaultHttpClient(ccm, params);
        } catch (Exception e) {
            // If key store or TLS setup throws, a default client is used instead, without the
            // params set above.
            client = new DefaultHttpClient();
        }
        return client;
    }

    /**
     * Returns at once; each call starts a new thread, and the callback is invoked from that
     * thread, not the caller's.
     */
    public static void requestDistance(String origin, String destination,
                                       final DistanceCallback callback) {
        DistanceRunnable task = new DistanceRunnable(origin, destination, callback);
        Thread thread = new Thread(task);
        thread.start();
    }

    /**
     * onSuccess receives the response text; onErr carries no detail about the cause.
     */
    public interface DistanceCallback {
        public void onSuccess(String result);

        public void onErr();
    }

    /**
     * Socket factory whose sockets come from sslContext rather than from the parent class's own
     * setup.
     */
    static class TrustSocketFactory extends SSLSocketFactory {

        SSLContext sslContext = SSLContext.getInstance("TLS");

        public TrustSocketFactory(KeyStore truststore) throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException, UnrecoverableKeyException {
            super(truststore);

            // platform default trust managers
            sslContext.init(null, null, null);
        }

        @Override
        public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
            return sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
        }

        @Override
        public Socket createSocket() throws IOException {
            // Returns an unconnected socket that the connection manager connects later.
            return sslContext.getSocketFactory().createSocket();
        }

    }
}
