// Stand-in for the Baidu location SDK's LocationClientOption: the stand-in client reads none of these.
package com.baidu.location;

public class LocationClientOption {

	public enum LocationMode {
		Hight_Accuracy
	}

	/**
	 * Keeps nothing, unlike the SDK's option, which stores each setting.
	 */
	public void setOpenGps(boolean openGps) {
	}

	public void setLocationMode(LocationMode mode) {
	}

	public void setCoorType(String coorType) {
	}

	public void setScanSpan(int scanSpan) {
	}

	public void setIsNeedAddress(boolean isNeedAddress) {
	}
}
