/*
 * Shows a ranking of up to twenty commission earners, with a highlighted summary of the dealer
 * count and total income, loaded from the server over xUtils HTTP. initView sets up the header and
 * join button from the login state, then starts getIncomeFromServer behind a loading dialog. The
 * success callback replaces incomelist, then after a 500 ms delay on the main-thread handler
 * rebuilds the rows with setList and fills the summary and bottom text. Pulling down the scroll
 * view repeats the same request, and every outcome ends the refresh and dismisses the shared
 * dialog. Umeng analytics brackets the visible time in onResume and onPause.
 */
package com.ZENVETOR.kuailao.ui;

import android.content.Context;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.ZENVETOR.kuailao.R;
import com.ZENVETOR.kuailao.base.Base_SwipeBackActivity;
import com.ZENVETOR.kuailao.dialog.CustomToast;
import com.ZENVETOR.kuailao.exception.NetRequestException;
import com.ZENVETOR.kuailao.model.Income;
import com.ZENVETOR.kuailao.net.HttpConstant;
import com.ZENVETOR.kuailao.util.GetAppVersion;
import com.ZENVETOR.kuailao.util.NetUtil;
import com.ZENVETOR.kuailao.util.SharePreferenceUtil;
import com.ZENVETOR.kuailao.view.HeaderLayout;
import com.ZENVETOR.kuailao.view.HeaderLayout.HeaderStyle;
import com.ZENVETOR.kuailao.view.MyDialog;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;

import org.apache.http.client.ClientProtocolException;

public class Infomation_Activity extends Base_SwipeBackActivity implements OnClickListener {
	/**
	 * Page name given to MobclickAgent; onResume and onPause pass the same string so start and end
	 * events pair up.
	 */
	private final String mPageName = "Infomation_Activity";
	private TextView tv_info_number; // 经销商人数
	private Button btn_info_join;//我要加入
	private Button btn_info_fx;//分享给好友
	private TextView tv_info_money;
	private TextView tv_info_myinfo;
	/**
	 * Backing data for setList; each successful response replaces its whole content rather than
	 * appending to it.
	 */
	private ArrayList<Income> incomelist = new ArrayList<Income>();
	/**
	 * Re-read from spUtil at the start of each request, so a key saved after this screen opened is
	 * still used.
	 */
	private String X_API_KEY;
	private LinearLayout ll_home_content01;
	/**
	 * One loading dialog shared by both requests; each success, error and no-network path
	 * dismisses it.
	 */
	private MyDialog myDialog = null;
	protected SharePreferenceUtil spUtil;
	/**
	 * Created with the activity, so the delayed runnables posted to it run on the UI thread and
	 * may touch views directly.
	 */
	private Handler handler = new Handler();

