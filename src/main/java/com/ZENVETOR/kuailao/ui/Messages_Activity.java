/*
 * Shows a paged list of notification messages fetched from the server, lets the user mark them
 * read one at a time or in batches, and opens a destination screen chosen by each message's type
 * code. getMessageFromServer loads pages of up to 15 using an offset, filling mListItems for
 * display and mSize for counting, and the pull-to-refresh gestures decide whether a page replaces
 * or extends the list. A long press on a row toggles an edit mode, held in the delete flag, in
 * which rows are collected into mreadItems and the bottom bar offers select-all and batch
 * mark-read through setBat_Read. Tapping a row outside edit mode calls setReadromServer, which
 * saves the server's unread count, and then goToActivity. initView must run before initLinstener,
 * since the latter uses the radio buttons found by the former.
 */
package com.ZENVETOR.kuailao.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ZENVETOR.kuailao.R;
import com.ZENVETOR.kuailao.base.Base_SwipeBackActivity;
import com.ZENVETOR.kuailao.dialog.CustomToast;
import com.ZENVETOR.kuailao.exception.NetRequestException;
import com.ZENVETOR.kuailao.model.Message;
import com.ZENVETOR.kuailao.model.SoftUpdate;
import com.ZENVETOR.kuailao.net.HttpConstant;
import com.ZENVETOR.kuailao.updatesoft.UpdateManager;
import com.ZENVETOR.kuailao.util.GetAppVersion;
import com.ZENVETOR.kuailao.util.NetUtil;
import com.ZENVETOR.kuailao.util.SharePreferenceUtil;
import com.ZENVETOR.kuailao.view.DataLayout;
import com.ZENVETOR.kuailao.view.DataLayout.onDataerrorClickListener;
import com.ZENVETOR.kuailao.view.DataLayout.onRefreshClickListener;
import com.ZENVETOR.kuailao.view.HeaderLayout;
import com.ZENVETOR.kuailao.view.HeaderLayout.HeaderStyle;
import com.ZENVETOR.kuailao.view.HeaderLayout.onRightImageButtonClickListener;
import com.ZENVETOR.kuailao.view.MyDialog;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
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

public class Messages_Activity extends Base_SwipeBackActivity implements OnClickListener {
	/**
	 * Page name passed to the analytics page start and end calls, and used as the log tag in
	 * getView.
	 */
	private final String mPageName = "Messages_Activity";
	public HeaderLayout common_actionbar;
	PullToRefreshListView mPullRefreshListView;
	public MyAdapter adapter;
	DataLayout common_data;
	protected SharePreferenceUtil spUtil;
	private String X_API_KEY;
	/**
	 * Messages from the second parser for each page; only its size is used, as the offset sent
	 * with the next page request.
	 */
	private ArrayList<Message> mSize = new ArrayList<Message>();
	/**
	 * Rows shown by the adapter; a first page replaces them and later pages extend them.
	 */
	private ArrayList<Message> mListItems = new ArrayList<Message>();
	/**
	 * Rows picked in edit mode; the batch mark-read sends their ids, and getView checks a row's
	 * box when the row is in here.
	 */
	private ArrayList<Message> mreadItems = new ArrayList<Message>();
	private LinearLayout ll_msg;
	/**
	 * True while edit mode is on: rows show check boxes, and taps toggle selection instead of
	 * opening the message.
	 */
	private Boolean delete = false;
	private MyDialog myDialog = null;
	/**
	 * Created on the thread that builds the activity, so runnables posted to it run on the UI
	 * thread.
	 */
	private Handler handler = new Handler();
	private RadioButton rb_readed;
	private RadioButton rb_selectall;
	/**
	 * Start index for the next page request; 0 means the response replaces the list instead of
	 * extending it.
	 */
	private int offset = 0;
	/**
	 * Page size; a page shorter than this turns off pull-up loading.
	 */
	private int limit = 15;

	@Override
	public void loadLayout() {
		setContentView(R.layout.activity_messages);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Page and session analytics are paired: the start and resume calls here are matched by
		// the end and pause calls in onPause.
		MobclickAgent.onPageStart(mPageName);
		MobclickAgent.onResume(mContext);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(mContext);
	}

