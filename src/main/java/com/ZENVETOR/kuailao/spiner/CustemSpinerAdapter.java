/*
 * Specializes the generic spinner adapter for CustemObject items, passing only the context upward.
 */
package com.ZENVETOR.kuailao.spiner;

import android.content.Context;

//自定义类型的Spiner的适配器类
public class CustemSpinerAdapter extends AbstractSpinerAdapter<CustemObject> {

	public CustemSpinerAdapter(Context context) {
		super(context);

	}
}
