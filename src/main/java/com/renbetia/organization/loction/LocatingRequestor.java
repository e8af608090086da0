/*
 * Starts a location request for a handler and cancels it again.
 */
package com.renbetia.organization.loction;

/**
 * 请求地图定位内容的接口的抽象对象。
 * 
 */
public interface LocatingRequestor {
    public void requestLocation(LocationHandler locationHandler);
    public void cancelLocating();

}
