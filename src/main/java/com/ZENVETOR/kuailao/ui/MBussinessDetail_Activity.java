/*
 * Shows one merchant's detail page: it fetches the merchant record, up to three of its goods and
 * up to three of its reviews in parallel, then fills the header, contact block, goods list, review
 * list and recommended-merchant list from the results. The loading dialog is shown once in
 * initView and dismissed by the response callbacks. The merchant record drives most click
 * handlers, which do nothing or show a toast while it is still null. Joining as a distributor goes
 * through MConfirm_AddFX_Activity with request code 2048. An updated distributor count from that
 * screen is then passed back to this screen's own caller with result code 2048.
 */
package com.ZENVETOR.kuailao.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.ZENVETOR.kuailao.R;
import com.ZENVETOR.kuailao.base.Base_SwipeBackActivity;
import com.ZENVETOR.kuailao.dialog.CustomToast;
import com.ZENVETOR.kuailao.exception.NetRequestException;
import com.ZENVETOR.kuailao.model.Bussiness;
import com.ZENVETOR.kuailao.model.Comment;
import com.ZENVETOR.kuailao.model.LinkWap;
import com.ZENVETOR.kuailao.model.MGoods;
import com.ZENVETOR.kuailao.model.Tips;
import com.ZENVETOR.kuailao.net.HttpConstant;
import com.ZENVETOR.kuailao.util.GetAppVersion;
import com.ZENVETOR.kuailao.util.NetUtil;
import com.ZENVETOR.kuailao.view.MyDialog;
import com.ZENVETOR.kuailao.view.RoundImageView;
import com.ZENVETOR.kuailao.view.RoundImageView1;
import com.ZENVETOR.kuailao.view.SelectReportPopupWindow;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.umeng.analytics.MobclickAgent;

import java.net.MalformedURLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.GregorianCalendar;

/**
 * The activity is the click listener for the views registered in initView, while anonymous
 * listeners built in initLinstener and in the list builders handle the rest.
 */