	@Override
	public void loadLayout() {
		setContentView(R.layout.activity_infomation);
	}
	PullToRefreshScrollView mPullRefreshScrollView;
	ScrollView mScrollView;
	@Override
	public void initView() {
		// spUtil must be set before anything below, since both the login check and the request
		// read from it.
		spUtil=mApplication. getSpUtil();
		X_API_KEY = spUtil.getApiKey();
		myDialog = new MyDialog(this, R.style.FullHeightDialog);
		final HeaderLayout common_actionbar=(HeaderLayout) findViewById(R.id.common_actionbar);
		common_actionbar.init(HeaderStyle.TITLE_LIFT_IMAGEBUTTON);
		tv_info_number = (TextView) findViewById(R.id.tv_info_number);
		tv_info_money = (TextView) findViewById(R.id.tv_info_money);
		tv_info_myinfo = (TextView) findViewById(R.id.tv_info_myinfo);
		btn_info_join = (Button) findViewById(R.id.btn_info_join);
		btn_info_fx = (Button) findViewById(R.id.btn_info_fx);
		ll_home_content01 = (LinearLayout) findViewById(R.id.content);
		
		// Each branch below replaces this listener, so the button's effective behaviour comes from
		// those branches.
		btn_info_join.setOnClickListener(this);
		// An empty stored phone is treated as logged out: the button then opens the login screen
		// instead of switching tabs.
		if (spUtil.getPhone().equals("")) {//未登录
			btn_info_join.setText("加入快捞 赚取佣金");
			btn_info_fx.setVisibility(View.GONE);
			btn_info_join.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The login screen opens only when isNotFastDoubleClick allows it, and this
					// screen finishes as it starts.
					if(isNotFastDoubleClick())
					startAnimActivityAndFinsh(MLogin_Activity.class);
				}
			});
		} else {
			btn_info_join.setText("开启创业之旅");
			btn_info_fx.setVisibility(View.GONE);
			btn_info_join.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(isNotFastDoubleClick()){
					// Switches the main tabs to index 1, then closes this screen with its exit
					// animation.
					MainTabActivity.switchTab(1);
					AnimFinsh();
					}
				}
			});
		}
		common_actionbar.setTitleAndLeftImageButton("赚取佣金排行Top20", R.drawable.setting_style_topback,
				new OnLeftButtonClickListener() {

					@Override
					public void onClick() {
					AnimFinsh();
					}
				});
		// With a network the dialog is shown and the ranking fetched; without one, a toast appears
		// and the activity finishes at once. The two catch blocks exist only because
		// getIncomeFromServer declares those exceptions.
		try {
			if (NetUtil.hasNetwork(this)) {
				myDialog.dialogShow();
				getIncomeFromServer();
			} else {
				CustomToast.ImageToast(this, "没有检测到网络，请检查你的网络设置", Toast.LENGTH_SHORT);
				myDialog.dialogDismiss();
				finish();
			}

		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		//下拉刷新监听
		mPullRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pull_refresh_scrollview01);
		// The request's callbacks call onRefreshComplete on mPullRefreshScrollView, so its
		// assignment must remain in this method.
		mPullRefreshScrollView.setOnRefreshListener(new OnRefreshListener<ScrollView>() {

			@Override
			public void onRefresh(
					PullToRefreshBase<ScrollView> refreshView) {
				try {
					if (NetUtil.hasNetwork(mContext)) {
						getIncomeFromServer();
					} else {
						// Without a network no request runs, so nothing else would end the
						// refresh; completion is posted after 500 ms so the indicator settles.
						mPullRefreshScrollView.postDelayed(new Runnable() {
							
							@Override
							public void run() {
								// 刷新完毕
								mPullRefreshScrollView.onRefreshComplete();
							}
						}, 500);
						CustomToast.ImageToast(mContext, "没有检测到网络，请检查你的网络设置", Toast.LENGTH_SHORT);
					}
				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		});
		// PULL_FROM_START allows only a pull-down from the top to trigger onRefresh.
		mPullRefreshScrollView.setMode(Mode.PULL_FROM_START);
		
		mScrollView = mPullRefreshScrollView.getRefreshableView();
	}

	/**
	 * Inflates one row per Income into ll_home_content01, in list order, so the server's order is
	 * the ranking order.
	 */
	public void setList() {
		LayoutInflater inflater=(LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,  
				RelativeLayout.LayoutParams.WRAP_CONTENT); 
		// Clearing first keeps a refresh from stacking a second copy of the rows under the first.
		ll_home_content01.removeAllViews();
		for (int i = 0; i < incomelist.size(); i++) {
			Log.i(incomelist.get(i).getNick_name(), incomelist.get(i).getNick_name());
			View convertView=inflater.inflate(R.layout.item_find_yongjin, null);
			TextView tv_name=(TextView) convertView.findViewById(R.id.tv_name);
			TextView tv_money=(TextView) convertView.findViewById(R.id.tv_money);
			ImageView iconimage=(ImageView) convertView.findViewById(R.id.iv_productlist_discount);//头像
			ImageView iv_icon=(ImageView) convertView.findViewById(R.id.iv_icon);//排名奖牌
			TextView tv_icon=(TextView) convertView.findViewById(R.id.tv_icon);//排名
			
			// Ranks 1 to 3 show a medal image and hide the number; from index 3 on, the text shows
			// i+1, so the fourth row reads "4".
			if(i==0){//显示金银铜牌
				iv_icon.setImageDrawable(getResources().getDrawable(R.drawable.paiming01));
				iv_icon.setVisibility(View.VISIBLE);
				tv_icon.setVisibility(View.GONE);
			}else if(i==1){
				iv_icon.setImageDrawable(getResources().getDrawable(R.drawable.paiming02));
				iv_icon.setVisibility(View.VISIBLE);
				tv_icon.setVisibility(View.GONE);
			}else if(i==2){
				iv_icon.setImageDrawable(getResources().getDrawable(R.drawable.paiming03));
				iv_icon.setVisibility(View.VISIBLE);
				tv_icon.setVisibility(View.GONE);
			}else{
				iv_icon.setVisibility(View.GONE);
				tv_icon.setVisibility(View.VISIBLE);
				tv_icon.setText(""+(i+1));
			}
			
			tv_name.setText(incomelist.get(i).getNick_name());
			// "##0.00" always prints two decimals and at least one integer digit: total_in "5"
			// gives "￥5.00", "0.5" gives "￥0.50".
			DecimalFormat fnum = new DecimalFormat("##0.00");
			tv_money.setText("￥"+fnum.format(Float.valueOf(incomelist.get(i).getTotal_in())));
			// The avatar URL is loaded through the shared image loader with options_head.
			mImageLoader.displayImage(incomelist.get(i).getHeadimgurl(), iconimage, options_head);
			ll_home_content01.addView(convertView,params1);
		}
	}

	@Override
	public void onDestroy() {
		// Dismissed before super.onDestroy so the dialog's window is not left attached to a
		// destroyed activity.
		myDialog.dialogDismiss();
		super.onDestroy();
	}
	/**
	 *  排行榜
	 *  @throws ClientProtocolException
	 *  @throws IOException
	 */
	public void getIncomeFromServer() throws ClientProtocolException, IOException {
		// Sends a GET to HOST_INCOME_TOPS carrying the API key and app version headers; the
		// HttpUtils is passed to HttpConstant.getCommonDigest before sending.
		X_API_KEY=spUtil.getApiKey();
		if (NetUtil.hasNetwork(this)) {
			RequestParams params = new RequestParams();
			params.addHeader("X-API-KEY", X_API_KEY);
			params.addHeader("APP-VERSION", GetAppVersion.getVersion(mContext));
			HttpUtils http = new HttpUtils();
			HttpConstant.getCommonDigest(http);
			// 发送请求
			http.send(HttpMethod.GET, HttpConstant.HOST_INCOME_TOPS, params, new RequestCallBack<String>() {
				@Override
				public void onStart() {
				}

				@Override
				public void onLoading(long total, long current, boolean isUploading) {
				}

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					// 刷新完毕
					mPullRefreshScrollView.onRefreshComplete();
					// An empty body skips parsing and shows a "no result" toast instead.
					if (responseInfo.result.length() > 0) {
						Log.i("responseInfo.result", responseInfo.result);
						try {
							// The response is expected to hold a boolean "status", a "data" string
							// and, on failure, a "msg". fastjson's getString returns null for a
							// missing "data", so the equals call below throws, landing in the
							// generic catch and its retry toast.
							JSONObject jsonObj = JSONObject.parseObject(responseInfo.result);
							final String data = jsonObj.getString("data");
							boolean status = jsonObj.getBoolean("status");
							if (status) {// 获取数据成功
								if (!data.equals("")) {
									// The same data string is handed to Income.parseJSONArrray for
									// the rows and later read as an object for user_cnt,
									// income_total and btm_info.
									ArrayList<Income> list2 = Income.parseJSONArrray(data);
									if (list2.size() > 0) {
										incomelist.addAll(list2);
									}
									// removeAll with the list itself clears it, so after the next
									// line incomelist holds exactly list2's entries.
									incomelist.removeAll(incomelist);
									incomelist.addAll(list2);
									// Rendering waits 500 ms, and the dialog stays up until the
									// rows and summary are filled.
									handler.postDelayed(new Runnable() {
										
										@Override
										public void run() {
											setList();
											DecimalFormat fnum = new DecimalFormat("##0.00");
											String hintStr = "共计" + JSONObject.parseObject(data).getString("user_cnt") + "位经销商";
											String hintStr1 = "在快捞平台赚取"
													+ fnum.format(Float.valueOf(JSONObject.parseObject(data).getString("income_total")));
											SpannableStringBuilder builder = new SpannableStringBuilder(hintStr);
											SpannableStringBuilder builder1 = new SpannableStringBuilder(hintStr1);
											ForegroundColorSpan redSpan = new ForegroundColorSpan(getResources().getColor(R.color.text_color_yellow));
											// The span starts after the two-character prefix "共计"
											// and ends four characters before the end. For
											// user_cnt "12" the text is 8 characters long, so the
											// span runs from 2 to 4.
											builder.setSpan(redSpan, 2, hintStr.length() - 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
											// "在快捞平台赚取" is seven characters, so the span colours
											// only the formatted amount: income_total "1234.5"
											// gives a 14-character text and a span from 7 to 14.
											builder1.setSpan(redSpan, 7, hintStr1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
											tv_info_number.setText(builder);
											tv_info_money.setText(builder1);
											// The bottom text comes from data's "btm_info" field
											// as given.
											setUI(JSONObject.parseObject(data).getString("btm_info"));
											myDialog.dialogDismiss();
										}
									}, 500);
								} else {
									myDialog.dialogDismiss();
									CustomToast.ImageToast(Infomation_Activity.this, "返回数据出错，请重试", Toast.LENGTH_SHORT);
								}
							} else {
								// A false status shows the server's msg as a long toast and closes
								// the screen.
								myDialog.dialogDismiss();
								CustomToast.ImageToast(Infomation_Activity.this, jsonObj.getString("msg"), Toast.LENGTH_LONG);
								finish();
							}
						} catch (NetRequestException e) {
							myDialog.dialogDismiss();
							e.getError().print(Infomation_Activity.this);
						} catch (Exception e) {
							e.printStackTrace();
							myDialog.dialogDismiss();
							CustomToast.ImageToast(Infomation_Activity.this, "返回数据出错，请重试", Toast.LENGTH_SHORT);
						}
					} else {
						myDialog.dialogDismiss();
						CustomToast.ImageToast(Infomation_Activity.this, "请求无结果，请重试", Toast.LENGTH_SHORT);
					}
				}

				// Transport failures log the code and message, then end both the dialog and the
				// pull refresh before showing the generic hint string.
				@Override
				public void onFailure(HttpException error, String msg) {
					Log.e("error.getExceptionCode()===", error.getExceptionCode() + "");
					Log.e(msg + "", msg + "");
					myDialog.dialogDismiss();
					// 刷新完毕
					mPullRefreshScrollView.onRefreshComplete();
					CustomToast.ImageToast(Infomation_Activity.this, getResources().getString(R.string.exception_hint),
							Toast.LENGTH_SHORT);
				}

			});
		}else{
			myDialog.dialogDismiss();
			// Without a network only the data list is emptied; rows already on screen stay until
			// setList runs again.
			incomelist.removeAll(incomelist);
		}

	}

	/**
	 * Uses the same headers and digest setup as the ranking request but fetches
	 * HOST_HOME_BASE_DATA and only refreshes the two summary lines. It checks no "status" field
	 * and has no try block around parsing.
	 */
	public void getBase_data_FromServer() throws ClientProtocolException, IOException {
		X_API_KEY=spUtil.getApiKey();
		if (NetUtil.hasNetwork(mContext)) {
			RequestParams params = new RequestParams();
			params.addHeader("X-API-KEY", X_API_KEY);
			params.addHeader("APP-VERSION", GetAppVersion.getVersion(mContext));
			HttpUtils http = new HttpUtils();
			HttpConstant.getCommonDigest(http);
			// 发送请求
			http.send(HttpMethod.GET, HttpConstant.HOST_HOME_BASE_DATA, params, new RequestCallBack<String>() {
				@Override
				public void onStart() {
				}

				@Override
				public void onLoading(long total, long current, boolean isUploading) {
				}

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					// 刷新完毕
					mPullRefreshScrollView.onRefreshComplete();
					if (responseInfo.result.length() > 0) {
						Log.i("responseInfo.result", responseInfo.result);
						JSONObject jsonObj = JSONObject.parseObject(responseInfo.result);
						final String data = jsonObj.getString("data");
						if (!data.equals("")) {
						
							handler.postDelayed(new Runnable() {
								
								@Override
								public void run() {
									// Here the dialog is dismissed before the summary is built,
									// unlike the ranking request, which dismisses it last.
									myDialog.dialogDismiss();
									DecimalFormat fnum = new DecimalFormat("##0.00");
									String hintStr = "共计" + JSONObject.parseObject(data).getString("user_cnt") + "位经销商";
									String hintStr1 = "在快捞平台赚取"
											+ fnum.format(Float.valueOf(JSONObject.parseObject(data).getString("income_total")));
									SpannableStringBuilder builder = new SpannableStringBuilder(hintStr);
									SpannableStringBuilder builder1 = new SpannableStringBuilder(hintStr1);
									ForegroundColorSpan redSpan = new ForegroundColorSpan(getResources().getColor(R.color.text_color_yellow));
									builder.setSpan(redSpan, 2, hintStr.length() - 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
									builder1.setSpan(redSpan, 7, hintStr1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
									tv_info_number.setText(builder);
									tv_info_money.setText(builder1);
								}
							}, 500);
						} else {
							myDialog.dialogDismiss();
							CustomToast.ImageToast(Infomation_Activity.this, "返回数据出错，请重试", Toast.LENGTH_SHORT);
						}
					} else {
						myDialog.dialogDismiss();
						CustomToast.ImageToast(Infomation_Activity.this, "请求无结果，请重试", Toast.LENGTH_SHORT);
					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					myDialog.dialogDismiss();
					// 刷新完毕
					mPullRefreshScrollView.onRefreshComplete();
					Log.e("error.getExceptionCode()===", error.getExceptionCode() + "");
					Log.e(msg + "", msg + "");
					CustomToast.ImageToast(Infomation_Activity.this, getResources().getString(R.string.exception_hint),
							Toast.LENGTH_SHORT);
				}

			});
		}
	}

	public void setUI(String info) {
		// Shows the text it is given as is, with no formatting.
		tv_info_myinfo.setText(info);
	}

	@Override
	public void onClick(View v) {
		// No view id is handled here; the join button's clicks go to the listeners set in
		// initView.
		switch (v.getId()) {
		
		}
	}

	@Override
	public void initLinstener() {

	}

	@Override
	public void onResume() {
		super.onResume();
		// onPageStart with mPageName comes before onResume, matching the onPageEnd then onPause
		// order in onPause.
		MobclickAgent.onPageStart(mPageName); // 统计页面
		MobclickAgent.onResume(mContext); // 统计时长
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(mContext);
	}

}
