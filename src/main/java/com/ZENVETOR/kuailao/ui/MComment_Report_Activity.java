/*
 * Lets the user report a comment. They pick exactly one of five reason checkboxes and press
 * submit, which sends the choice to the server in a PUT request. initView reads the comment id
 * from the "gc_id" Intent extra and hides the text box. initLinstener makes the checkboxes
 * mutually exclusive, and the fifth box shows a free-text field capped by a TextWatcher. onClick
 * validates with checkInfo, shows the progress dialog and calls report, which dismisses that
 * dialog on every outcome and closes the screen when the server reports success.
 */
package com.ZENVETOR.kuailao.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.ZENVETOR.kuailao.R;
import com.ZENVETOR.kuailao.base.Base_SwipeBackActivity;
import com.ZENVETOR.kuailao.dialog.CustomToast;
import com.ZENVETOR.kuailao.net.HttpConstant;
import com.ZENVETOR.kuailao.util.GetAppVersion;
import com.ZENVETOR.kuailao.util.NetUtil;
import com.ZENVETOR.kuailao.util.SharePreferenceUtil;
import com.ZENVETOR.kuailao.view.DataLayout;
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

public class MComment_Report_Activity extends Base_SwipeBackActivity implements View.OnClickListener {
	private final String mPageName = "MComment_Report_Activity";
	protected SharePreferenceUtil spUtil;
	private DataLayout common_data;
	private String X_API_KEY;
	Button btn_tijiao;
	String gc_id = "";
	CheckBox cb_01; 
	CheckBox cb_02; 
	CheckBox cb_03; 
	CheckBox cb_04; 
	CheckBox cb_05; 
	EditText et_jubao_content;
	private MyDialog myDialog=null;
	/**
	 * Reason code sent to the server: 0 means none chosen, cb_01 to cb_04 give 1 to 4, and cb_05
	 * gives 99. It is recomputed by checkInfo on each submit.
	 */
	int jubao_type = 0 ;
	String content = "";
	/**
	 * Maximum length of the report text, enforced by the watcher in clickText and quoted in its
	 * toast.
	 */
	int num = 300;
	@Override
	public void loadLayout() {
		setContentView(R.layout.mactivity_comment_report);
	}
	@Override
	public void initView() {
		HeaderLayout common_actionbar = (HeaderLayout) findViewById(R.id.common_actionbar);
		common_actionbar.init(HeaderLayout.HeaderStyle.TITLE_LIFT_IMAGEBUTTON);
		common_actionbar.setTitleAndLeftImageButton("举报评论", R.drawable.setting_style_topback, new Base_SwipeBackActivity.OnLeftButtonClickListener() { 
					@Override
					public void onClick() {
						AnimFinsh();
					}
				});
		myDialog=new MyDialog(this, R.style.FullHeightDialog);
		spUtil=mApplication.getSpUtil();
		common_data = (DataLayout) findViewById(R.id.common_actiondata);
		// Sent as "rate_id" in report. It is null if the launching Intent lacks the extra.
		gc_id = getIntent().getStringExtra("gc_id");
		btn_tijiao = (Button) findViewById(R.id.btn_tijiao);
		btn_tijiao.setOnClickListener(this);
		cb_01 = (CheckBox) findViewById(R.id.cb_01);
		cb_02 = (CheckBox) findViewById(R.id.cb_02);
		cb_03 = (CheckBox) findViewById(R.id.cb_03);
		cb_04 = (CheckBox) findViewById(R.id.cb_04);
		cb_05 = (CheckBox) findViewById(R.id.cb_05);
		et_jubao_content = (EditText) findViewById(R.id.et_jubao_content);
			// Hidden until cb_05 is checked, so the free text only applies to reason 99.
			et_jubao_content.setVisibility(View.GONE);
			
			clickText();
	}
		private void clickText(){
			// When the text grows past num, the watcher removes the character before the cursor
			// (plus any selected range), writes the text back and shows a toast. For example,
			// typing a 301st character at the end with the cursor at 301 deletes the range 300 to
			// 301, leaving 300 characters.
			et_jubao_content.addTextChangedListener(new TextWatcher() {
				private CharSequence temp;
				private int selectionStart;
				private int selectionEnd;

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					temp = s;
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {
					// The cursor positions are read before the edit, because the deletion range is
					// computed from them.
					selectionStart = et_jubao_content.getSelectionStart();
					selectionEnd = et_jubao_content.getSelectionEnd();
					if (temp.length() > num) {
						s.delete(selectionStart - 1, selectionEnd);
						int tempSelection = selectionStart;
						et_jubao_content.setText(s);
						et_jubao_content.setSelection(tempSelection);
						CustomToast.ImageToast(
								mContext,
								"举报信息最多" + num + "字",
								0);
					}
				}
			});
		}
		@Override
	public void initLinstener() { 
		cb_01.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					cb_01.setChecked(true);
					cb_02.setChecked(false);
					cb_03.setChecked(false);
					cb_04.setChecked(false);
					cb_05.setChecked(false);
				}else{
					cb_01.setChecked(false);
				}
			}
		});
		cb_02.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					cb_02.setChecked(true);
					cb_01.setChecked(false);
					cb_03.setChecked(false);
					cb_04.setChecked(false);
					cb_05.setChecked(false);
				}else{
					cb_02.setChecked(false);
				}
			}
		});
		cb_03.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					cb_03.setChecked(true);
					cb_01.setChecked(false);
					cb_02.setChecked(false);
					cb_04.setChecked(false);
					cb_05.setChecked(false);
				}else{
					cb_03.setChecked(false);
				}
			}
		});
		cb_04.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					cb_04.setChecked(true);
					cb_01.setChecked(false);
					cb_02.setChecked(false);
					cb_03.setChecked(false);
					cb_05.setChecked(false);
				}else{
					cb_04.setChecked(false);
				}
			}
		});
		// Beyond exclusivity, cb_05 shows the text box when checked. When unchecked it hides the
		// box and clears it, so text typed for reason 99 is not sent with another reason.
		cb_05.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					cb_05.setChecked(true);
					cb_01.setChecked(false);
					cb_02.setChecked(false);
					cb_03.setChecked(false);
					cb_04.setChecked(false);
					et_jubao_content.setVisibility(View.VISIBLE);
				}else{
					cb_05.setChecked(false);
					et_jubao_content.setVisibility(View.GONE);
					et_jubao_content.setText("");
				}
			}
		});
	}
	@Override
	public void onDestroy() {
		// The dialog may still be showing if the activity closes while a request is pending, so it
		// is dismissed here.
		myDialog.dialogDismiss();
		super.onDestroy();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_tijiao:
			// The report is sent only when isNotFastDoubleClick() returns true and a type is
			// selected.
			if(isNotFastDoubleClick()){
				if(checkInfo()){
				// The dialog is shown before report runs, and report dismisses it on success, on
				// HTTP failure and when there is no network.
				myDialog.dialogShow();
				report();
				}
			}
			break;
		default:
			break;
		}
	}
	//验证信息的填写
		private boolean checkInfo(){
			// Later checks would overwrite earlier ones, but the listeners keep at most one box
			// checked, so for example cb_05 alone yields 99. When no box is checked the code stays
			// 0, a toast asks for a type and false blocks the request.
			boolean valid = false;
			jubao_type = 0;
			if(cb_01.isChecked()){
				jubao_type = 1;
			}
			if(cb_02.isChecked()){
				jubao_type = 2;
			}
			if(cb_03.isChecked()){
				jubao_type = 3;
			}
			if(cb_04.isChecked()){
				jubao_type = 4;
				}
			if(cb_05.isChecked()){
				jubao_type = 99;
			}
			if(jubao_type == 0){
				CustomToast.ImageToast(mContext,"请选择您要举报的类型",0);
			}else {
				valid = true;
			}
			
			return valid;
		}
	private void report(){
		// The API key is read from preferences on every submit rather than cached at startup.
		X_API_KEY=spUtil.getApiKey();
		if (NetUtil.hasNetwork(mContext)){
			common_data.setRight();
			// Because unchecking cb_05 clears the box, content is an empty string for reasons 1 to
			// 4.
			content = et_jubao_content.getText().toString().trim();
			RequestParams params=new RequestParams();
			params.addHeader("X-API-KEY",X_API_KEY);
			params.addHeader("APP-VERSION", GetAppVersion.getVersion(mContext));
			params.addBodyParameter("rate_id", gc_id);
			params.addBodyParameter("jubao_type", jubao_type+"");
			params.addBodyParameter("content", content)	;
			
			
			HttpUtils http=new HttpUtils();
			try {
				// Digest credentials are set on this HttpUtils instance. If that throws
				// MalformedURLException, the trace is printed and the request is still sent.
				HttpConstant.getCommonDigest(http);
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}
			http.send(HttpRequest.HttpMethod.PUT, HttpConstant.SET_COMMENT_JUBAO,params, new RequestCallBack<String>() {
				@Override 
				public void onSuccess(ResponseInfo<String> responseInfo) {
					myDialog.dialogDismiss();
					// An empty body gets a retry toast. Otherwise the JSON must carry a boolean
					// "status" and a "msg": true shows msg and closes the screen, while false
					// shows msg and stays so the user can resubmit.
					if(responseInfo.result.length()>0){
						JSONObject jsonObj=JSONObject.parseObject(responseInfo.result);
						boolean status=jsonObj.getBoolean("status");
						String msg=jsonObj.getString("msg");
						if (status){
							CustomToast.ImageToast(mContext, msg.toString(),0);
							AnimFinsh();
						}else{
							CustomToast.ImageToast(mContext,msg.toString(), 0);
						}
					}else{
						CustomToast.ImageToast(mContext,"请求无结果，请重试",0);
					}
				}
				@Override
				public void onFailure(HttpException error, String msg) {
					// Any transport or HTTP error dismisses the dialog and shows the generic
					// exception hint string.
					myDialog.dialogDismiss();
					CustomToast.ImageToast(mContext, getResources().getString(R.string.exception_hint), 0);
				}
				
				@Override
				public void onStart() {
					
				}
				@Override
				public void onLoading(long total, long current, boolean isUploading) {
					
				}
			});
		}else{
			// With no network nothing is sent. The refresh listener installed below has an empty
			// body, so tapping refresh does nothing.
			myDialog.dialogDismiss();
			CustomToast.ImageToast(mContext, "网络异常", 1);
			common_data.setOnRefreshClickListener(new DataLayout.onRefreshClickListener() {
				@Override
				public void onClick() {
				}
			});
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		// Page timing is started here and ended in onPause, so the two calls must stay paired
		// under the same mPageName.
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