public class MBussinessDetail_Activity extends Base_SwipeBackActivity implements
		OnClickListener {

	/**
	 * Besides acting as the back control, this view receives the merchant name in setInitData.
	 */
	public TextView tv_back;

	private TextView tv_number, tv_fenshu, tv_mer_name, tv_qiyejianjie,
			tv_lianxiren, tv_fenxiaodetail, tv_jiekuane, tv_yewulianxiren,
			tv_dianhua, tv_weixin, tv_qq, tv_baocuo, tv_address, tv_phone,
			tv_ruzhu, tv_fenxiao_cnt, tv_zhekou, tv_yongjinfuwu;

	/**
	 * A new popup is created each time a review's report icon is tapped, and itemsOnClick
	 * dismisses it before handling the chosen item.
	 */
	private SelectReportPopupWindow menuWindow;

	private ScrollView sv_busdetail;
	private ImageView image_mer, iv_call,image_tip;
	private RatingBar ratingbar_xing;
	private TextView iv_fx01, iv_fx02;
	private RoundImageView iv_logo;

	/**
	 * btn_bus_add and btn_right are both looked up from R.id.btn_bus_add, so they refer to the
	 * same button: setInitData toggles it through btn_right and onActivityResult through
	 * btn_bus_add.
	 */
	private Button btn_bus_add, btn_right;

	private RelativeLayout rl_renzhengxiangqing;
	Button btn_add_order;
	private LinearLayout ll_mer01, ll_mer02, ll_mer03, ll_mer04, ll_lookimage;

	DisplayMetrics metrics;
	private MyDialog myDialog = null;
	/**
	 * Created with the activity on the main thread, so the runnables posted to it from the HTTP
	 * callbacks run on the UI thread.
	 */
	private Handler handler = new Handler();

	/**
	 * Read from the launching intent; it is appended to each request URL and passed on to every
	 * screen opened from here.
	 */
	private String mer_id;
	/**
	 * Re-read from spUtil before each merchant, goods, comment or link request; setTips reuses
	 * whatever value the last of those calls stored.
	 */
	private String X_API_KEY;
	/**
	 * Stays null until the detail response is parsed, which is why most click handlers check it
	 * before acting.
	 */
	private Bussiness bussiness;
	/**
	 * Both lists are appended to by their response callbacks; only the comment list is emptied,
	 * and only when there is no network or the comment request fails.
	 */
	private ArrayList<Comment> comments = new ArrayList<Comment>();
	private ArrayList<MGoods> mGoods = new ArrayList<MGoods>();

	/**
	 * Placeholder sizes; initView replaces both with the screen width and a height derived from
	 * it.
	 */
	private int width = 100;
	private int height = 100;

	private int fenxiaoNum=0;
	/**
	 * Holds the advice text shown as a hint on the feedback screen, taken from the cached Tips or
	 * from a fresh setTips response.
	 */
	String hitYu = "";
	/**
	 * Rate id of the review whose report icon was tapped last; itemsOnClick passes it to the
	 * report screen.
	 */
	String gc_id = "";
	int status=0;
	/**
	 * Null until it is loaded from spUtil or filled by the setLinkWap response; tv_ruzhu uses it
	 * only when it is present.
	 */
	LinkWap linkWap=null;

	@Override
	public void loadLayout() {
		setContentView(R.layout.mactivity_business);
	}

	@Override
	public void initView() {
		// The banner keeps a fixed 1080:426 proportion of the screen width; for example, a
		// 1080-pixel-wide screen gives 1080 * 426 / 1080 = 426 pixels of height, and a 720-pixel
		// screen gives 306720 / 1080 = 284.
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		width = metric.widthPixels;
		height = width * 426 / 1080;

		// Every request below depends on this value, so it must be read before the three fetches
		// are started.
		mer_id = getIntent().getStringExtra("mer_id");
		image_tip= (ImageView) findViewById(R.id.image_tip);
		tv_back = (TextView) findViewById(R.id.btn_bus_back);
		tv_number = (TextView) findViewById(R.id.tv_number);
		sv_busdetail = (ScrollView) findViewById(R.id.sv_busdetail);
		tv_ruzhu = (TextView) findViewById(R.id.tv_ruzhu);
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		tv_ruzhu.setOnClickListener(this);
		tv_number.setOnClickListener(this);
		// 主营商品
		ll_mer01 = (LinearLayout) findViewById(R.id.ll_mer01);

		ll_mer02 = (LinearLayout) findViewById(R.id.ll_mer02);
		rl_renzhengxiangqing = (RelativeLayout) findViewById(R.id.rl_renzhengxiangqing);
		// 评论
		ll_mer03 = (LinearLayout) findViewById(R.id.ll_mer03);

		// 推荐商家
		ll_mer04 = (LinearLayout) findViewById(R.id.ll_mer04);

		// Same view id as btn_bus_add further down, so both fields end up holding one button.
		btn_right = (Button) findViewById(R.id.btn_bus_add);

		ll_lookimage = (LinearLayout) findViewById(R.id.ll_lookimage);
		tv_mer_name = (TextView) findViewById(R.id.tv_mer_name);
		ratingbar_xing = (RatingBar) findViewById(R.id.ratingbar_xing);
		tv_fenshu = (TextView) findViewById(R.id.tv_fenshu);
		tv_qiyejianjie = (TextView) findViewById(R.id.tv_qiyejianjie);
		iv_logo = (RoundImageView) findViewById(R.id.iv_logo);
		tv_lianxiren = (TextView) findViewById(R.id.tv_lianxiren);

		tv_fenxiaodetail = (TextView) findViewById(R.id.tv_fenxiaodetail);
		iv_call = (ImageView) findViewById(R.id.iv_call);

		tv_address = (TextView) findViewById(R.id.tv_address);
		tv_address.setOnClickListener(this);
		btn_add_order = (Button) findViewById(R.id.btn_add_order1);
		btn_add_order.setOnClickListener(this);
		iv_fx01 = (TextView) findViewById(R.id.iv_fx01);
		iv_fx02 = (TextView) findViewById(R.id.iv_fx02);
		tv_jiekuane = (TextView) findViewById(R.id.tv_jiekuane);
		tv_fenxiao_cnt = (TextView) findViewById(R.id.tv_fenxiao_cnt);

		tv_yewulianxiren = (TextView) findViewById(R.id.tv_yewulianxiren);
		tv_dianhua = (TextView) findViewById(R.id.tv_dianhua);
		tv_weixin = (TextView) findViewById(R.id.tv_weixin);
		tv_qq = (TextView) findViewById(R.id.tv_qq);
		tv_baocuo = (TextView) findViewById(R.id.tv_baocuo);

		btn_bus_add = (Button) findViewById(R.id.btn_bus_add);

		tv_zhekou = (TextView) findViewById(R.id.tv_zhekou);
		tv_yongjinfuwu = (TextView) findViewById(R.id.tv_fuwu);

		// Scrolls a short way down, about 20 pixels, from the top once the content is laid out.
		sv_busdetail.smoothScrollTo(0, 20);
		myDialog = new MyDialog(this, R.style.FullHeightDialog);

		// Applies the width and height computed above to the banner image.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
		width, height);
		image_mer = (ImageView) findViewById(R.id.image_mer);
		image_mer.setLayoutParams(params);

		tv_back.setOnClickListener(this);
		btn_right.setOnClickListener(this);

		btn_bus_add.setOnClickListener(this);
		tv_fenxiaodetail.setOnClickListener(this);

		// The dialog is shown once for all three requests, and each callback that finishes may
		// dismiss it.
		myDialog.dialogShow();
		// These three requests run concurrently and may finish in any order; each callback renders
		// only its own section, and the merchant and goods paths close the activity on failure.
		getBussinessFromServer();
		getGoodsFromServer();
		getCommentsFromServer();

		// The link set is requested from the server only when nothing is cached yet, and the
		// response is cached in turn, so later visits skip the request.
		linkWap=spUtil.getLinkWap();
		if(linkWap==null)
			setLinkWap();
	}
	/**
	 * Fetches the link set from the server and caches it; the only visible effect here is that
	 * tv_ruzhu can then pass the tutorial URL.
	 */
	private void setLinkWap() {
		X_API_KEY = spUtil.getApiKey();
		RequestParams params = new RequestParams();
		params.addHeader("X-API-KEY",X_API_KEY);
		params.addHeader("APP-VERSION",GetAppVersion.getVersion(this));
		HttpUtils http = new HttpUtils();
		try {
			// A malformed-URL error from the digest setup is only logged, and the request is still
			// sent with whatever setup succeeded.
			HttpConstant.getCommonDigest(http);
		} catch (MalformedURLException e1) {
			e1.printStackTrace();
		}
		http.send(HttpMethod.GET,HttpConstant.SET_LINKWAP,params,new RequestCallBack<String>() {

					@Override
					public void onStart() {
					}

					@Override
					public void onLoading(long total, long current,
										  boolean isUploading) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							// Parsing proceeds only when the body is non-empty, status is true and
							// data is non-empty; any exception along the way is logged and linkWap
							// keeps its previous value.
							if (responseInfo.result.length() > 0) {
								Log.i("responseInfo.result", responseInfo.result);
								JSONObject jsonObj = JSONObject
										.parseObject(responseInfo.result);
								if (jsonObj.getBoolean("status")) {
									String data = jsonObj.getString("data");
									if (!data.equals("")) {
										String links = JSONObject.parseObject(data)
												.getString("links");
										linkWap = JSON.parseObject(links, LinkWap.class);
										// The result is stored in shared preferences so that the
										// next visit finds it in initView.
										spUtil.setLinkWap(linkWap);
									}
								}
							}
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Log.e("error.getExceptionCode()===setTips",
								error.getExceptionCode() + "");
						Log.e(msg + "", msg + "");
					}
				});
	}
	/**
	 * Handles the return from the join screen, which was started with request code 2048 from
	 * btn_bus_add, the tip image or tv_phone.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		Log.i("Works_N01_Activity====onActivityResult",
				"Works_N01_Activity");
		// Only result code 2048 carries an updated distributor count; other results fall through
		// to the superclass unchanged.
		if (resultCode == 2048) {
			try{
			// When the returned count is larger than the stored one (say 12 against 11),
			// backRefash is set so that leaving this screen reports the new count to the caller.
			if (intent.getExtras().getInt("tv_fenxiao_cnt")>Integer.parseInt(bussiness.getSell_user_cnt()))
			{
				backRefash=true;
			}
			// The count is stored back as a string because sell_user_cnt is a string on the model.
			bussiness.setSell_user_cnt(intent.getExtras().getInt(
					"tv_fenxiao_cnt")+"");
			tv_fenxiao_cnt.setText(intent.getExtras().getInt("tv_fenxiao_cnt")
					+ "人经销");
				// Marking the merchant as joined means the check that follows takes its first
				// branch and shows the merchant's mobile number, or the placeholder when it is
				// empty.
				bussiness.setIs_join(1);
				if(bussiness.getIs_join()==1)
				{
					if(!bussiness.getIntroduction().getCus_phone().equals(""))
					{
						tv_phone.setText(bussiness.getIntroduction().getCus_phone());
					}
					else
					{
						tv_phone.setText("暂无");
					}
				}
				else
				{
					tv_phone.setText("加入经销后查看");
				}
				// Once joined, the join button is hidden and the order button is shown, matching
				// what setInitData does for already-joined merchants.
				btn_bus_add.setVisibility(View.GONE);
				btn_add_order.setVisibility(View.VISIBLE);
				// Rebuilds the contact block so that the phone, WeChat and QQ fields appear and
				// the join-prompt listener on tv_phone is removed.
				updateUI();
			}catch (Exception e)
			{
				// Any failure here, such as a null bussiness or a non-numeric count, is only
				// logged and the screen is left as it was.
				e.printStackTrace();
			}

		}
		super.onActivityResult(requestCode, resultCode, intent);
	}

	/**
	 * Handles the views registered with this activity in initView; each branch is keyed by view
	 * id.
	 */
	@Override
	public void onClick(View v) {
		Log.i("onClick", "onClick");
		switch (v.getId()) {
			case R.id.btn_bus_add:
				// Actions in this method run only when isNotFastDoubleClick() returns true and, where
				// checked, after the merchant detail has loaded.
				if (isNotFastDoubleClick()&&bussiness != null) {
					Intent intent = new Intent(this,
							MConfirm_AddFX_Activity.class);
					intent.putExtra("mer_id", mer_id);
					startActivityForResult(intent, 2048);
				}
				break;
			case R.id.btn_bus_back:
				// The dialog is dismissed before leaving so that it is not left attached to a
				// finishing window.
				myDialog.dialogDismiss();
				// When a join raised the count, the new count goes back to the caller with result
				// code 2048; otherwise the screen simply finishes.
				if(backRefash)
				{
				     Intent intent = new Intent();
				     // backRefash is only set after bussiness was read in onActivityResult, so the
				     // record is present here.
				     intent.putExtra("tv_fenxiao_cnt", Integer.parseInt(bussiness.getSell_user_cnt()));
				     setResult(2048, intent);
				     AnimFinsh();
				}
				else
				{
					finish();
				}
				break;

			case R.id.tv_number:
				if (isNotFastDoubleClick()&&bussiness != null) {
					// The photo-count label opens the same image screen as ll_lookimage.
					Intent intent1 = new Intent(this, MImage_Activity.class);
					intent1.putExtra("mer_id", mer_id);
					startActivity(intent1);
				}
				break;
			case R.id.tv_fenxiaodetail:
				if (isNotFastDoubleClick()&&bussiness != null) {
					Intent intent2 = new Intent(this,
							MFenXiaoDetail_Activity.class);
					intent2.putExtra("mer_id", mer_id);
					startActivity(intent2);
				}
				break;
			case R.id.tv_ruzhu:
				if (isNotFastDoubleClick()&&bussiness != null) {
					Intent intent2 = new Intent(this, Guide_Activity.class);
					// The tutorial URL is added only when links are cached and the URL is
					// non-empty; otherwise Guide_Activity receives just the title.
					if (linkWap != null && !linkWap.getMer_tutorial().equals("")) {
						intent2.putExtra("url", linkWap.getMer_tutorial());
					}
					intent2.putExtra("title", "商家立即入驻");
					startActivity(intent2);

				}
				break;
			case R.id.tv_address:
				// The address is not tappable until the detail has loaded.
				if (bussiness == null)
					break;
				// Both coordinates must be non-empty for the map to be opened; otherwise a toast
				// says the merchant cannot be located.
				if (!bussiness.getArea_lat().equals("")
						&& !bussiness.getArea_lng().equals(
								"")) {
					Intent intent4 = new Intent(this,
							MBusinessMapView_Activty6.class);
					intent4.putExtra("area_lng",
							bussiness.getArea_lng());
					intent4.putExtra("area_lat",
							bussiness.getArea_lat());
					startActivity(intent4);
				} else {
					CustomToast.ImageToast(mContext,
							"该商家暂不能在地图上定位", Toast.LENGTH_SHORT);
				}
				break;
		}

	}

	/**
	 * Set in onActivityResult when the distributor count grew; it decides whether leaving sends
	 * result 2048 back.
	 */
	boolean backRefash = false;

	/**
	 * The hardware back key follows the same exit path as the on-screen back button.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bRet = false;
		// 返回键初次按下
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			myDialog.dialogDismiss();
			if(backRefash)
			{
				Intent intent = new Intent();
				intent.putExtra("tv_fenxiao_cnt", Integer.parseInt(bussiness.getSell_user_cnt()));
				setResult(2048, intent);
				AnimFinsh();
			}
			else
			{
				finish();
			}
			// Returning true marks the event as consumed so the superclass does not also finish
			// the activity.
			bRet = true;
		} else {
			bRet = super.onKeyDown(keyCode, event);
		}
		return bRet;
	}

	@Override
	public void initLinstener() {
		// A view keeps only one click listener, so this replaces the activity listener that
		// initView set on btn_add_order whenever initView ran first.
		btn_add_order.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isNotFastDoubleClick()) {
					Intent intent = new Intent(MBussinessDetail_Activity.this,
							MAdd_Orde_Activity6.class);
					intent.putExtra("mer_id", mer_id);
					// The merchant name is read from bussiness, which is filled once the detail
					// response has been handled.
					intent.putExtra("mer_name", bussiness.getMer_name());
					startActivity(intent);

					// Plays the slide-in-from-right transition for the order screen.
					mContext.overridePendingTransition(R.anim.in_from_right,
							R.anim.out_to_left);
				}
			}
		});
		rl_renzhengxiangqing.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isNotFastDoubleClick()&&bussiness != null) {
					Intent intent = new Intent(MBussinessDetail_Activity.this,
							MRenZhengActivity.class);
					intent.putExtra("mer_id", mer_id);
					startActivity(intent);
				}
			}
		});
		ll_lookimage.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isNotFastDoubleClick()&&bussiness != null) {
					Intent intent = new Intent(MBussinessDetail_Activity.this,
							MImage_Activity.class);
					intent.putExtra("mer_id", mer_id);
					startActivity(intent);
				}
			}

		});
		// The call icon dials the merchant's mobile number, but only for merchants the user has
		// joined.
		iv_call.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isNotFastDoubleClick()) {
					try {
						if (bussiness != null) {
							if (bussiness.getIs_join() == 1) {

								if (!bussiness.getIntroduction()
										.getCus_phone().equals("")) {
									// The number is turned into a tel: URI, and the DIAL action
									// opens the dialer with it filled in rather than placing the
									// call.
									String tell = "tel:"
											+ bussiness.getIntroduction()
													.getCus_phone();
									Intent intentPhone = new Intent();
									intentPhone
											.setAction("android.intent.action.DIAL");
									intentPhone.setData(Uri.parse(tell));
									startActivity(intentPhone);
								} else {
									CustomToast.ImageToast(mContext,
											"商家未提供号码", 0);
								}
							} else {
								CustomToast.ImageToast(mContext,
										"请加入经销后方可联系商家", 0);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			}

		});
		// Opens the company-profile screen with the logo, name, brief, category and description
		// taken from the loaded record.
		tv_qiyejianjie.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isNotFastDoubleClick()) {

					if (bussiness != null) {
						Intent intent = new Intent(
								MBussinessDetail_Activity.this,
								Bussiness_Info.class);
						intent.putExtra("image", bussiness.getLogo());
						intent.putExtra("name", bussiness.getMer_name());
						intent.putExtra("content", bussiness.getBrief());
						intent.putExtra("catename", bussiness.getCate_name());
						intent.putExtra("desc", bussiness.getDesc());
						startActivity(intent);
					} else {
						CustomToast.ImageToast(mContext,
								"暂无数据，返回重试", 0);
					}
				}
			}

		});

		// The feedback screen needs a hint text from Tips; the cached copy is used when its advice
		// is non-empty, otherwise setTips fetches one and opens the screen itself.
		tv_baocuo.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isNotFastDoubleClick()) {

					Tips tip = spUtil.getTips();
					if(tip!=null){
						if (tip.getAdvise().equals("")) {

							setTips();
						}
						else {
							hitYu = tip.getAdvise();
							Intent intent = new Intent( MBussinessDetail_Activity.this,
									Feedback_Activity.class);
							intent.putExtra("Feedback", "fankui");
							intent.putExtra("hintYu", hitYu);

							startActivity(intent);

							mContext.overridePendingTransition(R.anim.in_from_right,
									R.anim.out_to_left);
						}
					}else {
						setTips();
					}
				}

			}

		});
	}
	/**
	 * Fetches the tips from the server, caches them and then opens the feedback screen with the
	 * advice as its hint; a failed request does nothing visible.
	 */
	private void setTips() {

		RequestParams params = new RequestParams();
		// X_API_KEY already holds the key read by the fetches that initView started.
		params.addHeader("X-API-KEY",X_API_KEY);
		params.addHeader("APP-VERSION",GetAppVersion.getVersion(mContext));
		HttpUtils http = new HttpUtils();
		try {
			HttpConstant.getCommonDigest(http);
		} catch (MalformedURLException e1) {
			e1.printStackTrace();
		}
		http.send(HttpMethod.GET, HttpConstant.SET_TIPS,
				params, new RequestCallBack<String>() {

					@Override
					public void onStart() {
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							if (responseInfo.result.length() > 0) {
								JSONObject jsonObj = JSONObject
										.parseObject(responseInfo.result);
								// data is read before status is checked, but it is used only
								// inside the status-true branch and only when it is non-empty.
								String data = jsonObj.getString("data");
								if (jsonObj.getBoolean("status")) {
									if (!data.equals("")) {
										String tips = JSONObject.parseObject(data)
												.getString("tips");
										Tips tip = JSON.parseObject(tips, Tips.class);
										// Caching the tips lets the next tap on tv_baocuo open the
										// feedback screen without a request.
										spUtil.setTips(tip);
										hitYu = tip.getAdvise();
										Intent intent = new Intent( MBussinessDetail_Activity.this,
												Feedback_Activity.class);
										intent.putExtra("Feedback", "fankui");
										intent.putExtra("hintYu", hitYu);

										startActivity(intent);

										mContext.overridePendingTransition(R.anim.in_from_right,
												R.anim.out_to_left);
									}
								}
							}
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(HttpException error, String msg) {
					}
				});
	}
	@Override
	protected void onDestroy() {
		Log.e("onDestroy", "onDestroy");
		// Dismissing here keeps the dialog from outliving the activity if a request is still
		// pending.
		myDialog.dialogDismiss();
		super.onDestroy();

	}

	@Override
	protected void onStop() {
		Log.e("onStop", "onStop");
		super.onStop();
	}

	/**
	 * Rebuilds the goods section from mGoods: one inflated row per item with a divider between
	 * rows and a "view all" footer, or a single empty-state text when the list is empty.
	 */
	public void setGoods() {
		try {
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);

			// Existing rows are removed first, so calling this again rebuilds the section instead
			// of adding duplicates.
			ll_mer01.removeAllViews();
			if (mGoods.size() != 0) {
				for (int i = 0; i < mGoods.size(); i++) {
					// The loop index is copied into a final local so that each row's listener
					// opens the goods item it was built for.
					final int index = i;
					View convertView = inflater.inflate(
							R.layout.item_goods, null);

					ImageView iv_fx_img = (ImageView) convertView
							.findViewById(R.id.iv_productlist_discount);
					TextView tv_fx_bussname = (TextView) convertView
							.findViewById(R.id.tv_fx_bussname);
					TextView tv_fx_describe = (TextView) convertView
							.findViewById(R.id.tv_buss_category);
					TextView tv_buss_yongjin = (TextView) convertView
							.findViewById(R.id.tv_buss_yongjin);
					TextView tv_yongjin = (TextView) convertView.findViewById(R.id.tv_jine);
					TextView tv_danshu = (TextView) convertView
							.findViewById(R.id.tv_danshu);
					mImageLoader.displayImage(mGoods.get(i)
							.getThumburl(), iv_fx_img,
							options);
					tv_fx_bussname.setText(mGoods.get(i).getGoods_name());
				tv_fx_describe.setText("原价："+mGoods.get(i).getPrice());
					// The original price is drawn with a strike-through, and the discounted price
					// goes in the next field.
					tv_fx_describe.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
					tv_buss_yongjin.setText(mGoods.get(i).getPrice_disct());
					tv_danshu.setText(mGoods.get(i).getSales_cnt()
							+ "笔交易");
					tv_yongjin.setText("佣金：" + mGoods.get(i).getRebate_ratio()
							+ "%");
					ImageView imageView = new ImageView(this);
					imageView.setBackgroundResource(R.drawable.home_line_h);
					// A divider goes before every row except the first, so n items produce n - 1
					// dividers.
					if (i != 0) {
						ll_mer01.addView(imageView, params1);
					}

					ll_mer01.addView(convertView, params1);

					convertView.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							if (isNotFastDoubleClick()) {
								Intent intent = new Intent(
										MBussinessDetail_Activity.this,
										MGoods_Detail_ACtivity.class);
								intent.putExtra("mer_id", mer_id + "");
								intent.putExtra("goods_id", mGoods
										.get(index).getGoods_id()
										+ "");
								startActivity(intent);

							}
						}
					});

				}
				// The footer that opens the full goods list is added only when at least one item
				// exists.
				TextView textView = new TextView(this);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						width - 100, 150);
				params.leftMargin = 50;
				params.rightMargin = 50;
				textView.setLayoutParams(params);
				textView.setTextColor(getResources().getColor(R.color.text_liang_huang01));
				textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
				textView.setText("查看全部商品");
				textView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_right), null);

				textView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (isNotFastDoubleClick()) {
							Intent intent = new Intent(
									MBussinessDetail_Activity.this,
									MGoodsList_Activity.class);
							intent.putExtra("mer_id", mer_id + "");
							startActivity(intent);
						}
					}
				});
				ll_mer01.addView(textView);

			} else {
				// With no goods, a centred empty-state text with an icon above it takes the place
				// of the list.
				TextView null_data=new TextView(this);
				null_data.setCompoundDrawablesRelativeWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.null_data), null, null);
				null_data.setText("该商家暂无商品");
				null_data.setTextColor(getResources().getColor(R.color.text_teshulight_gray));
				null_data.setGravity(Gravity.CENTER);
				null_data.setPadding(0,0,0,20);
				ll_mer01.addView(null_data, params1);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Rebuilds the review section from comments in the same way setGoods builds the goods section,
	 * adding a report popup and a per-review image grid to each row.
	 */
	public void setcomment() {
		try {
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);

			// The format and calendar objects are shared by every row in the loop, and each row
			// resets the calendar's time before formatting.
			SimpleDateFormat format = new SimpleDateFormat("yyy-MM-dd");
			GregorianCalendar gc = new GregorianCalendar();
			ll_mer03.removeAllViews();
			if (comments.size() != 0) {
				for (int i = 0; i < comments.size(); i++) {
					final int index = i;
					View convertView = inflater.inflate(
							R.layout.item_comment, null);

					final GridView gv_mgoods = (GridView) convertView
							.findViewById(R.id.gv_pl_pic);
					TextView tv_user_name = (TextView) convertView
							.findViewById(R.id.tv_user_name);

					RoundImageView1 iv_user_roundimg = (RoundImageView1) convertView
							.findViewById(R.id.iv_user_roundimg);
					TextView txt_pl_time = (TextView) convertView
							.findViewById(R.id.txt_pl_time);
					final ImageView txt_jubao = (ImageView) convertView
							.findViewById(R.id.txt_jubao);

					RatingBar ratingbar_total = (RatingBar) convertView
							.findViewById(R.id.ratingbar_total);
					TextView tv_pl_cont = (TextView) convertView
							.findViewById(R.id.tv_pl_cont);

					tv_user_name.setText(comments.get(i)
							.getNick_name());

					mImageLoader
							.displayImage(comments.get(i)
									.getHeadimgurl(), iv_user_roundimg,
									options);
					// ist_time is in seconds and is multiplied by 1000 to get the milliseconds the
					// calendar expects; for example 1,000,000 seconds becomes 1,000,000,000 ms.
					gc.setTimeInMillis(comments.get(i)
							.getIst_time() * 1000L);
					txt_pl_time.setText(format.format(gc.getTime()));

					// Text longer than 100 characters after trimming is cut to its first 100
					// characters plus "..."; a 130-character review therefore shows 100 characters
					// and the ellipsis.
					if (comments.get(i).getDesc().toString()
							.trim().length() > 100) {
						tv_pl_cont.setText(comments.get(i).getDesc()
								.toString().trim().substring(0, 100)
								+ "...");
					} else {
						tv_pl_cont.setText(comments.get(i).getDesc());
					}
					ratingbar_total.setRating(comments.get(i)
							.getScore());

					// The review is captured so that the report listener sets gc_id for this row
					// rather than for the last row of the loop.
					final Comment com1 = comments.get(i);
					txt_jubao.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							menuWindow = new SelectReportPopupWindow(
									mContext, itemsOnClick, 1);

							menuWindow.showAsDropDown(txt_jubao);
							// gc_id is set when the popup opens, so it already holds this review's
							// id when itemsOnClick runs.
							gc_id = com1.getRate_id();

						}
					});
					// The image field is stripped of its first and last characters, and an empty
					// remainder hides the grid; a value shaped like ['a','b'] becomes 'a','b' and
					// is split on commas into two entries.
					try {
						if (comments.get(i)
								.getImgs()
								.substring(
										1,
										comments.get(i)
												.getImgs()
												.length() - 1).equals("")) {
							gv_mgoods.setVisibility(View.GONE);
						} else {
							String image = comments.get(i)
									.getImgs()
									.substring(
											1,
											comments.get(i)
													.getImgs()
													.length() - 1);
							Log.i("comments.get(i).getImgs()==", comments.get(i).getImgs());
							gv_mgoods.setAdapter(new MyGoodsAdapter(image
									.split(",")));
						}
					} catch (Exception e) {
						// A field shorter than two characters makes substring throw, and this
						// catch leaves the grid without an adapter while the row is still added.
						e.printStackTrace();
					}
					// The unstripped string is passed to the album, in the same quoted form that
					// setInitData builds for the logo.
					final String images = comments.get(i).getImgs();
					gv_mgoods
							.setOnItemClickListener(new OnItemClickListener() {

								@Override
								public void onItemClick(AdapterView<?> parent,
										View view, int position, long id) {
									if(isNotFastDoubleClick()) {
										Intent intent = new Intent(mContext, BusinessAlbum_Activity.class);
										intent.putExtra("adver_imgs", images);
										intent.putExtra("location", position);
										intent.putExtra("titles", "评论相册");
										startActivity(intent);
										mContext.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
									}
								}
							});

					convertView.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							if (isNotFastDoubleClick()) {
								Intent intent = new Intent(
										MBussinessDetail_Activity.this,
										MLook_Comment_Activity.class);
								// The rate id is sent as an int, so a non-numeric id makes
								// parseInt throw inside the click handler.
								intent.putExtra(
										"gc_id",
										Integer.parseInt(comments.get(
												index).getRate_id()));
								startActivity(intent);

							}
						}
					});
					ll_mer03.addView(convertView, params1);

				}
				// The "view all reviews" footer is added only when there is at least one review
				// and carries the merchant's four score values.
				TextView textView = new TextView(this);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						width - 100, 150);
				params.leftMargin = 50;
				params.rightMargin = 50;
				textView.setLayoutParams(params);
				textView.setTextColor(getResources().getColor(R.color.text_liang_huang01));
				textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
				textView.setText("查看全部评价");
				textView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (isNotFastDoubleClick()) {
							Intent intent = new Intent(
									MBussinessDetail_Activity.this,
									MAllComment_Activity.class);
							intent.putExtra("goods_score",
									bussiness.getScore());
							intent.putExtra("goods_score_desc",
									bussiness.getScore_desc());
							intent.putExtra("goods_score_serv",
									bussiness.getScore_serv());
							intent.putExtra("goods_score_rebate",
									bussiness.getScore_rebate());

							intent.putExtra("mer_id", mer_id + "");
							startActivity(intent);
						}

					}
				});

				textView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_right), null);
				ll_mer03.addView(textView);
			} else {
				TextView null_data=new TextView(this);
				null_data.setCompoundDrawablesRelativeWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.null_data), null, null);
				null_data.setText("该商家暂无评价");
				null_data.setTextColor(getResources().getColor(R.color.text_teshulight_gray));
				null_data.setGravity(Gravity.CENTER);
				null_data.setPadding(0,0,0,20);
				ll_mer03.addView(null_data, params1);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Fills the recommended-merchant section from the record's more_list, using the same row,
	 * divider and empty-state pattern as the goods section.
	 */
	public void setBussines() {
		try {
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			ll_mer04.removeAllViews();
			// An empty recommendation list shows the placeholder and returns before the loop.
			if(bussiness.getMore_list().size()==0) {
				TextView null_data=new TextView(this);
				null_data.setCompoundDrawablesRelativeWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.null_data), null, null);
				null_data.setText("暂无推荐");
				null_data.setTextColor(getResources().getColor(R.color.text_teshulight_gray));
				null_data.setGravity(Gravity.CENTER);
				null_data.setPadding(0,0,0,20);
				ll_mer04.addView(null_data, params1);
				return;
			}
			for (int i = 0; i < bussiness.getMore_list().size(); i++) {
				final int index = i;
				View convertView = inflater.inflate(
						R.layout.item_bussiness2, null);
				ImageView iv_fx01 = (ImageView) convertView
						.findViewById(R.id.iv_fx01);
				ImageView iv_fx02 = (ImageView) convertView
						.findViewById(R.id.iv_fx02);
				ImageView iv_fx_img = (ImageView) convertView
						.findViewById(R.id.iv_productlist_discount);
				TextView tv_fx_bussname = (TextView) convertView
						.findViewById(R.id.tv_fx_bussname);
				TextView tv_cnt = (TextView) convertView
						.findViewById(R.id.tv_cnt);
				TextView tv_buss_yongjin = (TextView) convertView
						.findViewById(R.id.tv_buss_yongjin);
				TextView tv_buss_category = (TextView) convertView
						.findViewById(R.id.tv_buss_category);
				tv_buss_category.setText(bussiness.getMore_list()
						.get(i).getCate_name());
				TextView tv_sell_cnt = (TextView) convertView
						.findViewById(R.id.tv_sell_cnt);
				tv_sell_cnt.setText("销量："
						+ bussiness.getMore_list().get(i)
								.getSell_cnt());
				tv_cnt.setText(bussiness.getMore_list().get(i)
						.getSell_user_cnt()
						+ "人经销");
				if (bussiness.getMore_list().get(i)
						.getRebate_ratio_max() == bussiness.getMore_list()
						.get(i).getRebate_ratio_min()) {
					tv_buss_yongjin.setText(bussiness.getMore_list()
							.get(i).getRebate_ratio_max()
							+ "");
				} else {
					tv_buss_yongjin.setText(bussiness.getMore_list()
							.get(i).getRebate_ratio_min()
							+ "-"
							+ bussiness.getMore_list().get(i)
									.getRebate_ratio_max());
				}
				mImageLoader.displayImage(bussiness.getMore_list()
						.get(i).getLogo(), iv_fx_img, options);
				// A status value of "1" picks the filled badge image, and any other value picks
				// the greyed one.
				if (bussiness.getMore_list().get(i)
						.getDeposit_status().equals("1")) {
					iv_fx02.setImageResource(R.drawable.iv_fx_02);
				} else {
					iv_fx02.setImageResource(R.drawable.iv_fx_02_no);
				}
				if (bussiness.getMore_list().get(i)
						.getAuth_status().equals("1")) {
					iv_fx01.setImageResource(R.drawable.iv_fx_01);
				} else {
					iv_fx01.setImageResource(R.drawable.iv_fx_01_no);
				}
				// Names longer than 11 characters are cut to their first 11 characters plus "...".
				if (bussiness.getMore_list().get(i).getMer_name()
						.toString().length() > 11) {
					tv_fx_bussname.setText(bussiness.getMore_list()
							.get(i).getMer_name()
							.substring(0, 11)+ "...");
				} else {
					tv_fx_bussname.setText(bussiness.getMore_list()
							.get(i).getMer_name());
				}
				// This text replaces the one set a few lines above; equal minimum and maximum show
				// a single percentage such as "5%", and different ones show a range such as
				// "5%-8%".
				if (bussiness.getMore_list().get(i)
						.getRebate_ratio_min()
						.equals(bussiness.getMore_list().get(i)
								.getRebate_ratio_max())) {
					tv_buss_yongjin.setText(bussiness.getMore_list()
							.get(i).getRebate_ratio_max()
							+ "%");
				} else {
					tv_buss_yongjin.setText(bussiness.getMore_list()
							.get(i).getRebate_ratio_min()
							+ "%-"
							+ bussiness.getMore_list().get(i)
									.getRebate_ratio_max() + "%");
				}
				ImageView imageView = new ImageView(this);
				imageView.setBackgroundResource(R.drawable.home_line_h);
				// As in setGoods, a divider is added only between rows.
				if (i != 0) {
					ll_mer04.addView(imageView, params1);
				}

				ll_mer04.addView(convertView, params1);

				// Tapping a recommendation opens another instance of this activity for that
				// merchant's id.
				convertView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (isNotFastDoubleClick()) {
							Intent intent = new Intent(
									MBussinessDetail_Activity.this,
									MBussinessDetail_Activity.class);
							intent.putExtra("mer_id", bussiness
									.getMore_list().get(index)
									.getMer_id()
									+ "");
							startActivity(intent);

						}
					}
				});

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Fills the contact block according to join status; it reads bussiness and its introduction
	 * without a null check, so it runs only after the detail has loaded.
	 */
	private void updateUI() {
		if(bussiness.getIs_join()==1)
		{
			if(!bussiness.getIntroduction().getCus_phone().equals(""))
			{
				tv_phone.setText(bussiness.getIntroduction().getCus_phone());
			}
			else
			{
				tv_phone.setText("暂无");
			}
			// Clears the join listener that an earlier not-joined state may have put on this view.
			tv_phone.setOnClickListener(null);
			if(bussiness.getIntroduction().getCus_tel().equals(""))
			{
				tv_dianhua.setText("暂无");
			}
			else
			{
				tv_dianhua.setText(bussiness.getIntroduction().getCus_tel());
				// Only a non-empty landline number gets a listener that opens the dialer with it.
				tv_dianhua.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (isNotFastDoubleClick()) {
							String tell = "tel:"
									+ bussiness.getIntroduction()
											.getCus_tel();
							Intent intentPhone = new Intent();
							intentPhone
									.setAction("android.intent.action.DIAL");
							intentPhone.setData(Uri.parse(tell));
							startActivity(intentPhone);
						}
					}

				});
			}
			if(bussiness.getIntroduction().getCus_wechat().equals(""))
			{
				tv_weixin.setText("暂无");
			}
			else
			{
				tv_weixin.setText(bussiness.getIntroduction().getCus_wechat());
			}
			if(bussiness.getIntroduction().getCus_qq().equals(""))
			{
				tv_qq.setText("暂无");
			}
			else
			{
				tv_qq.setText(bussiness.getIntroduction().getCus_qq());
			}
		}
		else
		{
			// For non-joined users the contact fields are blanked and the phone line becomes a
			// prompt to join.
			tv_phone.setText("请加入经销后查看商家联系方式");
			tv_dianhua.setText("");
			tv_qq.setText("");
			tv_weixin.setText("");
			// Tapping the prompt opens the join screen with request code 2048, so its result comes
			// back through onActivityResult.
			tv_phone.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {
					if (isNotFastDoubleClick()&&bussiness != null) {
						Intent intent = new Intent(
								MBussinessDetail_Activity.this,
								MConfirm_AddFX_Activity.class);
						intent.putExtra("mer_id", mer_id);
						startActivityForResult(intent, 2048);
					}
				}
			});
		}
	}

	/**
	 * Copies the loaded merchant record into the header, badges, rebate range and contact views;
	 * any exception partway through is logged and leaves the rest of the views unfilled.
	 */
	private void setInitData() {
		try {
			if (bussiness != null)
			{
				// Joined users see the order button and others the join button, and exactly one of
				// the two is visible.
				if (bussiness.getIs_join() == 1) {
					btn_right.setVisibility(View.GONE);
					btn_add_order.setVisibility(View.VISIBLE);
				} else {
					btn_right.setVisibility(View.VISIBLE);
					btn_add_order.setVisibility(View.GONE);
				}
				tv_back.setText(bussiness.getMer_name());
				// The recommended list is built before the header fields, so an exception raised
				// after this point still leaves that list filled.
				setBussines();
				mImageLoader.displayImage(bussiness.getBanner(),
						image_mer, options1);
				// The photo count is shown with a suffix, for example 8 becomes "8张".
				tv_number.setText(bussiness.getPhoto_cnt() + "张");


					updateUI();

					tv_mer_name.setText(bussiness.getMer_name());
					ratingbar_xing.setRating(bussiness.getScore());

					if (!bussiness.getIntroduction().getCus_logo()
							.equals("")) {
						mImageLoader.displayImage(bussiness
								.getIntroduction().getCus_logo(),
								iv_logo, options);
					}
					
					iv_logo.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							if (isNotFastDoubleClick()) {
								if (!bussiness.getIntroduction().getCus_logo()
										.equals("")) {
									Intent intent = new Intent(
											MBussinessDetail_Activity.this,
											BusinessAlbum_Activity.class);
									// The logo URL is wrapped in single quotes so that it matches
									// the quoted format the album screen receives for review
									// images.
									intent.putExtra(
											"adver_imgs",
											"'"
													+ bussiness.getIntroduction()
															.getCus_logo() + "'");
									intent.putExtra("location", 0);
									intent.putExtra("titles", "业务员头像");
									startActivity(intent);
								} else {
									CustomToast.ImageToast(
											MBussinessDetail_Activity.this,
											"业务员暂未提供头像", 1);
								}
							}
						}
					});
					tv_lianxiren.setText(bussiness.getIntroduction().getCus_name());
					tv_address.setText(bussiness.getAddr_detail());

					// Deposit and certification badges switch both their icon and their text
					// colour depending on whether the status equals "1".
					if (bussiness.getDeposit_status().equals("1")) {
						iv_fx02.setCompoundDrawablesRelativeWithIntrinsicBounds(
								getResources().getDrawable(
										R.drawable.iv_fx_02), null, null, null);
						iv_fx02.setTextColor(getResources().getColor(
								R.color.text_lan01));
					} else {
						iv_fx02.setCompoundDrawablesRelativeWithIntrinsicBounds(
								getResources().getDrawable(
										R.drawable.iv_fx_02_no), null, null,
								null);
						iv_fx02.setTextColor(getResources().getColor(
								R.color.text_light_gray));
					}
					if (bussiness.getAuth_status().equals("1")) {
						iv_fx01.setCompoundDrawablesRelativeWithIntrinsicBounds(
								getResources().getDrawable(
										R.drawable.iv_fx_01), null, null, null);
						iv_fx01.setTextColor(getResources().getColor(
								R.color.text_huang01));

					} else {
						iv_fx01.setCompoundDrawablesRelativeWithIntrinsicBounds(
								getResources().getDrawable(
										R.drawable.iv_fx_01_no), null, null,
								null);
						iv_fx01.setTextColor(getResources().getColor(
								R.color.text_light_gray));
					}

					// Same single-value-or-range rule as the recommendation rows, for example "3%"
					// or "3%-10%".
					if (bussiness.getRebate_ratio_min().equals(
							bussiness.getRebate_ratio_max())) {
						tv_jiekuane.setText(bussiness.getRebate_ratio_max()
								+ "%");
					} else {
						tv_jiekuane.setText(bussiness.getRebate_ratio_min()
								+ "%-" + bussiness.getRebate_ratio_max() + "%");
					}

					tv_fenxiao_cnt.setText(bussiness.getSell_user_cnt() + "人经销");
					// Throws for a non-numeric count, which the surrounding catch only logs.
					fenxiaoNum=Integer.parseInt(bussiness.getSell_user_cnt());
					if (bussiness.getIntroduction().getCus_name()
							.equals("")) {
						tv_yewulianxiren.setText("暂无");
					} else {
						tv_yewulianxiren.setText(bussiness.getIntroduction().getCus_name());
					}

					tv_zhekou.setText(bussiness.getIntroduction().getRecommend_discount());
					tv_yongjinfuwu.setText(bussiness.getIntroduction().getRecommend_products());
					tv_fenshu.setText(bussiness.getScore() + "");

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Loads the merchant record and, half a second after a successful parse, fills the page; a
	 * missing network, an empty reply, a false status or a parse error closes the activity with a
	 * toast.
	 */
	public void getBussinessFromServer() {
		X_API_KEY=spUtil.getApiKey();
		// Without a network the activity closes right away instead of showing an empty page.
		if (!NetUtil.hasNetwork(this)) {
			myDialog.dialogDismiss();
			finish();
			CustomToast.ImageToast(this, "网络异常，请检查网络", 0);
		} else {
			RequestParams params = new RequestParams();
			params.addHeader("X-API-KEY",X_API_KEY);
			params.addHeader("APP-VERSION",GetAppVersion.getVersion(mContext));
			HttpUtils http = new HttpUtils();
			try {
				HttpConstant.getCommonDigest(http);
			} catch (MalformedURLException e1) {
				e1.printStackTrace();
			}
			http.send(HttpMethod.GET,
					HttpConstant.HOST_MER_DETAIL+"/"
							+ mer_id, params, new RequestCallBack<String>() {

						@Override
						public void onStart() {
						}

						@Override
						public void onLoading(long total, long current,
								boolean isUploading) {
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							if (responseInfo.result.length() > 0) {
								Log.i("商家详情", responseInfo.result);
								try {
									JSONObject jsonObj = JSONObject
											.parseObject(responseInfo.result);
									if (jsonObj.getBoolean("status")) {
										String data = jsonObj.getString("data");

										if (!data.equals("")) {
											// bussiness is assigned here on the network callback,
											// but the views are only touched inside the posted
											// runnable.
											bussiness = Bussiness
													.parseDetail(data);
											// Rendering and the first-visit tip are delayed by 500
											// ms through the main-thread handler.
											handler.postDelayed(new Runnable() {
												@Override
												public void run() {
													// The guide image appears only when the first-visit
													// flag is still set and a phone number is stored; it
													// shows one image and leads to the join screen for
													// non-joined users, and another image leading to the
													// order screen for joined ones.
													if(spUtil.isFristComingFx()&&!spUtil.getPhone().equals("")) {
														if (bussiness.getIs_join() == 0) {
															image_tip.setBackgroundResource(R.drawable.tipsone);
															image_tip.setVisibility(View.VISIBLE);
															image_tip.setOnClickListener(new OnClickListener() {
																@Override
																public void onClick(View v) {
																	image_tip.setVisibility(View.GONE);
																	if (bussiness != null) {
																			Intent intent = new Intent(MBussinessDetail_Activity.this,
																					MConfirm_AddFX_Activity.class);
																			intent.putExtra("mer_id", mer_id);
																			startActivityForResult(intent, 2048);
																		}
																}
															});
															// Clearing the flag makes the tip appear only on the
															// first qualifying visit.
															spUtil.setFristComingFx(false);
														}
														else {

															image_tip.setBackgroundResource(R.drawable.tipstwo);
															image_tip.setVisibility(View.VISIBLE);
															image_tip.setOnClickListener(new OnClickListener() {
																@Override
																public void onClick(View v) {
																	image_tip.setVisibility(View.GONE);
																	if (bussiness != null) {
																		Intent intent = new Intent(MBussinessDetail_Activity.this,
																				MAdd_Orde_Activity6.class);
																		intent.putExtra("mer_id", mer_id);
																		intent.putExtra("mer_name", bussiness.getMer_name());
																		startActivity(intent);
																		mContext.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
																		}
																}
															});
															spUtil.setFristComingFx(false);
														}
													}
													// Runs whether or not the tip was shown, and then
													// the dialog is dismissed.
													setInitData();
													myDialog.dialogDismiss();
												}
											}, 500);

										} else {
											myDialog.dialogDismiss();
											finish();
											CustomToast.ImageToast(
													MBussinessDetail_Activity.this,
													"返回数据出错，请重试", 0);
										}
									} else {

										// A false status shows the server's msg field before
										// closing.
										CustomToast.ImageToast(MBussinessDetail_Activity.this,
												jsonObj.getString("msg"), 0);
										myDialog.dialogDismiss();
										finish();
									}
								} catch (NetRequestException e) {
									// NetRequestException is caught separately so that its error
									// object can report itself against this activity after the
									// toast.
									CustomToast.ImageToast(
											MBussinessDetail_Activity.this,
											"返回数据出错，请重试", 0);
									myDialog.dialogDismiss();
									finish();
									e.getError().print(
											MBussinessDetail_Activity.this);
								} catch (Exception e) {
									e.printStackTrace();
									myDialog.dialogDismiss();
									finish();
									CustomToast.ImageToast(
											MBussinessDetail_Activity.this,
											"返回数据出错，请重试", 0);
								}
							} else {
								myDialog.dialogDismiss();
								finish();
								CustomToast.ImageToast(
										MBussinessDetail_Activity.this,
										"请求无结果，请重试", 0);
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							// Network-level failures close the page with the shared exception hint
							// string.
							Log.e("error.getExceptionCode()===",
									error.getExceptionCode() + "");
							Log.e(msg + "", msg + "");
							myDialog.dialogDismiss();
							finish();
							CustomToast.ImageToast(
									MBussinessDetail_Activity.this,
									getResources()
											.getString(R.string.exception_hint), 0);

						}
					});
		}

	}


	 @Override
	    public void onResume() {
	        super.onResume();
	        // Page start and end are reported under mPageName so that time on this screen is
	        // tracked separately.
	        MobclickAgent.onPageStart(mPageName );
	        MobclickAgent.onResume(mContext);
	    }

	    @Override
	    public void onPause() {
	        super.onPause();
	        MobclickAgent.onPageEnd(mPageName);
	        MobclickAgent.onPause(mContext);
	    }

	/**
	 * Requests this merchant's goods and appends them to mGoods, then rebuilds the goods section
	 * 500 ms later; any failure closes the activity.
	 */
	public void getGoodsFromServer() {
		X_API_KEY=spUtil.getApiKey();
		if (!NetUtil.hasNetwork(this)) {
			myDialog.dialogDismiss();
			CustomToast.ImageToast(this, "网络异常，请稍后再试", 0);
			finish();
			finish();
		} else {
			RequestParams params = new RequestParams();
			params.addHeader("X-API-KEY",X_API_KEY);
			params.addHeader("APP-VERSION",GetAppVersion.getVersion(mContext));
			HttpUtils http = new HttpUtils();
			try {
				HttpConstant.getCommonDigest(http);
			} catch (MalformedURLException e1) {
				e1.printStackTrace();
			}
			http.send(HttpMethod.GET,
					HttpConstant.HOST_GOODS_LIST + "/" + "1" + "/" + 3
							+ "?mer_id=" + mer_id, params,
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
							if (responseInfo.result.length() > 0) {
								Log.i("商品", responseInfo.result);
								try {
									JSONObject jsonObj = JSONObject
											.parseObject(responseInfo.result);
									if (jsonObj.getBoolean("status")) {
										String data = jsonObj.getString("data");
										if (!data.equals("")) {
											ArrayList<MGoods> list = MGoods
													.getlist(data);
											// New items are appended rather than replacing the
											// list, and setGoods clears only the views before
											// redrawing.
											mGoods.addAll(list);
											handler.postDelayed(new Runnable() {

												@Override
												public void run() {
													// The dialog is dismissed again here because this
													// response may arrive before the merchant detail.
													if (myDialog != null)
														myDialog.dialogDismiss();
													setGoods();
												}
											}, 500);

										} else {
											myDialog.dialogDismiss();
											CustomToast.ImageToast(
													MBussinessDetail_Activity.this,
													"返回数据出错，请重试", 0);
										}
									}
								} catch (NetRequestException e) {
									myDialog.dialogDismiss();
									CustomToast.ImageToast(
											MBussinessDetail_Activity.this,
											"返回数据出错，请重试", 0);
									finish();
									e.getError().print(
											MBussinessDetail_Activity.this);
								} catch (Exception e) {
									e.printStackTrace();
									myDialog.dialogDismiss();
									CustomToast.ImageToast(
											MBussinessDetail_Activity.this,
											"返回数据出错，请重试", 0);
									finish();
								}
							} else {
								myDialog.dialogDismiss();
								CustomToast.ImageToast(
										MBussinessDetail_Activity.this,
										"请求无结果，请重试", 0);
								finish();
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							Log.e("error.getExceptionCode()===",
									error.getExceptionCode() + "");
							Log.e(msg + "", msg + "");
							myDialog.dialogDismiss();
							CustomToast.ImageToast(
									MBussinessDetail_Activity.this,
									getResources()
											.getString(R.string.exception_hint), 0);
							finish();
						}
					});
		}

	}

	/**
	 * Requests this merchant's reviews; unlike the goods request, a missing network or a failed
	 * request leaves the activity open and shows the empty review section.
	 */
	public void getCommentsFromServer() {
		X_API_KEY=spUtil.getApiKey();
		if (!NetUtil.hasNetwork(this)) {
			myDialog.dialogDismiss();
			// Emptying the list makes setcomment show the empty-state text instead of stale rows.
			comments.removeAll(comments);
			setcomment();
		} else {
			RequestParams params = new RequestParams();
			params.addHeader("X-API-KEY",X_API_KEY);
			params.addHeader("APP-VERSION",GetAppVersion.getVersion(mContext));
			HttpUtils http = new HttpUtils();
			try {
				HttpConstant.getCommonDigest(http);
			} catch (MalformedURLException e1) {
				e1.printStackTrace();
			}
			http.send(HttpMethod.GET,
					HttpConstant.HOST_GOODS_COMMENT_LIST + "/" + "1"
							+ "/" + 3 + "?mer_id=" + mer_id, params,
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
							if (responseInfo.result.length() > 0) {
								Log.i("评价", responseInfo.result);
								try {
									JSONObject jsonObj = JSONObject
											.parseObject(responseInfo.result);
									if (jsonObj.getBoolean("status")) {
										String data = jsonObj.getString("data");
										if (!data.equals("")) {
											ArrayList<Comment> list = Comment
													.getlist(data);
											comments.addAll(list);
											// Reviews are drawn on the same 500 ms delay as the
											// other sections.
											handler.postDelayed(new Runnable() {

												@Override
												public void run() {
													setcomment();
												}
											}, 500);
										} else {
											myDialog.dialogDismiss();
											CustomToast.ImageToast(
													MBussinessDetail_Activity.this,
													"返回数据出错，请重试", 0);
										}
									}
								} catch (NetRequestException e) {
									myDialog.dialogDismiss();
									e.getError().print(
											MBussinessDetail_Activity.this);
								} catch (Exception e) {
									e.printStackTrace();
									myDialog.dialogDismiss();
									CustomToast.ImageToast(
											MBussinessDetail_Activity.this,
											"返回数据出错，请重试", 0);
								}
							} else {
								myDialog.dialogDismiss();
								CustomToast.ImageToast(
										MBussinessDetail_Activity.this,
										"请求无结果，请重试", 0);
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							Log.e("error.getExceptionCode()===",
									error.getExceptionCode() + "");
							Log.e(msg + "", msg + "");
							// The list is cleared before redrawing so that a failed request shows
							// the empty-state text.
							comments.removeAll(comments);
							setcomment();
							myDialog.dialogDismiss();
							CustomToast.ImageToast(
									MBussinessDetail_Activity.this,
									getResources()
											.getString(R.string.exception_hint), 0);

						}
					});
		}

	}

	// 为弹出窗口实现监听类
	private OnClickListener itemsOnClick = new OnClickListener() {

		// Handles the report popup's buttons; the popup is dismissed before the chosen action
		// runs.
		public void onClick(View v) {
			menuWindow.dismiss();
			switch (v.getId()) {

			case R.id.btn_jubao:
				status = 0;
				if (isNotFastDoubleClick()) {
					// Reporting requires a stored phone number; without one the login screen opens
					// instead of the report screen.
					if (spUtil.getPhone().equals("")) {
						startAnimActivity(MLogin_Activity.class);
					} else {
						Intent intent = new Intent(mContext,
								MComment_Report_Activity.class);
						// gc_id was set to the tapped review's rate id when the popup was opened.
						intent.putExtra("gc_id", gc_id);
						startActivity(intent);
						overridePendingTransition(R.anim.in_from_right,
								R.anim.out_to_left);
					}
				}
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Supplies one image cell per entry of a split review image string for the grid in each review
	 * row.
	 */
	private class MyGoodsAdapter extends BaseAdapter {

		private String[] image;

		public MyGoodsAdapter(String[] item) {
			this.image = item;
		}

		@Override
		public int getCount() {
			return image.length;
		}

		@Override
		public Object getItem(int position) {
			// Returns null because cells are built directly from the array in getView.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new cell is inflated on every call, and the recycled convertView is not reused.
			View view = getLayoutInflater().inflate(
					R.layout.item_image_yuanjiao, null);
			ImageView img = (ImageView) view.findViewById(R.id.xunmi_logo);
			// Each entry still carries its surrounding quote characters, so the first and last
			// characters are dropped before loading; 'a.jpg' becomes a.jpg.
			mImageLoader.displayImage(
					image[position].substring(1, image[position].length() - 1),
					img, options);

			return view;
		}
	}

	/**
	 * Page name reported to the analytics agent in onResume and onPause.
	 */
	private final String mPageName = "MBussinessDetail_Activity";
}
