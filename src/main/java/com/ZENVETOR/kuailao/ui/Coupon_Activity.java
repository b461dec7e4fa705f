/*
 * Hosts one coupon list fragment in a ViewPager under a header with a back button. getTitleText
 * and newListFragment are the hooks a subclass overrides to change the title and the fragment.
 * initView calls each of them once, so the pager always holds exactly one page.
 */
package com.ZENVETOR.kuailao.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.ZENVETOR.kuailao.R;
import com.ZENVETOR.kuailao.base.Base_SwipeBackActivity;
import com.ZENVETOR.kuailao.fragment.Coupon_MyFramment_Property;
import com.ZENVETOR.kuailao.view.HeaderLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的现金券：可用的现金券列表（Coupon_MyFramment_Property）。Coupon_Old_Activity 换了标题和列表。
 */
public class Coupon_Activity extends Base_SwipeBackActivity {

	private ViewPager mViewPager;
	private List<Fragment> mFragments = new ArrayList<Fragment>();
	private FragmentPagerAdapter mAdapter;

	protected String getTitleText() {
		return "我的现金券";
	}

	/** 页面里的现金券列表 */
	protected Fragment newListFragment() {
		return new Coupon_MyFramment_Property();
	}

	@Override
	public void loadLayout() {
		setContentView(R.layout.activity_coupon);
	}

	@Override
	public void initView() {
		HeaderLayout common_actionbar = (HeaderLayout) findViewById(R.id.common_actionbar);
		common_actionbar.init(HeaderLayout.HeaderStyle.TITLE_LIFT_IMAGEBUTTON);
		common_actionbar.setTitleAndLeftImageButton(getTitleText(), R.drawable.setting_style_topback,
				new OnLeftButtonClickListener() {
					@Override
					public void onClick() {
						AnimFinsh();
					}
				});
		// Added before setAdapter, so the pager sees a count of 1 from the start.
		mFragments.add(newListFragment());
		mViewPager = (ViewPager) findViewById(R.id.pager);
		// FragmentPagerAdapter keeps the fragments it creates in the FragmentManager and calls
		// getItem only when a page has none yet, so mFragments is consulted only on first
		// creation.
		mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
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
	public void initLinstener() {
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
