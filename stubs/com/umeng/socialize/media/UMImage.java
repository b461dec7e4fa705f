// Stand-in for the Umeng share image: keeps the drawable id or the image url it is made from.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage implements UMediaObject {

	private int resId;
	private String url;

	public UMImage(Context context, int resId) {
		this.resId = resId;
	}

	public UMImage(Context context, String url) {
		this.url = url;
	}
}
