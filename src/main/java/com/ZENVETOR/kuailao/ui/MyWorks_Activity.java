/*
 * Shows a swipe-back screen titled 已领任务 whose ViewPager holds one WorksFramment_Property04 page,
 * with a header back button that closes the screen through AnimFinsh, and reports pause and resume
 * to Umeng analytics.
 */
package com.ZENVETOR.kuailao.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.ZENVETOR.kuailao.R;
import com.ZENVETOR.kuailao.base.Base_SwipeBackActivity;
import com.ZENVETOR.kuailao.fragment.WorksFramment_Property04;
import com.ZENVETOR.kuailao.view.HeaderLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MyWorks_Activity extends Base_SwipeBackActivity implements
		View.OnClickListener {
    
	private ViewPager mViewPager;
	/**
	 * Backing list for the pager adapter; getCount and getItem read it directly, so pages added
	 * here before the adapter is attached are what the pager shows.
	 */
	private List<Fragment> mFragments = new ArrayList<Fragment>();
	private FragmentPagerAdapter mAdapter;

	@Override
	public void loadLayout() {
		setContentView(R.layout.activity_myworks);
	}

	@Override
	public void initView() {
		HeaderLayout common_actionbar = (HeaderLayout) findViewById(R.id.common_actionbar);
		common_actionbar.init(HeaderLayout.HeaderStyle.TITLE_LIFT_IMAGEBUTTON);
		common_actionbar.setTitleAndLeftImageButton(
				"已领任务", R.drawable.setting_style_topback,new OnLeftButtonClickListener(){
					@Override
					public void onClick() {
						AnimFinsh();
					}});
        mFragments.add(new WorksFramment_Property04());//已申请
		mViewPager=(ViewPager) findViewById(R.id.pager);
		mViewPager.setAdapter(mAdapter);
		// Pages come straight from mFragments, so with the single page added above getCount
		// returns 1 and getItem(0) returns the applied-tasks fragment.
		mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) 
		{
			@Override
			public int getCount() {
				return mFragments.size();
			}
			@Override
			public Fragment getItem(int position) {
				return mFragments.get(position);
			}
		};
		mViewPager.setAdapter(mAdapter);
		
		
	}
	@Override
	public void initLinstener() {}

	@Override
	public void onClick(View v) {}

	@Override
	public void onPause() {
		super.onPause();
		// Umeng pairs this onPause with the onResume call below to time the session for this
		// screen.
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

 
}
