/*
 * Performs one blocking HTTP request per instance and keeps the response body for later
 * conversion. Each static factory creates a loader and builds one of three requests: a GET with a
 * URL query, a form-encoded POST, or a POST whose body is JSON serialized by the shared mapper.
 * handleRequest then executes it, decodes the whole body with the response encoding, reports
 * status and body to an optional listener, and returns the body. The stored body is then read raw
 * or handed to a BodyStringTransformer. Every construction rebuilds the static shared HTTP client
 * from the application context and replaces the client earlier loaders used.
 */
package com.renbetia.organization.netdata;

import com.lidroid.xutils.http.client.util.URLEncodedUtils;
import com.renbetia.organization.util.down.EaseMobApplication;
import com.umeng.common.message.Log;

import java.io.IOException;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * 具体的获得Json的库。
 * 
 */
public class JsonLoader {
    public static final String DEFAULT_ENCODING = "UTF-8";
    public static final String AND_MARK = "&";
    public static final String QUESTION_MARK = "?";
    private String bodyString;
    /**
     * Static and reassigned by every constructor; the static handleRequest always executes with
     * whichever client was built last.
     */
    private static HttpClient httpClient;
    private Object finalResult;
    /**
     * The builder defaults apply: 60-second timeouts, http on port 80, and https on port 443 with
     * an SSL session cache from the application context.
     */
    private void init() {
        httpClient = OptimizedHttpClientBuilder
                .newInstance(EaseMobApplication.getInstance()
                        .getApplicationContext()).buildHttpClient();
    }

    private JsonLoader() {
        init();
    }

    public static JsonLoader getLoader(String url, List<BasicNameValuePair> param,
            String requestEncoding, String responseEncoding,
            HttpResponseListener responseListener) throws IOException {
        JsonLoader instance = new JsonLoader();
        // The request runs inside the factory, so a returned loader already holds its body; a
        // network IOException propagates to the caller and no loader is returned.
        instance.bodyString = instance.get(url, param, requestEncoding,
                responseEncoding, responseListener);
        return instance;
    }

    public static JsonLoader getLoader(String url,
            HttpResponseListener responseListener) throws IOException {
        JsonLoader instance = new JsonLoader();
        instance.bodyString = instance.get(url, null, DEFAULT_ENCODING,
                DEFAULT_ENCODING, responseListener);
        return instance;
    }
    
    public static JsonLoader getLoader(String url,
            List <BasicNameValuePair> params,
            HttpResponseListener responseListener) throws IOException {
        JsonLoader instance = new JsonLoader();
        instance.bodyString = instance.get(url, params, DEFAULT_ENCODING,
                DEFAULT_ENCODING, responseListener);
        return instance;
    }
    

    public static JsonLoader postLoader(String url,
            List<BasicNameValuePair> params, String requestEncoding,
            String responseEncoding, HttpResponseListener responseListener)
            throws IOException {
        JsonLoader instance = new JsonLoader();
        instance.bodyString = instance.post(url, params, requestEncoding,
                responseEncoding, responseListener);
        return instance;
    }
    public static JsonLoader postLoader(String url,
            List<BasicNameValuePair> params, String requestEncoding,
            String responseEncoding) throws IOException {
        JsonLoader instance = new JsonLoader();
        instance.bodyString = instance.post(url, params, requestEncoding,
                responseEncoding, null);
        // A null listener makes handleRequest skip the status callback.
        return instance;
    }

    public static JsonLoader postLoader(String url,
            List<BasicNameValuePair> params,
            HttpResponseListener responseListener) throws IOException {
        // Delegates with UTF-8 for both the form encoding and the response decoding.
        return postLoader(url, params, DEFAULT_ENCODING, DEFAULT_ENCODING,
                responseListener);
    }

