/*
 * Reuses Coupon_Activity's screen, overriding only the header title and the single list fragment
 * placed in its pager.
 */
package com.ZENVETOR.kuailao.ui;

import android.support.v4.app.Fragment;

import com.ZENVETOR.kuailao.fragment.Coupon_OldFramment_Property;

/**
 * 失效现金券：已使用、已转出和已过期的现金券列表（Coupon_OldFramment_Property）。
 */
public class Coupon_Old_Activity extends Coupon_Activity {

	@Override
	protected String getTitleText() {
		return "失效现金券";
	}

	@Override
	protected Fragment newListFragment() {
		return new Coupon_OldFramment_Property();
	}
}
