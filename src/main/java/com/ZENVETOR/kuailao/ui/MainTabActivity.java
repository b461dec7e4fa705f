/*
 * Hosts the app's four main screens in a TabHost, with four bottom radio buttons that switch tabs
 * and repaint their icons and text colours through setUI. On creation it builds one tab per
 * intent, routes a "msg_type" launch extra to a message screen (or to login when no phone is
 * stored), and may cover the window with a full-screen ad. The ad shows only when its stored start
 * and end times enclose the current time; once its image loads, a Handler counts down from 4 to 1
 * once per second and then hides it. The static mTabHost and changeUI are shared with switchTab,
 * which other code can call: it flags changeUI, and onResume then repaints the buttons to match
 * the current tab. setupIntent must have run in onCreate before switchTab is called, because
 * switchTab posts to mTabHost.
 */
package com.ZENVETOR.kuailao.ui;

import android.annotation.SuppressLint;
import android.app.TabActivity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.ZENVETOR.kuailao.R;
import com.ZENVETOR.kuailao.base.IA.CustomApplcation;
import com.ZENVETOR.kuailao.util.SharePreferenceUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.analytics.MobclickAgent;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;

public class MainTabActivity extends TabActivity implements OnClickListener {
	/**
	 * Static so that the static switchTab can reach them; they hold whichever instance ran
	 * onCreate last and stay null until then.
	 */
	public static TabHost mTabHost;
	public static RadioButton mradiobutton01;
	public static RadioButton mradiobutton02;
	public static RadioButton mradiobutton03;
	public static RadioButton mradiobutton04;
	private Button ll_maintab, btn_message_num;
	/**
	 * Set by switchTab and read once in onResume, which clears it and repaints the buttons to
	 * match the tab switchTab selected.
	 */
	static boolean changeUI = false;

	private Intent mAIntent;
	private Intent mBIntent;

	private Intent mDIntent;
	private Intent mCIntent;

	private String msg_type = "";

