/*
 * Lists 全国 followed by the level-2 areas from the bundled area database, ordered by pinyin, and
 * returns the tapped one. A tap stores the name and id through spUtil as the search city and then
 * finishes with result code 16 carrying both. cityList is built once in initView, and CityAdapter
 * and the click handler both index it by position, so each row matches its click.
 */
package com.ZENVETOR.kuailao.ui;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ZENVETOR.kuailao.R;
import com.ZENVETOR.kuailao.base.Base_SwipeBackActivity;
import com.ZENVETOR.kuailao.db.DBHelper;
import com.ZENVETOR.kuailao.model.City;
import com.ZENVETOR.kuailao.view.HeaderLayout;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.ArrayList;

/**
 * 选择城市：全国和本地地区库里的城市。选中的城市记为搜索城市，以结果码 16 带 GetCity（名称）和
 * cityId 返回；全国的 id 为 "0"。直接返回不带数据。
 */
public class ChoiceCity_Activity extends Base_SwipeBackActivity {

	private final String mPageName = "ChoiceCity_Activity";
	private ListView lv_city;
	private ArrayList<City> cityList = new ArrayList<City>();

	@Override
	public void loadLayout() {
		setContentView(R.layout.mactivity_choice_city);
	}

	@Override
	public void initView() {
		HeaderLayout common_actionbar = (HeaderLayout) findViewById(R.id.common_actionbar);
		common_actionbar.init(HeaderLayout.HeaderStyle.TITLE_LIFT_IMAGEBUTTON);
		common_actionbar.setTitleAndLeftImageButton("选择城市", R.drawable.setting_style_topback,
				new OnLeftButtonClickListener() {

					@Override
					public void onClick() {
						AnimFinsh();
					}
				});
		lv_city = (ListView) findViewById(R.id.lv_city);
		// Fixed first entry, so position 0 is always the nationwide choice and database cities
		// start at position 1. Its pinyin is empty.
		cityList.add(new City("0", "全国", ""));
		cityList.addAll(getCity());
		lv_city.setAdapter(new CityAdapter());
	}

	@Override
	public void initLinstener() {
		lv_city.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				City city = cityList.get(position);
				// Saved before returning, so the choice persists even if the caller ignores the
				// result.
				spUtil.setSearch_city(city.getArea_name());
				spUtil.setSearch_cityid(city.getArea_id());
				Intent intent = new Intent();
				intent.putExtra("GetCity", city.getArea_name());
				intent.putExtra("cityId", city.getArea_id());
				// The caller must match result code 16 to read GetCity and cityId. Leaving by the
				// back button sets no result.
				setResult(16, intent);
				AnimFinsh();
			}
		});
	}

	// 城市（地区库中 level 2 的地区）
	private ArrayList<City> getCity() {
		// Stays empty if an IOException is thrown, and then only 全国 is shown.
		ArrayList<City> list = new ArrayList<City>();
		DBHelper dbHelper = new DBHelper(this);
		try {
			// An IOException from this call skips the query completely.
			dbHelper.createDataBase();
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			// The selected columns are in the City constructor's argument order: id, name, pinyin.
			Cursor cursor = db.rawQuery("select area_id, area_name, pinyin from app_area where level = 2 order by pinyin",
					null);
			while (cursor.moveToNext()) {
				list.add(new City(cursor.getString(0), cursor.getString(1), cursor.getString(2)));
			}
			cursor.close();
			db.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return list;
	}

	private class CityAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return cityList.size();
		}

		@Override
		public Object getItem(int position) {
			return cityList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView view;
			if (convertView == null) {
				// choose_item's root must be a TextView, because the row is cast to one directly.
				view = (TextView) LayoutInflater.from(mContext).inflate(R.layout.choose_item, parent, false);
			} else {
				view = (TextView) convertView;
			}
			view.setText(cityList.get(position).getArea_name());
			return view;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(mPageName);
		MobclickAgent.onResume(mContext);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(mContext);
	}
}