	@Override
	public void initView() {
		spUtil = mApplication.getSpUtil();
		myDialog = new MyDialog(this, R.style.FullHeightDialog);
		common_actionbar = (HeaderLayout) findViewById(R.id.common_actionbar);
		common_actionbar.init(HeaderStyle.TITLE_DOUBLE_IMAGEBUTTON);
		common_actionbar.setTitleAndLeftImageButton("通知消息", R.drawable.setting_style_topback, new OnLeftButtonClickListener() {
			@Override
			public void onClick() {
				AnimFinsh();
			}
		});
		// The right button leaves edit mode: it clears the selection, flips the bottom bar back
		// and redraws the rows without check boxes. The double-click guard drops rapid repeat
		// taps.
		common_actionbar.setTitleAndRightImageButton("通知消息", R.drawable.cancle_edit_style, new onRightImageButtonClickListener() {
			@Override
			public void onClick() {
				if (isNotFastDoubleClick()) {
					delete = false;
					mreadItems.removeAll(mreadItems);
					setVisilityBottomView();
					common_actionbar.setVisilityRightImageButton();
					adapter.notifyDataSetChanged();
				}
			}
		});
		ll_msg = (LinearLayout) findViewById(R.id.rl_msg);
		common_actionbar.setVisilityRightImageButton();
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.zListView);
		// Only pull-down is allowed until a full page shows that more data may exist;
		// getMessageFromServer switches to BOTH then.
		mPullRefreshListView.setMode(Mode.PULL_FROM_START);
		common_data = (DataLayout) findViewById(R.id.common_actiondata);
		adapter = new MyAdapter();
		mPullRefreshListView.setAdapter(adapter);
		mPullRefreshListView.setOnRefreshListener(new OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-down resets the offset, so the response replaces the whole list and clears
				// the selection.
				offset = 0;
				getMessageFromServer();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-up keeps the offset, which getMessageFromServer set to the count already
				// loaded, so the response is appended.
				getMessageFromServer();
			}

		});
		// The loading dialog is dismissed by whichever branch of getMessageFromServer ends the
		// request.
		myDialog.dialogShow();
		getMessageFromServer();
		// These buttons are found only here; initLinstener attaches this activity as their click
		// handler and needs them already set.
		rb_readed = (RadioButton) findViewById(R.id.radio_button0);
		rb_selectall = (RadioButton) findViewById(R.id.radio_button2);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.radio_button0:
			// Batch marking needs at least one selected row; otherwise a hint toast is shown and
			// nothing is sent.
			if (mreadItems.size() > 0) {
				setBat_Read();
			} else {
				CustomToast.ImageToast(this, "请选择您要标记为已读的选项", 1);
			}
			break;
		case R.id.radio_button2:
			// Select-all toggles: if every loaded row is already picked, the selection is emptied;
			// otherwise it is replaced with all rows. Example: with 15 rows and 15 picked the
			// selection becomes 0, and with 4 picked it becomes 15.
			if (mreadItems.size() == mListItems.size()) {
				mreadItems.removeAll(mListItems);
			} else {
				mreadItems.removeAll(mreadItems);
				mreadItems.addAll(mListItems);
			}
			adapter.notifyDataSetChanged();
			break;
		}
	}

	@Override
	public void initLinstener() {
		rb_readed.setOnClickListener(this);
		rb_selectall.setOnClickListener(this);
	}

	@Override
	public void onDestroy() {
		// Dismisses the dialog before the window goes away.
		myDialog.dialogDismiss();
		super.onDestroy();
	}

	/**
	 * Binds mListItems to rows and wires each row's long-press and tap handlers, which read and
	 * change the activity's edit-mode state directly.
	 */
	public class MyAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return mListItems.size();
		}

		@Override
		public Message getItem(int position) {
			return mListItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position serves as the id, so an id follows the row's place in the list rather
			// than the message.
			return position;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			Message mesage = getItem(position);
			View view = null;
			try {
				// A new row view is inflated on every call and convertView is not reused; if
				// anything in the try block throws, the error is logged and the possibly
				// unfinished, or null, view is returned.
				view = mContext.getLayoutInflater().inflate(R.layout.item_message, null);
				final CheckBox cbDelete = (CheckBox) view.findViewById(R.id.cb_delete);
				final TextView msgTitle = (TextView) view.findViewById(R.id.tv_message_title);
				TextView textView = (TextView) view.findViewById(R.id.tv_message_time);
				final TextView tv_message_content = (TextView) view.findViewById(R.id.tv_message_content);
				final TextView tv_more11 = (TextView) view.findViewById(R.id.tv_more11);

				TextView tv_answer = (TextView) view.findViewById(R.id.tv_answer);// 问题答复
				ImageView imageView20 = (ImageView) view.findViewById(R.id.imageView20);

				// Type "23" rows show a question and answer pair parsed from msg_params and get no
				// tap handler; all other types show title and info and get a tappable more link.
				if (mesage.getApp_msg_type().equals("23")) {//23问题回复，其他：通知
					tv_answer.setVisibility(View.VISIBLE);
					tv_more11.setVisibility(View.GONE);
					imageView20.setVisibility(View.GONE);
					msgTitle.setText("经销商问题答复");
					// An empty msg_params leaves the content fields as inflated; otherwise the
					// JSON is expected to hold question and answer keys.
					if (!mesage.getMsg_params().equals("")) {
						JSONObject jsonObj = JSONObject.parseObject(mesage.getMsg_params());
						String question = jsonObj.getString("question");
						String answer = jsonObj.getString("answer");
						tv_message_content.setText("您的问题：" + question);
						tv_answer.setText("快捞答复：" + answer);
					}
					// A mark-read request is sent each time a type 23 row is bound, and its
					// content text turns gray if the server accepts it.
					setReadromServer(tv_message_content, mesage.getMsg_id());
				} else {
					tv_answer.setVisibility(View.GONE);
					tv_more11.setVisibility(View.VISIBLE);
					imageView20.setVisibility(View.VISIBLE);
					msgTitle.setText(mListItems.get(position).getTitle());
					tv_message_content.setText(mListItems.get(position).getInfo());
				}


				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
				GregorianCalendar gc = new GregorianCalendar();
				// Server time is in seconds; multiplying by 1000L gives milliseconds in long
				// arithmetic, so a value such as 2,000,000,000 seconds does not overflow int. The
				// date is formatted in the default time zone.
				gc.setTimeInMillis(mListItems.get(position).getIst_time() * 1000L);
				textView.setText(format.format(gc.getTime()));

				//23问答，标题用黑色
				if (mesage.getApp_msg_type().equals("23")) {
					// Type 23 titles stay black whatever is_read says; other titles turn gray once
					// is_read is 1.
					msgTitle.setTextColor(getResources().getColor(R.color.text_black));
				} else if (mListItems.get(position).getIs_read() == 1) {
					msgTitle.setTextColor(getResources().getColor(R.color.text_light_gray));
				} else {
					msgTitle.setTextColor(getResources().getColor(R.color.text_black));
				}
				// In edit mode the check box mirrors membership in mreadItems, so the checked
				// state survives redraws triggered by notifyDataSetChanged.
				if (delete) {
					cbDelete.setVisibility(View.VISIBLE);
					if (mreadItems.contains(mListItems.get(position))) {
						cbDelete.setChecked(true);
					} else {
						cbDelete.setChecked(false);
					}
				} else {
					cbDelete.setVisibility(View.GONE);
				}
				// Long press works only when a phone number is stored. It flips edit mode:
				// entering picks the pressed row, and leaving drops all rows from the selection.
				// Returning false leaves the long click unconsumed.
				view.setOnLongClickListener(new OnLongClickListener() {
					@Override
					public boolean onLongClick(View v) {
						if (!spUtil.getPhone().equals("")) {
							if (delete) {
								delete = false;
								mreadItems.removeAll(mListItems);
							} else {
								delete = true;
								mreadItems.add(mListItems.get(position));
							}
							adapter.notifyDataSetChanged();
							common_actionbar.setVisilityRightImageButton();
							// The bottom bar is toggled, not set, so this must run exactly once
							// per edit-mode change to stay in step with delete.
							setVisilityBottomView();
						}
						return false;
					}
				});

				if (!mesage.getApp_msg_type().equals("23")) {
					tv_more11.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							// In edit mode the tap toggles this row's selection and its box
							// directly, without redrawing the list.
							if (delete) {
								if (cbDelete.isChecked()) {
									mreadItems.remove(mListItems.get(position));
									cbDelete.setChecked(false);
								} else {
									mreadItems.add(mListItems.get(position));
									cbDelete.setChecked(true);
								}
							} else {
								if (isNotFastDoubleClick()) {
									// Outside edit mode the tap marks the row read, graying its
									// title on success, then opens the destination for its type;
									// the double-click guard blocks a second open from rapid taps.
									setReadromServer(msgTitle, mListItems.get(position).getMsg_id());
									goToActivity(mListItems.get(position).getApp_msg_type(), mListItems.get(position).getMsg_params(), mListItems.get(position).getTitle(), mListItems
											.get(position).getMsg_url());
								}
							}
						}
					});
				}


			} catch (Exception e) {
				Log.e(mPageName, "getView failed at position " + position, e);
			}
			return view;
		}


	}

	/**
	 * Maps a message type code to a screen. Each handled case returns early, and any other code,
	 * such as "7", falls through to open title and msg_url in the web guide page. params is JSON
	 * whose keys depend on the type.
	 */
	private void goToActivity(String type, String params, String title, String msg_url) {
		switch (type) {
		case "2":// 网页公告
			toGuideActivity(params);
			return;
		case "3":// 我的快捞
			toMyActivity();
			return;
		case "4":// 网页公告
			toGuideActivity(params);
			return;
		case "5":// 获得更新升级数据
			toSoftUpdate(params);
			return;
		case "8":// 去经销标签页
			toFXActivty();
			return;
		case "9":// 商家明细
			toBussinesDetail(params);
			return;
		case "10":// 商品明细
			toGoodsDetail(params);
			return;
		case "11":// 经销说明详情
			toFxShuoming(params);
			return;
		case "12":// 出售详情页
			toHXSellDetail(params);
			return;
		case "13":// 查看汇总图表内容
			toIncom_Chart();
			return;
		case "14":// 查看收入情况
			toFXIncom();
			return;
		case "15":// 商品分类搜索
			toClassList(params);
			return;
		case "16":// 确认加入经销
			toAddFx(params);
			return;
		default:
			break;
		}

		defaultGuideActivity(title, msg_url);
	}

	// 默认打开页面：链接为html页
	private void defaultGuideActivity(String title, String msg_url) {
		Intent intent1 = new Intent(Messages_Activity.this, Guide_Activity.class);
		intent1.putExtra("title", title);
		intent1.putExtra("url", msg_url);
		startActivity(intent1);
	}

	// 更新升级软件
	private void toSoftUpdate(String params) {
		// params must hold all five keys; update_type must be a decimal integer string, since
		// Integer.valueOf throws on null or non-numeric text.
		JSONObject mIntent = JSONObject.parseObject(params);
		String file_size = mIntent.getString("file_size");
		String update_info = mIntent.getString("update_info");
		String download_url = mIntent.getString("download_url");
		int update_type = Integer.valueOf(mIntent.getString("update_type"));
		String last_copy = mIntent.getString("last_copy");
		SoftUpdate soft = new SoftUpdate(file_size, update_info, download_url, update_type, last_copy);
		// The update data is stored and the ignore flag set before UpdateManager runs its check
		// with argument 1.
		spUtil.setIsIgnore(true);
		spUtil.setSoftUpdate(soft, Messages_Activity.this);
		UpdateManager manager = new UpdateManager(Messages_Activity.this);
		manager.checkUpdate(1);
	}

	// 商品明细
	private void toGoodsDetail(String params) {
		JSONObject mIntent = JSONObject.parseObject(params);
		Intent intent = new Intent(Messages_Activity.this, MGoods_Detail_ACtivity.class);
		intent.putExtra("goods_id", mIntent.getString("goods_id"));
		intent.putExtra("mer_id", mIntent.getString("mer_id"));
		startActivity(intent);
	}

	// 确认加入经销
	private void toAddFx(String params) {
		JSONObject mIntent = JSONObject.parseObject(params);
		Intent intent = new Intent(Messages_Activity.this, MConfirm_AddFX_Activity.class);
		intent.putExtra("mer_id", mIntent.getString("mer_id"));
		startActivity(intent);
	}

	// 商品分类搜索
	private void toClassList(String params) {
		JSONObject mIntent = JSONObject.parseObject(params);
		Intent intent = new Intent(Messages_Activity.this, MBusinessClassList_Activity.class);
		intent.putExtra("sort", mIntent.getString("ic_id"));
		intent.putExtra("cate_name", mIntent.getString("cate_name"));
		startActivity(intent);
	}

	// 收入情况
	private void toFXIncom() {
		// Screens for logged-in users check for a stored phone number; without one, the login
		// screen opens and this activity finishes.
		if (spUtil.getPhone().equals("")) {
			startAnimActivityAndFinsh(MLogin_Activity.class);
		} else {
			Intent intent = new Intent(Messages_Activity.this, MFX_income_Activity.class);
			startActivity(intent);
		}
	}

	// 汇总图表内容
	private void toIncom_Chart() {
		if (spUtil.getPhone().equals("")) {
			startAnimActivityAndFinsh(MLogin_Activity.class);
		} else {
			Intent intent = new Intent(Messages_Activity.this, MIncome_Chart_Activty.class);
			startActivity(intent);
		}
	}

	// 出售详情页
	private void toHXSellDetail(String params) {

		if (spUtil.getPhone().equals("")) {
			startAnimActivityAndFinsh(MLogin_Activity.class);
		} else {
			JSONObject mIntent = JSONObject.parseObject(params);
			Intent intent = new Intent(this, MHX_Detail_ACtivity.class);
			// sell_id is read as an Integer, unlike the string ids passed by the other routes.
			intent.putExtra("sell_id", mIntent.getInteger("sell_id"));
			startActivity(intent);
		}
	}

	// 经销说明
	private void toFxShuoming(String params) {
		if (spUtil.getPhone().equals("")) {
			startAnimActivityAndFinsh(MLogin_Activity.class);
		} else {
			JSONObject mIntent = JSONObject.parseObject(params);
			Intent intent = new Intent(Messages_Activity.this, MFenXiaoDetail_Activity.class);
			intent.putExtra("mer_id", mIntent.getString("mer_id"));
			startActivity(intent);
		}
	}

	// 商家明细
	private void toBussinesDetail(String params) {
		JSONObject mIntent = JSONObject.parseObject(params);
		Intent intent = new Intent(Messages_Activity.this, MBussinessDetail_Activity.class);
		intent.putExtra("mer_id", mIntent.getString("mer_id"));
		startActivity(intent);

	}

	// 关闭缓存的页面并切换到经销标签页
	private void toFXActivty() {
		// Finishes every non-null activity held in the shared tempActivity3 list, switches the
		// main tab to index 1 and closes this page, dismissing the dialog first so it does not
		// outlive the window.
		for (int i = 0; i < SharePreferenceUtil.tempActivity3.size(); i++) {
			if (SharePreferenceUtil.tempActivity3.get(i) != null) {
				SharePreferenceUtil.tempActivity3.get(i).finish();
			}
		}
		MainTabActivity.switchTab(1);
		myDialog.dialogDismiss();
		finish();
	}

	// 打开网页公告
	private void toGuideActivity(String params) {
		// Title and url come from params here, unlike the default route, which uses the message's
		// own title and msg_url.
		JSONObject jsonObj = JSONObject.parseObject(params);
		String url = jsonObj.getString("url");
		String title = jsonObj.getString("title");
		Intent intent1 = new Intent(Messages_Activity.this, Guide_Activity.class);
		intent1.putExtra("title", title);
		intent1.putExtra("url", url);
		startActivity(intent1);
	}

	// 打开我的快捞(需要判断是否已登录)
	private void toMyActivity() {
		if (!spUtil.getPhone().equals("")) {
			for (int i = 0; i < SharePreferenceUtil.tempActivity3.size(); i++) {
				if (SharePreferenceUtil.tempActivity3.get(i) != null) {
					SharePreferenceUtil.tempActivity3.get(i).finish();
				}
			}
			// Same clean-up as toFXActivty, but it goes to tab index 3 and runs only when logged
			// in.
			MainTabActivity.switchTab(3);
			myDialog.dialogDismiss();
			finish();
		} else {
			startAnimActivityAndFinsh(MLogin_Activity.class);
		}
	}

	// 标记已阅读
	public void setReadromServer(final TextView txtView, int msg_id) {
		// Posts one message id with message type 2 to the read endpoint. On success, the
		// response's data object carries msg_cnt, the new unread count, which is saved to
		// preferences, and the passed TextView is grayed; failures are only logged.
		X_API_KEY = spUtil.getApiKey();
		RequestParams params = new RequestParams();
		params.addHeader("X-API-KEY", X_API_KEY);
		params.addHeader("APP-VERSION", GetAppVersion.getVersion(mContext));
		params.addBodyParameter("msg_id", msg_id + "");
		params.addBodyParameter("msg_type", "2");
		HttpUtils http = new HttpUtils();
		try {
			// A MalformedURLException here is printed, and the request still goes out.
			HttpConstant.getCommonDigest(http);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		// Cache expiry and cache size are set to zero so that no cached response is reused for the
		// mark-read call.
		http.configCurrentHttpCacheExpiry(0);
		http.configDefaultHttpCacheExpiry(0);
		http.configHttpCacheSize(0);
		http.send(HttpMethod.POST, HttpConstant.MSG_READ, params, new RequestCallBack<String>() {
			@Override
			public void onStart() {
			}
			@Override
			public void onLoading(long total, long current, boolean isUploading) {
			}
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// An empty body is ignored, and a false status leaves the view's color unchanged.
				if (responseInfo.result.length() > 0) {
					JSONObject jsonObj = JSONObject.parseObject(responseInfo.result);
					if (jsonObj.getBoolean("status")) {
						txtView.setTextColor(getResources().getColor(R.color.text_light_gray));
						String data = jsonObj.getString("data");
						String msg_cnt = JSONObject.parseObject(data).getString("msg_cnt");
						spUtil.setNoticeUnread(msg_cnt);
					}
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Log.e(msg + "", msg + "");
			}
		});
	}

	/**
	 * Toggles the bottom action bar between visible and gone instead of deriving it from delete,
	 * so calls must pair with edit-mode entries and exits.
	 */
	private void setVisilityBottomView() {
		if (ll_msg.getVisibility() == View.VISIBLE) {
			ll_msg.setVisibility(View.GONE);
		} else {
			ll_msg.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Refetches with the current offset when returning from another screen, so a non-zero
		// offset yields a page appended after the loaded rows.
		getMessageFromServer();
		super.onActivityResult(requestCode, resultCode, data);
	}

	// 批量标记已读
	public void setBat_Read() {
		// Sends every selected id in one post to the batch endpoint. On every outcome, including
		// no network, it then empties the selection, leaves edit mode and toggles the bottom bar
		// and header button back.
		X_API_KEY = spUtil.getApiKey();
		if (NetUtil.hasNetwork(this)) {
			common_data.setRight();
			RequestParams params = new RequestParams();
			params.addHeader("X-API-KEY", X_API_KEY);
			params.addHeader("APP-VERSION", GetAppVersion.getVersion(mContext));
			HttpUtils http = new HttpUtils();
			String Msg_ids = "";
			// Ids are joined with hyphens: selected ids 7, 12 and 30 give "7-12-30".
			for (int i = 0; i < mreadItems.size(); i++) {
				if (i == 0) {
					Msg_ids = mreadItems.get(i).getMsg_id() + "";
				} else {
					Msg_ids += "-" + mreadItems.get(i).getMsg_id();
				}
			}
			params.addBodyParameter("msg_ids", Msg_ids + "");
			params.addBodyParameter("msg_type", "2");
			try {
				HttpConstant.getCommonDigest(http);
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}
			http.configCurrentHttpCacheExpiry(0);
			http.configDefaultHttpCacheExpiry(0);
			http.configHttpCacheSize(0);
			http.send(HttpMethod.POST, HttpConstant.MSG_BAT_READ + "/2", params, new RequestCallBack<String>() {
				@Override
				public void onStart() {
				}

				@Override
				public void onLoading(long total, long current, boolean isUploading) {

				}

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					if (responseInfo.result.length() > 0) {
						Log.i("responseInfo.result", responseInfo.result);
						JSONObject jsonObj = JSONObject.parseObject(responseInfo.result);
						if (jsonObj.getBoolean("status")) {
							String data = jsonObj.getString("data");
							String msg_cnt = JSONObject.parseObject(data).getString("msg_cnt");
							spUtil.setNoticeUnread(msg_cnt);
							// After a successful batch, the list is reloaded from the first page,
							// so read states come from the server.
							offset = 0;
							getMessageFromServer();
							CustomToast.ImageToast(Messages_Activity.this, jsonObj.getString("msg"), 0);
						} else {
							CustomToast.ImageToast(Messages_Activity.this, "标记失败，请重试", 0);
						}

					} else {
						CustomToast.ImageToast(Messages_Activity.this, "请求无结果，请重试", 0);
					}
					// Runs whether or not status was true, so edit mode always ends once any
					// response body arrives.
					mreadItems.removeAll(mreadItems);
					delete = false;
					setVisilityBottomView();
					common_actionbar.setVisilityRightImageButton();
					myDialog.dialogDismiss();
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					Log.e("error.getExceptionCode()===", "" + error.getExceptionCode());
					Log.e(msg + "", msg + "");
					myDialog.dialogDismiss();
					mreadItems.removeAll(mreadItems);
					delete = false;
					setVisilityBottomView();
					common_actionbar.setVisilityRightImageButton();
					CustomToast.ImageToast(Messages_Activity.this, getResources().getString(R.string.exception_hint), 0);

				}
			});

		} else {
			// Without network nothing is sent, but edit mode is still left just as after a
			// request.
			myDialog.dialogDismiss();
			CustomToast.ImageToast(this, "网络异常", 1);
			mreadItems.removeAll(mreadItems);
			delete = false;
			setVisilityBottomView();
			common_actionbar.setVisilityRightImageButton();
		}
	}

	// 从服务器获取消息
	public void getMessageFromServer() {
		// Requests a page of type 2 messages starting at offset, with limit as the page size, then
		// updates the list, offset and pull mode from the reply. Every branch that ends the
		// request dismisses the loading dialog, and all but the server-rejection branch also
		// finish the pull animation.
		X_API_KEY = spUtil.getApiKey();
		if (NetUtil.hasNetwork(this)) {
			common_data.setRight();
			RequestParams params = new RequestParams();
			params.addHeader("X-API-KEY", X_API_KEY);
			params.addHeader("APP-VERSION", GetAppVersion.getVersion(mContext));
			HttpUtils http = new HttpUtils();
			try {
				HttpConstant.getCommonDigest(http);
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}
			// Example query: after a first page of 15 rows, the next pull-up asks for
			// offset=15&limit=15.
			http.send(HttpMethod.GET, HttpConstant.MSG_LISTS + "/" + 2 + "?offset=" + offset + "&limit=" + limit, params, new RequestCallBack<String>() {
				@Override
				public void onStart() {

				}

				@Override
				public void onLoading(long total, long current, boolean isUploading) {

				}

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					if (responseInfo.result.length() > 0) {
						Log.i("responseInfo.result", responseInfo.result);
						try {
							JSONObject jsonObj = JSONObject.parseObject(responseInfo.result);
							String data = jsonObj.getString("data");
							if (jsonObj.getBoolean("status")) {
								// A true status with an empty data string is treated as a bad
								// reply.
								if (!data.equals("")) {
									final ArrayList<Message> listNew = Message.parseJSONArrray2(data);
									final ArrayList<Message> list = Message.parseJSONArrray(data);
									// Rows are appended first; on a first page (offset 0), the
									// block below discards that, keeps only this page and also
									// clears the selection.
									if (list.size() > 0) {
										mListItems.addAll(list);
									}

									if (listNew.size() > 0) {
										mSize.addAll(listNew);
									}

									if (offset == 0) {
										mListItems.removeAll(mListItems);
										mListItems.addAll(list);
										mreadItems.removeAll(mreadItems);
										mSize.removeAll(mSize);
										mSize.addAll(listNew);
									}
									adapter.notifyDataSetChanged();

									if (mSize != null) {
										// The next offset is the count held in mSize, which comes
										// from the second parser rather than from the displayed
										// list. Example: two pages of 15 give an offset of 30.
										offset = mSize.size();
									}
									// The end of the pull animation runs 500 ms later on the
									// handler's thread, together with dismissing the loading
									// dialog.
									handler.postDelayed(new Runnable() {
										@Override
										public void run() {
											mPullRefreshListView.onRefreshComplete();
											myDialog.dialogDismiss();
											// A page shorter than limit means no more data, so
											// pull-up is turned off; a full page enables both
											// directions. Example: 9 rows give PULL_FROM_START,
											// and 15 give BOTH.
											if (limit > listNew.size()) {
												mPullRefreshListView.setMode(Mode.PULL_FROM_START);
											} else {
												mPullRefreshListView.setMode(Mode.BOTH);
											}
											// An empty first page shows the no-message text in the
											// data layout with an empty click handler; an empty
											// later page changes nothing visible.
											if (list.size() == 0) {
												if (offset == 0) {
													common_data.setOnDataerrorClickListener(getString(R.string.message), new onDataerrorClickListener() {
														@Override
														public void onClick() {
														}
													});
												}
											}
										}
									}, 500);
								} else {
									myDialog.dialogDismiss();
									mPullRefreshListView.onRefreshComplete();
									CustomToast.ImageToast(Messages_Activity.this, "返回数据出错，请重试", 0);
								}
							} else {
								// A false status shows the server's msg and closes this activity.
								myDialog.dialogDismiss();
								CustomToast.ImageToast(Messages_Activity.this, jsonObj.getString("msg"), 1);
								finish();
							}
						} catch (NetRequestException e) {
							// A NetRequestException raised while handling the reply reports
							// through its own error object; any other exception shows a generic
							// toast.
							myDialog.dialogDismiss();
							mPullRefreshListView.onRefreshComplete();
							e.getError().print(Messages_Activity.this);
						} catch (Exception e) {
							e.printStackTrace();
							myDialog.dialogDismiss();
							mPullRefreshListView.onRefreshComplete();
							CustomToast.ImageToast(Messages_Activity.this, "返回数据出错，请重试", 0);
						}
					} else {
						myDialog.dialogDismiss();
						mPullRefreshListView.onRefreshComplete();
						CustomToast.ImageToast(Messages_Activity.this, "请求无结果，请重试", 0);
					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					Log.e("error.getExceptionCode()===", "" + error.getExceptionCode());
					Log.e(msg + "", msg + "");
					myDialog.dialogDismiss();
					// The end of the refresh is delayed 500 ms through the list view's own message
					// queue.
					mPullRefreshListView.postDelayed(new Runnable() {
						@Override
						public void run() {
							mPullRefreshListView.onRefreshComplete();
						}
					}, 500);
					// The failure text is shown both in the data layout, whose click does nothing
					// here, and as a toast.
					common_data.setOnDataerrorClickListener(getString(R.string.exception_hint), new onDataerrorClickListener() {
						@Override
						public void onClick() {
						}
					});
					CustomToast.ImageToast(Messages_Activity.this, getResources().getString(R.string.exception_hint), 0);
				}
			});

		} else {
			// Without network, the shown rows and mSize are cleared, and the data layout's refresh
			// button retries from offset 0.
			myDialog.dialogDismiss();
			mListItems.removeAll(mListItems);
			adapter.notifyDataSetChanged();
			mPullRefreshListView.postDelayed(new Runnable() {
				@Override
				public void run() {
					mPullRefreshListView.onRefreshComplete();
				}
			}, 500);
			mSize.removeAll(mSize);
			CustomToast.ImageToast(this, "网络异常", 1);
			common_data.setOnRefreshClickListener(new onRefreshClickListener() {
				@Override
				public void onClick() {
					offset = 0;
					getMessageFromServer();
				}
			});
		}
	}

}
