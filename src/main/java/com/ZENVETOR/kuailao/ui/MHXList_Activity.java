/*
 * Hosts a single MyHXList_Framment_Property page in a ViewPager with a back button. The fragment
 * list is filled in initView, and the pager adapter serves pages from it by position, so the page
 * count follows the list size.
 */
package com.ZENVETOR.kuailao.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import com.ZENVETOR.kuailao.R;
import com.ZENVETOR.kuailao.base.Base_SwipeBackActivity;
import com.ZENVETOR.kuailao.fragment.MyHXList_Framment_Property;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MHXList_Activity extends Base_SwipeBackActivity {
    private Button btn_hx_back;
    /**
     * The adapter's only data source; each pager position indexes this list.
     */
    private List<Fragment> mFragments = new ArrayList<Fragment>();
    private ViewPager mViewPager;
    private FragmentPagerAdapter mAdapter;

    @Override
    public void loadLayout() {
        setContentView(R.layout.mactivity_choice_myhxlist2);

    }

    @Override
    public void initView() {
        mFragments.add(new MyHXList_Framment_Property());
        mViewPager = (ViewPager) findViewById(R.id.pager1);
        mViewPager.setAdapter(mAdapter);
        btn_hx_back = (Button) findViewById(R.id.btn_hx_back1);
        // FragmentPagerAdapter keeps created fragments in the fragment manager, so getItem is
        // asked for a page only the first time that page is needed.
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
        // Attaching the built adapter makes the pager ask it for the page count and the first
        // page.
        mViewPager.setAdapter(mAdapter);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Session start and end go to Umeng analytics; unlike the other screens, this one records
        // no page name.
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void initLinstener() {
        btn_hx_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

}
