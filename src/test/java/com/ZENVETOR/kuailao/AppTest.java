package com.ZENVETOR.kuailao;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ZENVETOR.kuailao.base.IA.CustomApplcation;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import phone.Device;

/** Base of the app's tests: a phone stand-in talking to a freshly seeded backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	/** The seeded user of the backend stand-in. */
	protected static final String PHONE = "13800138000";
	protected static final String PASSWORD = "kuailao123";

	protected Device device;

	@Before
	public void startPhone() {
		System.setProperty("kuailao.location", "杭州市,西湖区,30.27,120.13");
		Device.backend().reset();
		device = new Device();
	}

	/** Opens a screen as another screen of the app would, with string extras given as name, value pairs. */
	protected Activity open(Class<? extends Activity> screen, String... extras) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
		for (int i = 0; i < extras.length; i += 2) {
			intent.putExtra(extras[i], extras[i + 1]);
		}
		device.open(intent, null, -1);
		device.pump(300);
		return device.current();
	}

	/** Logs the seeded user in through the login screen. */
	protected void login() {
		open(com.ZENVETOR.kuailao.ui.MLogin_Activity.class);
		device.type("et_login_phone", PHONE);
		device.type("et_login_pwd", PASSWORD);
		device.tap("btn_login");
		device.await(() -> !CustomApplcation.getInstance().getSpUtil().getApiKey().equals("androidapiv1key"));
	}

	/** Scrolls the list or scroll view a screen at a time (pulling up at its end) until a shown view holds the text. */
	protected void scrollTo(String list, String text) {
		device.await(() -> {
			boolean shown = device.describe().contains(text);
			if (!shown) {
				device.scroll(list);
			}
			return shown;
		});
	}

	/** Waits until a shown view holds the text. */
	protected void awaitText(final String text) {
		device.await(() -> device.describe().contains(text));
	}

	protected String textOf(String idName) {
		View view = device.find(idName);
		assertTrue("no view " + idName, view instanceof TextView);
		return ((TextView) view).getText().toString();
	}
}
