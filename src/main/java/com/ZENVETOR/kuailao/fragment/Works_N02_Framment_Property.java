/*
 * Shows a pull-to-refresh list of tasks fetched page by page from the task server, filtered by the
 * city label and task status held by the host Works_N01_Activity. Every load goes through
 * getTaskFromServer. Its callback replaces the shared tasklist on page 1 or appends to it on later
 * pages, records page_total and then lets MyAdapter redraw. The adapter classes each task as not
 * yet started, running or offline from its timestamps and read counts. Its click handler opens the
 * detail screen only for a logged-in user, a started task and a matching region. Resuming with a
 * changed city or status, or returning from the detail screen, reloads from page 1.
 */
package com.ZENVETOR.kuailao.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ZENVETOR.kuailao.R;
import com.ZENVETOR.kuailao.dialog.CustomToast;
import com.ZENVETOR.kuailao.exception.NetRequestException;
import com.ZENVETOR.kuailao.model.Task;
import com.ZENVETOR.kuailao.net.HttpConstant;
import com.ZENVETOR.kuailao.ui.FragmentBase;
import com.ZENVETOR.kuailao.ui.MLogin_Activity;
import com.ZENVETOR.kuailao.ui.Works_Detail_Activity;
import com.ZENVETOR.kuailao.ui.Works_N01_Activity;
import com.ZENVETOR.kuailao.util.ImageTools;
import com.ZENVETOR.kuailao.util.NetUtil;
import com.ZENVETOR.kuailao.util.SharePreferenceUtil;
import com.ZENVETOR.kuailao.view.CustomDialog;
import com.ZENVETOR.kuailao.view.DataLayout;
import com.ZENVETOR.kuailao.view.MyTextview;
import com.ZENVETOR.kuailao.view.RoundImageView1;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.net.MalformedURLException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;

public class Works_N02_Framment_Property extends FragmentBase
{

	/**
	 * Host activity, cast in initListView; it supplies the city label, task_status, the loading
	 * dialog, the image loader and the shareTure flag, so the cast fails under any other activity
	 * type.
	 */
	Works_N01_Activity activity;
	PullToRefreshListView mPullRefreshListView;
	/**
	 * Status layout reused for the empty-page message, the failure hint and, without network, a
	 * tap-to-retry action.
	 */
	DataLayout common_data;
	private MyAdapter adapter;

