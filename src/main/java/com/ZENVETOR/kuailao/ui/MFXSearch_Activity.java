/*
 * Searches merchants by keyword. Before a search it shows hot words from HOST_SET_HOT_SRCH and the
 * history stored in MySQLLite. search records the word, switches to the result panel, resets
 * offset and calls getSearchList. That method pages through getSearchUrl, replacing the list on
 * the first page and appending later pages, and turns on pull-up paging only after a full page.
 * Opening a merchant not yet joined remembers its index in updateindex, and onActivityResult then
 * marks that row joined with the count returned by MConfirm_AddFX_Activity; subclasses change only
 * the URL through getSearchUrl.
 */
package com.ZENVETOR.kuailao.ui;

import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.ZENVETOR.kuailao.R;
import com.ZENVETOR.kuailao.base.Base_SwipeBackActivity;
import com.ZENVETOR.kuailao.database.MySQLLite;
import com.ZENVETOR.kuailao.dialog.CustomToast;
import com.ZENVETOR.kuailao.exception.NetRequestException;
import com.ZENVETOR.kuailao.model.Bussiness;
import com.ZENVETOR.kuailao.model.Tips;
import com.ZENVETOR.kuailao.net.HttpConstant;
import com.ZENVETOR.kuailao.util.GetAppVersion;
import com.ZENVETOR.kuailao.util.NetUtil;
import com.ZENVETOR.kuailao.view.DataLayout;
import com.ZENVETOR.kuailao.view.HeaderLayout;
import com.ZENVETOR.kuailao.view.MyDialog;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * 商家搜索：ic_id 为分类（不传为全部分类）。先显示热门搜索和搜索历史，搜索后显示商家列表；
 * 列表的行和加入按钮与 MBusinessClassList_Activity 的一样。
 */
public class MFXSearch_Activity extends Base_SwipeBackActivity {

	private final String mPageName = "MFXSearch_Activity";
	/**
	 * Request code for the detail and join pages; it matches the result code
	 * MConfirm_AddFX_Activity sets on success.
	 */
	private static final int REFRESH_DATA = 2048;
	/**
	 * Re-read from spUtil before each request instead of being kept from initView.
	 */
	private String X_API_KEY;
	/**
	 * Category filter; an empty string when no "ic_id" extra was given.
	 */
	private String ic_id;
	/**
	 * The last searched word; pull-down and pull-up both reuse it.
	 */
	private String keyword = "";
	/**
	 * Runs the end-of-refresh work on the main thread 500 ms after a page arrives.
	 */
	private Handler handler = new Handler();
	private MyDialog myDialog = null;
	private MySQLLite mySQLLite;
	private EditText et_search;
	private Button btn_search;
	private LinearLayout ll_search_default;
	private FrameLayout fl_search_result;
	private GridView gv_hot;
	private ListView lv_history;
	private TextView tv_clear_history;
	private DataLayout common_data;
	private PullToRefreshListView mPullRefreshListView;
	/**
	 * hotList and historyList are the live lists behind hotAdapter and historyAdapter, so they are
	 * changed in place and never replaced.
	 */
	private ArrayList<String> hotList = new ArrayList<String>();
	private ArrayList<String> historyList = new ArrayList<String>();
	/**
	 * Merchants in the result list, in server order; after each page offset equals its size.
	 */
	private ArrayList<Bussiness> myBussinesseslist = new ArrayList<Bussiness>();
	private WordAdapter hotAdapter = new WordAdapter(hotList);
	private WordAdapter historyAdapter = new WordAdapter(historyList);
	private MyAdapter adapter = new MyAdapter();
	// 请求数据的偏移量和每页条数
	private int offset = 0, limit = 15;
	// 更新某个条目的数据
	private int updateindex = 0;

	@Override
	public void loadLayout() {
		setContentView(R.layout.mactivity_fxsearch);
	}

