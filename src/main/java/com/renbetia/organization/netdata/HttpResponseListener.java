package com.renbetia.organization.netdata;

/**
 * Called once per request, after the whole body is read, on the calling thread.
 */
public interface HttpResponseListener {
    /**
     * 状态返回码变化的时候将被回调。即 JsonLoader.handleRequest时。
     * 
     * @param statusCode
     * @param bodyString
     */
    void onStatus(int statusCode, String bodyString);
}
