/*
 * Runs a paged list screen for subclasses. initView builds the header, the PullToRefreshListView
 * and its adapter, then sends the first request. Each pull either resets to the first page or
 * advances one page before calling getListFromServer. That method requests getPageUrl, passes an
 * accepted reply to readPage, and replaces the items for the first page or appends them otherwise.
 * After 500 ms it ends the refresh and enables pull-up only while hasMore holds. Subclasses swap
 * the paging scheme by overriding firstPage, isFirstPage, nextPage, getPageUrl, readPage and
 * hasMore together.
 */
package com.ZENVETOR.kuailao.ui;

import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.ZENVETOR.kuailao.R;
import com.ZENVETOR.kuailao.base.Base_SwipeBackActivity;
import com.ZENVETOR.kuailao.dialog.CustomToast;
import com.ZENVETOR.kuailao.exception.NetRequestException;
import com.ZENVETOR.kuailao.util.NetUtil;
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
 * 分页列表页面的基类（mactivity_pulllist6）：标题栏、PullToRefreshListView、空/出错提示和列表请求都在这里。
 * 子类给出标题、地址、解析、每行的布局和显示，以及点一行做什么。
 * 默认按页码翻页：地址/page_no/page_num，返回的 data.page_total 是总页数；MMsgList_Activity 改为按条数翻页。
 */
public abstract class MPageList_Activity<T> extends Base_SwipeBackActivity {
	/**
	 * Taken from the runtime class, so each subclass reports its own name to MobclickAgent.
	 */
	private final String mPageName = getClass().getSimpleName();
	PullToRefreshListView mPullRefreshListView;
	DataLayout common_data;
	private MyAdapter adapter;
	private MyDialog myDialog = null;
	private Handler handler = new Handler();
	private ArrayList<T> mListItems = new ArrayList<T>();
	/**
	 * Starts at 1; page_num "8" is the page size written into the URL.
	 */
	public int page_no = 1;
	public String page_num = "8";
	/**
	 * Stays -1 until a reply gives the real total, so nextPage and hasMore return false before
	 * then.
	 */
	public int page_total = -1;

	/** 标题 */
	protected abstract String getTitleText();

	/** 列表为空时的提示 */
	protected abstract String getEmptyText();

	/** 列表地址（页码之前的部分） */
	protected abstract String getListUrl();

	/** 从返回的 data 解析出本页的条目 */
	protected abstract ArrayList<T> parseList(String data) throws NetRequestException;

	/** 每行的布局 */
	protected abstract int getRowLayout();

	/** 显示一行 */
	protected abstract void bindRow(View convertView, T item);

	/** 点了一行（默认不做什么） */
	protected void onRowClick(T item) {
	}

	/** 服务器拒绝了列表请求（提示之后）：默认关掉页面 */
	protected void onRefused() {
		finish();
	}

	/** 回到第一页 */
	protected void firstPage() {
		page_no = 1;
	}

	protected boolean isFirstPage() {
		return page_no == 1;
	}

	/** 上拉：还有下一页就翻过去并返回 true */
	protected boolean nextPage() {
		// Example: with page_total 3 and page_no 2, this moves to page 3. At page 3 nothing
		// changes and it returns false, so no request is sent.
		if (page_total > page_no) {
			page_no++;
			return true;
		}
		return false;
	}

	/** 本页的请求地址 */
	protected String getPageUrl() {
		// Example: page 2 with size 8 requests getListUrl() + "/2/8".
		return getListUrl() + "/" + page_no + "/" + page_num;
	}

	/** 取出本页的条目，并记下翻页要用的数 */
	protected ArrayList<T> readPage(JSONObject jsonObj) throws NetRequestException {
		String data = jsonObj.getString("data");
		// page_total is read from data, while data itself is passed on to parseList as a string.
		page_total = jsonObj.getJSONObject("data").getIntValue("page_total");
		return parseList(data);
	}

	/** 还能上拉加载 */
	protected boolean hasMore() {
		return page_no < page_total;
	}

	@Override
	public void loadLayout() {
		setContentView(R.layout.mactivity_pulllist6);
	}