	@Override
	public void initView() {
		HeaderLayout common_actionbar = (HeaderLayout) findViewById(R.id.common_actionbar);
		common_actionbar.init(HeaderLayout.HeaderStyle.TITLE_LIFT_IMAGEBUTTON);
		common_actionbar.setTitleAndLeftImageButton("搜索", R.drawable.setting_style_topback,
				new OnLeftButtonClickListener() {

					@Override
					public void onClick() {
						AnimFinsh();
					}
				});
		ic_id = getIntent().getStringExtra("ic_id");
		if (ic_id == null) {
			// Normalised to "" so the URL carries "&ic_id=" rather than "&ic_id=null".
			ic_id = "";
		}
		et_search = (EditText) findViewById(R.id.et_search);
		Tips tips = spUtil.getTips();
		// With no saved tips, the layout's own hint stays.
		if (tips != null) {
			et_search.setHint(tips.getSearch());
		}
		btn_search = (Button) findViewById(R.id.btn_search);
		ll_search_default = (LinearLayout) findViewById(R.id.ll_search_default);
		fl_search_result = (FrameLayout) findViewById(R.id.fl_search_result);
		gv_hot = (GridView) findViewById(R.id.gv_hot);
		lv_history = (ListView) findViewById(R.id.lv_history);
		tv_clear_history = (TextView) findViewById(R.id.tv_clear_history);
		common_data = (DataLayout) findViewById(R.id.common_actiondata);
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.zListView);
		// Only pull-down at first; getSearchList turns on pull-up after a full page.
		mPullRefreshListView.setMode(Mode.PULL_FROM_START);
		mPullRefreshListView.setAdapter(adapter);
		gv_hot.setAdapter(hotAdapter);
		lv_history.setAdapter(historyAdapter);
		myDialog = new MyDialog(this, R.style.FullHeightDialog);
		mySQLLite = new MySQLLite(this);
		// History is loaded from the database before the hot-word request, so it shows even
		// offline.
		historyList.addAll(mySQLLite.getFxHistList());
		historyAdapter.notifyDataSetChanged();
		getHotWords();
	}

	@Override
	public void initLinstener() {
		btn_search.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				search(et_search.getText().toString().trim());
			}
		});
		gv_hot.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Tapping a hot word or a history entry runs the same search as typing that word.
				search(hotList.get(position));
			}
		});
		lv_history.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				search(historyList.get(position));
			}
		});
		tv_clear_history.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mySQLLite.deleteSearchALL();
				// removeAll on the list itself empties it in place, so historyAdapter keeps a
				// valid reference.
				historyList.removeAll(historyList);
				historyAdapter.notifyDataSetChanged();
			}
		});
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-down restarts at offset 0, so getSearchList replaces the list; pull-up
				// keeps the offset and appends.
				offset = 0;
				getSearchList();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				getSearchList();
			}
		});
		// 列表第 0 行是下拉头，商家从第 1 行开始
		mPullRefreshListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (isNotFastDoubleClick()) {
					// For example, tapping list position 3 opens myBussinesseslist.get(2).
					Bussiness bussiness = myBussinesseslist.get(position - 1);
					Intent intent = new Intent(MFXSearch_Activity.this, MBussinessDetail_Activity.class);
					intent.putExtra("mer_id", bussiness.getMer_id() + "");
					// Joined merchants open normally; the others open for a result so the row can
					// be updated on return.
					if (bussiness.getIs_join() == 1) {
						startActivity(intent);
					} else {
						startActivityForResult(intent, REFRESH_DATA);
						// The stored value is the list index, not the list-view position.
						updateindex = position - 1;
					}
				}
			}
		});
	}

	/**
	 * 搜索：关键字记入搜索历史（重复的只留最新一条），再从第一页开始请求
	 */
	private void search(String word) {
		// An empty word (the button trims first) stops here without touching history or the list.
		if (word.equals("")) {
			CustomToast.ImageToast(mContext, "请输入搜索关键字", 0);
			return;
		}
		keyword = word;
		et_search.setText(word);
		mySQLLite.deleteSearch(word);
		mySQLLite.addSearch(word);
		// The history view is reloaded from the database, so it follows the order getFxHistList
		// returns.
		historyList.removeAll(historyList);
		historyList.addAll(mySQLLite.getFxHistList());
		historyAdapter.notifyDataSetChanged();
		hideInputKeyboard();
		// The switch goes one way only: nothing in this class makes the default panel visible
		// again.
		ll_search_default.setVisibility(View.GONE);
		fl_search_result.setVisibility(View.VISIBLE);
		// offset is reset and the dialog shown before the request, so the reply replaces the
		// previous results.
		offset = 0;
		myDialog.dialogShow();
		getSearchList();
	}

	/**
	 * 热门搜索
	 */
	private void getHotWords() {
		X_API_KEY = spUtil.getApiKey();
		if (NetUtil.hasNetwork(this)) {
			RequestParams params = new RequestParams();
			// Requests carry the API key and app version as headers. getCommonDigest is applied to
			// the client first; a malformed-URL error there is only logged and the request still
			// goes out.
			params.addHeader("X-API-KEY", X_API_KEY);
			params.addHeader("APP-VERSION", GetAppVersion.getVersion(mContext));
			HttpUtils http = new HttpUtils();
			try {
				HttpConstant.getCommonDigest(http);
			} catch (MalformedURLException e1) {
				e1.printStackTrace();
			}
			http.send(HttpRequest.HttpMethod.GET, HttpConstant.HOST_SET_HOT_SRCH, params, new RequestCallBack<String>() {

				@Override
				public void onStart() {
				}

				@Override
				public void onLoading(long total, long current, boolean isUploading) {
				}

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					try {
						// An empty body or a false status leaves the earlier hot words in place;
						// offline, no request is made at all.
						if (responseInfo.result.length() > 0) {
							Log.i("热门搜索", responseInfo.result);
							JSONObject jsonObj = JSONObject.parseObject(responseInfo.result);
							if (jsonObj.getBoolean("status")) {
								String list = jsonObj.getJSONObject("data").getString("list");
								hotList.removeAll(hotList);
								// The "list" field is parsed as a JSON array of strings.
								hotList.addAll(JSON.parseArray(list, String.class));
								hotAdapter.notifyDataSetChanged();
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					Log.e("error.getExceptionCode()===", error.getExceptionCode() + "");
				}
			});
		}
	}

	/**
	 * 搜索的地址：query 是 ?offset=&limit=&keyword=；这里搜全城（分类、城市），MBussinessSearch_Activity 只搜我的商家
	 */
	protected String getSearchUrl(String query) {
		String cityid;
		// A chosen search city takes priority and an empty one falls back to the located city. For
		// example, "?offset=0&limit=15&keyword=x" with no category becomes HOST_MER_SEARCH + that
		// query + "&ic_id=&city_id=" + the city id.
		if (!spUtil.getSearch_cityid().equals("")) {
			cityid = spUtil.getSearch_cityid();
		} else {
			cityid = spUtil.getLocalCityId();
		}
		return HttpConstant.HOST_MER_SEARCH + query + "&ic_id=" + ic_id + "&city_id=" + cityid;
	}

	/**
	 * 搜索商家
	 */
	public void getSearchList() {
		X_API_KEY = spUtil.getApiKey();
		if (NetUtil.hasNetwork(this)) {
			common_data.setRight();
			RequestParams params = new RequestParams();
			params.addHeader("X-API-KEY", X_API_KEY);
			params.addHeader("APP-VERSION", GetAppVersion.getVersion(mContext));
			HttpUtils http = new HttpUtils();
			try {
				HttpConstant.getCommonDigest(http);
			} catch (MalformedURLException e1) {
				e1.printStackTrace();
			}
			// All HTTP caching is turned off, so a repeated page URL is fetched again.
			http.configCurrentHttpCacheExpiry(0);
			http.configDefaultHttpCacheExpiry(0);
			http.configHttpCacheSize(0);
			String word = keyword;
			// The keyword is URL-encoded as UTF-8, so "a b" becomes "a+b"; if encoding fails, the
			// raw keyword is sent.
			try {
				word = URLEncoder.encode(keyword, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			// For example, the second page after 15 results asks for
			// "?offset=15&limit=15&keyword=...".
			http.send(HttpRequest.HttpMethod.GET, getSearchUrl("?offset=" + offset + "&limit=" + limit + "&keyword=" + word),
					params, new RequestCallBack<String>() {

				@Override
				public void onStart() {
				}

				@Override
				public void onLoading(long total, long current, boolean isUploading) {
				}

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					if (responseInfo.result.length() > 0) {
						Log.i("商家搜索", responseInfo.result);
						try {
							JSONObject jsonObj = JSONObject.parseObject(responseInfo.result);
							String data = jsonObj.getString("data");
							if (jsonObj.getBoolean("status")) {
								// getbussinessList may throw NetRequestException, which the first
								// catch below reports through its own error object.
								final ArrayList<Bussiness> list01 = Bussiness.getbussinessList(data);
								// 第一页（offset 为 0）替换列表，以后的页接在后面
								if (offset == 0) {
									myBussinesseslist.removeAll(myBussinesseslist);
								}
								myBussinesseslist.addAll(list01);
								adapter.notifyDataSetChanged();
								// The next offset is the number shown so far: after two full pages
								// of 15 it is 30.
								offset = myBussinesseslist.size();
								handler.postDelayed(new Runnable() {

									@Override
									public void run() {
										mPullRefreshListView.onRefreshComplete();
										myDialog.dialogDismiss();
										// Fewer rows than limit marks the last page: 7 of 15 turns
										// pull-up off, while exactly 15 keeps both directions on.
										if (limit > list01.size()) {
											mPullRefreshListView.setMode(Mode.PULL_FROM_START);
										} else {
											mPullRefreshListView.setMode(Mode.BOTH);
										}
										// An empty list after a reply shows the no-merchants
										// message with a click handler that does nothing.
										if (myBussinesseslist.size() == 0) {
											common_data.setOnDataerrorClickListener(getString(R.string.meiyoushanghu),
													new DataLayout.onDataerrorClickListener() {

														@Override
														public void onClick() {
														}
													});
										}
									}
								}, 500);
							} else {
								// Each failure path below closes both the dialog and the pull
								// indicator, so neither stays stuck.
								myDialog.dialogDismiss();
								mPullRefreshListView.onRefreshComplete();
								CustomToast.ImageToast(mContext, jsonObj.getString("msg"), 0);
							}
						} catch (NetRequestException e) {
							myDialog.dialogDismiss();
							mPullRefreshListView.onRefreshComplete();
							e.getError().print(mContext);
						} catch (Exception e) {
							e.printStackTrace();
							myDialog.dialogDismiss();
							mPullRefreshListView.onRefreshComplete();
							CustomToast.ImageToast(mContext, "返回数据出错，请重试", 0);
						}
					} else {
						// An empty body is treated as a failed request.
						myDialog.dialogDismiss();
						mPullRefreshListView.onRefreshComplete();
						CustomToast.ImageToast(mContext, "请求无结果，请重试", 0);
					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					Log.e("error.getExceptionCode()===", error.getExceptionCode() + "");
					myDialog.dialogDismiss();
					mPullRefreshListView.onRefreshComplete();
					// A network failure shows the generic error in the data layout; rows already
					// loaded stay in the list.
					common_data.setOnDataerrorClickListener(getResources().getString(R.string.exception_hint),
							new DataLayout.onDataerrorClickListener() {

								@Override
								public void onClick() {
								}
							});
				}
			});
		} else {
			// Offline: the refresh control restarts from the first page with the dialog shown.
			myDialog.dialogDismiss();
			mPullRefreshListView.onRefreshComplete();
			common_data.setOnRefreshClickListener(new DataLayout.onRefreshClickListener() {

				@Override
				public void onClick() {
					offset = 0;
					myDialog.dialogShow();
					getSearchList();
				}
			});
		}
	}

	/**
	 * 热门搜索和搜索历史的文字
	 */
	private class WordAdapter extends BaseAdapter {
		/**
		 * Keeps the caller's list rather than a copy, so notifyDataSetChanged sees edits made in
		 * place.
		 */
		private ArrayList<String> list;

		WordAdapter(ArrayList<String> list) {
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView view;
			// Rows are recycled; a new TextView is inflated from choose_item only when none is
			// passed in.
			if (convertView == null) {
				view = (TextView) LayoutInflater.from(mContext).inflate(R.layout.choose_item, parent, false);
			} else {
				view = (TextView) convertView;
			}
			view.setText(list.get(position));
			return view;
		}
	}

	/**
	 * Binds myBussinesseslist by adapter position; the list view's header row shifts click
	 * positions but not these.
	 */
	private class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return myBussinesseslist.size();
		}

		@Override
		public Object getItem(int position) {
			return myBussinesseslist.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// item_fx rows are reused, so every field below is set on each call to overwrite the
			// previous merchant's values.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.item_fx, null);
			}
			ImageView img_fx_add = (ImageView) convertView.findViewById(R.id.img_fx_add);
			ImageView iv_fx01 = (ImageView) convertView.findViewById(R.id.iv_fx01_fx);
			ImageView iv_fx02 = (ImageView) convertView.findViewById(R.id.iv_fx02_fx);
			ImageView iv_fx_img = (ImageView) convertView.findViewById(R.id.iv_fx_img);
			TextView tv_fx_bussname = (TextView) convertView.findViewById(R.id.tv_fx_bussname_fx);
			TextView tv_fx_describe = (TextView) convertView.findViewById(R.id.tv_fx_describe);
			TextView tv_moneyrate = (TextView) convertView.findViewById(R.id.tv_moneyrate);
			TextView tv_sell_cnt = (TextView) convertView.findViewById(R.id.tv_sell_cnt_fx);
			TextView tv_sell_user_cnt = (TextView) convertView.findViewById(R.id.tv_sell_user_cnt);
			RatingBar ratingbar_total = (RatingBar) convertView.findViewById(R.id.ratingbar_total);
			final Bussiness bussiness = myBussinesseslist.get(position);
			tv_sell_cnt.setText("销量：" + bussiness.getSales_cnt());
			tv_sell_user_cnt.setText(bussiness.getSell_user_cnt() + "人经销");
			ratingbar_total.setRating(bussiness.getScore());
			// Here the auth and deposit statuses are strings, and "1" shows the lit badge.
			if (bussiness.getAuth_status().equals("1")) {
				iv_fx01.setImageResource(R.drawable.iv_fx_01);
			} else {
				iv_fx01.setImageResource(R.drawable.iv_fx_01_no);
			}
			if (bussiness.getDeposit_status().equals("1")) {
				iv_fx02.setImageResource(R.drawable.iv_fx_02);
			} else {
				iv_fx02.setImageResource(R.drawable.iv_fx_02_no);
			}
			if (bussiness.getIs_join() == 1) {
				img_fx_add.setImageResource(R.drawable.fx_added);
			} else {
				img_fx_add.setImageResource(R.drawable.fx_add);
			}
			// Names longer than 11 characters are cut: a 14-character name shows its first 11
			// characters plus "...".
			if (bussiness.getMer_name().length() > 11) {
				tv_fx_bussname.setText(bussiness.getMer_name().substring(0, 11) + "...");
			} else {
				tv_fx_bussname.setText(bussiness.getMer_name());
			}
			tv_fx_describe.setText(bussiness.getCate_name());
			// The rates are compared as strings. Equal values show one rate such as "5%";
			// otherwise a range such as "3%-5%" is shown.
			if (bussiness.getRebate_ratio_max().equals(bussiness.getRebate_ratio_min())) {
				tv_moneyrate.setText(bussiness.getRebate_ratio_max() + "%");
			} else {
				tv_moneyrate.setText(bussiness.getRebate_ratio_min() + "%-" + bussiness.getRebate_ratio_max() + "%");
			}
			mImageLoader.displayImage(bussiness.getLogo(), iv_fx_img, options);
			// The add button opens the join page, while a row tap opens the detail page; both open
			// unjoined merchants for a result.
			img_fx_add.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (isNotFastDoubleClick()) {
						Intent intent = new Intent(MFXSearch_Activity.this, MConfirm_AddFX_Activity.class);
						intent.putExtra("mer_id", bussiness.getMer_id() + "");
						if (bussiness.getIs_join() == 1) {
							startActivity(intent);
						} else {
							startActivityForResult(intent, REFRESH_DATA);
							// position is already an adapter index here, so no header offset is
							// subtracted.
							updateindex = position;
						}
					}
				}
			});
			return convertView;
		}
	}

	// 加入经销后刷新该行
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the request code and a non-null intent are checked. Backing out of
		// MConfirm_AddFX_Activity sets no intent, so data is null and nothing changes.
		if (requestCode == REFRESH_DATA && data != null) {
			try {
				// Only a row still marked unjoined is updated: is_join becomes 1 and the returned
				// count is stored as a string, so 12 becomes "12". Any exception here is only
				// logged.
				if (myBussinesseslist.get(updateindex).getIs_join() == 0) {
					myBussinesseslist.get(updateindex).setIs_join(1);
					myBussinesseslist.get(updateindex).setSell_user_cnt(data.getExtras().getInt("tv_fenxiao_cnt") + "");
					adapter.notifyDataSetChanged();
				}
				updateindex = 0;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onDestroy() {
		// Closes the dialog in case a search request is still running.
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
