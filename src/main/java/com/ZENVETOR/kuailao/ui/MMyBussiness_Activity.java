/*
 * Hosts a ViewPager holding one MyBussiness_Framment_Property fragment, under a header with back,
 * add and delete buttons and a search field. initView builds the pager and binds the views, and
 * initLinstener attaches click handlers to those views, so it relies on initView having run first.
 * setVisilityBottomView switches between a normal mode and a delete mode. onResume and onPause
 * report sessions to Umeng analytics.
 */
package com.ZENVETOR.kuailao.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ZENVETOR.kuailao.R;
import com.ZENVETOR.kuailao.base.Base_SwipeBackActivity;
import com.ZENVETOR.kuailao.fragment.MyBussiness_Framment_Property;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的商家
 *
 */
public class MMyBussiness_Activity extends Base_SwipeBackActivity {

    private ViewPager mViewPager;
    /**
     * Pages of the pager in order; only fragment01 is ever added, so the pager has one page.
     */
    private List<Fragment> mFragments = new ArrayList<>();
    private FragmentPagerAdapter mAdapter;
    private Button btn_bus_back;
    private ImageButton btn_bus_add;
    public ImageButton btn_bus_delete;
    private LinearLayout rl_buttom;

    public RadioButton rb_delete;
    public RadioButton rb_selectall;

    public EditText et_search;
    private TextView tv_search;
    InputMethodManager imm;
    private MyBussiness_Framment_Property fragment01 = new MyBussiness_Framment_Property();
    private Boolean delete = false;
    private final int OPENSOFTINPUT = 1;
    private final int CLOSESOFTINPUT = 0;

    @Override
    public void loadLayout() {
        setContentView(R.layout.mactivity_mybussiness);
    }

    @Override
    public void initView() {
        // Added before the adapter is built, because the adapter reads mFragments for both its
        // count and its pages.
        mFragments.add(fragment01);

        mViewPager = (ViewPager) findViewById(R.id.pager);
        mViewPager.setAdapter(mAdapter);

        btn_bus_back = (Button) findViewById(R.id.btn_bus_back01);

        btn_bus_add = (ImageButton) findViewById(R.id.btn_bus_add);
        btn_bus_delete = (ImageButton) findViewById(R.id.btn_bus_delete);
        rl_buttom = (LinearLayout) findViewById(R.id.rl_buttom);
        rb_delete = (RadioButton) findViewById(R.id.radio_button0);
        rb_selectall = (RadioButton) findViewById(R.id.radio_button2);

        et_search = (EditText) findViewById(R.id.et_search);
        // With focus in touch mode turned off, a tap does not focus the field and reaches its
        // click listener, which opens the search screen instead.
        et_search.setFocusableInTouchMode(false);
        tv_search = (TextView) findViewById(R.id.tv_search);

        // Backed by mFragments; with a single entry, getItem is only asked for position 0.
        mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return mFragments.size();
            }

            @Override
            public Fragment getItem(int arg0) {
                return mFragments.get(arg0);
            }
        };
        // mAdapter is only created just above, so the pager gets its working adapter here; the
        // earlier setAdapter call passed the field before it was assigned.
        mViewPager.setAdapter(mAdapter);
    }

    /**
     * Decides by the bottom bar's current visibility: a shown bar is hidden and the add button
     * returns, while a hidden bar is shown and the delete button takes the add button's place.
     */
    public void setVisilityBottomView() {
        if (rl_buttom.getVisibility() == View.VISIBLE) {
            rl_buttom.setVisibility(View.GONE);
            btn_bus_add.setVisibility(View.VISIBLE);
            btn_bus_delete.setVisibility(View.GONE);
        } else {
            rl_buttom.setVisibility(View.VISIBLE);
            btn_bus_add.setVisibility(View.GONE);
            btn_bus_delete.setVisibility(View.VISIBLE);
        }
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

    @Override
    public void initLinstener() {
        btn_bus_add.setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Switches the main tab screen to tab index 1, then closes this screen.
                        MainTabActivity.switchTab(1);
                        finish();
                    }
                });
        btn_bus_back.setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Closes the screen at once, without the double-click check used by the
                        // search field.
                        finish();
                    }
                });
        et_search.setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The search screen opens only when isNotFastDoubleClick() returns true.
                        if (isNotFastDoubleClick())
                            startAnimActivity(MBussinessSearch_Activity.class);
                    }
                });
    }
}
