/*
 * Shows a two-pane category picker: a list of parent categories and a grid of the selected
 * parent's subcategories, filled from one GET request. getSuoyouhangye sends the request with
 * API-key and app-version headers, parses the "data" field into MClass objects and replaces
 * mmclassList with them. After a 100 ms delay it points the grid at the first parent's sub_list.
 * Both adapters read and write shared state: mmclassList, selsectparent and parent_id. The list
 * adapter records the highlighted parent, and the grid adapter reads that parent's id when it
 * opens MBusinessClassList_Activity.
 */
package com.ZENVETOR.kuailao.ui;

import android.content.Intent;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.ZENVETOR.kuailao.R;
import com.ZENVETOR.kuailao.base.Base_SwipeBackActivity;
import com.ZENVETOR.kuailao.dialog.CustomToast;
import com.ZENVETOR.kuailao.exception.NetRequestException;
import com.ZENVETOR.kuailao.model.MClass;
import com.ZENVETOR.kuailao.net.HttpConstant;
import com.ZENVETOR.kuailao.util.GetAppVersion;
import com.ZENVETOR.kuailao.util.NetUtil;
import com.ZENVETOR.kuailao.view.HeaderLayout;
import com.ZENVETOR.kuailao.view.MyDialog;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.analytics.MobclickAgent;

import java.net.MalformedURLException;
import java.util.ArrayList;

public class MFX_Class_Activty extends Base_SwipeBackActivity {
	private final String mPageName = "MFX_Class_Activty";
	private ListView lv_parent;
	private GridView gv_children=null;
	LVAdapter lvAdapter;
	GVAdapter gvAdapter;
	private ArrayList<MClass> mmclassList =new ArrayList<MClass>();
	private MyDialog myDialog=null;
	private Handler handler=new Handler();
	private int width=100;
	/**
	 * Index of the highlighted parent row. It starts at 0 so that the first row is highlighted,
	 * which matches the grid showing the first parent's subcategories after loading.
	 */
	private  int selsectparent=0;
	private String X_API_KEY;
	/**
	 * Stays empty until a parent row is drawn or clicked; grid clicks pass this value on, so
	 * tapping the grid before the list has data sends an empty id.
	 */
	private String parent_id="";
	private String parent_name="";
	
	

	@Override
	public void loadLayout() {
		setContentView(R.layout.mactivity_fxclass);
	}



	@Override
	public void initView() {
		myDialog=new MyDialog(this, R.style.FullHeightDialog);
	    DisplayMetrics metric = new DisplayMetrics ();
        getWindowManager().  getDefaultDisplay().getMetrics(metric);
        width=metric.widthPixels; //屏幕宽度
		HeaderLayout common_actionbar=(HeaderLayout) findViewById(R.id.common_actionbar);
		common_actionbar.init(HeaderLayout.HeaderStyle.TITLE_LIFT_IMAGEBUTTON);
		common_actionbar.setTitleAndLeftImageButton("全部分类", R.drawable.setting_style_topback,new OnLeftButtonClickListener() {
			
			@Override
			public void onClick() {
				AnimFinsh();
				
			}
		});
		
		lv_parent=(ListView) findViewById(R.id.lv_parent);  
		gv_children=(GridView)findViewById(R.id.gv_children);  
		gvAdapter=new GVAdapter();
		lvAdapter=new LVAdapter();
		lv_parent.setOverScrollMode(View.OVER_SCROLL_NEVER);
		gv_children.setOverScrollMode(View.OVER_SCROLL_NEVER);
		lv_parent.setAdapter(lvAdapter);
		gv_children.setAdapter(gvAdapter);
		// The loading dialog is shown before the request; the dismiss calls are spread across the
		// request's outcome branches.
		myDialog.dialogShow();
		getSuoyouhangye();
	}

	@Override
	public void initLinstener() {
		
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(mPageName); //统计页面
		 MobclickAgent.onResume(mContext);
	}

