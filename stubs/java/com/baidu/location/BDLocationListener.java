// Stand-in for the Baidu location SDK's BDLocationListener: receives the location fixes.
package com.baidu.location;

public interface BDLocationListener {

	void onReceiveLocation(BDLocation location);
}
