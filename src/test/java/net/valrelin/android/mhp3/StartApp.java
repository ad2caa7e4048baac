package net.valrelin.android.mhp3;

import android.widget.Button;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: runs the launcher activity in Robolectric, the app's Android host, lets the splash's
 * two seconds pass as the main looper would, and prints the screen then shown with its buttons.
 * Run only when named: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp extends Host {
	@Test
	public void start() throws Exception {
		MainMenu menu = startApp();
		System.out.println("On screen: " + menu.getClass().getSimpleName());
		LinearLayout buttons = (LinearLayout) menu.findViewById(R.id.btn_task).getParent();
		for (int idx = 0; idx < buttons.getChildCount(); idx++)
			System.out.println("  [" + ((Button) buttons.getChildAt(idx)).getText() + "]");
	}
}
