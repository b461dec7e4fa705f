/*
 * Wraps CountDownTimer with a one-second interval around a TextView. The label restored in
 * onFinish is whatever the view showed when the timer was constructed, so the timer should be
 * built while the normal label is on display, and the caller must still call start().
 */
package com.ZENVETOR.kuailao.util;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 发送验证码按钮的倒计时：倒计时期间按钮不可点，显示剩余秒数并换成 countingColor；
 * 结束后恢复原来的文字和 normalColor，可以再次点击。
 */
public class MyCountTimer extends CountDownTimer {

	/** 默认倒计时秒数 */
	private static final int DEFAULT_SECONDS = 60;

	private TextView btn;
	private int normalColor;
	private int countingColor;
	private CharSequence normalText;

	public MyCountTimer(TextView btn, int normalColor, int countingColor) {
		this(btn, normalColor, countingColor, DEFAULT_SECONDS);
	}

	public MyCountTimer(TextView btn, int normalColor, int countingColor, int seconds) {
		super(seconds * 1000L, 1000);
		this.btn = btn;
		this.normalColor = normalColor;
		this.countingColor = countingColor;
		this.normalText = btn.getText();
	}

	@Override
	public void onTick(long millisUntilFinished) {
		btn.setEnabled(false);
		btn.setTextColor(countingColor);
		// Integer division truncates, so 59,400 ms left shows 59.
		btn.setText((millisUntilFinished / 1000) + "秒后重新获取");
	}

	@Override
	public void onFinish() {
		btn.setEnabled(true);
		btn.setTextColor(normalColor);
		btn.setText(normalText);
	}
}
