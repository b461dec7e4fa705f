// Stand-in for the AMap location options: keeps the mode and the one-shot flag (the stand-in client always
// answers once per startLocation()).
package com.amap.api.location;

public class AMapLocationClientOption {

	/** Hight_Accuracy: network and GPS; Battery_Saving: network only; Device_Sensors: GPS only. */
	public enum AMapLocationMode {
		Hight_Accuracy, Battery_Saving, Device_Sensors
	}

	private AMapLocationMode locationMode = AMapLocationMode.Hight_Accuracy;
	private boolean onceLocation;

	public void setLocationMode(AMapLocationMode locationMode) {
		this.locationMode = locationMode;
	}

	public void setOnceLocation(boolean onceLocation) {
		this.onceLocation = onceLocation;
	}
}
