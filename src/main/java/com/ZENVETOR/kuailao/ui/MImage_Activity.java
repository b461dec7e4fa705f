/*
 * Shows a merchant's photos in a grid. mer_id from the intent is used in a GET request, and the
 * array under data.list is kept both as a JSONArray for the grid and as its JSON text for the
 * album. Tapping a cell opens the album with that text and the cell position, so the album starts
 * at the tapped photo. With no network, the data layout offers a refresh that repeats the fetch,
 * and an empty list shows a no-photos message.
 */
package com.ZENVETOR.kuailao.ui;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.ZENVETOR.kuailao.R;
import com.ZENVETOR.kuailao.base.Base_SwipeBackActivity;
import com.ZENVETOR.kuailao.dialog.CustomToast;
import com.ZENVETOR.kuailao.net.HttpConstant;
import com.ZENVETOR.kuailao.util.NetUtil;
import com.ZENVETOR.kuailao.view.DataLayout;
import com.ZENVETOR.kuailao.view.HeaderLayout;
import com.ZENVETOR.kuailao.view.MyDialog;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.analytics.MobclickAgent;


/**
 * 商家相册：mer_id 商家的图片（HOST_MER_PHONOS），点击一张在相册中从这张开始看。
 */
public class MImage_Activity extends Base_SwipeBackActivity {

	private final String mPageName = "MImage_Activity";
	HeaderLayout common_actionbar;
	private DataLayout common_data;
	private GridView gv_image;
	private MyDialog myDialog = null;
	private String mer_id;
	// 图片地址列表的原文，如 ["a.jpg","b.jpg"]，原样交给相册
	private String images = "";
	/**
	 * Starts empty, so the adapter's getCount returns 0 before any data arrives; it is replaced by
	 * the server list on success.
	 */
	private JSONArray list = new JSONArray();

	@Override
	public void loadLayout() {
		setContentView(R.layout.mactivity_image);
	}

	@Override
	public void initView() {
		common_actionbar = (HeaderLayout) findViewById(R.id.common_actionbar);
		common_actionbar.init(HeaderLayout.HeaderStyle.TITLE_LIFT_IMAGEBUTTON);
		common_actionbar.setTitleAndLeftImageButton("商家相册", R.drawable.setting_style_topback,
				new HeaderLayout.onLeftImageButtonClickListener() {

					@Override
					public void onClick() {
						myDialog.dialogDismiss();
						AnimFinsh();
					}
				});
		common_data = (DataLayout) findViewById(R.id.common_actiondata);
		gv_image = (GridView) findViewById(R.id.gv_image);
		myDialog = new MyDialog(this, R.style.FullHeightDialog);
		mer_id = getIntent().getStringExtra("mer_id");
		myDialog.dialogShow();
		getImagesFromServer();
	}

	@Override
	public void initLinstener() {
		gv_image.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (isNotFastDoubleClick()) {
					Intent intent = new Intent(mContext, BusinessAlbum_Activity.class);
					// images holds the whole list, and position selects the photo within it;
					// position 2 opens the album at the third picture.
					intent.putExtra("adver_imgs", images);
					intent.putExtra("location", position);
					intent.putExtra("titles", "商家相册");
					startActivity(intent);
					overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
				}
			}
		});
	}

	private void getImagesFromServer() {
		if (NetUtil.hasNetwork(this)) {
			// Runs before every request, including one started from the refresh click.
			common_data.setRight();
			RequestParams params = newParams();
			HttpUtils http = newHttp();
			// JsonCallBack is handed both the loading dialog and the data layout.
			http.send(HttpRequest.HttpMethod.GET, HttpConstant.HOST_MER_PHONOS + "/" + mer_id, params,
					new JsonCallBack(myDialog, common_data) {

						@Override
						protected void onOk(JSONObject jsonObj) {
							try {
								// The grid source and its text form both come from data.list, e.g.
								// ["a.jpg","b.jpg"] gives two cells and that same text for the
								// album.
								list = jsonObj.getJSONObject("data").getJSONArray("list");
								images = list.toJSONString();
								// A new adapter is set even for an empty list, so the grid is
								// cleared.
								gv_image.setAdapter(new ImageAdapter());
								// An empty list shows the no-photos message; its click handler is
								// empty, so there is no retry from it.
								if (list.size() == 0) {
									common_data.setOnDataerrorClickListener("该商家暂无图片",
											new DataLayout.onDataerrorClickListener() {

												@Override
												public void onClick() {
												}
											});
								}
							} catch (Exception e) {
								// An error while reading data.list keeps the earlier list and
								// text, and only a toast is shown.
								e.printStackTrace();
								CustomToast.ImageToast(mContext, "返回数据出错，请重试", 0);
							}
						}

						@Override
						protected void onRefused(JSONObject jsonObj) {
							// The base handling runs first, then the screen closes.
							super.onRefused(jsonObj);
							finish();
						}
					});
		} else {
			myDialog.dialogDismiss();
			// With no network, the refresh click shows the dialog again and repeats the whole
			// fetch.
			common_data.setOnRefreshClickListener(new DataLayout.onRefreshClickListener() {

				@Override
				public void onClick() {
					myDialog.dialogShow();
					getImagesFromServer();
				}
			});
		}
	}

	private class ImageAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public String getItem(int position) {
			// Each element is a picture address string that is passed to the image loader.
			return list.getString(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// Recycled cells are reused, and only the image is rebound for the new position.
				convertView = getLayoutInflater().inflate(R.layout.item_published_grida, parent, false);
			}
			ImageView image = (ImageView) convertView.findViewById(R.id.item_grida_image);
			mImageLoader.displayImage(getItem(position), image, options);
			return convertView;
		}
	}

	@Override
	public void onDestroy() {
		myDialog.dialogDismiss();
		super.onDestroy();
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
