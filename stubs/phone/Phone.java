// Phone stand-in, the start command: runs the app on Robolectric's device stand-in (phone.Device) and reads
// commands from standard input, one a line: tap <id name or text>, press <id name or text>, scroll <id name>,
// rate <id name> <stars>, type <id name> <text>, back, wait <ms>, shot <file.png>, quit. After each it prints
// what the user sees.
package phone;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

public class Phone {

	public static void main(String[] args) {
		Result result = JUnitCore.runClasses(Session.class);
		for (Failure failure : result.getFailures()) {
			System.out.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@RunWith(RobolectricTestRunner.class)
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public static class Session {
		@Test
		public void run() throws Exception {
			System.out.println("backend: " + Device.backend().url());
			Device device = Device.launch();
			System.out.print(device.describe());
			BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
			for (String line; (line = in.readLine()) != null;) {
				String[] words = line.trim().split(" ", 3);
				try {
					if (words[0].equals("quit")) {
						break;
					} else if (words[0].equals("tap")) {
						device.tap(line.trim().substring(4));
					} else if (words[0].equals("press")) {
						device.press(line.trim().substring(6));
					} else if (words[0].equals("scroll")) {
						device.scroll(words[1]);
					} else if (words[0].equals("rate")) {
						device.rate(words[1], Integer.parseInt(words[2]));
					} else if (words[0].equals("type")) {
						device.type(words[1], words.length > 2 ? words[2] : "");
					} else if (words[0].equals("back")) {
						device.back();
					} else if (words[0].equals("wait")) {
						device.pump(Long.parseLong(words[1]));
					} else if (words[0].equals("shot")) {
						device.shot(words[1]);
					} else if (words[0].length() > 0) {
						System.out.println("commands: tap, press, scroll, rate, type, back, wait, shot, quit");
						continue;
					}
				} catch (RuntimeException e) {
					System.out.println("error: " + e);
				}
				if (device.closed()) {
					System.out.println("(the app closed; the launcher opens it again)");
					device.open(device.launcherIntent(), null, -1);
					device.pump(300);
				}
				System.out.print(device.describe());
			}
		}
	}
}
