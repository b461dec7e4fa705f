/*
 * Reuses the search page but sends each query to the user's merchant list, with no category or
 * city parameters.
 */
package com.ZENVETOR.kuailao.ui;

import com.ZENVETOR.kuailao.net.HttpConstant;

/**
 * 我的商家里搜索：和 MFXSearch_Activity 同一个页面，只在我的商家（user/mer_list）里按关键字找。
 */
public class MBussinessSearch_Activity extends MFXSearch_Activity {

	@Override
	protected String getSearchUrl(String query) {
		return HttpConstant.HOST_USER_MER_LIST + query;
	}
}
