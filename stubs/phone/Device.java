// Phone stand-in: does a device's part for the app under Robolectric (the launcher, the activity stack and its
// results, the tab host's content and what the app posts to it, taps, spinners, scrolling, long presses, stars,
// typing, the back key, toasts, dialogs and screenshots). The app's own code does the rest. Used by the start
// command (phone.Phone) and by the tests.
package phone;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.TabActivity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

public class Device {

	private static BackendServer server;

	/** One screen of the activity stack; a tab host also holds the activity shown in its current tab. */
	static class Screen {
		ActivityController<? extends Activity> controller;
		Activity activity;
		Intent intent;
		Activity caller;
		int requestCode = -1;
		String tabTag;
		ActivityController<? extends Activity> tabController;
	}

	private final List<Screen> stack = new ArrayList<Screen>();
	private int toastsPrinted;
	private long lastTap;
	private final List<String> outside = new ArrayList<String>();

	/** Starts the backend stand-in once for this class loader and points the app at it. */
	public static synchronized BackendServer backend() {
		if (server == null) {
			server = BackendServer.start(0);
			System.setProperty("kuailao.server", server.url());
		}
		return server;
	}

	/** A phone with the app installed and nothing started; the app talks to the backend stand-in. */
	public Device() {
		backend();
	}

	/** Taps the app's launcher icon and lets the start-up run. */
	public static Device launch() {
		Device device = new Device();
		device.open(device.launcherIntent(), null, -1);
		device.pump(300);
		return device;
	}

	public Intent launcherIntent() {
		Application app = RuntimeEnvironment.getApplication();
		return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
	}

	/** Starts an activity of the app on top of the stack, as the system would. */
	public Activity open(Intent intent, Activity caller, int requestCode) {
		Screen under = stack.isEmpty() ? null : top();
		if (under != null) {
			under.controller.pause();
			if (under.tabController != null) {
				under.tabController.pause();
			}
		}
		Screen screen = new Screen();
		screen.intent = intent;
		screen.caller = caller;
		screen.requestCode = requestCode;
		screen.controller = Robolectric.buildActivity(activityClass(intent), intent).setup();
		screen.activity = screen.controller.get();
		stack.add(screen);
		if (under != null) {
			under.controller.stop();
			if (under.tabController != null) {
				under.tabController.stop();
			}
		}
		showTab(screen);
		return screen.activity;
	}

	@SuppressWarnings("unchecked")
	private static Class<? extends Activity> activityClass(Intent intent) {
		try {
			return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException("no activity " + intent.getComponent(), e);
		}
	}

	private Screen top() {
		return stack.get(stack.size() - 1);
	}

	/** The activity the user sees: the current tab's activity inside a tab host, else the top one. */
	public Activity current() {
		if (stack.isEmpty()) {
			return null;
		}
		Screen screen = top();
		return screen.tabController != null ? screen.tabController.get() : screen.activity;
	}

	/** The activity on top of the stack (the tab host itself when a tab host is on top). */
	public Activity topActivity() {
		return stack.isEmpty() ? null : top().activity;
	}

