package com.ZENVETOR.kuailao.ui;

import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ZENVETOR.kuailao.R;
import com.ZENVETOR.kuailao.base.Base_SwipeBackActivity;
import com.ZENVETOR.kuailao.dialog.CustomToast;
import com.ZENVETOR.kuailao.exception.NetRequestException;
import com.ZENVETOR.kuailao.model.MsgManage;
import com.ZENVETOR.kuailao.net.HttpConstant;
import com.ZENVETOR.kuailao.util.NetUtil;
import com.ZENVETOR.kuailao.util.SharePreferenceUtil;
import com.ZENVETOR.kuailao.view.DataLayout;
import com.ZENVETOR.kuailao.view.DataLayout.onDataerrorClickListener;
import com.ZENVETOR.kuailao.view.DataLayout.onRefreshClickListener;
import com.ZENVETOR.kuailao.view.HeaderLayout;
import com.ZENVETOR.kuailao.view.HeaderLayout.HeaderStyle;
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

import java.util.ArrayList;

/**
 * 消息管理: the message categories from MSG_TOPS with their last message and unread count. The counts
 * are kept per category in SharePreferenceUtil, where the category screens update them as messages are
 * read; a row opens its category's list as MainTabActivity routes msg_type 1 to 4.
 */
public class MMsgManage_Activity6 extends Base_SwipeBackActivity {
	private final String mPageName = "MMsgManage_Activity6";
	PullToRefreshListView mPullRefreshListView;
	DataLayout common_data;
	private MyAdapter adapter;
	private MyDialog myDialog = null;
	private Handler handler = new Handler();
	private ArrayList<MsgManage> mListItems = new ArrayList<MsgManage>();

	@Override
	public void loadLayout() {
		setContentView(R.layout.mactivity_pulllist6);
	}

