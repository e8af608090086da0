/*
 * Assembles an Apache HttpClient backed by a thread-safe pooled connection manager. init creates
 * fresh params and a scheme registry, then applies 60-second connect and read timeouts, an
 * 8192-byte socket buffer, http on port 80 and https on port 443. The fluent setters mutate those
 * same objects and can adjust them before buildHttpClient. buildHttpClient wraps the params and
 * registry into a ThreadSafeClientConnManager and a DefaultHttpClient, so setters must be called
 * before building to affect the client.
 */
package com.renbetia.organization.netdata;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.SSLCertificateSocketFactory;
import android.net.SSLSessionCache;
import android.os.Build;

import org.apache.http.client.HttpClient;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.scheme.SocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * 优化后的Http链接创建器。
 * 
 * 
 */
@TargetApi(Build.VERSION_CODES.FROYO)
public class OptimizedHttpClientBuilder {
    /**
     * The same 60000 ms value serves as the connect timeout, the socket read timeout and the SSL
     * handshake timeout.
     */
    public static final int HTTP_PARAMS_CONNECTION_TIMEOUT = 60000;
    public static final int HTTP_PARAMS_SOKET_BUFFER_SIZE = 8192;
    public static final int HTTP_PORT = 80;
    public static final int HTTPS_PORT = 443;

    private SchemeRegistry schemeRegistry;
    private HttpParams httpParams;

    private OptimizedHttpClientBuilder() {
    }

    private static OptimizedHttpClientBuilder init(Context context) {
        OptimizedHttpClientBuilder instance = new OptimizedHttpClientBuilder();
        instance.httpParams = new BasicHttpParams();
        instance.schemeRegistry = new SchemeRegistry();
        instance.httpConnectionTimeout(HTTP_PARAMS_CONNECTION_TIMEOUT);
        instance.httpSocketOperationTimeout(HTTP_PARAMS_CONNECTION_TIMEOUT);
        instance.httpSocketBufferSize(HTTP_PARAMS_SOKET_BUFFER_SIZE);
        instance.httpPort(HTTP_PORT);
        instance.httpsPort(HTTPS_PORT, context);
        return instance;
    }

    public static OptimizedHttpClientBuilder newInstance() {
        // With a null context the https scheme gets no SSL session cache.
        return init(null);
    }

    public static OptimizedHttpClientBuilder newInstance(Context context) {
        return init(context);
    }

    public OptimizedHttpClientBuilder httpParam(String name, Object value) {
        this.httpParams.setParameter(name, value);
        return this;
    }

    public OptimizedHttpClientBuilder httpConnectionTimeout(
            int connectionTimeoutInMs) {
        HttpConnectionParams.setConnectionTimeout(this.httpParams,
                connectionTimeoutInMs);
        return this;
    }

    public OptimizedHttpClientBuilder httpSocketOperationTimeout(
            int soTimeoutInMs) {
        HttpConnectionParams.setSoTimeout(this.httpParams, soTimeoutInMs);
        return this;
    }

    public OptimizedHttpClientBuilder httpSocketBufferSize(int bufSize) {
        HttpConnectionParams.setSocketBufferSize(this.httpParams, bufSize);
        return this;
    }

    /**
     * Registration replaces any scheme with the same name, so calling this again changes the http
     * port rather than adding a second scheme.
     */
    public OptimizedHttpClientBuilder httpPort(int port) {
        schemeRegistry.register(new Scheme("http", PlainSocketFactory
                .getSocketFactory(), port));
        return this;
    }

    public OptimizedHttpClientBuilder httpsPort(int port, Context context) {
        // The handshake timeout reuses the connection timeout; the session cache, present only
        // when a context is given, lets later connections resume earlier TLS sessions.
        SocketFactory socketFactory = SSLCertificateSocketFactory
                .getHttpSocketFactory(
                        HTTP_PARAMS_CONNECTION_TIMEOUT,
                        context == null ? null : new SSLSessionCache(context));
        Scheme scheme = new Scheme("https", socketFactory, port);
        schemeRegistry.register(scheme);
        return this;
    }

    public OptimizedHttpClientBuilder httpsPort(int port) {
        return httpsPort(port, null);
    }

    /**
     * Each call creates a new connection manager and client, and both receive this builder's own
     * params and registry objects.
     */
    public HttpClient buildHttpClient() {
        ClientConnectionManager clientConnectionManager = new ThreadSafeClientConnManager(
                httpParams, schemeRegistry);
        HttpClient httpClient = new DefaultHttpClient(clientConnectionManager,
                httpParams);
        return httpClient;
    }
}
