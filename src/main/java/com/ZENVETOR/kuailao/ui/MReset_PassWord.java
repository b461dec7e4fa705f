/*
 * Reuses the reset-withdrawal-password screen and flow from its parent. It overrides only the
 * title, the endpoint and the flag saved on success, and it unlocks the phone field when no phone
 * number is stored.
 */
package com.ZENVETOR.kuailao.ui;

import android.widget.EditText;

import com.ZENVETOR.kuailao.R;
import com.ZENVETOR.kuailao.net.HttpConstant;

/**
 * 设置/重置登录密码：与重置提现密码同一流程（短信验证码 + 新密码），只是接口和记下的标志不同
 */
public class MReset_PassWord extends MReset_GetMoneyPassWord {

	@Override
	public void initView() {
		super.initView();
		// 从登录页找回密码时还没有手机号，由用户填写
		if (spUtil.getPhone().equals("")) {
			EditText et_reset_phone = (EditText) findViewById(R.id.et_reset_phone);
			et_reset_phone.setClickable(true);
			et_reset_phone.setEnabled(true);
			et_reset_phone.setHint("请输入手机号");
		}
		((EditText) findViewById(R.id.et_reset_pwd)).setHint("请输入新的登录密码（至少6位）");
	}

	@Override
	protected String title() {
		// A stored flag of 0 means no login password has been set yet.
		return spUtil.getSet_Pwd() == 0 ? "设置登录密码" : "重置登录密码";
	}

	@Override
	protected String resetUrl() {
		return HttpConstant.HOST_USER_PWD_RST;
	}

	@Override
	protected void onReset() {
		// Marks the login password as set, so title() shows the reset wording next time.
		spUtil.setSetPwd(1);
	}
}