	@Override
	public void initView() {
		HeaderLayout common_actionbar = (HeaderLayout) findViewById(R.id.common_actionbar);
		common_actionbar.init(HeaderStyle.TITLE_LIFT_IMAGEBUTTON);
		common_actionbar.setTitleAndLeftImageButton(getTitleText(), R.drawable.setting_style_topback, new OnLeftButtonClickListener() {
			@Override
			public void onClick() {
				AnimFinsh();
			}
		});
		myDialog = new MyDialog(this, R.style.FullHeightDialog);
		common_data = (DataLayout) findViewById(R.id.common_actiondata);
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.zListView);
		// Only pull-down is enabled at first; hasMore enables pull-up after a reply arrives.
		mPullRefreshListView.setMode(Mode.PULL_FROM_START);
		adapter = new MyAdapter();
		mPullRefreshListView.setAdapter(adapter);
		// Every path of getListFromServer dismisses this dialog.
		myDialog.dialogShow();
		getListFromServer();
	}

	@Override
	public void initLinstener() {
		mPullRefreshListView.setOnRefreshListener(new OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				firstPage();
				getListFromServer();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// When there is no next page, the pull indicator is still ended so it does not
				// keep spinning.
				if (nextPage()) {
					getListFromServer();
				} else {
					refreshCompleteLater();
				}
			}
		});
		// The list's first position is its header row.
		mPullRefreshListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Subtracting 1 turns the list position into an index in mListItems.
				onRowClick(mListItems.get(position - 1));
			}
		});
	}

	private class MyAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return mListItems.size();
		}

		@Override
		public T getItem(int position) {
			return mListItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// Rows are inflated once and then reused, so bindRow must set every view of the
				// row each time.
				convertView = mContext.getLayoutInflater().inflate(getRowLayout(), null);
			}
			bindRow(convertView, getItem(position));
			return convertView;
		}
	}

	private void refreshCompleteLater() {
		mPullRefreshListView.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Ends the pull indicator after 500 ms, the same delay the success path uses.
				mPullRefreshListView.onRefreshComplete();
			}
		}, 500);
	}

	/** 请求没成功：只有上拉会翻过第一页，退回上一页 */
	private void undoNextPage() {
		// page_no never drops below 1. Subclasses that page by offset leave page_no at 1, so this
		// has no effect for them.
		if (page_no > 1) {
			page_no--;
		}
	}

	// 从服务器获取本页列表
	private void getListFromServer() {
		// common_data is reset with setRight before each request; only the empty-list and failure
		// paths change it again.
		if (NetUtil.hasNetwork(this)) {
			common_data.setRight();
			RequestParams params = newParams();
			HttpUtils http = newHttp();
			http.send(HttpMethod.GET, getPageUrl(), params, new RequestCallBack<String>() {
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					if (responseInfo.result.length() > 0) {
						Log.i("responseInfo.result", responseInfo.result);
						try {
							JSONObject jsonObj = JSONObject.parseObject(responseInfo.result);
							if (jsonObj.getBoolean("status")) {
								// Read before readPage, because a subclass's readPage can move the
								// page state. MMsgList_Activity's readPage advances offset, which
								// would make isFirstPage false afterwards.
								boolean first = isFirstPage();
								ArrayList<T> list = readPage(jsonObj);
								if (first) {
									// The first page replaces the list and later pages are
									// appended; for example, two pages of 8 give 16 rows.
									mListItems.clear();
								}
								mListItems.addAll(list);
								adapter.notifyDataSetChanged();
								handler.postDelayed(new Runnable() {
									@Override
									public void run() {
										mPullRefreshListView.onRefreshComplete();
										myDialog.dialogDismiss();
										// Example with page_total 3: after page 1 or 2, both pulls
										// are allowed; after page 3, only pull-down.
										mPullRefreshListView.setMode(hasMore() ? Mode.BOTH : Mode.PULL_FROM_START);
										// An empty result shows getEmptyText in DataLayout; its
										// click listener does nothing.
										if (mListItems.size() == 0) {
											common_data.setOnDataerrorClickListener(getEmptyText(), new onDataerrorClickListener() {
												@Override
												public void onClick() {
												}
											});
										}
									}
								}, 500);
							} else {
								myDialog.dialogDismiss();
								CustomToast.ImageToast(MPageList_Activity.this, jsonObj.getString("msg"), 1);
								// After the server's msg is shown, onRefused decides what happens
								// next; by default the screen finishes.
								onRefused();
							}
						} catch (NetRequestException e) {
							myDialog.dialogDismiss();
							undoNextPage();
							refreshCompleteLater();
							// NetRequestException carries its own error, which prints itself to
							// this activity.
							e.getError().print(MPageList_Activity.this);
						} catch (Exception e) {
							e.printStackTrace();
							myDialog.dialogDismiss();
							undoNextPage();
							refreshCompleteLater();
							CustomToast.ImageToast(MPageList_Activity.this, "返回数据出错，请重试", 0);
						}
					} else {
						myDialog.dialogDismiss();
						undoNextPage();
						refreshCompleteLater();
						CustomToast.ImageToast(MPageList_Activity.this, "请求无结果，请重试", 0);
					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					Log.e(msg + "", msg + "");
					undoNextPage();
					myDialog.dialogDismiss();
					refreshCompleteLater();
					// A failed request shows exception_hint in DataLayout; its click listener does
					// nothing.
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
			undoNextPage();
			refreshCompleteLater();
			// With no network nothing is sent; tapping refresh in DataLayout restarts from the
			// first page.
			common_data.setOnRefreshClickListener(new onRefreshClickListener() {
				@Override
				public void onClick() {
					firstPage();
					getListFromServer();
				}
			});
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// onPageStart and onPageEnd pair with onResume and onPause under the same mPageName.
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
		// Dismissed before super.onDestroy, so the dialog is not left attached to a finishing
		// activity.
		myDialog.dialogDismiss();
		super.onDestroy();
	}
}
