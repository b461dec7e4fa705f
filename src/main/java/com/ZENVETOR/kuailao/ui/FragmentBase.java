/*
 * Base for the app's fragments, giving each one the application singleton, view lookup within its
 * own layout, and activity start with a slide transition.
 */
package com.ZENVETOR.kuailao.ui;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.ZENVETOR.kuailao.R;
import com.ZENVETOR.kuailao.base.IA.CustomApplcation;

/**
 * 各个 Fragment 的基类。
 */
public class FragmentBase extends Fragment {

	protected CustomApplcation mApplication = CustomApplcation.getInstance();

	/** 在本 Fragment 自己的布局里查找控件 */
	public View findViewById(int id) {
		// getView is null before onCreateView returns a view and after that view is destroyed, so
		// call this only while the view exists.
		return getView().findViewById(id);
	}

	/** 带动画跳转 */
	public void startAnimActivity(Class<?> cls) {
		startActivity(new Intent(getActivity(), cls));
		// Must come right after startActivity to replace that transition, and the fragment must be
		// attached so getActivity is not null.
		getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
	}
}
