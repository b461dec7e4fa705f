/*
 * Runs the task list screen: one Works_N01_Framment_Property page in a ViewPager, a city label, a
 * status filter popup and a message button. The city shown comes from SharePreferenceUtil, using
 * the search city when one is stored and the local city otherwise; onResume applies this again on
 * each return, and a city picked in ChoiceCity_Activity is written back as the search city. The
 * filter popup sets task_status to a value from 0 to 3 and then calls fragment01.refreshUI, as
 * does switching back to the local city. Back press shuts the app down through mApplication, and
 * destroy clears both image caches.
 */
package com.ZENVETOR.kuailao.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZENVETOR.kuailao.R;
import com.ZENVETOR.kuailao.base.BaseActivity;
import com.ZENVETOR.kuailao.fragment.Works_N01_Framment_Property;
import com.ZENVETOR.kuailao.util.SharePreferenceUtil;
import com.ZENVETOR.kuailao.view.CustomDialog;
import com.ZENVETOR.kuailao.view.MyDialog;
import com.ZENVETOR.kuailao.view.SelectTask_Status;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 翻页滑动页面
 */
public class Works_N01_Activity extends BaseActivity implements
		View.OnClickListener {

	private ViewPager mViewPager;
	private ImageView mTabLine;
	private ImageButton iv_chat;
	private ImageButton btn_searchStatus;
	private int screenWidth;
	public TextView txt_city;
	private List<Fragment> mFragments = new ArrayList<Fragment>();
	private FragmentPagerAdapter mAdapter;
	private int currentIndex;
	private SelectTask_Status menuWindow; // 弹出框
	/**
	 * Kept as a field so the city and filter handlers can call refreshUI on the same instance the
	 * pager shows.
	 */
	private Works_N01_Framment_Property fragment01 = new Works_N01_Framment_Property();
    /**
     * Current filter, set to 0 to 3 by the popup buttons btn_01 to btn_04 and passed into each new
     * SelectTask_Status.
     */
    public int task_status=0;
	DisplayMetrics metrics;
	/** SharePreference使用类 **/
	protected SharePreferenceUtil spUtil;
	/** 私信未读条数 */
    String msg;
	/**
	 * Drawable resource id chosen by changeMsgStyle for the message button background.
	 */
	int msgTag = 0;
	
	
	/**
	 * Set from the extras when a result arrives with result code 18.
	 */
	public boolean shareTure = false;
	public MyDialog myDialog = null;
	/**
	 * Defaults of 100 are replaced in initView by the screen width and a height derived from it.
	 */
	public int width = 100;
	public int height = 100;
	@Override
	public void loadLayout() {
		metrics = new DisplayMetrics();
		spUtil = mApplication.getSpUtil();
		setContentView(R.layout.activity_works);
	}
	@Override
	public void onResume() {
		Log.i("onResume", "Works_Activity");
		// An empty search city means no override is active, so the local city is shown instead;
		// txt_city is found in initView, so it must already exist here.
		if (!spUtil.getSearch_city().equals("")) {
			txt_city.setText(spUtil.getSearch_city());
		} else {
			txt_city.setText(spUtil.getLocalCity());
		}
		// Re-reads the unread count on each return, since it may have changed while another screen
		// was open.
		changeMsgStyle();
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/** 初始化UI **/
	@Override
	public void initView() {
		myDialog = new MyDialog(this, R.style.FullHeightDialog);
		txt_city = (TextView) findViewById(R.id.txt_city);
		btn_searchStatus=(ImageButton) findViewById(R.id.btn_search_status);
		btn_searchStatus.setOnClickListener(this);
		mViewPager = (ViewPager) findViewById(R.id.pager);
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		width = metric.widthPixels; // 屏幕宽度（像素）
		// Keeps a 1080:384 ratio, e.g. a 720-pixel-wide screen gives 720*384/1080 = 256.
		height = width * 384 / 1080; // 按1080:384的比例计算高度（像素）
		iv_chat = (ImageButton) findViewById(R.id.btn_money_chat01);
		iv_chat.setOnClickListener(this);
		// The button stays hidden, but changeMsgStyle still sets its background.
		iv_chat.setVisibility(View.GONE);
		changeMsgStyle();
		// The switch prompt appears only when a search city is stored and differs from the local
		// city.
		if (!spUtil.getSearch_city().equals("")
				&& !spUtil.getSearch_city().equals(spUtil.getLocalCity())) {
			txt_city.setText(spUtil.getSearch_city());
			showNoticeDialog("您的账户归属地是" + spUtil.getLocalCity() + "，是否切换到"
					+ spUtil.getLocalCity() + "？");
		} else {
			txt_city.setText(spUtil.getLocalCity());
		}
		mFragments.add(fragment01);// 全部
		// Initial popup with status 0; the filter button replaces it with one built from the
		// current task_status.
		menuWindow = new SelectTask_Status(Works_N01_Activity.this, itemsOnClick, 0);
		mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public int getCount() {
				return mFragments.size();
			}

			@Override
			public Fragment getItem(int position) {
				return mFragments.get(position);
			}
		};
		mViewPager.setAdapter(mAdapter);
		// currentIndex follows the selected page; with a single fragment it stays 0.
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			@Override
			public void onPageSelected(int arg0) {
				Log.i("setOnPageChangeListener", "setOnPageChangeListener");
				currentIndex = arg0;
			}
		});

		/** 设置viewpager的当前标签页显示 **/
		mViewPager.setCurrentItem(0);
	}

	/** 弹出提醒切换城市 **/
	private void showNoticeDialog(String msg) {
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		builder.setMessage(msg);
		builder.setTitle("提示");
		builder.setPositiveButton("切换", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				ToLocation();
				dialog.dismiss();
			}
		});
		builder.setNegativeButton("取消",
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	/** 换回归属地 **/
	private void ToLocation() {
		// Clearing the stored search city is what makes onResume and initView fall back to the
		// local city afterwards.
		txt_city.setText(spUtil.getLocalCity());
		spUtil.setSearch_city("");
		/** 刷新 **/
		fragment01.refreshUI();
	}

	private void changeMsgStyle() {
		// Without a stored phone the topmes2 icon is used; with one, only an unread count of
		// exactly "0" selects topmes.
		if (spUtil.getPhone().equals("")) {
			msgTag = R.drawable.setting_style_topmes2;
		} else {
			// 获取未读私信信件条数
			msg = spUtil.getUnread();
			if (msg.equals("0")) {
				msgTag = R.drawable.setting_style_topmes;
			} else {
				msgTag = R.drawable.setting_style_topmes2;
			}
		}
		iv_chat.setBackgroundResource(msgTag);
	}

	@Override
	public void onClick(View v) {
		Log.i("onClick", "onClick");
		switch (v.getId()) {
		case R.id.btn_money_chat01:
			startAnimActivity(Messages_Activity.class);
			break;
		case R.id.txt_city:
			// isNotFastDoubleClick keeps a quick double tap from opening the city picker twice.
			if (isNotFastDoubleClick()) {
				Intent intent = new Intent(this, ChoiceCity_Activity.class);
				// Request code 16; onActivityResult below branches on result code 16 rather than
				// on this request code.
				startActivityForResult(intent, 16);
				overridePendingTransition(R.anim.in_from_right,
						R.anim.out_to_left);
			}
			break;
		case R.id.btn_search_status://筛选职位
			Log.i("btn_searchStatus.getX()==","+"+btn_searchStatus.getX());
			// 实例化SelectTask_Status
			menuWindow = new SelectTask_Status(Works_N01_Activity.this,itemsOnClick,task_status);
			// Anchors the popup at the top, shifted to the button's current x position.
			menuWindow.showAtLocation(btn_searchStatus,Gravity.TOP,(int) btn_searchStatus.getX(), 0);
			break;

		}
	}

	//为弹出窗口实现监听类

	private View.OnClickListener itemsOnClick = new View.OnClickListener(){
				
		public void onClick(View v) {
			// The popup is closed first; an unknown id leaves task_status unchanged but the
			// fragment is still refreshed.
			menuWindow.dismiss();
			switch (v.getId()) {
			case R.id.btn_01:
				task_status=0;
				break;
			case R.id.btn_02:
				task_status=1;
				break;
			case R.id.btn_03:
				task_status=2;
				break;
			case R.id.btn_04:
				task_status=3;
				break;	
			default:
				break;
			}
			fragment01.refreshUI();
		}
		
	};
	
	
	
	
	
	@Override
	public void initLinstener() {
		// The city label's click listener is attached here rather than in initView.
		txt_city.setOnClickListener(this);
	}

	@Override
	/** 切换城市返回后的处理 **/
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		Log.i("Works_N01_Activity====onActivityResult", "Works_N01_Activity");
		if (resultCode == 16) {
			String city = intent.getExtras().getString("GetCity");
			// Both branches store the chosen name as the search city, so 全国 is saved literally and
			// onResume shows it again.
			if (city.equals("全国")) {
				txt_city.setText("全国");
				spUtil.setSearch_city("全国");
			} else {
				txt_city.setText(city);
				spUtil.setSearch_city(txt_city.getText().toString());
			}
		}
//设置是否分享了
		if (resultCode == 18) {
			shareTure = intent.getExtras().getBoolean("shareTure");
		}
		super.onActivityResult(requestCode, resultCode, intent);
	}

	@Override
	public void onBackPressed() {
		// super is not called, so the default back handling is replaced by mApplication.shutDown.
		mApplication.shutDown(this);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mImageLoader.clearMemoryCache();
		mImageLoader.clearDiscCache();
	}
}
