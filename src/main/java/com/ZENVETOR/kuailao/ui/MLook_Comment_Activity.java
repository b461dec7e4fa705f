/*
 * Shows one product comment fetched by its id: the reviewer's avatar, name, text, score, posting
 * time and a grid of attached photos. initView binds the views, reads gc_id from the launching
 * intent, shows the loading dialog and calls getData, whose asynchronous GET callback fills the
 * views. The report button opens a popup whose item listener sends users with a stored phone to
 * the report screen and all others to login. Tapping a photo opens the album screen at that
 * position, and onResume and onPause report page start and end to the analytics SDK.
 */
package com.ZENVETOR.kuailao.ui;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.ZENVETOR.kuailao.R;
import com.ZENVETOR.kuailao.base.Base_SwipeBackActivity;
import com.ZENVETOR.kuailao.dialog.CustomToast;
import com.ZENVETOR.kuailao.net.HttpConstant;
import com.ZENVETOR.kuailao.util.GetAppVersion;
import com.ZENVETOR.kuailao.util.Utility;
import com.ZENVETOR.kuailao.view.MyDialog;
import com.ZENVETOR.kuailao.view.RoundImageView1;
import com.ZENVETOR.kuailao.view.SelectReportPopupWindow;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.analytics.MobclickAgent;

import java.net.MalformedURLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;

public class MLook_Comment_Activity extends Base_SwipeBackActivity{
	/**
	 * Holds the image URLs parsed from the response; it is written only in getData and then copied
	 * into mImages.
	 */
	private String[] titles; 
	private String X_API_KEY;
	GridAdapter adapter;
	private final String mPageName = "MLook_Comment_Activity";
    ImageButton btn_jubao2;
	/**
	 * Comment id from the "gc_id" extra; it defaults to 0 when the extra is absent, ends the
	 * request path, and goes to the report screen as a string.
	 */
	int gc_id = 0;
	private MyDialog myDialog = null;//加载框
	private SelectReportPopupWindow menuWindow; // 自定义的弹出框类
	/**
	 * Backing list for the photo grid; getData only appends to it and hands this same list to the
	 * adapter.
	 */
	List<String> mImages = new ArrayList<String>();
	// 查看评论信息
	RoundImageView1 iv_user_roundimg;
	GridView gv_pl_pic;
	TextView tv_user_name, tv_pl_cont,txt_pl_time;
	RatingBar ratingbar_total;
	String nick_name = ""; 
	String headimgurl = "";
	String desc = "";
	float score = 0;
	long time = 0;
	/**
	 * Passed to each new report popup; choosing the report item sets it to 0, so popups created
	 * afterwards receive 0.
	 */
	int status =1;
	@Override
	public void loadLayout() {
		setContentView(R.layout.m_activity_comment_detail);
	}

	@Override
	public void initView() {
		myDialog = new MyDialog(this,R.style.FullHeightDialog);
		iv_user_roundimg = (RoundImageView1) findViewById(R.id.iv_user_roundimg);
		gv_pl_pic = (GridView) findViewById(R.id.gv_pl_pic1);
		tv_user_name = (TextView) findViewById(R.id.tv_user_name);
		tv_pl_cont = (TextView) findViewById(R.id.tv_pl_cont);
		txt_pl_time = (TextView) findViewById(R.id.txt_pl_time);
		ratingbar_total = (RatingBar) findViewById(R.id.ratingbar_total);
		btn_jubao2 = (ImageButton) findViewById(R.id.btn_jubao2);
		Intent intent = getIntent();
		// gc_id must be read before getData runs, because the request URL is built from it.
		gc_id = intent.getIntExtra("gc_id", 0);
		myDialog.dialogShow();
		getData();
	}
	
	@Override
	public void onDestroy() {
		// Dismisses the dialog before the activity is torn down so it is not left on a destroyed
		// window.
		myDialog.dialogDismiss();
		super.onDestroy();
	}