    /**
     * 将bean转换为Json String进行传送，以及返回将要获取的内容
     * 
     * @param url
     * @param jsonObj
     *            将要传输的对象
     * @param responseListener
     * @return
     * @throws IOException
     */
    public static JsonLoader postJsonLoader(String url, Object jsonObj,
            HttpResponseListener responseListener) throws IOException {
        JsonLoader instance = new JsonLoader();
        instance.bodyString = instance.postJson(url, jsonObj, DEFAULT_ENCODING,
                DEFAULT_ENCODING, responseListener);
        return instance;
    }

    /**
     * *
     * 
     * @param url
     * @param params
     * @param requestEncoding
     *            请求(支持中文)
     * @param responseEncoding
     *            返回
     * @param responseListener
     * @return
     * @throws IOException
     */
    private String get(String url, List<BasicNameValuePair> params,
            String requestEncoding, String responseEncoding,
            HttpResponseListener responseListener) throws IOException {
        // A null requestEncoding falls back to UTF-8 for the query string; null params send none.
        String queryString = params == null ? "" : URLEncodedUtils.format(params,
                requestEncoding == null ? "UTF-8" : requestEncoding);
        StringBuffer bufUrl = new StringBuffer();
        bufUrl.append(url);
        bufUrl.append(url.indexOf(QUESTION_MARK) >= 0 ? AND_MARK
                : QUESTION_MARK);
        bufUrl.append(queryString);
        String realUrl = bufUrl.toString();

        HttpGet getMethod = new HttpGet(realUrl);
        return handleRequest(getMethod, responseEncoding, responseListener);
    }

    /**
     * *
     * 
     * @param url
     * @param params
     * @param requestEncoding
     *            请求(支持中文)
     * @param responseEncoding
     *            返回
     * @param responseListener
     * @return
     * @throws IOException
     */
    private String post(String url, List<BasicNameValuePair> params,
            String requestEncoding, String responseEncoding,
            HttpResponseListener responseListener) throws IOException {
        HttpPost postMethod = new HttpPost(url);
        if (params != null) {
        	// Every form POST that has parameters logs its full parameter list at error level
        	// under a fixed tag.
        	Log.e("getShop_Album_Video_Data", "params" + params.toString());
            // requestEncoding is passed straight to the form entity; with null params no entity is
            // set and the POST has no body.
            postMethod.setEntity(new UrlEncodedFormEntity(params,
                    requestEncoding));
        }
        return handleRequest(postMethod, responseEncoding, responseListener);
    }

    private String postJson(String url, Object jsonObj,
            String requestEncoding, String responseEncoding,
            HttpResponseListener responseListener) throws IOException {
        HttpPost postMethod = new HttpPost(url);
        if (jsonObj != null) {
            // Uses the shared Jackson mapper; a null jsonObj sends a POST with no body.
            String json = SingletonHolder.OBJECT_MAPPER
                    .writeValueAsString(jsonObj);
            postMethod.setEntity(new StringEntity(json, requestEncoding));
        }
        return handleRequest(postMethod, responseEncoding, responseListener);
    }

    private static String handleRequest(HttpUriRequest request,
            String responseEncoding, HttpResponseListener responseListener)
            throws IOException {
        // Blocks the calling thread until the server responds or a configured timeout fails the
        // call with an IOException.
        HttpResponse response = httpClient.execute(request);
        StatusLine statusLine = response.getStatusLine();
        int statusCode = statusLine.getStatusCode();
        // The body is read for every status code, errors included; nothing here checks the status,
        // so callers must inspect it through the listener.
        String body = EntityUtils.toString(response.getEntity(),
                responseEncoding);
        if (responseListener != null) {
            responseListener.onStatus(statusCode, body);
        }
        return body;
    }

    /**
     * The stored body can be transformed any number of times; each call hands the same string to
     * the transformer and caches nothing.
     */
    public <T> T transform(BodyStringTransformer<T> bodyStringTransformer) {
        return bodyStringTransformer.transform(this.bodyString);
    }
    
    public <T> T transform1(BodyStringTransformer<T> bodyStringTransformer) {
        return bodyStringTransformer.transform1(this.bodyString);
    }

    public String getBodyString() {
        return bodyString;
    }
}
