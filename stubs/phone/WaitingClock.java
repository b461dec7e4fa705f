// Phone stand-in: a phone's clock, whose SystemClock.sleep waits (Robolectric's returns at once, so a
// thread that sleeps between ticks, such as the old home's banner ticker, would flood the main looper).
package phone;

import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedSystemClock;

@Implements(SystemClock.class)
public class WaitingClock extends ShadowPausedSystemClock {
	@Implementation
	protected static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