	@Override
	public void initLinstener() {
		LinearLayout ll_finish = (LinearLayout) findViewById(R.id.header_layout_leftview);
		ll_finish.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AnimFinsh();
			}
		});
		btn_jubao2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 实例化SelectReportPopupWindow
				menuWindow = new SelectReportPopupWindow(mContext,itemsOnClick,status);
				menuWindow.showAsDropDown(btn_jubao2);
			}
		});
	}
	
	// 为弹出窗口实现监听类
	private View.OnClickListener itemsOnClick = new View.OnClickListener() {

		public void onClick(View v) {
			// The popup is closed first for every item, including those that reach the default
			// case.
			menuWindow.dismiss();
			switch (v.getId()) {
			case R.id.btn_jubao:
				status = 0;
				// The report flow runs only when isNotFastDoubleClick() returns true.
				if (isNotFastDoubleClick()) {
					// 举报
					if(spUtil.getPhone().equals("")){
						startAnimActivity(MLogin_Activity.class);
						return;
					}
					Intent intent = new Intent(mContext, MComment_Report_Activity.class);
					intent.putExtra("gc_id", gc_id+"");
					startActivity(intent);
					overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
				}
				break;
			default:
				break;
			}

		}

	};
	
	/**
	 * Sends a GET to GOODS_COMMENT plus "/" plus gc_id with the API key and app version as
	 * headers; for gc_id 15 the path ends in "/15". If digest setup throws MalformedURLException,
	 * the trace is printed and the request is still sent.
	 */
	private void getData() {
		X_API_KEY = spUtil.getApiKey();
		RequestParams params = new RequestParams();
		params.addHeader("X-API-KEY", X_API_KEY);
		params.addHeader("APP-VERSION", GetAppVersion.getVersion(mContext));
		HttpUtils http = new HttpUtils();
		try {
			HttpConstant.getCommonDigest(http);
		} catch (MalformedURLException e1) {
			e1.printStackTrace();
		}
		http.send(HttpRequest.HttpMethod.GET, HttpConstant.GOODS_COMMENT+"/"+gc_id, params,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {

					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// The dialog is dismissed as soon as any response body arrives, before
						// parsing.
						myDialog.dialogDismiss();
						if (responseInfo.result.length() > 0) {
							try {
								JSONObject jsonObj = JSONObject
										.parseObject(responseInfo.result);
								// When status is false, no view is updated and no toast is shown.
								if (jsonObj.getBoolean("status")) {
									String data = jsonObj.getString("data");
									if (data != null) {
										final JSONObject js = JSONObject
												.parseObject(data);
										String pro = js.getString("images");
										// The images field is read as a JSON array in text form.
										// Brackets are stripped, the text is split on commas, and
										// each piece of two or more characters loses its first and last character (the
										// quotes). For example, ["a.jpg","b.jpg"] becomes a.jpg
										// and b.jpg. This assumes the URLs contain no commas or
										// brackets and that every piece is quoted.
										if(!pro.replace("[", "").replace("]", "").trim().equals("")){
											pro = pro.replace("[", "");
											pro = pro.replace("]", "");
											pro = pro.trim();
											String[] strPro = pro.split(",");
											for (int i = 0; i < strPro.length; i++) {
												String temp = strPro[i].length() < 2 ? strPro[i] : strPro[i].substring(
														1, strPro[i].length() - 1);
												strPro[i] = temp;
											}
											titles = strPro;
											for (int i = 0; i < titles.length; i++) {
												mImages.add(titles[i]);
											}
											GridAdapter gridAdapter = new GridAdapter(mImages);
											gv_pl_pic.setAdapter(gridAdapter);
											Utility.setGridViewHeightBasedOnChildren1(gv_pl_pic, 10,mImages.size(),3);
											gv_pl_pic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
												@Override
												public void onItemClick(AdapterView<?> parent, View view,
														int position, long id) {
													if (isNotFastDoubleClick()) {
														Intent intent = new Intent(mContext, BusinessAlbum_Activity.class);
														// The album receives the raw images text, not the
														// parsed list, together with the tapped position.
														intent.putExtra("adver_imgs", js.getString("images"));
														intent.putExtra("location", position);
														intent.putExtra("titles", "评论相册");
														startActivity(intent);
														mContext.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
													}
												}
												});
										}
										
										// ist_time is taken as seconds and multiplied by 1000 for
										// milliseconds: 1500000000 becomes 1500000000000. It is
										// formatted in the device's default time zone.
										time = js.getLongValue("ist_time");
										SimpleDateFormat format = new SimpleDateFormat(
												"yyyy-MM-dd HH:mm:ss");
										GregorianCalendar gc = new GregorianCalendar();
										gc.setTimeInMillis(time * 1000);
										txt_pl_time.setText(format.format(gc.getTime()));
										
										JSONObject js_info = JSONObject.parseObject(js.getString("user_info"));
										nick_name = js_info.getString("nick_name");
										headimgurl = js_info.getString("headimgurl");
										// The avatar is loaded only for a non-empty URL; otherwise
										// the view keeps its layout image.
										if (headimgurl != null && !headimgurl.equals("")) {
											mImageLoader.displayImage(headimgurl, iv_user_roundimg, options);
										}
										tv_user_name.setText(nick_name);
										desc = js.getString("desc");
										tv_pl_cont.setText(desc);
										// fastjson's getFloatValue yields 0 when score is absent,
										// which leaves the rating bar empty.
										score = js.getFloatValue("score");
										ratingbar_total.setRating(score);
										
									} else {
										CustomToast.ImageToast(mContext, "返回数据出错，请重试", 0);
									}
								}
							} catch (Exception e) {
								// Any exception while parsing or filling the views ends here, so
								// later fields stay unset.
								CustomToast.ImageToast(mContext, "服务器繁忙，请稍后再试", 0);
								e.printStackTrace();
							}
						} else {
							// An empty body is reported separately from a parse error.
							CustomToast.ImageToast(mContext, "请求无结果，请重试", 0);
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// Network failure logs the message with the exception code, closes the
						// dialog and shows the generic hint.
						Log.e("error", msg + error.getExceptionCode());
						myDialog.dialogDismiss();
						CustomToast.ImageToast(mContext,
								getResources().getString(R.string.exception_hint),
								0);
					}
				});
	}
	
	/**
	 * Keeps a reference to the list it is given, so it reads mImages itself rather than a copy.
	 */
	public class GridAdapter extends BaseAdapter {
		
		List<String> images;

		public GridAdapter(List<String> images) {
			this.images = images;
		}

		@Override
		public int getCount() {
			return images.size();
		}

		@Override
		public String getItem(int position) {
			return images.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Inflates a cell only when no recycled view is offered and caches its ImageView in
			// the tag, so recycled cells skip findViewById.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(
						R.layout.item_published_grida, parent, false);
				holder = new ViewHolder();
				holder.image = (ImageView) convertView
						.findViewById(R.id.item_grida_image);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Every bind sets an image, so a recycled cell never keeps the previous photo; an
			// empty URL gets the placeholder drawable.
			if (!getItem(position).equals("")) {
				mImageLoader.displayImage(getItem(position), holder.image, options);
			} else {
				holder.image.setImageResource(R.drawable.home_78);
			}
			return convertView;
		}

		public class ViewHolder {
			public ImageView image;
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Page start here pairs with the page end in onPause under the same mPageName.
		MobclickAgent.onPageStart(mPageName);
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(this);
	}
}
