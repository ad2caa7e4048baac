package net.valrelin.android.mhp3;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Instrumentation;
import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** Test helper: does the host's part (launch, main looper, taps) and reads what screens show. */
abstract class Host {
	/** DataCenter keeps its tables and language in statics, which outlive one test here. */
	@Before
	public void freshDataCenter() throws Exception {
		for (String name : new String[] { "mDataCenter", "mCurLang", "mCurLangImgFolder" }) {
			Field field = DataCenter.class.getDeclaredField(name);
			field.setAccessible(true);
			field.set(null, null);
		}
	}

	static ShadowLooper mainLooper() {
		return shadowOf(Looper.getMainLooper());
	}

	static Set<Thread> threads() {
		return Thread.getAllStackTraces().keySet();
	}

	/** Waits for the worker threads started since the given snapshot, then runs what is due of what they posted. */
	static void awaitWorkers(Set<Thread> running) throws InterruptedException {
		for (Thread thread : threads())
			if (!running.contains(thread) && thread.getName().startsWith("Thread-"))
				thread.join(10000);
		mainLooper().idle();
	}

	/** Launches the launcher activity and waits until its worker has posted the delayed message. */
	static MHP3Loading launch() throws InterruptedException {
		Set<Thread> running = threads();
		MHP3Loading splash = Robolectric.buildActivity(MHP3Loading.class).setup().get();
		awaitWorkers(running);
		return splash;
	}

	/** Launches the app, lets the splash's two seconds pass and starts the main menu it asks for. */
	static ActivityController<? extends MainMenu> startMenu() throws Exception {
		MHP3Loading splash = launch();
		mainLooper().idleFor(Duration.ofSeconds(2));
		Intent intent = shadowOf(splash).getNextStartedActivity();
		return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(MainMenu.class), intent).setup();
	}

	static MainMenu startApp() throws Exception {
		return startMenu().get();
	}

	/** Taps a main menu button and lets its section load. */
	static void press(MainMenu menu, int buttonId) throws InterruptedException {
		Set<Thread> running = threads();
		menu.findViewById(buttonId).performClick();
		awaitWorkers(running);
	}

	/** Taps a button of the latest dialog; the dialog hands the tap on through the main looper. */
	static void button(int which) {
		dialog().getButton(which).performClick();
		mainLooper().idle();
	}

	/** Picks an options menu entry by its title, after the menu was prepared as on opening. */
	static boolean option(MainMenu menu, int titleId) {
		RoboMenu options = new RoboMenu(menu);
		menu.onPrepareOptionsMenu(options);
		for (int i = 0; i < options.size(); i++) {
			MenuItem item = options.getItem(i);
			if (item.getTitle().toString().equals(menu.getString(titleId)))
				return menu.onOptionsItemSelected(item);
		}
		return false;
	}

	/** Starts the activity that the given one asked for, or returns null when it asked for none. */
	static Activity next(Activity from) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null)
			return null;
		try {
			Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			return Robolectric.buildActivity(type, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Recreates a screen as a rotation does: the same intent, and only the state that it saved. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T recreate(T screen) {
		Bundle state = new Bundle();
		new Instrumentation().callActivityOnSaveInstanceState(screen, state);
		return (T) Robolectric.buildActivity(screen.getClass(), screen.getIntent()).setup(state).get();
	}

	static AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Picks an entry of the latest item dialog and opens the screen it starts. */
	static Activity pick(Activity owner, int which) {
		shadowOf(dialog()).clickOnItem(which);
		return next(owner);
	}

	/** Taps a row of a list or grid and opens the screen it starts. */
	static Activity tap(Activity owner, AdapterView<?> list, int position) {
		list.performItemClick(null, position, position);
		return next(owner);
	}

	static Activity tap(ListActivity screen, int position) {
		return tap(screen, screen.getListView(), position);
	}

	static View rowView(ListActivity screen, int position) {
		return screen.getListAdapter().getView(position, null, screen.getListView());
	}

	/** The texts a list row shows, column by column. */
	static List<String> row(ListActivity screen, int position) {
		View view = rowView(screen, position);
		List<String> texts = new ArrayList<String>();
		if (view instanceof TextView)
			texts.add(((TextView) view).getText().toString());
		else
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				if (((ViewGroup) view).getChildAt(i) instanceof TextView)
					texts.add(((TextView) ((ViewGroup) view).getChildAt(i)).getText().toString());
		return texts;
	}

	static int rows(ListActivity screen) {
		return screen.getListAdapter().getCount();
	}
}
