/*
 * Shows one merchant's comments page by page, under four star ratings that the calling screen
 * passes in as extras. initView fills the rating bars, sets up pull-to-refresh, shows the loading
 * dialog and requests page 1. getCommentsFromServer merges each returned page into the shared
 * comments list. After 500 ms, setcomment rebuilds every row of ll_mer03 from that whole list, and
 * the refresh mode is reset from page_total. page_no is shared state: the refresh listener sets or
 * raises it before a fetch, and the failure callback steps it back.
 */
package com.ZENVETOR.kuailao.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ZENVETOR.kuailao.R;
import com.ZENVETOR.kuailao.base.Base_SwipeBackActivity;
import com.ZENVETOR.kuailao.dialog.CustomToast;
import com.ZENVETOR.kuailao.exception.NetRequestException;
import com.ZENVETOR.kuailao.model.Comment;
import com.ZENVETOR.kuailao.net.HttpConstant;
import com.ZENVETOR.kuailao.util.GetAppVersion;
import com.ZENVETOR.kuailao.util.NetUtil;
import com.ZENVETOR.kuailao.view.HeaderLayout;
import com.ZENVETOR.kuailao.view.MyDialog;
import com.ZENVETOR.kuailao.view.RoundImageView1;
import com.ZENVETOR.kuailao.view.SelectReportPopupWindow;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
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

/**
 * 全部评价界面
 */
public class MAllComment_Activity extends Base_SwipeBackActivity {
	/**
	 * Page name passed to the analytics page start and end calls in onResume and onPause.
	 */
	private final String mPageName = "MAllComment_Activity";
	/**
	 * Missing extras default to 0, so the matching bars show no stars.
	 */
	private float goods_score, goods_score_desc, goods_score_serv,
			goods_score_rebate;
	private RatingBar ratingbar_total, ratingbar_ms, ratingbar_fw, ratingbar_yj;
	private TextView txt_fenzhi;
	private ArrayList<Comment> comments = new ArrayList<Comment>();
	/**
	 * One-based page index placed in the request path. Pull-from-start resets it to 1,
	 * pull-from-end raises it, and a failed later page lowers it again.
	 */
	public int page_no = 1;
	/**
	 * Page size, kept as a string because it is only appended to the URL after page_no.
	 */
	public String page_num = "8";
	/**
	 * Taken from data.page_total in each successful response and compared with page_no to choose
	 * the next refresh mode.
	 */
	public int page_total = 1;
	private LinearLayout ll_mer03;
	private String mer_id = "";
	private MyDialog myDialog = null;
	HeaderLayout common_actionbar;
	PullToRefreshScrollView mPullRefreshScrollView;
	ScrollView mScrollView;
	private Handler handler = new Handler();
	private int screenWidth;
	private String X_API_KEY;
	DisplayMetrics metrics;
	/**
	 * Rate id of the comment whose report icon was tapped last; the popup's report button reads
	 * it.
	 */
	String gc_id = "";
	int status = 0;

	@Override
	public void loadLayout() {
		setContentView(R.layout.m_activity_allcomment);
	}

	// 举报需要的对象
	private SelectReportPopupWindow menuWindow;
	// 为弹出窗口实现监听类
	private View.OnClickListener itemsOnClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The popup is closed before the switch, so any tap inside it dismisses it, even ones
			// that fall to default.
			menuWindow.dismiss();