	@Override
	public void initView() {
		// Messages_Activity finishes these before it switches tabs.
		SharePreferenceUtil.tempActivity3.add(this);
		HeaderLayout common_actionbar = (HeaderLayout) findViewById(R.id.common_actionbar);
		common_actionbar.init(HeaderStyle.TITLE_LIFT_IMAGEBUTTON);
		common_actionbar.setTitleAndLeftImageButton("消息管理", R.drawable.setting_style_topback, new OnLeftButtonClickListener() {
			@Override
			public void onClick() {
				AnimFinsh();
			}
		});
		myDialog = new MyDialog(this, R.style.FullHeightDialog);
		common_data = (DataLayout) findViewById(R.id.common_actiondata);
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.zListView);
		mPullRefreshListView.setMode(Mode.PULL_FROM_START);
		adapter = new MyAdapter();
		mPullRefreshListView.setAdapter(adapter);
		myDialog.dialogShow();
		getTopsFromServer();
	}

	@Override
	public void initLinstener() {
		mPullRefreshListView.setOnRefreshListener(new OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				getTopsFromServer();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			}
		});
		// The list's first position is its header row.
		mPullRefreshListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (isFastDoubleClick()) {
					switch (mListItems.get(position - 1).getMsg_type()) {
					case 1:
						startAnimActivity(MMsg_KLActionList_Activity.class);
						break;
					case 2:
						startAnimActivity(Messages_Activity.class);
						break;
					case 3:
						startAnimActivity(MMsg_OrderList_Activity.class);
						break;
					case 4:
						startAnimActivity(MMsg_Dispute_Activity6.class);
						break;
					default:
						break;
					}
				}
			}
		});
	}

	/** The stored unread count of a category. */
	private String getUnread(int msg_type) {
		switch (msg_type) {
		case 1:
			return spUtil.getActionUnread();
		case 2:
			return spUtil.getNoticeUnread();
		case 3:
			return spUtil.getOrderUnread();
		case 4:
			return spUtil.getDisputeUnread();
		default:
			return "0";
		}
	}

	private void setUnread(int msg_type, String msg_cnt) {
		switch (msg_type) {
		case 1:
			spUtil.setActionUnread(msg_cnt);
			break;
		case 2:
			spUtil.setNoticeUnread(msg_cnt);
			break;
		case 3:
			spUtil.setOrderUnread(msg_cnt);
			break;
		case 4:
			spUtil.setDisputeUnread(msg_cnt);
			break;
		default:
			break;
		}
	}

	private class MyAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return mListItems.size();
		}

		@Override
		public MsgManage getItem(int position) {
			return mListItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = mContext.getLayoutInflater().inflate(R.layout.item_msg_top, null);
			}
			MsgManage top = getItem(position);
			mImageLoader.displayImage(top.getTop_img(), (ImageView) convertView.findViewById(R.id.iv_top_img), options);
			((TextView) convertView.findViewById(R.id.tv_top_name)).setText(top.getTop_name());
			((TextView) convertView.findViewById(R.id.tv_last_msg)).setText(top.getLast_msg());
			TextView tv_msg_cnt = (TextView) convertView.findViewById(R.id.tv_msg_cnt);
			String msg_cnt = getUnread(top.getMsg_type());
			tv_msg_cnt.setText(msg_cnt);
			tv_msg_cnt.setVisibility(msg_cnt.equals("0") ? View.GONE : View.VISIBLE);
			return convertView;
		}
	}

	// 获取消息分类
	private void getTopsFromServer() {
		if (NetUtil.hasNetwork(this)) {
			common_data.setRight();
			RequestParams params = newParams();
			HttpUtils http = newHttp();
			http.send(HttpMethod.GET, HttpConstant.MSG_TOPS, params, new RequestCallBack<String>() {
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					if (responseInfo.result.length() > 0) {
						Log.i("responseInfo.result", responseInfo.result);
						try {
							JSONObject jsonObj = JSONObject.parseObject(responseInfo.result);
							if (jsonObj.getBoolean("status")) {
								ArrayList<MsgManage> list = MsgManage.parseJSONArrray(jsonObj.getString("data"));
								for (MsgManage top : list) {
									setUnread(top.getMsg_type(), top.getMsg_cnt() + "");
								}
								mListItems.clear();
								mListItems.addAll(list);
								handler.postDelayed(new Runnable() {
									@Override
									public void run() {
										adapter.notifyDataSetChanged();
										mPullRefreshListView.onRefreshComplete();
										myDialog.dialogDismiss();
										if (mListItems.size() == 0) {
											common_data.setOnDataerrorClickListener(getString(R.string.message), new onDataerrorClickListener() {
												@Override
												public void onClick() {
												}
											});
										}
									}
								}, 500);
							} else {
								myDialog.dialogDismiss();
								CustomToast.ImageToast(MMsgManage_Activity6.this, jsonObj.getString("msg"), 1);
								finish();
							}
						} catch (NetRequestException e) {
							myDialog.dialogDismiss();
							e.getError().print(MMsgManage_Activity6.this);
						}
					} else {
						myDialog.dialogDismiss();
						CustomToast.ImageToast(MMsgManage_Activity6.this, "请求无结果，请重试", 0);
					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					Log.e(msg, msg);
					myDialog.dialogDismiss();
					mPullRefreshListView.postDelayed(new Runnable() {
						@Override
						public void run() {
							mPullRefreshListView.onRefreshComplete();
						}
					}, 500);
					common_data.setOnDataerrorClickListener(getString(R.string.exception_hint), new onDataerrorClickListener() {
						@Override
						public void onClick() {
						}
					});
				}
			});
		} else {
			myDialog.dialogDismiss();
			CustomToast.ImageToast(this, "网络异常", 1);
			common_data.setOnRefreshClickListener(new onRefreshClickListener() {
				@Override
				public void onClick() {
					getTopsFromServer();
				}
			});
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Back from a category: its count may have changed there.
		adapter.notifyDataSetChanged();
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
	public void onDestroy() {
		SharePreferenceUtil.tempActivity3.remove(this);
		myDialog.dialogDismiss();
		super.onDestroy();
	}
}
