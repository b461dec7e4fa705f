/*
 * Shows a single enter button that starts the main tab screen and then finishes this page, so
 * going back from the main screen does not return here.
 */
package com.ZENVETOR.kuailao.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.ZENVETOR.kuailao.R;
import com.ZENVETOR.kuailao.base.Base_SwipeBackActivity;

/**
 * 首次启动的欢迎页：进入后打开主页并关闭本页（isFristComing 由首页清除）
 */
public class WelcomeActivity extends Base_SwipeBackActivity {
	private Button btn_enter;

	@Override
	public void loadLayout() {
		setContentView(R.layout.activity_welcome);
	}

	@Override
	public void initView() {
		btn_enter = (Button) findViewById(R.id.btn_enter);
	}

	@Override
	public void initLinstener() {
		btn_enter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(WelcomeActivity.this, MainTabActivity.class));
				finish();
			}
		});
	}
}
