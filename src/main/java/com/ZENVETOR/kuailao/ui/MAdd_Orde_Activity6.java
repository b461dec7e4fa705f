/*
 * Collects a booking (merchant, chosen goods, visit time with a timing preference, contact name,
 * head count and remark) and posts it to the server. Merchant and goods come back from picker
 * activities through onActivityResult, and goods are held in goodsList, which the goods grid
 * adapter shares after setData. The time and preference come from a popup built once in
 * choiceDate. A submit click runs checkInfo, then shows the progress dialog, then calls saveInfo,
 * whose request callbacks dismiss the dialog and close the screen on success.
 */
package com.ZENVETOR.kuailao.ui;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ZENVETOR.kuailao.R;
import com.ZENVETOR.kuailao.base.Base_SwipeBackActivity;
import com.ZENVETOR.kuailao.dialog.CustomToast;
import com.ZENVETOR.kuailao.model.MGoods;
import com.ZENVETOR.kuailao.net.HttpConstant;
import com.ZENVETOR.kuailao.util.GetAppVersion;
import com.ZENVETOR.kuailao.util.NetUtil;
import com.ZENVETOR.kuailao.util.Utility;
import com.ZENVETOR.kuailao.view.DataLayout;
import com.ZENVETOR.kuailao.view.HeaderLayout;
import com.ZENVETOR.kuailao.view.HeaderLayout.HeaderStyle;
import com.ZENVETOR.kuailao.view.MyDialog;
import com.ZENVETOR.kuailao.view.PopupWindowUtil;
import com.ZENVETOR.kuailao.view.RoundImageView1;
import com.ZENVETOR.kuailao.wheel.ScreenInfo;
import com.ZENVETOR.kuailao.wheel.WheelMain;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.analytics.MobclickAgent;

