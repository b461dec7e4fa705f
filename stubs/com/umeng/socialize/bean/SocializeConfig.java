// Stand-in for the Umeng share configuration (UMSocialService.getConfig()); keeps the platform settings it is given.
package com.umeng.socialize.bean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class SocializeConfig {

	private List<SHARE_MEDIA> platformOrder = new ArrayList<SHARE_MEDIA>();
	private final Set<SHARE_MEDIA> removedPlatforms = new LinkedHashSet<SHARE_MEDIA>();

	public void setPlatformOrder(SHARE_MEDIA... platforms) {
		platformOrder = new ArrayList<SHARE_MEDIA>(Arrays.asList(platforms));
	}

	public void removePlatform(SHARE_MEDIA... platforms) {
		removedPlatforms.addAll(Arrays.asList(platforms));
	}

	/** The stand-in shows no toasts of its own, so there is nothing to close. */
	public void closeToast() {
	}

	/** The stand-in registers no global listeners, so there is nothing to clean. */
	public void cleanListeners() {
	}
}
