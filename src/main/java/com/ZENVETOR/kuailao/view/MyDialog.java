/*
 * A loading dialog that a touch outside it cannot close. Its show and dismiss wrappers check
 * isShowing first, so repeated calls are harmless, and they print any exception instead of
 * throwing it.
 */
package com.ZENVETOR.kuailao.view;

import android.app.Dialog;
import android.content.Context;

import com.ZENVETOR.kuailao.R;

/**
 * 加载中对话框。dialogShow()/dialogDismiss() 可随时调用（包括网络回调里），
 * 已显示/未显示或窗口已失效时不报错。
 */
public class MyDialog extends Dialog {

	public MyDialog(Context context, int theme) {
		super(context, theme);
		setContentView(R.layout.my_dialog);
		setCanceledOnTouchOutside(false);
	}

	public void dialogShow() {
		try {
			if (!isShowing()) {
				show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void dialogDismiss() {
		try {
			if (isShowing()) {
				dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
