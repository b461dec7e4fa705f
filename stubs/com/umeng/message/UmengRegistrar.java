// Stand-in for the Umeng push registrar: no push service registers this device, so it has no registration id.
package com.umeng.message;

import android.content.Context;

public class UmengRegistrar {

	/** The device token sent to the backend; "" because the device is not registered with a push service. */
	public static String getRegistrationId(Context context) {
		return "";
	}
}