import java.net.MalformedURLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class MAdd_Orde_Activity6 extends Base_SwipeBackActivity implements OnClickListener{

	private final String mPageName= "MAdd_Orde_Activity6";
	/**
	 * Shown just before saveInfo runs; each outcome of saveInfo dismisses it, as does onDestroy.
	 */
	private MyDialog myDialog = null;// 自定义的dialog

	private String X_API_KEY;

	private DataLayout common_data;
	/**
	 * An empty mer_name means no merchant is chosen yet: checkInfo rejects the form and the
	 * add-goods cell refuses to open the goods picker.
	 */
	private String mer_id="", mer_name="";
	EditText et_name,et_number1,et_order_beizhu,et_sjhf;
	TextView tv_numberd1;
	TextView et_ytime,et_ytime_type;//预约时间
	GridView gv_sp1;
	EditText et_ysj;
	MyGoodsAdapter myGoodsAdapter = new MyGoodsAdapter(); 
	/**
	 * Once passed to myGoodsAdapter.setData, the adapter holds this same list object, so clearing
	 * or filling it here changes what the grid shows after notifyDataSetChanged.
	 */
	private ArrayList<MGoods> goodsList = new ArrayList<MGoods>();
	Button btn_add_order;

	/**
	 * Labels for the timing preference; the entry at index i is sent to the server as timer_type
	 * i+1.
	 */
	String[] timeType;


	private PopupWindow popupwindow;
	@Override
	public void loadLayout() {
		setContentView(R.layout.mactivity_add_order6);
	}

	@Override
	public void initView() {

		myDialog = new MyDialog(MAdd_Orde_Activity6.this,
				R.style.FullHeightDialog);


		common_data = (DataLayout) findViewById(R.id.common_actiondata);
		HeaderLayout common_actionbar=(HeaderLayout) findViewById(R.id.common_actionbar);
		common_actionbar.init(HeaderStyle.TITLE_LIFT_IMAGEBUTTON);
		common_actionbar.setTitleAndLeftImageButton("预约", R.drawable.setting_style_topback, new OnLeftButtonClickListener() {

			@Override
			public void onClick() {
				// The back button, like the other click handlers here, acts only when
				// isNotFastDoubleClick() returns true.
				if(isNotFastDoubleClick()){
					AnimFinsh();
				}
			}
		});
		et_ytime_type=(TextView) findViewById(R.id.et_ytime_type);
		gv_sp1=(GridView) findViewById(R.id.gv_sp1);
		et_ysj=(EditText) findViewById(R.id.et_ysj);
		et_ysj.setOnClickListener(this);
		et_ytime=(TextView) findViewById(R.id.et_ytime);
		et_ytime.setOnClickListener(this);
		et_name=(EditText) findViewById(R.id.et_name);
		et_number1=(EditText) findViewById(R.id.et_number1);
		et_order_beizhu=(EditText) findViewById(R.id.et_order_beizhu);
		et_sjhf=(EditText) findViewById(R.id.et_sjhf);

		btn_add_order=(Button) findViewById(R.id.btn_add_order);
		btn_add_order.setOnClickListener(this);


		tv_numberd1=(TextView) findViewById(R.id.tv_numberd1);

		tv_numberd1.setVisibility(View.GONE);


		//商品Grideview
		gv_sp1.setAdapter(myGoodsAdapter);

		timeType=getResources().getStringArray(R.array.spinner_time_type);


		//加载数据

		try {
			Intent intent = getIntent();

			mer_id = intent.getStringExtra("mer_id");
			mer_name = intent.getStringExtra("mer_name");
			// Missing extras are turned into empty strings so the later equals checks never run on
			// null.
			if(mer_id==null){
				mer_id="";
			}
			if(mer_name!=null){
				et_ysj.setText(mer_name);
			}else{
				mer_name="";
			}
			selectgood_img = intent.getStringExtra("selectgood_img");
			selectgood_id = intent.getStringExtra("selectgood_id");
			if(selectgood_img==null){
				selectgood_img="";
			}
			if(selectgood_id==null){
				selectgood_id="";
			}

			// A goods item passed in by the caller is preselected; the grid height is sized for
			// that item plus the trailing add cell, at 4 columns.
			if(!selectgood_img.equals("")){
				//添加商品的逻辑
				MGoods mGoods = new MGoods();
				mGoods.setGoods_id(selectgood_id);
				mGoods.setThumburl(selectgood_img);
				goodsList.add(mGoods);
				myGoodsAdapter.setData(goodsList);
				myGoodsAdapter.notifyDataSetChanged();	
				Utility.setGridViewHeightBasedOnChildren1(gv_sp1, 0, goodsList.size()+1, 4);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}





	}

	/**
	 * These field initializers run before initView, so initView's intent values replace the empty
	 * defaults.
	 */
	String selectgood_img="";
	String selectgood_id="";

	@Override
	public void initLinstener() {

		//光标后缀处理
		et_number1.addTextChangedListener(new TextWatcher() {			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			// The unit label beside the head-count field is shown only while the field has text.
			@Override
			public void afterTextChanged(Editable s) {
				if(s.length()>0){
					tv_numberd1.setVisibility(View.VISIBLE);
				}else{
					tv_numberd1.setVisibility(View.GONE);
				}

			}
		});

	}










	@Override
	public void onDestroy() {
		// Dismisses the dialog before the base teardown, since a request may still be open when
		// the screen closes.
		myDialog.dialogDismiss();
		super.onDestroy();
	}


	//点击事件
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.et_ysj:
			if(isNotFastDoubleClick()){
				Intent intent = new Intent(MAdd_Orde_Activity6.this, MSelect_Business_Activity.class);
				intent.putExtra("from_activity", "add_order");
				// The picker's answer arrives in onActivityResult, which matches on the result
				// code BUSINESS_DATA, not on this request code.
				startActivityForResult(intent,BUSINESS_DATA);
				overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			}
			break;
		case R.id.et_ytime:
			if(isNotFastDoubleClick()){
				choiceDate(et_ytime);
			}
			break;

		case R.id.btn_add_order:
			// The dialog is shown only after validation passes, so a failed check leaves no
			// spinner behind.
			if(checkInfo()){
				hideInputKeyboard();	
				myDialog.dialogShow();
				try {
					saveInfo();
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
			break;
		default:
			break;
		}
	}



	/**
	 * Checks run in a fixed order (head count, time present, time not in the past, merchant,
	 * contact name). Each failure shows only its own toast and returns false, and true is returned
	 * only when every check passes.
	 */
	private boolean checkInfo() {
		boolean result = false;
		String contacts = et_name.getText().toString().trim();
		String time = et_ytime.getText().toString().trim();
		String numbers = et_number1.getText().toString().trim();
		// An empty head count is allowed; a value such as "0" or "-2" is rejected.
		if (!numbers.equals("")) {
			int temp = Integer.valueOf(numbers);
			if (temp <= 0) {
				CustomToast.ImageToast(this, "到访人数不能为0人", 0);
				return result;
			}
		}

		if (time.equals("")) {
			CustomToast.ImageToast(this, "预约时间不能为空", 0);
		} else {
			// Both times become whole seconds through dataOne. The current time is first formatted
			// to the minute, so a picked time in the current minute gives equal values and passes.
			long timeOne = Long.valueOf(dataOne(time));
			SimpleDateFormat formatter = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm");
			Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
			String nowTime = formatter.format(curDate);
			long timeTwo = Long.valueOf(dataOne(nowTime));
			if (timeOne < timeTwo) {
				CustomToast.ImageToast(this, "预约时间不能小于当前时间", 0);
			} else {
				if(mer_name.equals("")){
					CustomToast.ImageToast(this, "商家不能为空", 0);
				}else{
					if (contacts.equals("")) {
						CustomToast.ImageToast(this, "好友姓名不能为空", 0);
					} else {
						result=true;
					}
				}

			}

		}

		return result;
	}




	/**
	 * Parses "yyyy-MM-dd HH:mm" text and returns the epoch time in seconds as a string, or null if
	 * the text does not parse.
	 */
	public String dataOne(String time) {
		SimpleDateFormat sdr = new SimpleDateFormat("yyyy-MM-dd HH:mm",
				Locale.CHINA);
		Date date;
		String times = null;
		try {
			date = sdr.parse(time);
			long l = date.getTime();
			String stf = String.valueOf(l);
			// Keeps the first ten digits of the millisecond count, which drops the last three for
			// a 13-digit value: 1234567890123 becomes "1234567890".
			times = stf.substring(0, 10);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return times;
	}





	/**
	 * Reads the form again and sends it as a POST. The time goes through dataOne first, so the
	 * server receives seconds rather than the displayed text.
	 */
	private void saveInfo() throws ParseException {

		String contacts = et_name.getText().toString().trim();
		String numbers = et_number1.getText().toString().trim();
		String remark = et_order_beizhu.getText().toString().trim();
		String time = et_ytime.getText().toString().trim();


		time=dataOne(time);
		//取出commondity_id
		String goods_ids="";
		// Joins the ids with commas and no trailing comma, so ids a, b, c give "a,b,c" and an
		// empty list gives an empty string.
		if(goodsList.size()>0){
			for(int i=0;i<goodsList.size();i++){
				MGoods goods  = goodsList.get(i);
				if(i!=(goodsList.size()-1)){
					goods_ids=goods_ids+goods.getGoods_id()+",";
				}else{
					goods_ids=goods_ids+goods.getGoods_id();
				}
			}
		}
		X_API_KEY = spUtil.getApiKey();
		// The request is built only when a network is present; otherwise the dialog is dismissed
		// at once and a toast is shown.
		if (NetUtil.hasNetwork(mContext)) {
			common_data.setRight();
			RequestParams params = new RequestParams();
			params.addHeader("X-API-KEY", X_API_KEY);
			params.addHeader("APP-VERSION", GetAppVersion.getVersion(mContext));
			params.addBodyParameter("mer_id", mer_id);
			params.addBodyParameter("goods_ids", goods_ids);
			params.addBodyParameter("timer",time);
			// pianhao is the 1-based preference index chosen in the time popup, or 1 if none was
			// picked.
			params.addBodyParameter("timer_type", pianhao+"");
			params.addBodyParameter("contacts", contacts);
			params.addBodyParameter("numbers", numbers);
			params.addBodyParameter("remark", remark);


			HttpUtils http = new HttpUtils();
			try {
				// Applies the shared HttpConstant configuration to this client before sending; a
				// MalformedURLException there is only printed, and the request still goes out.
				HttpConstant.getCommonDigest(http);
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}
			http.send(HttpRequest.HttpMethod.POST, HttpConstant.BESPEAK,
					params, new RequestCallBack<String>() {
						public void onStart() {
						}

						public void onLoading(long total, long current,
								boolean isUploading) {
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							myDialog.dialogDismiss();
							
							// A non-empty body is read as JSON with a boolean "status" and a
							// "msg". Only status true closes the screen, and any other response
							// leaves the form filled for a retry.
							if (responseInfo.result.length() > 0) {
								JSONObject jsonObj = JSONObject
										.parseObject(responseInfo.result);
								boolean status = jsonObj.getBoolean("status");
								String msg = jsonObj.getString("msg");
								if (status) {
									// Gives the calling screen result code 4608 with an empty
									// intent before this screen finishes.
									setResult(4608, new Intent());
									CustomToast.ImageToast(mContext,
											msg.toString(),Toast.LENGTH_SHORT);
									AnimFinsh();
								} else {
									CustomToast.ImageToast(mContext,"没有提交成功，请重试",0);
								}
							} else {
								CustomToast.ImageToast(mContext,"请求无结果，请重试",0);
							}
						}

						@Override
						public void onFailure(HttpException error,
								String msg) {
							Log.e("error.getExceptionCode()===", error.getExceptionCode()+"");
							Log.e(msg + "", msg + "");
							myDialog.dialogDismiss();
							CustomToast.ImageToast(
									mContext,
									mContext.getResources().getString(
											R.string.exception_hint),0);
						}
			});
		} else {
			// No request is made in this branch, and the refresh listener set below does nothing
			// when clicked.
			myDialog.dialogDismiss();
			CustomToast.ImageToast(mContext,"网络异常",Toast.LENGTH_LONG);
			
			common_data
					.setOnRefreshClickListener(new DataLayout.onRefreshClickListener() {
						@Override
						public void onClick() {
						}
					});
		}


	}




	private Button btn_ok;
	private ListView lv_pro_time;
	WheelMain wheelMain;
	LinearLayout ll_date;
	TextView txt_time_type1;
	RelativeLayout rlTime;
	/**
	 * Builds the popup and its listeners only on the first call and reuses them afterwards. It has
	 * two panels that swap visibility: the date wheel (ll_date) and the preference list (rlTime).
	 */
	private void choiceDate(View v) {
		//任意地方点击后消失
		if (popupwindow==null) {
			View view = LayoutInflater.from(mContext).inflate(
					R.layout.pop_dialog_time, null);
			ScreenInfo screenInfo = new ScreenInfo(mContext);
			wheelMain = new WheelMain(view, true);
			wheelMain.screenheight = screenInfo.getHeight();
			Calendar calendar = Calendar.getInstance();
			int year = calendar.get(Calendar.YEAR);
			int month = calendar.get(Calendar.MONTH);
			int day = calendar.get(Calendar.DAY_OF_MONTH);
			int hour=calendar.get(Calendar.HOUR_OF_DAY);//小时 
			int min=calendar.get(Calendar.MINUTE);//分

			// The wheel starts at the current date and time only when the popup is first built;
			// later openings keep the last wheel position.
			wheelMain.initDateTimePicker(year,month,day,hour,min);  
			
			btn_ok = (Button) view.findViewById(R.id.btn_ok01);
			ll_date = (LinearLayout) view.findViewById(R.id.ll_date);
			ll_date.setVisibility(View.VISIBLE);
			txt_time_type1=(TextView) view.findViewById(R.id.txt_time_type1);
			rlTime=(RelativeLayout) view.findViewById(R.id.rllAll);

			lv_pro_time=(ListView) view.findViewById(R.id.lv_pro_time);
			ProAdapter proAdapter=new ProAdapter(mContext, timeType);
			lv_pro_time.setAdapter(proAdapter);
			lv_pro_time.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Stores the 1-based index for timer_type and the label for display, so the
					// first entry gives pianhao 1.
					if(position>=0&&position<=timeType.length){
						//根据ID更新当前项上次类型数据
						txt_time_type1.setText(timeType[position]);
						pianhao=position+1;
						phString = timeType[position];
					}
					// Any list click, and a click on the list panel's background below, goes back
					// to the date wheel.
					ll_date.setVisibility(View.VISIBLE);
					rlTime.setVisibility(View.GONE);
				}
			});

			rlTime.setOnClickListener(new OnClickListener() {			
				@Override
				public void onClick(View v) {
					ll_date.setVisibility(View.VISIBLE);
					rlTime.setVisibility(View.GONE);
				}
			});




			// 取消按钮
			view.findViewById(R.id.btn_cancle01).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// 销毁弹出框
					popupwindow.dismiss();
				}
			});
			view.findViewById(R.id.ly_all01).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// 销毁弹出框
					popupwindow.dismiss();
				}
			});



			// 确定按钮
			btn_ok.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The OK button copies the wheel time and the preference label to the form.
					// checkInfo and saveInfo later parse this text with the pattern yyyy-MM-dd
					// HH:mm.
					et_ytime.setText(wheelMain.getTime());
					et_ytime_type.setVisibility(View.VISIBLE);
					et_ytime_type.setText(phString);

					popupwindow.dismiss();

				}
			});
			// Tapping the preference label swaps the date wheel for the preference list.
			txt_time_type1.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {

					rlTime.setVisibility(View.VISIBLE);
					ll_date.setVisibility(View.GONE);

				}
			});
			popupwindow = PopupWindowUtil.getPopupWindow(getApplicationContext(), view);
			popupwindow.setOnDismissListener(new OnDismissListener() {
				@Override
				public void onDismiss() {
				}
			});
			//点击外部消失   
			popupwindow.setTouchInterceptor(new View.OnTouchListener() {           
				@Override    
				public boolean onTouch(View v, MotionEvent event) {        
					if(event.getAction() == MotionEvent.ACTION_OUTSIDE){
						popupwindow.dismiss();
						return true;
					}               
					return false;  
				}
			});  
		}
		// Runs on every call, so each tap on the time field shows the same popup again, centred in
		// the window of the clicked view.
		popupwindow.update();
		popupwindow.setAnimationStyle(R.style.PopupAnimation);  
		popupwindow.showAtLocation(v, Gravity.CENTER, 0, 0);
	}





	/**
	 * Lists the timing-preference labels from the array it is given, one text row per entry.
	 */
	private class ProAdapter extends BaseAdapter {
		private Context context;
		private String[] datas;

		public ProAdapter(Context context, String[] strPro) {
			this.context = context;
			datas = strPro;
		}

		@Override
		public int getCount() {
			return datas.length;
		}

		@Override
		public String getItem(int position) {
			return datas[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			try {
				ViewHolder holder = null;
				// Inflates a row only when none is recycled and caches its text view in a holder
				// tag; recycled rows reuse the tag.
				if (convertView == null) {
					convertView = LayoutInflater.from(context).inflate(
							R.layout.item_pro, null);
					holder = new ViewHolder();
					try {
						holder.tvName = (TextView) convertView
								.findViewById(R.id.tv_name1);
						convertView.setTag(holder);
					} catch (Exception e) {
						e.printStackTrace();
						return convertView;
					}
				} else {
					holder = (ViewHolder) convertView.getTag();
				}
				holder.tvName.setText(datas[position] + "");
				return convertView;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return convertView;

		}


		class ViewHolder {
			TextView tvName;

		}

	}

	/**
	 * onActivityResult compares these against resultCode, so each picker must finish with the
	 * matching value as its result code.
	 */
	private static final int BUSINESS_DATA = 0x6000;
	private static final int GOODS_DATA = 0x7000;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A new merchant replaces mer_id and mer_name and empties the goods selection.
		if (BUSINESS_DATA == resultCode) {	
			mer_id = data.getExtras().getString("mer_id");
			mer_name = data.getExtras().getString("mer_name");
			et_ysj.setText(mer_name);
			// removeAll on the list itself empties it; the adapter sees this because it shares the
			// list.
			goodsList.removeAll(goodsList);
			myGoodsAdapter.notifyDataSetChanged();

		} else if (GOODS_DATA == resultCode) {						
			goodsList.removeAll(goodsList);
			myGoodsAdapter.notifyDataSetChanged();
			ArrayList<String> selectgood_img = new ArrayList<String>();
			ArrayList<String> selectgood_id= new ArrayList<String>();
			// The two lists are read as parallel: index i pairs an image with an id, so the id
			// list must be at least as long as the image list.
			selectgood_img=data.getExtras().getStringArrayList("selectgood_img");
			selectgood_id=data.getExtras().getStringArrayList("selectgood_id");
			for(int i=0;i<selectgood_img.size();i++){
				MGoods goods = new MGoods();
				goods.setGoods_id(selectgood_id.get(i));
				goods.setThumburl(selectgood_img.get(i));
				goodsList.add(goods);
			}
			myGoodsAdapter.setData(goodsList);
			myGoodsAdapter.notifyDataSetChanged();
			
			// Resizes the grid for the new item count plus the add cell, at 4 columns.
			Utility.setGridViewHeightBasedOnChildren1(gv_sp1, 5, goodsList.size()+1, 4);


		} else {
			return;
		}
	}



	/**
	 * Preference values used when the popup list is never touched: timer_type 1 and this label.
	 */
	int pianhao = (Integer) 1;
	String phString = "准时到达";

	// 勾选列表框适配
	private class MyGoodsAdapter extends BaseAdapter {
		/**
		 * Until setData is called the adapter uses its own empty list, which shows only the add
		 * cell.
		 */
		ArrayList<MGoods> list =new ArrayList<MGoods>();

		/**
		 * Keeps the caller's list object itself, so later changes to goodsList reach the grid.
		 */
		private void setData(ArrayList<MGoods> list1) {
			list = list1;
		}

		/**
		 * Counts one extra cell for the trailing add button; two goods give three cells.
		 */
		@Override
		public int getCount() {
			if(list==null){
				list = new ArrayList<MGoods>();
				return (list.size() + 1);
			}else{
				return (list.size() + 1);
			}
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
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates a fresh cell on every call and ignores convertView, so no cell state
			// carries over between positions.
			View view = mContext.getLayoutInflater().inflate(
					R.layout.item_img_circle_orderlist, null);
			RoundImageView1 xunmi_logo2 = (RoundImageView1) view.findViewById(R.id.xunmi_logo2);
			// The cell at index list.size() is the add button. It opens the goods picker only
			// after a merchant is chosen and passes the merchant id and current selection.
			if (position == list.size() ) {				
				xunmi_logo2.setImageDrawable(getResources().getDrawable(R.drawable.icon_add_order));
				xunmi_logo2.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {						
						if(!mer_name.equals("")){
							Intent intent = new Intent(MAdd_Orde_Activity6.this, MSelectMGoods_Activity6.class);
							intent.putExtra("mer_id", mer_id);
							ArrayList<String> selectgood_img = new ArrayList<String>();
							ArrayList<String> selectgood_id= new ArrayList<String>();
							// The current selection goes out as parallel image and id lists, and
							// only when it is not empty.
							if(list.size()>0){
								for(int i=0;i<list.size();i++){
									selectgood_img.add(list.get(i).getThumburl());
									selectgood_id.add(list.get(i).getGoods_id());
								}	
								intent.putStringArrayListExtra("selectgood_img", selectgood_img);
								intent.putStringArrayListExtra("selectgood_id", selectgood_id);
							}
							startActivityForResult(intent, GOODS_DATA);			          
						}else{
							CustomToast.ImageToast(mContext,"请先选择预约商家",0);
						}
					}
				});

			}else{
				// The other cells load the item's thumbnail through the image loader and options
				// provided by the base activity.
				mImageLoader.displayImage(list.get(position).getThumburl(),xunmi_logo2, options); // 加载图片
			}
			return view;
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// Page-start tracking here pairs with the page-end call in onPause, so each visible period
		// of this screen is recorded once.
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