	/** The host's part of a TabHost: the current tab's intent runs as an activity shown in tabcontent. */
	private void showTab(Screen screen) {
		if (!(screen.activity instanceof TabActivity)) {
			return;
		}
		// Robolectric's TabActivity keeps its own TabHost, apart from the layout's, and records the tabs there.
		TabHost host = ((TabActivity) screen.activity).getTabHost();
		if (host.getParent() == null) { // on a phone it is in the window, which runs what the app posts to it
			host.setVisibility(View.GONE);
			((ViewGroup) screen.activity.getWindow().getDecorView()).addView(host);
		}
		if (host.getCurrentTab() < 0) {
			return;
		}
		ShadowTabHost shadowHost = shadowOf(host);
		TabHost.TabSpec spec = shadowHost.getCurrentTabSpec();
		if (spec == null || spec.getTag().equals(screen.tabTag)) {
			return;
		}
		FrameLayout content = (FrameLayout) screen.activity.findViewById(android.R.id.tabcontent);
		if (screen.tabController != null) {
			screen.tabController.pause().stop().destroy();
		}
		content.removeAllViews();
		Intent intent = shadowOf(spec).getContentAsIntent();
		screen.tabTag = spec.getTag();
		screen.tabController = Robolectric.buildActivity(activityClass(intent), intent).create().start()
				.postCreate(null).resume();
		content.addView(screen.tabController.get().getWindow().getDecorView(), new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/** Lets time pass: runs the main looper and answers what the app asked of the system meanwhile. */
	public void pump(long millis) {
		for (long t = 0; t <= millis; t += 50) {
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			navigate();
		}
	}

	/** Waits, as time passes, until the condition holds (at most about 15 seconds of real time). */
	public void await(Callable<Boolean> condition) {
		long end = System.currentTimeMillis() + 15000;
		try {
			while (!condition.call()) {
				if (System.currentTimeMillis() > end) {
					throw new AssertionError("timed out on " + describe());
				}
				pump(100);
			}
		} catch (RuntimeException | AssertionError e) {
			throw e;
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** Waits until the user sees an activity of the given class. */
	public <T extends Activity> T awaitScreen(final Class<T> screen) {
		await(new Callable<Boolean>() {
			public Boolean call() {
				return screen.isInstance(current()) || screen.isInstance(topActivity());
			}
		});
		return screen.cast(screen.isInstance(current()) ? current() : topActivity());
	}

	private void navigate() {
		for (boolean changed = true; changed && !stack.isEmpty();) {
			changed = false;
			Screen screen = top();
			ShadowActivity.IntentForResult started = shadowOf(screen.activity).getNextStartedActivityForResult();
			if (started != null && started.intent.getComponent() != null) {
				open(started.intent, current(), started.requestCode);
				changed = true;
				continue;
			}
			if (started != null) { // the dialler, the browser, a share: apps this phone stand-in doesn't have
				outside.add(started.intent.getAction() + " " + started.intent.getDataString());
			}
			Activity tab = screen.tabController == null ? null : screen.tabController.get();
			if (screen.activity.isFinishing() || (tab != null && tab.isFinishing())) {
				close();
				changed = true;
				continue;
			}
			showTab(screen);
		}
	}

	/** Removes the finished top screen and hands its result to the screen that asked for it. */
	private void close() {
		Screen screen = stack.remove(stack.size() - 1);
		ShadowActivity finished = shadowOf(screen.activity);
		if (screen.tabController != null) {
			screen.tabController.pause().stop().destroy();
		}
		screen.controller.pause().stop().destroy();
		if (stack.isEmpty()) {
			return;
		}
		// as the system does: the screen underneath restarts, gets the result, then resumes
		// (a tab the app chose meanwhile shows afresh, and the tab it replaces stays stopped)
		Screen under = top();
		ActivityController<? extends Activity> tab = under.tabController;
		showTab(under);
		tab = tab == under.tabController ? tab : null;
		under.controller.restart();
		if (tab != null) {
			tab.restart();
		}
		if (screen.requestCode >= 0 && screen.caller != null) {
			shadowOf(screen.caller).receiveResult(screen.intent, finished.getResultCode(),
					finished.getResultIntent());
		}
		under.controller.resume();
		if (tab != null) {
			tab.resume();
		}
	}

	/** True when the app has no screen left (the user is back on the launcher). */
	public boolean closed() {
		return stack.isEmpty();
	}

	/** The root views the user sees, the top one last: the top screen's window, then dialogs and popups. */
	private List<View> windows() {
		List<View> shown = new ArrayList<View>();
		if (stack.isEmpty()) {
			return shown;
		}
		List<View> decors = new ArrayList<View>();
		for (Screen screen : stack) {
			decors.add(screen.activity.getWindow().getDecorView());
		}
		shown.add(top().activity.getWindow().getDecorView());
		for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
			if (!decors.contains(root) && root.isShown()) {
				shown.add(root);
			}
		}
		return shown;
	}

	/** Finds a shown view by its id name or, failing that, by its visible text; the top window first. */
	public View find(String name) {
		List<View> roots = windows();
		int id = current() == null ? 0
				: current().getResources().getIdentifier(name, "id", current().getPackageName());
		for (int i = roots.size() - 1; i >= 0; i--) {
			View found = id == 0 ? null : findById(roots.get(i), id);
			if (found != null) {
				return found;
			}
			found = findByText(roots.get(i), name);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** Like findViewById, but it also looks inside the tab's window, which findViewById leaves out. */
	private static View findById(View view, int id) {
		if (!view.isShown()) {
			return null;
		}
		if (view.getId() == id) {
			return view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				View found = findById(group.getChildAt(i), id);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static View findByText(View view, String text) {
		if (!view.isShown()) {
			return null;
		}
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				View found = findByText(group.getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private View require(String name) {
		View view = find(name);
		if (view == null) {
			throw new IllegalArgumentException("no view shown named " + name);
		}
		return view;
	}

	/** A finger's tap: the nearest view that takes clicks, or the list item that holds the view. */
	public void tap(String name) {
		tap(require(name));
	}

	/** A finger's tap on a view the caller found itself; a spinner opens its choices. */
	public void tap(View target) {
		// a finger taps at most about twice a second; the app ignores taps closer than 500 ms of real time
		try {
			Thread.sleep(Math.max(0, lastTap + 600 - System.currentTimeMillis()));
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		lastTap = System.currentTimeMillis();
		for (View view = target; view != null; view = parent(view)) {
			if (view.hasOnClickListeners() || view instanceof CompoundButton || view instanceof Spinner) {
				view.performClick();
				break;
			}
			if (view.getParent() instanceof AdapterView && !(view.getParent() instanceof Spinner)) {
				AdapterView<?> list = (AdapterView<?>) view.getParent();
				int position = list.getPositionForView(view);
				list.performItemClick(view, position, list.getItemIdAtPosition(position));
				break;
			}
		}
		pump(1000);
	}

	private static View parent(View view) {
		return view.getParent() instanceof View ? (View) view.getParent() : null;
	}

	/** A finger held on a view: the long press of the nearest view that takes long presses. */
	public void press(String name) {
		for (View view = require(name); view != null; view = parent(view)) {
			if (view.isLongClickable()) {
				view.performLongClick();
				break;
			}
		}
		pump(1000);
	}

	/**
	 * A finger's drag upwards across most of the named list or scroll view: it shows about the next screen of it,
	 * and at a pull-to-refresh view's end it pulls up, which loads more.
	 */
	public void scroll(String name) {
		View view = require(name);
		long down = android.os.SystemClock.uptimeMillis();
		int x = view.getWidth() / 2;
		int h = view.getHeight();
		touch(view, down, 0, MotionEvent.ACTION_DOWN, x, h * 9 / 10);
		for (int i = 1; i <= 8; i++) {
			touch(view, down, i * 20, MotionEvent.ACTION_MOVE, x, h * (9 - i) / 10);
		}
		touch(view, down, 500, MotionEvent.ACTION_MOVE, x, h / 10); // the finger rests, then lifts: no fling
		touch(view, down, 500, MotionEvent.ACTION_UP, x, h / 10);
		pump(1000);
	}

	/** A finger's tap on a rating bar's star, counted from 1 at the left. */
	public void rate(String name, int stars) {
		RatingBar bar = (RatingBar) require(name);
		long down = android.os.SystemClock.uptimeMillis();
		float x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight())
				* (stars - 0.5f) / bar.getNumStars();
		touch(bar, down, 0, MotionEvent.ACTION_DOWN, x, bar.getHeight() / 2);
		touch(bar, down, 100, MotionEvent.ACTION_UP, x, bar.getHeight() / 2);
		pump(100);
	}

	/** A touch at x, y of the view, handed to its window as the screen would. */
	private static void touch(View view, long down, long after, int action, float x, float y) {
		int[] at = new int[2];
		view.getLocationInWindow(at);
		MotionEvent event = MotionEvent.obtain(down, down + after, action, at[0] + x, at[1] + y, 0);
		view.getRootView().dispatchTouchEvent(event);
		event.recycle();
	}

	/** Types text into a field, replacing what it held. */
	public void type(String name, String text) {
		((EditText) require(name)).setText(text);
		pump(100);
	}

	/** The back key, sent to the activity the user sees. */
	public void back() {
		Activity activity = current();
		long now = android.os.SystemClock.uptimeMillis();
		KeyEvent down = new KeyEvent(now, now, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0);
		KeyEvent up = new KeyEvent(now, now, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK, 0, 0, -1, 0,
				KeyEvent.FLAG_TRACKING);
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			dialog.onBackPressed();
		} else if (activity.onKeyDown(KeyEvent.KEYCODE_BACK, down)) {
			activity.onKeyUp(KeyEvent.KEYCODE_BACK, up);
		}
		pump(1000);
	}

	/** Saves what the screen shows as a PNG file. */
	public void shot(String file) throws Exception {
		View root = top().activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
				Bitmap.Config.ARGB_8888);
		for (View window : windows()) {
			window.draw(new Canvas(bitmap));
		}
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}

	/** What the user sees: the screen, then each shown view's text with its id name, toasts and dialogs. */
	public String describe() {
		StringBuilder out = new StringBuilder();
		if (stack.isEmpty()) {
			return "(the app is closed)\n";
		}
		out.append("screen: ").append(top().activity.getClass().getSimpleName());
		if (top().tabController != null) {
			out.append(" > ").append(current().getClass().getSimpleName());
		}
		out.append('\n');
		for (View root : windows()) {
			texts(root, out);
		}
		for (String intent : outside) {
			out.append("outside the app: ").append(intent).append('\n');
		}
		outside.clear();
		List<Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
		if (toastsPrinted < toasts.size()) {
			Toast toast = toasts.get(toasts.size() - 1);
			out.append("toast: ");
			if (toast.getView() != null) {
				texts(toast.getView(), out);
			} else {
				out.append(ShadowToast.getTextOfLatestToast()).append('\n');
			}
			toastsPrinted = toasts.size();
		}
		return out.toString();
	}

	private static void texts(View view, StringBuilder out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			String shown = text.getText().toString();
			if (shown.length() == 0 && text.getHint() != null) {
				shown = "[" + text.getHint() + "]";
			}
			if (shown.length() > 0) {
				out.append(idName(view)).append(": ").append(shown.replace('\n', ' ')).append('\n');
			}
		} else if (view instanceof RatingBar) {
			RatingBar stars = (RatingBar) view;
			out.append(idName(view)).append(": [").append(stars.getRating()).append(" of ").append(stars.getNumStars())
					.append(" stars]\n");
		} else if (view.getId() != View.NO_ID && view.hasOnClickListeners()) {
			out.append(idName(view)).append(": [").append(view.getClass().getSimpleName()).append("]\n");
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				texts(group.getChildAt(i), out);
			}
		}
	}

	private static String idName(View view) {
		if (view.getId() == View.NO_ID) {
			return "-";
		}
		try {
			return view.getResources().getResourceEntryName(view.getId());
		} catch (RuntimeException e) {
			return "-";
		}
	}
}