	protected CustomApplcation mApplication;
	protected SharePreferenceUtil spUtil;
	@Override
	@SuppressLint("NewApi")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);

		// The image loader and its display options come from the application object and are used
		// by loadImage for the ad picture.
		mApplication = CustomApplcation.getInstance();
		mImageLoader = mApplication.mImageLoader;
		spUtil = mApplication.getSpUtil();
		options_splash = mApplication.options_splash;

		// Registered with the application's activity list here and removed again in onDestroy.
		CustomApplcation.getInstance().addActivity(this);

		mAIntent = new Intent(this, MHomeTab_Activty6.class);
		mBIntent = new Intent(this, MBusinessTab_Activity6.class);
		mCIntent = new Intent(this, Works_N01_Activity.class);
		mDIntent = new Intent(this, My_Activity.class);
		mradiobutton01 = (RadioButton) findViewById(R.id.radio_button0);
		mradiobutton01.setOnClickListener(this);
		mradiobutton02 = (RadioButton) findViewById(R.id.radio_button1);
		mradiobutton02.setOnClickListener(this);
		mradiobutton03 = (RadioButton) findViewById(R.id.radio_button2);
		mradiobutton03.setOnClickListener(this);
		mradiobutton04 = (RadioButton) findViewById(R.id.radio_button3);
		mradiobutton04.setOnClickListener(this);

		btn_message_num = (Button) findViewById(R.id.tb_message_num);

		// Starting style matches setUI(1): the first tab uses its active icon and colour, and the
		// other three use their inactive ones.
		mradiobutton01.setCompoundDrawablesRelativeWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.icon_1_n), null, null); // drawable[1]
		mradiobutton01.setTextColor(getResources().getColor(R.color.main_buttom_on));
		mradiobutton02.setCompoundDrawablesRelativeWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.icon_sj_2_n_no), null, null); // drawable[1]
		mradiobutton02.setTextColor(getResources().getColor(R.color.main_buttom_defout));
		mradiobutton03.setCompoundDrawablesRelativeWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.icon_fx_3_n_no), null, null); // drawable[1]
		mradiobutton03.setTextColor(getResources().getColor(R.color.main_buttom_defout));
		mradiobutton04.setCompoundDrawablesRelativeWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.icon_4_n_no), null, null); // drawable[1]
		mradiobutton04.setTextColor(getResources().getColor(R.color.main_buttom_defout));
		// Only logs when the first button becomes checked; tab switching is driven by onClick.
		mradiobutton01.setOnCheckedChangeListener(new RadioButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					Log.i("我改变了我改变了我改变了", "我改变了我改变了我改变了");
				}
			}
		});
		// Must run after the four intents above exist, because each tab takes one of them as its
		// content.
		setupIntent();

		// When the activity is started without a "msg_type" extra, getStringExtra returns null and
		// switching on a null String throws NullPointerException; this catch absorbs that so
		// onCreate goes on.
		try {
			initData();
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		image01 = (ImageView) findViewById(R.id.image011);

		daojishi = (ImageView) findViewById(R.id.daojishi1);
		rl_tuagngao_title = (RelativeLayout) findViewById(R.id.rl_tuagngao_title1);
		tvdaojishi = (TextView) findViewById(R.id.tvdaojishi1);
		btn_look = (Button) findViewById(R.id.btn_look1);
		imgdaojishi = (ImageView) findViewById(R.id.img_daojishi1);
		rl_daojishi = (RelativeLayout) findViewById(R.id.rl_daojishi1);
		rl_guanggao = (RelativeLayout) findViewById(R.id.rl_guanggao1);

		
		// The ad overlay is shown full screen before any check, and every branch that rejects the
		// ad calls changeScreen(false). The views looked up just above must be assigned before
		// this call, because changeScreen changes rl_guanggao's visibility.
		changeScreen(true);
		if (!spUtil.isFristComing()) {
			// All four stored ad values must be non-empty; if any is missing the ad is hidden at
			// once.
			if (!spUtil.getPageAsp_id().equals("") && !spUtil.getPageEndTime().equals("") && !spUtil.getPageImage().equals("") && !spUtil.getPageStartTime().equals("")) {
				try {
					SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					GregorianCalendar gc = new GregorianCalendar();
					GregorianCalendar gc1 = new GregorianCalendar();

					// Stored times are seconds since the epoch, so they are multiplied by 1000 to
					// get milliseconds; a non-numeric value throws and the outer catch hides the
					// ad.
					gc1.setTimeInMillis(Long.parseLong(spUtil.getPageStartTime()) * 1000);
				
					gc.setTimeInMillis(Long.parseLong((spUtil.getPageEndTime())) * 1000); // 单位毫秒

					DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					String date = sDateFormat.format(new Date());
					// Formatting and re-parsing with a pattern that has no milliseconds truncates
					// start, end and now to whole seconds before they are compared.
					Date d1 = df.parse(format.format(gc1.getTime()));
					Date d2 = df.parse(format.format(gc.getTime()));
					Log.i("开始时间", format.format(gc1.getTime()));
					Log.i("结束时间", format.format(gc.getTime()));
					Log.i("url", spUtil.getPageImage());

					Date d3 = df.parse(date);
					// The ad shows only if now is more than one second after start and more than
					// one second before end. Example: start 1000 s, end 2000 s, now 1500 s gives
					// diff1 = 1500000 − 1000000 − 1000 = 499000 and diff2 = 499000, both positive,
					// so it is shown.
					long diff1 = d3.getTime() - d1.getTime() - 1000;// 这样得到的差值是毫秒级别
					long diff2 = d2.getTime() - d3.getTime() - 1000;// 这样得到的差值是毫秒级别
					if (diff1 > 0 && diff2 > 0) {
						changeScreen(true);
						try {
							loadImage(spUtil.getPageImage(), image01);
						} catch (Exception e) {
							changeScreen(false);
							e.printStackTrace();
						}
					} else {
						changeScreen(false);
					}
				} catch (Exception e) {
					changeScreen(false);
					e.printStackTrace();
				}

			} else {
				changeScreen(false);
			}

			// The countdown image acts as a skip button: it hides the countdown and the ad, and
			// sets jumpBoolean so the Handler stops rescheduling itself.
			daojishi.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (isNotFastDoubleClick()) {
						// 跳转到首页
					
						rl_daojishi.setVisibility(View.GONE);
						jumpBoolean = true;
						changeScreen(false);
					}
				}
			});
		} else {
			changeScreen(false);
		}
	}

	private long lastClickTime;

	/**
	 * Returns true only if more than 500 ms have passed since the previous call. Every call,
	 * including a rejected one, resets lastClickTime, so a steady run of taps less than 500 ms
	 * apart is rejected in full.
	 */
	public boolean isNotFastDoubleClick() {
		long time = System.currentTimeMillis();
		// This local shadows the field of the same name, so the field the countdown reads is not
		// changed here.
		boolean jumpBoolean = true;
		if (time - lastClickTime > 500) {
			lastClickTime = time;
			jumpBoolean = true;
		} else {
			lastClickTime = time;
			jumpBoolean = false;
		}
		return jumpBoolean;
	}

	private Button btn_look;
	private RelativeLayout rl_guanggao;
	private TextView tv_title;
	private ImageView daojishi;
	private ImageView image01;
	private RelativeLayout rl_tuagngao_title;

	public DisplayImageOptions options_splash;
	public ImageLoader mImageLoader;
	private TextView tvdaojishi;
	/**
	 * Countdown start value; getCount lowers it before each display, so the first value shown is
	 * 4.
	 */
	private int count = 5;

	/**
	 * Set when the user skips the ad or opens its details; it stops the countdown from
	 * rescheduling and from hiding the ad again.
	 */
	private boolean jumpBoolean = false;

	/**
	 * An empty URL does nothing, which leaves the ad overlay as it is. A failure to load, or an
	 * exception from displayImage, hides the ad.
	 */
	private void loadImage(String url, final ImageView imageView) {
		if (!url.equals("")) {
			try {

				mImageLoader.displayImage(url, imageView, options_splash, new ImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {
					}

					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
						changeScreen(false);

					}

					@Override
					public void onLoadingComplete(String imageUri, final View view, Bitmap loadedImage) {

						// The "look" button stays visible only when a title is stored; it gets a
						// click action only when a URL is stored.
						if (spUtil.getAdr_title().equals("")) {
							btn_look.setVisibility(View.GONE);

						}

						if (!spUtil.getAdr_url().equals("")) {
							btn_look.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									// Opening the details hides the ad first and passes the stored
									// title and URL to Guide_Activity.
									if(isNotFastDoubleClick()){
									// 跳转查看详情
										jumpBoolean = true;
									changeScreen(false);
									Intent intent = new Intent(MainTabActivity.this, Guide_Activity.class);
									intent.putExtra("title", spUtil.getAdr_title());
									intent.putExtra("url", spUtil.getAdr_url());
									startActivity(intent);
								}
								}
							});
						}

						if (!spUtil.getAdr_title().equals(""))
							btn_look.setText(spUtil.getAdr_title());

						// The first tick arrives one second after the image finishes loading,
						// which starts the countdown.
						handler.sendEmptyMessageDelayed(0, 1000);
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {
					}
				});

			} catch (Exception e) {
				changeScreen(false);
				e.printStackTrace();

			}
		}
	}

	/**
	 * Each message 0 lowers count and shows it. Trace: ticks 1 to 4 show 4, 3, 2 and 1 with the
	 * matching image, and at 1 the ad is hidden, about four seconds after the image loaded. Ticks
	 * 4 to 2 schedule the next tick only while jumpBoolean is false.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {

			if (msg.what == 0) {
				tvdaojishi.setText(getCount() + "");
				switch (count) {
				case 1:
					imgdaojishi.setImageDrawable(getResources().getDrawable(R.drawable.daojishi1));
					if (!jumpBoolean) {
						
						changeScreen(false);
					}
					break;
				case 2:
					imgdaojishi.setImageDrawable(getResources().getDrawable(R.drawable.daojishi2));
					if (!jumpBoolean) {
						handler.sendEmptyMessageDelayed(0, 1000);
					}
					break;
				case 3:
					imgdaojishi.setImageDrawable(getResources().getDrawable(R.drawable.daojishi3));
					if (!jumpBoolean) {
						handler.sendEmptyMessageDelayed(0, 1000);
					}
					break;
				case 4: {
					// The countdown area becomes visible only on the first tick, so it shows only
					// after the image has loaded.
					rl_daojishi.setVisibility(View.VISIBLE);
					imgdaojishi.setImageDrawable(getResources().getDrawable(R.drawable.daojishi));
					if (!jumpBoolean) {
						handler.sendEmptyMessageDelayed(0, 1000);
					}
				}
					break;
				case 5:
					if (!jumpBoolean) {
						handler.sendEmptyMessageDelayed(0, 1000);
					}
					break;
				}
			}
		};
	};
	private ImageView imgdaojishi;
	private RelativeLayout rl_daojishi;

	/**
	 * Lowers count by one per call but never below 1, so extra calls keep returning 1.
	 */
	private int getCount() {
		if (count == 1) {
			return 1;
		}
		count--;
		return count;
	}

	/**
	 * Shows the unread count badge when the stored count is not "0" and a phone is stored, and
	 * hides it when the count is "0". A non-zero count with no stored phone leaves the badge as it
	 * was.
	 */
	private void changeMsgStyle() {
		String temp = spUtil.getUnread();
		if (!temp.equals("0") && !spUtil.getPhone().equals("")) {
			btn_message_num.setVisibility(View.VISIBLE);
			btn_message_num.setText(temp);
		} else if (temp.equals("0"))
			btn_message_num.setVisibility(View.GONE);

	}

	private void initData() {
		// Values "1" to "4" each open one message screen; any other value does nothing.
		msg_type = getIntent().getStringExtra("msg_type");
		switch (msg_type) {
		case "1":
			toMsgAction();
			break;
		case "2":
			toMsgNotice();
			break;
		case "3":
			toMsgOrder();
			break;
		case "4":
			toMsgDispute();
			break;
		default:
			break;
		}

	}
	@Override
	public void onPause() {
		super.onPause();
		// Reports the pause to the Umeng analytics agent; onResume reports the matching resume.
		MobclickAgent.onPause(this);
	}
	private void toMsgAction() {
		// An empty stored phone is treated as logged out, so the login screen opens instead of the
		// list. The three methods below follow the same pattern.
		if (spUtil.getPhone().equals("")) {
			startActivity(new Intent(MainTabActivity.this, MLogin_Activity.class)); // 登录
		} else {
			Intent intent = new Intent(MainTabActivity.this, MMsg_KLActionList_Activity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
		}
	}

	private void toMsgNotice() {

		if (spUtil.getPhone().equals("")) {
			startActivity(new Intent(MainTabActivity.this, MLogin_Activity.class)); // 登录
		} else {
			Intent intent = new Intent(MainTabActivity.this, Messages_Activity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
		}

	}

	private void toMsgOrder() {
		if (spUtil.getPhone().equals("")) {
			startActivity(new Intent(MainTabActivity.this, MLogin_Activity.class));
		} else {
			Intent intent = new Intent(MainTabActivity.this, MMsg_OrderList_Activity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
		}
	}

	private void toMsgDispute() {

		if (spUtil.getPhone().equals("")) {
			startActivity(new Intent(MainTabActivity.this, MLogin_Activity.class)); // 登录
		} else {
			Intent intent = new Intent(MainTabActivity.this, MMsg_Dispute_Activity6.class);
			startActivity(intent);
			overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
		}
	}

	/** 根据索引切换 Tab */
	public static void switchTab(final int toTab) {

		// The tab change is posted to mTabHost, so it runs later on the UI thread. When it runs it
		// sets changeUI, so the button styles are repainted at the next onResume.
		new Thread(new Runnable() {

			@Override
			public void run() {

				mTabHost.post(new Runnable() {
					@Override
					public void run() {
						changeUI = true;
						Log.i("toTab", toTab + "");
						mTabHost.setCurrentTab(toTab);
					}
				});
			}
		}).start();

	}

	@Override
	protected void onResume() {
		Log.i("lwk", "onResume");
		// 刷新消息盒子状态
		changeMsgStyle();

		// Tab index 0 to 3 maps to setUI 1 to 4. The repaint happens only after switchTab has
		// flagged a change, which covers tab switches requested while this activity was not in the
		// foreground.
		if (changeUI) {
			changeUI = false;
			if (mTabHost.getCurrentTab() == 0) {
				setUI(1);
			} else if (mTabHost.getCurrentTab() == 1) {
				setUI(2);
			} else if (mTabHost.getCurrentTab() == 2) {
				setUI(3);
			} else if (mTabHost.getCurrentTab() == 3) {
				setUI(4);

			}
		}

		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with addActivity in onCreate.
		CustomApplcation.getInstance().removeActivity(this);
	}

	public static void change() {
	}

	/** 根据id值切换tab状态 */
	public void setUI(int id) {
		// Ids 1 to 4 highlight exactly one button, set the other three to their inactive icon and
		// colour, and select tab A_TAB to D_TAB; any other id changes nothing.
		switch (id) {
		case 1:

			mradiobutton01
					.setCompoundDrawablesRelativeWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.icon_1_n), null, null); // drawable[1]
			mradiobutton01.setTextColor(getResources().getColor(R.color.main_buttom_on));
			mradiobutton02.setCompoundDrawablesRelativeWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.icon_sj_2_n_no),
					null, null); // drawable[1]
			mradiobutton02.setTextColor(getResources().getColor(R.color.main_buttom_defout));
			mradiobutton03.setCompoundDrawablesRelativeWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.icon_fx_3_n_no),
					null, null); // drawable[1]
			mradiobutton03.setTextColor(getResources().getColor(R.color.main_buttom_defout));
			mradiobutton04.setCompoundDrawablesRelativeWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.icon_4_n_no), null,
					null); // drawable[1]
			mradiobutton04.setTextColor(getResources().getColor(R.color.main_buttom_defout));
			mTabHost.setCurrentTabByTag("A_TAB");
			break;
		case 2:

			mradiobutton01.setCompoundDrawablesRelativeWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.icon_1_n_no), null, null); // drawable[1]
			mradiobutton01.setTextColor(getResources().getColor(R.color.main_buttom_defout));
			mradiobutton02.setCompoundDrawablesRelativeWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.icon_sj_2_n), null, null); // drawable[1]
			mradiobutton02.setTextColor(getResources().getColor(R.color.main_buttom_on));
			mradiobutton03.setCompoundDrawablesRelativeWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.icon_fx_3_n_no), null, null); // drawable[1]
			mradiobutton03.setTextColor(getResources().getColor(R.color.main_buttom_defout));
			mradiobutton04.setCompoundDrawablesRelativeWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.icon_4_n_no), null, null); // drawable[1]
			mradiobutton04.setTextColor(getResources().getColor(R.color.main_buttom_defout));

			mTabHost.setCurrentTabByTag("B_TAB");
			break;
		case 3:

			mradiobutton01.setCompoundDrawablesRelativeWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.icon_1_n_no), null, null); // drawable[1]
			mradiobutton01.setTextColor(getResources().getColor(R.color.main_buttom_defout));
			mradiobutton02.setCompoundDrawablesRelativeWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.icon_sj_2_n_no),
					null, null); // drawable[1]
			mradiobutton02.setTextColor(getResources().getColor(R.color.main_buttom_defout));
			mradiobutton03.setCompoundDrawablesRelativeWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.icon_fx_3_n), null,
					null); // drawable[1]
			mradiobutton03.setTextColor(getResources().getColor(R.color.main_buttom_on));
			mradiobutton04.setCompoundDrawablesRelativeWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.icon_4_n_no), null,
					null); // drawable[1]
			mradiobutton04.setTextColor(getResources().getColor(R.color.main_buttom_defout));

			mTabHost.setCurrentTabByTag("C_TAB");
			break;
		case 4:
			mradiobutton01.setCompoundDrawablesRelativeWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.icon_1_n_no), null, null); // drawable[1]
			mradiobutton01.setTextColor(getResources().getColor(R.color.main_buttom_defout));
			mradiobutton02.setCompoundDrawablesRelativeWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.icon_sj_2_n_no),
					null, null); // drawable[1]
			mradiobutton02.setTextColor(getResources().getColor(R.color.main_buttom_defout));
			mradiobutton03.setCompoundDrawablesRelativeWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.icon_fx_3_n_no),
					null, null); // drawable[1]
			mradiobutton03.setTextColor(getResources().getColor(R.color.main_buttom_defout));
			mradiobutton04.setCompoundDrawablesRelativeWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.icon_4_n), null,
					null); // drawable[1]
			mradiobutton04.setTextColor(getResources().getColor(R.color.main_buttom_on));
			mTabHost.setCurrentTabByTag("D_TAB");
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	/** 设置tab页面跳转 */
	private void setupIntent() {
		// Assigns the static mTabHost. The tab tags added here are the ones setUI selects by name,
		// and their order gives the indices used by switchTab and onResume.
		mTabHost = getTabHost();
		TabHost localTabHost = mTabHost;

		// 设置tab标签跳转到的页面

		localTabHost.addTab(buildTabSpec("A_TAB", R.string.main_home, R.drawable.icon_1_n, mAIntent));
		localTabHost.addTab(buildTabSpec("B_TAB", R.string.main_fx, R.drawable.icon_sj_2_n, mBIntent));
		localTabHost.addTab(buildTabSpec("C_TAB", R.string.main_share, R.drawable.icon_fx_3_n, mCIntent));
		localTabHost.addTab(buildTabSpec("D_TAB", R.string.main_my, R.drawable.icon_4_n, mDIntent));

	}

	private TabHost.TabSpec buildTabSpec(String tag, int resLabel, int resIcon, final Intent content) {

		// Each tab shows a label and an icon, and hosts the activity started by its intent.
		return mTabHost.newTabSpec(tag).setIndicator(getString(resLabel), getResources().getDrawable(resIcon)).setContent(content);
	}

	/** 使用默认配置，忽略系统字体缩放等设置 */
	@Override
	public Resources getResources() {
		// Each call resets the configuration to defaults before returning, so system font scaling
		// does not change this screen. This also applies to every getResources call in setUI.
		Resources res = super.getResources();
		Configuration config = new Configuration();
		config.setToDefaults();
		res.updateConfiguration(config, res.getDisplayMetrics());
		return res;
	}

	public void onClick(View v) {
		// Each button calls both switchTab and setUI, so the tab is selected by tag at once and
		// again by index when the posted change runs. The first two buttons skip the double-tap
		// guard; the last two use it.
		switch (v.getId()) {
		case R.id.radio_button0:
			switchTab(0);
			setUI(1);
			break;
		case R.id.radio_button1: {
			// The last three tabs need a stored local city id; without one only a toast appears
			// and the tab stays the same.
			if (spUtil.getLocalCityId().equals("")) {
				Toast.makeText(MainTabActivity.this, "请重新定位，或者选择您所在城市", Toast.LENGTH_SHORT).show();;
			} else {
				switchTab(1);
				setUI(2);
			}

		}
			break;
		case R.id.radio_button2:
			if(isNotFastDoubleClick()){
			if (spUtil.getLocalCityId().equals("")) {
				Toast.makeText(MainTabActivity.this, "请重新定位，或者选择您所在城市", Toast.LENGTH_SHORT).show();;
			} else {
				switchTab(2);
				setUI(3);
			}
			}
			break;
		case R.id.radio_button3:
			if(isNotFastDoubleClick()){
			if (spUtil.getLocalCityId().equals("")) {
				Toast.makeText(MainTabActivity.this, "请重新定位，或者选择您所在城市", Toast.LENGTH_SHORT).show();;
			} else {
				// The last tab also needs a stored phone; without one the login screen opens and
				// the tab is not switched.
				if (spUtil.getPhone().equals("")) { // 登录
					startActivity(new Intent(MainTabActivity.this, MLogin_Activity.class));
				} else {
					switchTab(3);
					setUI(4);
				}
			}

		}
			break;
		default:
			break;
		}
	}

	boolean isFulllScreen = false;

	@SuppressLint("NewApi")
	private void changeScreen(boolean isFulllScreen) {
		// Full screen adds FLAG_FULLSCREEN and FLAG_LAYOUT_NO_LIMITS and shows the ad container;
		// otherwise both flags are cleared and the container is hidden.
		if (isFulllScreen) {
			WindowManager.LayoutParams params = getWindow().getAttributes();
			params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
			getWindow().setAttributes(params);

			getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
			rl_guanggao.setVisibility(View.VISIBLE);

		} else {
			WindowManager.LayoutParams params = getWindow().getAttributes();
			params.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
			getWindow().setAttributes(params);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
			rl_guanggao.setVisibility(View.GONE);
		}

	}

}
