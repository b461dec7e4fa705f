/*
 * Shows one location on an AMap map: onCreate reads the "area_lat" and "area_lng" string extras,
 * centres the camera there at zoom 16 and adds a marker. The MapView's lifecycle is forwarded from
 * the activity's onCreate, onResume, onPause and onDestroy.
 */
package com.ZENVETOR.kuailao.ui;

import android.os.Bundle;

import com.ZENVETOR.kuailao.R;
import com.ZENVETOR.kuailao.base.Base_SwipeBackActivity;
import com.ZENVETOR.kuailao.view.HeaderLayout;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.umeng.analytics.MobclickAgent;

/**
 * 商家位置：地图以 area_lat、area_lng 为中心，并在该处放一个标记。
 */
public class MBusinessMapView_Activty6 extends Base_SwipeBackActivity {

	private final String mPageName = "MBusinessMapView_Activty6";
	HeaderLayout common_actionbar;
	private MapView mapView;

	@Override
	public void loadLayout() {
		setContentView(R.layout.mactivity_mapview);
	}

	@Override
	public void initView() {
		common_actionbar = (HeaderLayout) findViewById(R.id.common_actionbar);
		common_actionbar.init(HeaderLayout.HeaderStyle.TITLE_LIFT_IMAGEBUTTON);
		common_actionbar.setTitleAndLeftImageButton("商家位置", R.drawable.setting_style_topback,
				new HeaderLayout.onLeftImageButtonClickListener() {

					@Override
					public void onClick() {
						AnimFinsh();
					}
				});
		mapView = (MapView) findViewById(R.id.map);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// mapView must already be assigned by initView when super.onCreate returns, and the map
		// view needs its own onCreate before getMap is used.
		mapView.onCreate(savedInstanceState);
		AMap aMap = mapView.getMap();
		// Both extras must be present and numeric; a null or non-numeric string makes parseDouble
		// throw here.
		LatLng latLng = new LatLng(Double.parseDouble(getIntent().getStringExtra("area_lat")),
				Double.parseDouble(getIntent().getStringExtra("area_lng")));
		aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16));
		aMap.addMarker(new MarkerOptions().position(latLng));
	}

	@Override
	public void initLinstener() {
	}

	@Override
	public void onResume() {
		super.onResume();
		mapView.onResume();
		MobclickAgent.onPageStart(mPageName);
		MobclickAgent.onResume(mContext);
	}

	@Override
	public void onPause() {
		super.onPause();
		mapView.onPause();
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(mContext);
	}

	@Override
	protected void onDestroy() {
		// The map is torn down before the activity's own teardown.
		mapView.onDestroy();
		super.onDestroy();
	}
}
