package net.valrelin.android.mhp3;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.Button;
import android.widget.LinearLayout;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: runs the launcher activity in Robolectric, the app's Android host, lets the splash's
 * two seconds pass as the main looper would, and prints the screen then shown with its buttons.
 * Run only when named: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	@Test
	public void start() throws Exception {
		Activity splash = Robolectric.buildActivity(MHP3Loading.class).setup().get();
		while (shadowOf(Looper.getMainLooper()).getLastScheduledTaskTime().toMillis() < SystemClock.uptimeMillis() + 2000)
			Thread.sleep(10);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		Intent next = shadowOf(splash).getNextStartedActivity();
		Activity menu = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
				.asSubclass(Activity.class), next).setup().get();
		System.out.println("On screen: " + menu.getClass().getSimpleName());
		LinearLayout buttons = (LinearLayout) menu.findViewById(R.id.btn_task).getParent();
		for (int idx = 0; idx < buttons.getChildCount(); idx++)
			System.out.println("  [" + ((Button) buttons.getChildAt(idx)).getText() + "]");
	}
}