	@Override
	public void onDestroy() {
		myDialog.dialogDismiss();
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mPageName); //统计页面
		 MobclickAgent.onPause(mContext);
	}

	/**
	 * Grid of subcategories with an extra leading "全部" cell at position 0. Grid positions are
	 * shifted by one, so position 3 shows list item 2. While list is null the count is 1 and only
	 * the "全部" cell appears.
	 */
	private class GVAdapter extends BaseAdapter{
		private  ArrayList<MClass> list;
		private void setListData(ArrayList<MClass> mlist){
			list=mlist;
		}
		@Override
		public int getCount() {
			return list==null? 1:list.size()+1;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View view, ViewGroup parent) {
			// A new view is inflated on every call and the recycled view is ignored, so each cell
			// gets a fresh click listener bound to its own position.
			view=getLayoutInflater().inflate(R.layout.gv_textview, null);
			TextView tv_name=(TextView) view.findViewById(R.id.tv_fenlei);
			if(position==0){
				tv_name.setText("全部");
			}else{
				tv_name.setText(list.get(position-1).getCate_name());
			}
			view.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The click is acted on only when isNotFastDoubleClick() returns true.
					if(isNotFastDoubleClick()){
						Intent intent=new Intent(MFX_Class_Activty.this, MBusinessClassList_Activity.class);	
						// The "全部" cell sends the parent's id as "sort" with an empty "parent_id".
						// For example, cell 2 instead sends sub-item 1's ic_id as "sort" and the
						// parent's id as "parent_id".
						if(position==0){
							intent.putExtra("sort", parent_id);
							intent.putExtra("parent_id", "");	
						}else{
							intent.putExtra("sort", list.get(position-1).getIc_id());
							intent.putExtra("parent_id",parent_id);
						}														
						startActivity(intent);
					}
					
				}
			});
			return view;
		}
		
	}
	
	/**
	 * Parent-category list backed directly by the activity's mmclassList, so its count follows
	 * that list without a separate setter.
	 */
	private class LVAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return   mmclassList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressWarnings("deprecation")
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {		
			TextView view;  
		      if (convertView == null) {  
		          // Cast into TextView  
		          view = (TextView) LayoutInflater.from(mContext).inflate(  
		                  R.layout.choose_item, parent, false);  
		      } else {  
		          view = (TextView) convertView;  
		      }	
		      
		      // Drawing the selected row also writes parent_id and parent_name, so after the first
		      // load row 0 fills them in before any click happens.
		      if(position==selsectparent){
		    	  view.setBackgroundDrawable(getResources().getDrawable(R.drawable.yiji_bg));
		    	  parent_id=mmclassList.get(position).getIc_id();
		    	  parent_name=mmclassList.get(position).getCate_name();
					  
		      }else{
		    	  view.setBackgroundColor(getResources().getColor(R.color.transparent)); 
		      }
		      view.setText(mmclassList.get(position).getCate_name());
			view.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
				
					if(isNotFastDoubleClick()){
					// Records the selection first, then redraws the list so the highlight moves,
					// and only then swaps the grid's data to the clicked parent's sub_list and
					// refreshes it.
					selsectparent=position;
					lvAdapter.notifyDataSetChanged();
					gvAdapter.setListData(mmclassList.get(position).getSub_list());
					parent_id=mmclassList.get(position).getIc_id();
			    	 parent_name=mmclassList.get(position).getCate_name();
						gvAdapter.notifyDataSetChanged();	
					}
				}
			});
			return view;
		}
		
	}
   /**
    * Loads the category tree. Without a network it only dismisses the dialog and shows the generic
    * hint.
    */
   public  void  getSuoyouhangye(){
	if(NetUtil.hasNetwork(mContext)){
		X_API_KEY=spUtil.getApiKey();
		RequestParams params = new RequestParams();
		params.addHeader("X-API-KEY", X_API_KEY);
		params.addHeader("APP-VERSION", GetAppVersion.getVersion(mContext));
		HttpUtils http = new HttpUtils();
		try {
			// A MalformedURLException here is only printed; the request is still sent with
			// whatever configuration http has.
			HttpConstant.getCommonDigest(http);
		} catch (MalformedURLException e1) {
			e1.printStackTrace();
		}
		// Zero cache expiry and size make xUtils fetch the categories from the server on each call
		// instead of reusing a cached response.
		http.configCurrentHttpCacheExpiry(0);
		http.configDefaultHttpCacheExpiry(0);
		http.configHttpCacheSize(0);
		http.send(HttpRequest.HttpMethod.GET,HttpConstant.HOST_IND_CATS_,params ,new RequestCallBack<String>() {
			@Override
			public void onStart() {	}
			@Override
			public void onLoading(long total, long current, boolean isUploading) {	}
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
					myDialog.dialogDismiss();
					// An empty body only shows a toast; the dialog was already dismissed just
					// above.
					if(responseInfo.result.length()>0){
						Log.i("responseInfo.result",responseInfo.result);
						try {
							JSONObject  jsonObj=JSONObject.parseObject(responseInfo.result);
							String data=jsonObj.getString("data");
							// A true status with non-empty data fills the lists. An empty data
							// string shows an error toast. A false status shows the server's "msg"
							// and closes the activity.
							boolean status=jsonObj.getBoolean("status");
							if(status){
								if(!data.equals("")){
									ArrayList<MClass> list =MClass.parseJSONArrray(data);	
								
									// Removing the list from itself empties it, so the parsed
									// result replaces the old categories instead of being appended
									// to them.
									mmclassList.removeAll(mmclassList);
									mmclassList.addAll(list);
									lvAdapter.notifyDataSetChanged();
										// The grid is filled 100 ms after the list is refreshed.
										// The runnable checks for an empty list before it reads
										// index 0 and only then notifies the grid.
										handler.postDelayed(new Runnable() {
											@Override
											public void run() {
												if(!mmclassList.isEmpty()){
													gvAdapter.setListData(mmclassList.get(0).getSub_list());
												}
												gvAdapter.notifyDataSetChanged();	
												myDialog.dialogDismiss();
											}
										}, 100);									
								}else{
									myDialog.dialogDismiss();
									CustomToast.ImageToast(MFX_Class_Activty.this, "返回数据出错，请重试",0);
								}								
							}else{
								myDialog.dialogDismiss();
								CustomToast.ImageToast(MFX_Class_Activty.this,jsonObj.getString("msg"),1);
								finish();
							}													
						} catch (NetRequestException e) {
							// A NetRequestException prints its own error; this branch does not
							// dismiss the dialog or show the retry toast.
							e.getError().print(MFX_Class_Activty.this);
						} catch (Exception e) {
							e.printStackTrace();
							myDialog.dialogDismiss();
							CustomToast.ImageToast(MFX_Class_Activty.this, "返回数据出错，请重试",0);
						}  
					}else{
						CustomToast.ImageToast(MFX_Class_Activty.this, "请求无结果，请重试",0);
					}
					
				
			}
			@Override
			public void onFailure(HttpException error, String msg) {
				// Logs the exception code and message, then replaces the dialog with the generic
				// failure hint.
				Log.e("error.getExceptionCode()===","" + error.getExceptionCode());
				Log.e(msg + "", msg + "");
				myDialog.dialogDismiss();
				CustomToast.ImageToast(MFX_Class_Activty.this, getResources().getString(R.string.exception_hint),0);
			}
			
		});
	
		
		
	} else {
		myDialog.dialogDismiss();
		CustomToast.ImageToast(MFX_Class_Activty.this, getResources().getString(R.string.exception_hint),0);
	}
	
   }
}
