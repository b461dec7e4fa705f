/*
 * Shows the details of one reservation passed in the intent extra "bespeak2". initView binds the
 * header and the form fields, reads the extra, then calls initData, which copies each value of the
 * reservation into those fields. The reservation's goods go into a grid through the inner
 * MyGoodsAdapter, and the grid's height is set from the goods count. onResume and onPause report
 * page and session events to Umeng analytics under mPageName.
 */
package com.ZENVETOR.kuailao.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZENVETOR.kuailao.R;
import com.ZENVETOR.kuailao.base.Base_SwipeBackActivity;
import com.ZENVETOR.kuailao.data.GetData;
import com.ZENVETOR.kuailao.model.Bespeak;
import com.ZENVETOR.kuailao.model.MGoods;
import com.ZENVETOR.kuailao.util.Utility;
import com.ZENVETOR.kuailao.view.HeaderLayout;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;
import java.util.List;

public class MMsg_Order_Details_Activity extends Base_SwipeBackActivity {
	
	/**
	 * Label for the Umeng page start and end events of this screen; onResume and onPause must use
	 * the same value for the two events to pair.
	 */
	private final String mPageName = "MMsg_Order_Details_Activity";
	
	/* 预约单详情 */
	Bespeak bespeak = null;

	/* 预约时间类型 */
	EditText et_ytime_type;
	LinearLayout ll_addP;
	TextView txt_yxsp;
	GridView gv_sp1;
	EditText et_ysj;
	EditText et_ytime;
	EditText et_name;
	EditText et_number1;
	EditText et_order_beizhu;
	EditText et_sjhf;
	
	@Override
	public void loadLayout() {
		setContentView(R.layout.mactivity_msg_order_details);
	}

	@Override
	public void initView() {
		HeaderLayout common_actionbar = (HeaderLayout) findViewById(R.id.common_actionbar);
		common_actionbar.init(HeaderLayout.HeaderStyle.TITLE_LIFT_IMAGEBUTTON);
		common_actionbar.setTitleAndLeftImageButton("预约单详情",
				R.drawable.setting_style_topback,
				new Base_SwipeBackActivity.OnLeftButtonClickListener() {

					@Override
					public void onClick() {
						// The back action finishes the screen only when isNotFastDoubleClick()
						// returns true.
						if (isNotFastDoubleClick())
							AnimFinsh();
					}
				});

		et_ytime_type = (EditText) findViewById(R.id.et_ytime_type);
		ll_addP = (LinearLayout) findViewById(R.id.ll_addP);
		txt_yxsp = (TextView) findViewById(R.id.txt_yxsp);
		gv_sp1 = (GridView) findViewById(R.id.gv_sp1);
		et_ysj = (EditText) findViewById(R.id.et_ysj);
		et_ytime = (EditText) findViewById(R.id.et_ytime);
		et_name = (EditText) findViewById(R.id.et_name);
		et_number1 = (EditText) findViewById(R.id.et_number1);
		et_order_beizhu = (EditText) findViewById(R.id.et_order_beizhu);
		et_sjhf = (EditText) findViewById(R.id.et_sjhf);
		
		// Read only after all views are bound, because initData writes into them; if the intent
		// carries no such extra, bespeak stays null.
		bespeak = (Bespeak) getIntent().getSerializableExtra("bespeak2");
		initData();
	}
	
	private void initData(){
		// With no reservation, every field keeps its layout text and no grid adapter is attached.
		if (bespeak != null) {
			if(!bespeak.getMer().getMer_name().equals("")){
				et_ysj.setText(bespeak.getMer().getMer_name());
			}
			// A null goods list and an empty one are handled alike: the goods label and its
			// container are both hidden.
			if(bespeak.getGoods()!=null){
				if (bespeak.getGoods().size() == 0) {
					txt_yxsp.setVisibility(View.GONE);
					ll_addP.setVisibility(View.GONE);
				} else {
					gv_sp1.setAdapter(new MyGoodsAdapter(bespeak.getGoods()));
					Utility.setGridViewHeightBasedOnChildren1(gv_sp1, 0,
							bespeak.getGoods().size(), 5);
				}
			}else{
				txt_yxsp.setVisibility(View.GONE);
				ll_addP.setVisibility(View.GONE);
			}
			
			// A timer of 0 leaves et_ytime unset.
			if (bespeak.getTimer() != 0) {
				SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
				GregorianCalendar gc = new GregorianCalendar();
				// The timer holds seconds, and the long literal 1000L makes the product long, e.g.
				// 1700000000 becomes 1700000000000, which an int could not hold.
				gc.setTimeInMillis(bespeak.getTimer() * 1000L);
				// Uses the default time zone and drops the year, so a reservation on day 05 of
				// month 03 at 14:30 shows as 03-05 14:30.
				et_ytime.setText(sdf.format(gc.getTime()));
			}

			et_ytime_type
					.setText(GetData.convertTimer_Type(bespeak.getTimer_type()));
			if(!bespeak.getContacts().equals(""))
				et_name.setText(bespeak.getContacts());
			// The head count is always written, with 人 appended, e.g. 4 becomes 4人.
			et_number1.setText(bespeak.getNumbers()+"人");
			if(!bespeak.getRemark().equals(""))
				et_order_beizhu.setText(bespeak.getRemark());
			// A non-empty merchant reply is shown in black; otherwise a placeholder saying the
			// merchant has not replied yet is shown in light gray.
			if(!bespeak.getReply().equals("")){
				et_sjhf.setText(bespeak.getReply());
				et_sjhf.setTextColor(getResources().getColor(R.color.text_black));
			}else{
				et_sjhf.setText("商家暂未回复");
				et_sjhf.setTextColor(getResources().getColor(R.color.text_light_gray));
			}
		}
	}

	@Override
	public void initLinstener() {
	}

	/**
	 * 商品网格
	 */
	private class MyGoodsAdapter extends BaseAdapter {
		private List<MGoods> goods = null;

		public MyGoodsAdapter(List<MGoods> item) {
			this.goods = item;
		}

		@Override
		public int getCount() {
			return goods.size();
		}

		@Override
		public MGoods getItem(int position) {
			return goods.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A fresh item view is inflated on every call and convertView is not reused, so each
			// cell the grid asks for starts its own thumbnail load.
			convertView = mContext.getLayoutInflater().inflate(
					R.layout.item_img_circle_orderlist, null);
			ImageView img = (ImageView) convertView.findViewById(R.id.xunmi_logo2);
			mImageLoader.displayImage(getItem(position).getThumburl(), img,
					options);
			return convertView;
		}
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
