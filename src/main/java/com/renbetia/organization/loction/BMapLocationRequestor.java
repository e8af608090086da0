/*
 * Adapts a location SDK client to the LocatingRequestor interface. The first requestLocation
 * builds one client and one listener, registers the listener once, then starts the client. Each
 * received fix is copied into a LocationPoint and passed to the most recently supplied
 * LocationHandler. cancelLocating only stops the client and keeps it and its listener, so a later
 * requestLocation restarts the same client. The listener reads the handler field when each
 * callback fires, so passing a new handler redirects later fixes without re-registering.
 */
package com.renbetia.organization.loction;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * 百度地图实现的定位请求器
 * 
 */
public class BMapLocationRequestor implements LocatingRequestor {
    private final Context context;
    private BDLocationListener bdLocationListener;
    private LocationHandler locationHandler;
    private LocationClient locationClient;
    /**
     * Set once the listener is registered and never reset, so the listener is registered at most
     * once, even across cancel and request cycles.
     */
    private boolean inited;

    public BMapLocationRequestor(Context context) {
        this.context = context;
    }

    private void init(LocationHandler _locationHandler) {
        if (_locationHandler != this.locationHandler) {
            this.locationHandler = _locationHandler;
        }
        if (!inited) {
            if (this.locationClient == null) {
                LocationClientOption option = new LocationClientOption();
                option.setOpenGps(true);
                option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
                option.setCoorType("bd09ll");
                option.setScanSpan(5000);
                option.setIsNeedAddress(true);
                this.locationClient = new LocationClient(this.context, option);
                this.locationClient.start();
            }
            if (this.bdLocationListener == null) {
                this.bdLocationListener = new BDLocationListener() {
                    @Override
                    public void onReceiveLocation(BDLocation bdLocation) {
                        LocationPoint lp = new LocationPoint();
                        lp.setLatitude(bdLocation.getLatitude());
                        lp.setLongitude(bdLocation.getLongitude());
                        lp.setCity(bdLocation.getCity());
                        lp.setAddress(bdLocation.getAddrStr());
                        lp.setProvince(bdLocation.getProvince());
                        // Reads the current field, not the handler given at construction of the
                        // listener, so the latest requestLocation argument receives this fix.
                        locationHandler.afterLocated(lp);
                    }
                };
            }
            this.locationClient.registerLocationListener(this.bdLocationListener);
            this.inited = true;
        }
    }

    @Override
    public void requestLocation(LocationHandler locationHandler) {
        init(locationHandler);
        this.locationClient.start();
    }
    
    @Override
    public void cancelLocating() {
    	if (this.locationClient != null) {
    		this.locationClient.stop();
    	}
    }
}
