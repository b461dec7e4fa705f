// Stand-in for the AMap map SDK's camera move: the centre it goes to (the zoom is not shown).
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;

public final class CameraUpdate {

	final LatLng target;

	CameraUpdate(LatLng target) {
		this.target = target;
	}
}