	protected SharePreferenceUtil spUtil;
	private String pic;
	/**
	 * Used only to delay the end of a successful load by two seconds.
	 */
	private Handler handler = new Handler();// 消息机制
	public int page_no = 1;// 页数，默认1
	public String page_num = "8";// 每页默认条数
	/**
	 * Reset to -1 after a failed request, so the pull-up test page_total > page_no rejects paging
	 * until a response has arrived.
	 */
	public int page_total = -1;// 当前共多少页
	public int refreshOrmore = 0;// 刷新OR更多 0:刷新 1:更多
	/**
	 * One list shared by MyAdapter, the request callbacks and onResume; the adapter reads rows
	 * from it directly by position.
	 */
	private ArrayList<Task> tasklist = new ArrayList<Task>(); // 项目列表
	/**
	 * city and task_status keep the filters of the last request so onResume can detect a change in
	 * the activity.
	 */
	private String city = "";
	private int task_status = 0;
	private String X_API_KEY;
	/**
	 * Position of the last clicked row, -1 until a click; onResume uses it to mark that task as
	 * owned.
	 */
	private int index=-1;
	/*----------------------------- 防快速点击 -----------------------------*/
	private long lastClickTime;// 上次点击时间

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.fragment_property, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		init();
	}

	private void init()
	{
		initListView();
	}

	// 处理全部项目list
	private void initListView() {
		// spUtil must be assigned before the first getTaskFromServer, which reads the API key from
		// it.
		spUtil = mApplication.getSpUtil();
		city = spUtil.getLocalCity();// 先选择定位的城市在切换
				
		activity = (Works_N01_Activity) getActivity();
		common_data = (DataLayout) findViewById(R.id.common_actiondata);
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.zListView);

		// Pull-up starts disabled; the success callback switches to BOTH while more pages remain.
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		adapter = new MyAdapter();
		mPullRefreshListView.setAdapter(adapter);
		
		mPullRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>()
				{

					@Override
					public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
					{
						// Pull-down always restarts at page 1, so its response replaces the list
						// instead of appending.
						refreshOrmore = 0;
						page_no = 1;
						getTaskFromServer();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView)
					{
						Log.i("上拉", "上拉");
						// Loads the next page only while pages remain; for example page_total 3
						// with page_no 2 fetches page 3, while page_no 3 takes the else branch.
						if (page_total > page_no)
						{
							refreshOrmore = 1;
							page_no += 1;
							getTaskFromServer();
						} else
						{
							// No request is made here, so the pull indicator is closed after one
							// second instead of by a callback.
							mPullRefreshListView.postDelayed(new Runnable()
							{

								@Override
								public void run()
								{
									// Call onRefreshComplete when the list has
									// been refreshed.
									mPullRefreshListView.onRefreshComplete();
								}
							}, 1000);
						}
					}
				});
		// The first load shows the host's loading dialog; every callback path dismisses it.
		activity.myDialog.dialogShow();
		getTaskFromServer();

		mPullRefreshListView
				.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener()
				{

					@Override
					public void onLastItemVisible()
					{
						// Warns once the last row is visible on the final page, e.g. page_no 3 of
						// page_total 3.
						if (page_no == page_total)
						{
							CustomToast.ImageToast(activity, "数据加载完了哦！", 0);
						}

					}
				});
	
	}
	
	private void showNoticeDialog(String msg)
	{
		CustomDialog.Builder builder = new CustomDialog.Builder(activity);
		builder.setMessage(msg);
		builder.setTitle("提示");
		builder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
			};
		});
		builder.create().show();
	}
	

	/**
	 * Each of the two checks below can start its own page-1 reload when the activity's city label
	 * or status filter changed while this fragment was away.
	 */
	public void onResume()
	{
		Log.i("WorksFramment_Property01", "onResumeonResumeonResumeonResumeonResumeonResumeonResume");
		if (!city.equals(activity.txt_city.getText().toString())) // 城市改变刷新列表数据CITY
		{
			city = activity.txt_city.getText().toString();
			activity.myDialog.dialogShow();
			page_no = 1;
			getTaskFromServer();
		}
		if (task_status!=activity.task_status)
		{
			task_status=activity.task_status;
			activity.myDialog.dialogShow();
			page_no = 1;
			getTaskFromServer();
		}
		
		// When the host raises shareTure, the row clicked last becomes owned, so a running task
		// redraws with the yilingqu badge; the flag is lowered so this happens once and relies on
		// index from an earlier click.
		if (activity.shareTure)
		{
			activity.shareTure=false;
			tasklist.get(index).setIs_own(1);
			adapter.notifyDataSetChanged();
		}
		super.onResume();
	};

	/**
	 * Public reload hook; fetching page 1 means a successful response replaces the whole list.
	 */
	public void refreshUI()
	{
		activity.myDialog.dialogShow();
		page_no = 1;
		
		getTaskFromServer();
	}

	@Override
	public void onStart()
	{
		super.onStart();
	}

	/**
	 * Returns true only when more than 500 ms passed since the previous call; every call moves
	 * lastClickTime, so with calls at t, t+300 and t+900 ms the second is rejected and the third
	 * accepted because 600 > 500.
	 */
	private boolean isNotFastDoubleClick()
	{
		long time = System.currentTimeMillis();
		if (time - lastClickTime > 500)
		{
			lastClickTime = time;
			return true;
		}
		lastClickTime = time;
		return false;
	}

	public void getTaskFromServer()
	{

		// The key is read again on every request, so a key stored after login takes effect without
		// recreating the fragment.
		X_API_KEY = spUtil.getApiKey();
		if (NetUtil.hasNetwork(activity)) // 有网络
		{
			common_data.setRight();

			RequestParams params = new RequestParams();
			params.addHeader("X-API-KEY", X_API_KEY);

			HttpUtils http = new HttpUtils();

			try
			{
				// A MalformedURLException is only printed and the request is still sent.
				HttpConstant.getCommonDigest(http);
			} catch (MalformedURLException e1)
			{
				e1.printStackTrace();
			}

			// Cache expiry and size are zero so xUtils does not answer a repeated URL from its
			// HTTP cache and each page request reaches the server.
			http.configCurrentHttpCacheExpiry(0);
			http.configDefaultHttpCacheExpiry(0);
			http.configHttpCacheSize(0);

			

			// Filters are read from the activity at send time, which also updates the fields
			// onResume compares against.
			city = activity.txt_city.getText().toString();
			task_status = activity.task_status;
			Log.i("task_status==","task_status==="+task_status);
			String city_param = city;
			// The label "城市" and the value "全国" both mean no city filter, so the city parameter is
			// sent empty.
			if (city.equals("城市") || city.equals("全国"))
			{
				city_param = "";
			} 
			// The URL is HOST_TASK_ALL/page_no/page_num with task_type fixed at 3; page 2 with
			// status 1 and no city ends in "/2/8?task_type=3&task_status=1&city=".
			http.send( HttpRequest.HttpMethod.GET,
							HttpConstant.HOST_TASK_ALL + "/" + page_no + "/"
								+ page_num + "?task_type=3&task_status=" 
								+ task_status + "&city=" + city_param,
								params,new RequestCallBack<String>()
					{
						
						@Override
						public void onStart()
						{
						}

						@Override
						public void onLoading(long total, long current, boolean isUploading)
						{
						}
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo)
						{
							if (responseInfo.result.length() > 0)
							{
								Log.i("responseInfo.result", responseInfo.result);
								try
								{
									JSONObject jsonObj = JSONObject .parseObject(responseInfo.result);
									String data = jsonObj.getString("data");
									// A missing or empty data field is treated as an error
									// response, not as an empty page.
									if (data != null && !data.equals(""))
									{
										// 处理分页数total_rows到底有多少页
										page_total = Integer.parseInt(jsonObj.getJSONObject("data").getString("page_total"));
										// Kept final so the delayed runnable can test its size.
										final ArrayList<Task> list = Task.parseJSONArrray(data);

										// Rows are appended first, and on page 1 the block below
										// clears and refills the list; so page 1 replaces earlier
										// content and later pages append, e.g. 8 rows plus an
										// 8-row page 2 gives 16.
										if (list.size() > 0)
											tasklist.addAll(list);
										if (page_no == 1)// 第一页时替换整个列表
										{
											tasklist.removeAll(tasklist);
											tasklist.addAll(list);
										}
										adapter.notifyDataSetChanged();
										// The loading dialog and the pull indicator stay up
										// until the 2 second delay has passed.
										handler.postDelayed(new Runnable() // 延迟2秒结束刷新
												{

													@Override
													public void run()
													{
														mPullRefreshListView.onRefreshComplete();
														activity.myDialog.dialogDismiss();

														// *--------INIT更多刷新-------*
														if (page_no == page_total)
														{
															// On the last page only pull-down remains; any
															// earlier page sets BOTH so pull-up can fetch the
															// next one.
															mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
														} else
														{
															mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
														}
														// *--------END-------*
														// 数据显示为空时
														if (list.size() == 0
																&& page_no == 1)
														{
															// An empty first page shows the daishangxian string
															// in the status layout; its click listener does
															// nothing.
															common_data.setOnDataerrorClickListener(
																	activity.getResources().getString(R.string.daishangxian),
																	new DataLayout.onDataerrorClickListener()
																	{
																		@Override
																		public void onClick()
																		{
																		}
																	});
														}
													}
												}, 2000);

									} else
									{

										// Error paths close the indicator and dialog at once,
										// without the two-second delay.
										mPullRefreshListView.onRefreshComplete();
										activity.myDialog.dialogDismiss();
										CustomToast.ImageToast(activity,"返回数据出错，请重试",0);
									}

								} catch (NetRequestException e)
								{
									// Errors raised as NetRequestException while parsing are
									// reported through the error object they carry.
									mPullRefreshListView.onRefreshComplete();
									activity.myDialog.dialogDismiss();
									e.getError().print(activity);
								} catch (Exception e)
								{
									// Any other failure, such as a non-numeric page_total, ends
									// loading with a generic retry toast.
									e.printStackTrace();
									mPullRefreshListView.onRefreshComplete();
									activity.myDialog.dialogDismiss();
									CustomToast.ImageToast(activity,"返回数据出错，请重试",0);
								}
							} else
							{
								mPullRefreshListView.onRefreshComplete();
								activity.myDialog.dialogDismiss();
								CustomToast.ImageToast(activity,"请求无结果，请重试",0);
							}
						}

						@Override
						public void onFailure(HttpException error, String msg)
						{
							// A failed request clears the whole list, including pages already
							// loaded, shows the exception hint and starts again from page 1.
							activity.myDialog.dialogDismiss();
							tasklist.removeAll(tasklist);
							page_no = 1;
							page_total = -1;
							adapter.notifyDataSetChanged();
							mPullRefreshListView.postDelayed(new Runnable()
							{

								@Override
								public void run()
								{
									// Call onRefreshComplete when the list
									// has
									// been refreshed.
									mPullRefreshListView.onRefreshComplete();
								}
							}, 1000);
							// The failure hint also fills the status layout, with a click listener
							// that does nothing.
							common_data.setOnDataerrorClickListener(activity.getResources().getString(R.string.exception_hint),new DataLayout.onDataerrorClickListener()
									{
										@Override
										public void onClick()
										{
										}
									});
							CustomToast.ImageToast(activity,activity.getResources().getString(R.string.exception_hint),0);
						}
					});
		} else
		{ // 无网络
			// Without network the list is emptied and the status layout gets a retry action.
			activity.myDialog.dialogDismiss();
			tasklist.removeAll(tasklist);
			adapter.notifyDataSetChanged();
			mPullRefreshListView.post(new Runnable()
			{

				@Override
				public void run()
				{
					mPullRefreshListView.onRefreshComplete();
				}
			});
			// Retrying calls getTaskFromServer again, which repeats the network check.
			common_data.setOnRefreshClickListener(new DataLayout.onRefreshClickListener()
			{

				@Override
				public void onClick()
				{
					page_no = 1;
					getTaskFromServer();
				}
			});
		}
	}

	// END 获取任务info

	// *------------处理项目LIST----------*
	private class MyAdapter extends BaseAdapter
	{

		@Override
		public int getCount()
		{
			return tasklist.size();
		}

		@Override
		public Object getItem(int position)
		{
			// getItem returns null, so row data must be taken from tasklist by position.
			return null;
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent)
		{
			// A new row is inflated on every call and convertView is ignored, so each Holder is
			// fresh and no earlier row's state carries over.
			View view = null;

			try
			{
				final Holder holder = new Holder();
				view = getActivity().getLayoutInflater().inflate(
						R.layout.item_renwu_new01, null);
				view.setTag(holder);

				holder.tv_productlist_title = (TextView) view.findViewById(R.id.tv_productlist_title);
				holder.tv_home_diqu = (TextView) view.findViewById(R.id.tv_home_diqu);
				holder.tv_home_jindu = (TextView) view.findViewById(R.id.tv_home_jindu);
				holder.tv_home_jindu.setVisibility(View.GONE);
				
				
				holder.tv_home_shagnxianshijian = (TextView) view.findViewById(R.id.tv_home_shagnxianshijian);
				holder.iv_productlist_discount = (RoundImageView1) view.findViewById(R.id.iv_productlist_discount);
				holder.daojishi=(MyTextview) view.findViewById(R.id.tv_daojishi);

				try
				{
					// A task with an empty area is labelled nationwide.
					if (tasklist.get(position).getTask_area().equals(""))
					{
						
						holder.tv_home_diqu.setText("全国");
					} else
					{
						holder.tv_home_diqu.setText(tasklist.get(position).getTask_area());
					}

					SimpleDateFormat format_simple = new SimpleDateFormat("MM-dd");
					SimpleDateFormat format2 = new SimpleDateFormat("MM-dd HH:mm");
					SimpleDateFormat format3 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					
					GregorianCalendar gcS = new GregorianCalendar();
					GregorianCalendar gcE = new GregorianCalendar();
					GregorianCalendar gcF = new GregorianCalendar();
					// Task times are seconds and become epoch milliseconds through the 1000L
					// factor; gcF stays at the current time unless a finish time above zero
					// exists.
					gcS.setTimeInMillis(tasklist.get(position).getStart_time() * 1000L);
					gcE.setTimeInMillis(tasklist.get(position).getEnd_time() * 1000L);
					if (tasklist.get(position).getFinish_time() > 0)
					{
						gcF.setTimeInMillis(tasklist.get(position).getFinish_time() * 1000L);
					}

					holder.tv_productlist_title.setTextColor(getResources().getColor(R.color.text_black));
					// True means the start is more than a second ahead: the task gets onLine 0,
					// shows its start time and hands start and end strings to the countdown view.
					if (checkTime(tasklist.get(position).getStart_time()*1000L)) // 倒计时
					{
						tasklist.get(position).setOnLine(0);
					
						holder.tv_home_shagnxianshijian.setText(format2.format(gcS.getTime())+"上线");
						holder.daojishi.setVisibility(View.VISIBLE);
						holder.daojishi.getTime(format3.format(gcS.getTime()), format3.format(gcE.getTime()));
						activity.mImageLoader.displayImage(
								tasklist.get(position).getTask_img(),
								holder.iv_productlist_discount,
								activity.options);
					}
					else
					{//项目已上线
						// The ONLINE tag lets the click handler treat the row as started.
						holder.daojishi.setTag("ONLINE");	
						// Counts are compared as ints; reaching the maximum marks the task
						// offline, e.g. read_cnt "50" of read_max_cnt "50". Non-numeric counts
						// throw, and the inner catch leaves the rest of the row, title included,
						// unset.
						if (Integer.parseInt(tasklist.get(position).getRead_cnt()) >= Integer.parseInt(tasklist.get(position).getRead_max_cnt()))// 任务结束	
						{
							if(tasklist.get(position).getFinish_time()>0)
								holder.tv_home_shagnxianshijian.setText(format_simple.format(gcF.getTime())
										+ " 已下线");
							else
								holder.tv_home_shagnxianshijian.setText(format_simple.format(gcE.getTime())
										+ " 已下线");
								
								holder.tv_productlist_title.setTextColor(getResources().getColor(R.color.text_light_gray));
							
							tasklist.get(position).setOnLine(2);
							changeImageColor(tasklist.get(position),holder.iv_productlist_discount);
							holder.daojishi.setVisibility(View.GONE);
						} else if (checkTime(tasklist.get(position).getEnd_time() * 1000L)) // 进行中
						{
							
							// Running: the end lies over a second ahead; the badge shows weilingqu
							// when is_own is 0, else yilingqu.
							holder.tv_home_shagnxianshijian.setText(format_simple.format(gcE.getTime())+" 下线");// 下线时间
							tasklist.get(position).setOnLine(1);
							activity.mImageLoader.displayImage(
									tasklist.get(position).getTask_img(),
									holder.iv_productlist_discount,
									activity.options);
							holder.daojishi.setVisibility(View.VISIBLE);
								if(tasklist.get(position).getIs_own()==0)
									holder.daojishi.setBackgroundResource(R.drawable.weilingqu);
								else
									holder.daojishi.setBackgroundResource(R.drawable.yilingqu);
						} else
						{
							// 到了下线时间或者任务完成已下线
								holder.tv_home_shagnxianshijian.setText(format_simple.format(gcE.getTime())+" 已下线");
							// The end time has passed, so the row is offline with a grey title and
							// a grayscale image.
							holder.tv_productlist_title.setTextColor(getResources().getColor(R.color.text_light_gray));
							tasklist.get(position).setOnLine(2);
							changeImageColor(	tasklist.get(position),
									holder.iv_productlist_discount);
							holder.daojishi.setVisibility(View.GONE);
						}
					}
					
					 // Set last, so an exception above leaves the title blank.
					 holder.tv_productlist_title.setText(tasklist.get(position).getTask_title());

				} catch (Exception e)
				{
					e.printStackTrace();
				}

				view.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						// The tag is still null for a not-yet-started row, so String.valueOf
						// yields "null" and the ONLINE test fails.
						itemOnClickListener(tasklist.get(position),String.valueOf(holder.daojishi.getTag()));
						index=position;
					}
				});
			} catch (Exception e)
			{
				e.printStackTrace();
			}
			return view;
		}

		// 颜色置灰
		private void changeImageColor(Task task, ImageView imageView)
		{
			// An empty image URL skips loading, so the row keeps the layout's default image.
			if (!task.getTask_img().equals(""))
				try
				{
					// 颜色置灰
					activity.mImageLoader.displayImage(
							task.getTask_img(),
							imageView,
							activity.options, new ImageLoadingListener()
							{

								@Override
								public void onLoadingStarted(String imageUri,
										View view)
								{
								}

								@Override
								public void onLoadingFailed(String imageUri,
										View view, FailReason failReason)
								{
								}

								@Override
								public void onLoadingComplete(String imageUri,
										View view, Bitmap loadedImage)
								{
									// The loaded bitmap is replaced by a grayscale copy in the
									// target ImageView.
									ImageView rv = (ImageView) view;
									if (loadedImage != null)
									{
										loadedImage = ImageTools
												.toGrayscale(loadedImage);
										rv.setImageBitmap(loadedImage);
									}
								}

								@Override
								public void onLoadingCancelled(String imageUri,
										View view)
								{
								}
							});
				} catch (Exception e)
				{
					e.printStackTrace();
				}
		}

		private class Holder
		{
			TextView tv_productlist_title, tv_home_diqu, tv_home_jindu, tv_home_shagnxianshijian;
			RoundImageView1 iv_productlist_discount;
			MyTextview daojishi;
		}

		private void itemOnClickListener(Task task,String Tag)
		{
			// Checks run in order: an empty stored phone sends the user to login before started
			// state or region are looked at.
			if (spUtil.getPhone().equals(""))// 没有登录
			{
				startActivity(new Intent(activity, MLogin_Activity.class));
			}else if (task.getOnLine() == 1 || task.getOnLine() == 2 || Tag.equals("ONLINE"))
			{
				// Region passes when the task area equals the stored local city or province, or
				// task_area_type is 0; a task in another city with type 1 gets the notice dialog
				// instead.
				if(spUtil.getLocalCity().equals(task.getTask_area()) || task.getTask_area_type()==0 || spUtil.getProvince().equals(task.getTask_area()))	
				{
					Intent intent = new Intent(activity,Works_Detail_Activity.class);
					intent.putExtra("task_id", task.getTask_id() + "");
					// onActivityResult reloads the list from page 1 for any request and result
					// code.
					startActivityForResult(intent, 18);
				}else
				{
					String msg="此任务投放地为："+task.getTask_area()+"\n您账号归属地为："+spUtil.getLocalCity()+"\n不能领取～";
					showNoticeDialog(msg);
				}
			} else
			{
				// Tasks that have not started only show the tip message.
				CustomToast.ImageToast(activity,getResources().getString(R.string.tip_message),0);
			}
		}

		private boolean checkTime(Long time)// 如果当前时间比项目结束时间小后面减前面大于0
		{
			// Both instants are formatted to whole seconds and parsed back, dropping milliseconds.
			// The result is true only when time is more than one second after now: a time exactly
			// 1 s ahead gives 1000 - 1000 = 0 and counts as reached. A parse error returns false.
			boolean online = false;
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			GregorianCalendar gc = new GregorianCalendar();
			gc.setTimeInMillis(time);
			DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String currentTime = formatter.format(new Date());
			Date begin;
			try
			{
				begin = df.parse(formatter.format(gc.getTime()));
				Date end = df.parse(currentTime);
				if (begin.getTime() - end.getTime() - 1000 > 0)
					online = true;
				else
					online = false;
			} catch (ParseException e)
			{
				e.printStackTrace();
			}
			return online;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Unlike refreshUI, this reload shows no loading dialog.
		page_no = 1;
		getTaskFromServer();
		super.onActivityResult(requestCode, resultCode, data);
	}

}
