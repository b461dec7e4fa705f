// Stand-in for the AMap map SDK's map: keeps the centre and the markers, and has its MapView show them.
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {

	private final MapView view;
	private LatLng centre;
	private final List<LatLng> markers = new ArrayList<LatLng>();

	AMap(MapView view) {
		this.view = view;
	}

	public void moveCamera(CameraUpdate update) {
		centre = update.target;
		show();
	}

	public void addMarker(MarkerOptions options) {
		markers.add(options.getPosition());
		show();
	}

	private void show() {
		StringBuilder text = new StringBuilder();
		if (centre != null) {
			text.append("中心 ").append(centre.latitude).append(", ").append(centre.longitude);
		}
		for (LatLng marker : markers) {
			text.append("\n● ").append(marker.latitude).append(", ").append(marker.longitude);
		}
		view.show(text.toString());
	}
}