			switch (v.getId()) {
			case R.id.btn_jubao:
				status = 0;
				// 举报
				if (isNotFastDoubleClick()) {
					// An empty stored phone number sends the user to the login screen instead of
					// the report screen.
					if (!spUtil.getPhone().equals("")) {
						Intent intent = new Intent(mContext,
								MComment_Report_Activity.class);
						intent.putExtra("gc_id", gc_id);
						startActivity(intent);
						MAllComment_Activity.this.overridePendingTransition(
								R.anim.in_from_right, R.anim.out_to_left);
					} else {
						// 尚未登陆
						startAnimActivity(MLogin_Activity.class);
					}
				}
				break;
			default:
				break;
			}
		}

	};

	@Override
	public void initView() {
		myDialog = new MyDialog(this, R.style.FullHeightDialog);
		common_actionbar = (HeaderLayout) findViewById(R.id.common_actionbar);
		common_actionbar.init(HeaderLayout.HeaderStyle.TITLE_LIFT_IMAGEBUTTON);
		common_actionbar.setTitleAndLeftImageButton("全部评价", R.drawable.setting_style_topback,
				new HeaderLayout.onLeftImageButtonClickListener() {

					@Override
					public void onClick() {
						myDialog.dialogDismiss();
						finish();
					}

				});

		ll_mer03 = (LinearLayout) findViewById(R.id.ll_mer03);
		DisplayMetrics outMetrics = new DisplayMetrics();
		getWindow().getWindowManager().getDefaultDisplay()
				.getMetrics(outMetrics);
		screenWidth = outMetrics.widthPixels;
		ratingbar_total = (RatingBar) this
				.findViewById(R.id.ratingbar_total);
		ratingbar_ms = (RatingBar) this.findViewById(R.id.ratingbar_ms);
		ratingbar_fw = (RatingBar) this.findViewById(R.id.ratingbar_fw);
		ratingbar_yj = (RatingBar) this.findViewById(R.id.ratingbar_yj);
		txt_fenzhi = (TextView) this.findViewById(R.id.txt_fenzhi);

		// 上拉+下拉刷新
		mPullRefreshScrollView = (PullToRefreshScrollView) this
				.findViewById(R.id.pull_refresh_scrollview05);
		mPullRefreshScrollView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
					@Override
					public void onRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						// The network check comes before page_no changes, so an offline pull
						// leaves the page index as it was.
						if (NetUtil.hasNetwork(mContext)) {
							// 下拉刷新
							if (refreshView.isShownHeader()) {
								// Pulling the header starts over from page 1, and that response
								// replaces the list.
								page_no = 1;
								getCommentsFromServer();
							}
							// 上拉加载更多
							if (refreshView.isShownFooter()) {
								// Pulling the footer asks for the next page, and that response is
								// appended.
								page_no++;
								getCommentsFromServer();
							}
						} else {
							// With no request sent, the indicator is completed after 500 ms so the
							// pull does not stay spinning.
							mPullRefreshScrollView
									.postDelayed(new Runnable() {
										@Override
										public void run() {
											mPullRefreshScrollView
													.onRefreshComplete();
										}
									}, 500);
							CustomToast.ImageToast(mContext, "没有检测到网络，请检查你的网络设置", 0);
						}
					}
				});

		mer_id = this.getIntent().getStringExtra("mer_id");
		goods_score = getIntent().getFloatExtra("goods_score", 0);
		goods_score_desc = getIntent().getFloatExtra("goods_score_desc", 0);
		goods_score_serv = getIntent().getFloatExtra("goods_score_serv", 0);
		goods_score_rebate = getIntent().getFloatExtra("goods_score_rebate", 0);
		ratingbar_total.setRating(goods_score);
		ratingbar_ms.setRating(goods_score_desc);
		ratingbar_fw.setRating(goods_score_serv);
		ratingbar_yj.setRating(goods_score_rebate);
		txt_fenzhi.setText(String.valueOf(goods_score));
		// Only pull-from-end is allowed until the first response sets the mode from page_total.
		mPullRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		mScrollView = mPullRefreshScrollView.getRefreshableView();
		// Every branch of getCommentsFromServer, including the offline one, dismisses this dialog.
		myDialog.dialogShow();
		getCommentsFromServer();
	}

	@Override
	public void initLinstener() {
	}

	/**
	 * Discards all rows and inflates one per comment from the full list, so appending a page
	 * redraws earlier pages too. The whole loop sits in one try, so an exception stops further
	 * rows while the rows already added stay.
	 */
	public void setcomment() {
		try {
			LayoutInflater inflater = (LayoutInflater) this
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			// "yyy" prints the full year, as "yyyy" would; the formatter and the calendar are
			// reused for every row.
			SimpleDateFormat format = new SimpleDateFormat("yyy-MM-dd");
			GregorianCalendar gc = new GregorianCalendar();
			// Clearing first keeps rows from being duplicated on each rebuild.
			ll_mer03.removeAllViews();
			for (int i = 0; i < comments.size(); i++) {
				View convertView = inflater.inflate(R.layout.item_comment,
						null);
				GridView gv_mgoods = (GridView) convertView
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
				final TextView tv_pl_cont = (TextView) convertView
						.findViewById(R.id.tv_pl_cont);
				tv_user_name.setText(comments.get(i).getNick_name());
				mImageLoader.displayImage(comments.get(i).getHeadimgurl(),
						iv_user_roundimg, options);
				// ist_time is in seconds and is widened to long milliseconds, e.g. 86400 becomes
				// 86400000.
				gc.setTimeInMillis(comments.get(i).getIst_time() * 1000l);
				txt_pl_time.setText(format.format(gc.getTime()));
				// A description over 100 characters after trimming shows its first 100 followed by
				// "..."; a shorter one is shown as stored, untrimmed.
				if (comments.get(i).getDesc().toString().trim().length() > 100) {
					tv_pl_cont.setText(comments.get(i).getDesc().toString()
							.trim().substring(0, 100)
							+ "...");
				} else {
					tv_pl_cont.setText(comments.get(i).getDesc());
				}
				ratingbar_total.setRating(comments.get(i).getScore());
				// A final copy, so each row's report listener sees its own comment.
				final Comment comment = comments.get(i);
				txt_jubao.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (isNotFastDoubleClick()) {
							// 实例化SelectReportPopupWindow
							menuWindow = new SelectReportPopupWindow(mContext,
									itemsOnClick, 1);
							// 显示窗口
							menuWindow.showAsDropDown(txt_jubao);
							// gc_id is set on each icon tap and is read only when the report
							// button in the popup is pressed.
							gc_id = comment.getRate_id();
						}
					}
				});

				// The album screen gets the raw imgs string unchanged, along with the tapped
				// cell's position.
				final String images = comments.get(i).getImgs();
				gv_mgoods
						.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent,
                                                    View view, int position, long id) {
								if (isNotFastDoubleClick()) {
									Intent intent = new Intent(mContext,
											BusinessAlbum_Activity.class);
									intent.putExtra("adver_imgs", images);
									intent.putExtra("location", position);
									intent.putExtra("titles", "评论相册");
									startActivity(intent);
									mContext.overridePendingTransition(
											R.anim.in_from_right,
											R.anim.out_to_left);
								}
							}
						});
				try {

					// The first and last characters of imgs are cut off; if nothing is left, the
					// grid is hidden. For example, a value like ["a","b"] becomes "a","b", which
					// splits into two still-quoted entries for the adapter. A string shorter than
					// two characters throws here, the exception is caught, and the grid keeps its
					// inflated state.
					if (comments
							.get(i)
							.getImgs()
							.substring(1,
									comments.get(i).getImgs().length() - 1)
							.equals("")) {
						gv_mgoods.setVisibility(View.GONE);
					} else {
						String image = comments
								.get(i)
								.getImgs()
								.substring(1,
										comments.get(i).getImgs().length() - 1);
						Log.i("comments.get(i).getImgs()==", comments.get(i)
								.getImgs());
						gv_mgoods.setAdapter(new MyGoodsAdapter(image
								.split(",")));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The listener reads comments.get(index) at click time. rate_id must parse as an
				// int, or parseInt throws inside the click.
				final int index = i;
				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (isNotFastDoubleClick()) {
							Intent intent = new Intent(
									MAllComment_Activity.this,
									MLook_Comment_Activity.class);
							intent.putExtra("gc_id",
									Integer.parseInt(comments.get(index)
											.getRate_id()));
							startActivity(intent);
						}
					}
				});
				// Rows are added in list order, each as wide as the parent.
				ll_mer03.addView(convertView, params1);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onDestroy() {
		// The dialog is dismissed before the activity is torn down.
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

	public void getCommentsFromServer() {
		// The API key is read on every call, so a key changed in preferences applies to the next
		// request.
		X_API_KEY = spUtil.getApiKey();
		if (NetUtil.hasNetwork(this)) {
			RequestParams params = new RequestParams();
			params.addHeader("X-API-KEY", X_API_KEY);
			params.addHeader("APP-VERSION", GetAppVersion.getVersion(mContext));
			HttpUtils http = new HttpUtils();
			try {
				// A MalformedURLException from this setup is only logged, and the request is still
				// sent.
				HttpConstant.getCommonDigest(http);
			} catch (MalformedURLException e2) {
				e2.printStackTrace();
			}
			// For example, page 2 requests HOST_GOODS_COMMENT_LIST + "/2/8?mer_id=" plus the
			// merchant id.
			http.send(HttpRequest.HttpMethod.GET,
					HttpConstant.HOST_GOODS_COMMENT_LIST + "/" + page_no
							+ "/" + page_num + "?mer_id=" + mer_id, params,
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
							// An empty body is treated as no result: the dialog and indicator are
							// stopped and a toast is shown.
							if (responseInfo.result.length() > 0) {
								Log.i("responseInfo.result",
										responseInfo.result);
								try {
									JSONObject jsonObj = JSONObject
											.parseObject(responseInfo.result);
									String data = jsonObj.getString("data");
									// A false status shows the server's msg and closes the screen.
									if (jsonObj.getBoolean("status")) {
										if (!data.equals("")) {
											// page_total is read from the data object, while
											// Comment.getlist parses the same data as a string.
											page_total = Integer.parseInt(jsonObj
													.getJSONObject("data")
													.getString("page_total"));
											final ArrayList<Comment> list = Comment
													.getlist(data);
											boolean hasItems = list.size() > 0;
											// A later page is appended only when it has items,
											// while page 1 always replaces the list, even with an
											// empty page.
											if (hasItems & page_no > 1) {
												comments.addAll(list);
											}
											if (page_no == 1) {
												comments.removeAll(comments);
												comments.addAll(list);
											}
											// The rebuild, the end of the indicator and the dialog
											// dismissal all wait 500 ms.
											handler.postDelayed(
													new Runnable() {
														@Override
														public void run() {
															setcomment();
															mPullRefreshScrollView
																	.onRefreshComplete();
															myDialog.dialogDismiss();

															// Once the last page is loaded, only pull-from-start
															// stays enabled. For example, with page_total 3,
															// after page 3 loads the footer pull is turned off.
															if (page_no == page_total) {
																mPullRefreshScrollView
																		.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
															} else {
																mPullRefreshScrollView
																		.setMode(PullToRefreshBase.Mode.BOTH);
															}
															if (list.size() == 0) {

															}

														}
													}, 500);
										} else {
											myDialog.dialogDismiss();
											mPullRefreshScrollView.onRefreshComplete();
											CustomToast
													.ImageToast(
															MAllComment_Activity.this,
															"返回数据出错，请重试", 0);
										}
									} else {
										myDialog.dialogDismiss();
										CustomToast
												.ImageToast(
														MAllComment_Activity.this,
														jsonObj.getString("msg"), 1);
										finish();
									}
								} catch (NetRequestException e) {
									myDialog.dialogDismiss();
									mPullRefreshScrollView.onRefreshComplete();
									e.getError().print(
											MAllComment_Activity.this);
								} catch (Exception e) {
									e.printStackTrace();
									myDialog.dialogDismiss();
									mPullRefreshScrollView.onRefreshComplete();
									CustomToast.ImageToast(
											MAllComment_Activity.this,
											"返回数据出错，请重试", 0);
								}
							} else {
								myDialog.dialogDismiss();
								mPullRefreshScrollView.onRefreshComplete();
								CustomToast.ImageToast(
										MAllComment_Activity.this,
										"请求无结果，请重试", 0);
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							Log.e("error.getExceptionCode()===",
									error.getExceptionCode() + "");
							Log.e(msg + "", msg + "");
							// A failed later page steps page_no back and keeps the data; on the
							// first page only the data is cleared, and rows already shown stay
							// until the next rebuild.
							if (page_no > 1) {
								page_no--;
							} else {
								comments.removeAll(comments);
							}
							myDialog.dialogDismiss();
							// The indicator is completed after 1000 ms.
							mPullRefreshScrollView.postDelayed(new Runnable() {
								@Override
								public void run() {
									mPullRefreshScrollView.onRefreshComplete();
								}
							}, 1000);
							CustomToast.ImageToast(
									MAllComment_Activity.this,
									getResources().getString(
											R.string.exception_hint), 0);
						}
					});
		} else {
			// Offline, the list is cleared but setcomment is not called, so existing rows remain
			// on screen.
			myDialog.dialogDismiss();
			comments.removeAll(comments);
		}
	}

	/** 评论 页面 商品相册 */
	/*--------------------商品相册适配器----------------------*/
	private class MyGoodsAdapter extends BaseAdapter {
		/**
		 * Each entry still has one wrapping character at each end, and getView strips them before
		 * loading the image.
		 */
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
			// No item object is exposed; the grid's click listener uses only the position.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new view is inflated on every call instead of reusing convertView.
			View view = getLayoutInflater().inflate(
					R.layout.item_image_yuanjiao, null);
			ImageView img = (ImageView) view.findViewById(R.id.xunmi_logo);
			mImageLoader.displayImage(
					image[position].substring(1, image[position].length() - 1),
					img, options);
			return view;
		}

	}
}
