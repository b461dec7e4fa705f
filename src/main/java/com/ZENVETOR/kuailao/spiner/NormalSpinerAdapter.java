/*
 * Specializes the generic spinner adapter for plain String items, passing only the context to the
 * base.
 */
package com.ZENVETOR.kuailao.spiner;

import android.content.Context;

//默认的Adapter类
/**
 * DefaultAdapter .
 */
public class NormalSpinerAdapter extends AbstractSpinerAdapter<String> {

	public NormalSpinerAdapter(Context context) {
		super(context);
	}

}
