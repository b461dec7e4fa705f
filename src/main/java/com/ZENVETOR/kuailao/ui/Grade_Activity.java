/*
 * Shows the user's header card and a list of membership levels, filled from Intent extras and
 * GetData. initView reads Level, Headimgurl, Nick_name and Reg_time, fills the card, and loads
 * gradeList from GetData.getVipList. GradeAdapter then draws each Grade and highlights the row
 * whose getPersonNumber equals the user's level.
 */
package com.ZENVETOR.kuailao.ui;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ZENVETOR.kuailao.R;
import com.ZENVETOR.kuailao.base.Base_SwipeBackActivity;
import com.ZENVETOR.kuailao.data.GetData;
import com.ZENVETOR.kuailao.model.Grade;
import com.ZENVETOR.kuailao.view.HeaderLayout;
import com.ZENVETOR.kuailao.view.RoundImageView;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * VIP等级：用户头像、昵称、等级和注册时间，下面是各等级列表，标出用户当前等级
 */
public class Grade_Activity extends Base_SwipeBackActivity {
	private final String mPageName = "Grade_Activity";
	private int level;
	private List<Grade> gradeList;

	@Override
	public void loadLayout() {
		setContentView(R.layout.activity_grade);
	}

	@Override
	public void initView() {
		HeaderLayout common_actionbar = (HeaderLayout) findViewById(R.id.common_actionbar);
		common_actionbar.init(HeaderLayout.HeaderStyle.TITLE_LIFT_IMAGEBUTTON);
		common_actionbar.setTitleAndLeftImageButton("我的等级", R.drawable.setting_style_topback,
				new OnLeftButtonClickListener() {
					@Override
					public void onClick() {
						AnimFinsh();
					}
				});
		Intent intent = getIntent();
		// Defaults to 0 when missing. This one value drives the level icon, the level text and the
		// highlighted row.
		level = intent.getIntExtra("Level", 0);
		String headimgurl = intent.getStringExtra("Headimgurl");
		RoundImageView iv_grade_icon = (RoundImageView) findViewById(R.id.iv_grade_icon);
		// Without a URL the view keeps its layout image instead of being cleared.
		if (headimgurl != null && !headimgurl.equals("")) {
			mImageLoader.displayImage(headimgurl, iv_grade_icon, options_head);
		}
		((TextView) findViewById(R.id.tv_grade_nickname)).setText(intent.getStringExtra("Nick_name"));
		((ImageView) findViewById(R.id.iv_grade_level)).setImageResource(GetData.convertLevel(level));
		((TextView) findViewById(R.id.tv_grade_level)).setText(GetData.convertLevel2(level));
		((TextView) findViewById(R.id.tv_grade_regtime)).setText("注册时间：" + intent.getStringExtra("Reg_time"));

		// Assigned before setAdapter, because GradeAdapter's getCount reads gradeList immediately.
		gradeList = GetData.getVipList();
		((ListView) findViewById(R.id.lv_grade)).setAdapter(new GradeAdapter());
	}

	@Override
	public void initLinstener() {
	}

	class GradeAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return gradeList.size();
		}

		@Override
		public Object getItem(int position) {
			return gradeList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled, so every child view is set on each call; skipping one would show
			// a previous row's value.
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.item_grade, parent, false);
			}
			Grade grade = gradeList.get(position);
			((ImageView) convertView.findViewById(R.id.iv_item_grade)).setImageResource(grade.getImage());
			((TextView) convertView.findViewById(R.id.tv_item_grade_name)).setText(grade.getJibie());
			((TextView) convertView.findViewById(R.id.tv_item_grade_price)).setText("单价：￥" + grade.getPrice());
			// 用户当前的等级
			boolean now = grade.getPersonNumber() == level;
			// For level 3, only a Grade whose getPersonNumber is 3 is marked; if no Grade matches,
			// no row is highlighted.
			convertView.findViewById(R.id.tv_item_grade_now).setVisibility(now ? View.VISIBLE : View.GONE);
			// Both branches set the background, so a recycled row that was highlighted is reset.
			convertView.setBackgroundColor(now ? 0xFFFFF3E0 : 0xFFFFFFFF);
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
