// Stand-in for the AMap location client. startLocation() answers the listener once, posted on the main looper,
// with the fix in the Java system property "kuailao.location", written "city,district,latitude,longitude"
// (e.g. "深圳市,南山区,22.53,113.93"); when the property is not set (or empty), with a failure (error code 1).
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class AMapLocationClient {

	public static final String LOCATION_PROPERTY = "kuailao.location";

	private final Handler handler = new Handler(Looper.getMainLooper());
	private AMapLocationListener listener;
	private AMapLocationClientOption option;

	public AMapLocationClient(Context context) {
	}

	public void setLocationListener(AMapLocationListener listener) {
		this.listener = listener;
	}

	public void setLocationOption(AMapLocationClientOption option) {
		this.option = option;
	}

	public void startLocation() {
		final AMapLocation location = locate();
		handler.post(new Runnable() {
			public void run() {
				if (listener != null) {
					listener.onLocationChanged(location);
				}
			}
		});
	}

	/** Drops an answer that has not been delivered yet. */
	public void stopLocation() {
		handler.removeCallbacksAndMessages(null);
	}

	private static AMapLocation locate() {
		String value = System.getProperty(LOCATION_PROPERTY);
		if (TextUtils.isEmpty(value)) {
			return new AMapLocation(1, "定位失败：没有定位结果");
		}
		String[] parts = value.split(",");
		return new AMapLocation(parts[0].trim(), parts[1].trim(),
				Double.parseDouble(parts[2].trim()), Double.parseDouble(parts[3].trim()));
	}
}
