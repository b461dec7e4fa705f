/*
 * Tests two flows. The first reaches the feedback screen from the my tab after a full launch; the
 * screen refuses empty text and thanks the user on sending. The second turns on the WeChat push
 * option in the message settings, which adds a push tag and stays checked on return.
 */
package com.ZENVETOR.kuailao;

import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;

import com.ZENVETOR.kuailao.ui.Feedback_Activity;
import com.ZENVETOR.kuailao.ui.MHomeTab_Activty6;
import com.ZENVETOR.kuailao.ui.MsgSetting_Activity;
import com.ZENVETOR.kuailao.ui.My_Activity;
import com.ZENVETOR.kuailao.ui.Setting_Activity;
import com.ZENVETOR.kuailao.ui.WelcomeActivity;
import com.umeng.message.PushAgent;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class FeedbackTest extends AppTest {

	/** Launches the app, logs in and opens the my tab. */
	private void openMyTab() {
		// Replaces the base class's device with a freshly launched app, so the flow starts at the
		// welcome screen.
		device = phone.Device.launch();
		device.awaitScreen(WelcomeActivity.class);
		device.tap("btn_enter");
		device.awaitScreen(MHomeTab_Activty6.class);
		login();
		device.tap("radio_button3");
		device.awaitScreen(My_Activity.class);
	}

	@Test
	public void feedbackFromTheMyTabIsSentAndThanked() {
		openMyTab();
		device.tap("意见反馈"); // a tab's views are found by their text
		device.awaitScreen(Feedback_Activity.class);
		// The title is matched with its id prefix, and the empty field's hint in brackets.
		awaitText("header_layout_title: 意见反馈");
		awaitText("[请描述您遇到的问题或建议]");
		device.tap("btn_feedback_submit");
		awaitText("内容不能为空");
		device.type("et_feedback", "商户地址有误");
		device.tap("btn_feedback_submit");
		awaitText("感谢您的反馈");
		device.awaitScreen(My_Activity.class);
	}

	@Test
	public void turningOnWeChatPushInTheSettingsIsKept() {
		login();
		open(Setting_Activity.class);
		device.tap("rl_setting_msgseting");
		device.awaitScreen(MsgSetting_Activity.class);
		device.tap("cb_msgset_wx");
		awaitText("设置成功");
		// Waits until the push agent's tag list holds the tag, so the setting is checked beyond
		// the toast.
		device.await(() -> PushAgent.getInstance(RuntimeEnvironment.getApplication()).getTagManager().list().contains("push_wx"));
		device.back();
		device.awaitScreen(Setting_Activity.class);
		device.tap("rl_setting_msgseting");
		device.awaitScreen(MsgSetting_Activity.class);
		assertTrue(((CheckBox) device.find("cb_msgset_wx")).isChecked());
	}
}
