/*
 * Tests the way into the app: the splash and its timed switch to MainMenu, the labels of the nine
 * menu buttons, the two settings checkboxes and the effect of unticking the weapon tip, and the
 * About dialog. The splash runs through launch, and its timer is advanced by hand on the main
 * looper. The other tests start from MainMenu through startApp or startMenu.
 */
package net.valrelin.android.mhp3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The splash, main menu, settings and about. */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends Host {
	@Test
	public void splashShowsPictureThenOpensMainMenuAfterTwoSeconds() throws Exception {
		MHP3Loading splash = launch();
		assertNotNull(((ImageView) splash.findViewById(R.id.loading_img)).getDrawable());
		// Back is consumed by the splash, and DataCenter already exists at that point.
		assertTrue(splash.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertNotNull(DataCenter.getInstance());

		// At 1900 ms nothing has started yet. The extra 100 ms, making two seconds, starts
		// MainMenu and finishes the splash.
		mainLooper().idleFor(Duration.ofMillis(1900));
		assertNull(shadowOf(splash).getNextStartedActivity());
		assertFalse(splash.isFinishing());
		mainLooper().idleFor(Duration.ofMillis(100));
		assertEquals(MainMenu.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void mainMenuShowsNineLabelledButtons() throws Exception {
		MainMenu menu = startApp();
		// Button ids and their expected labels are paired by index.
		int[] buttons = { R.id.btn_task, R.id.btn_skill, R.id.btn_map, R.id.btn_monster, R.id.btn_weapon,
				R.id.btn_blend, R.id.btn_explore, R.id.btn_jewel, R.id.btn_medal };
		String[] labels = { "Quests", "Skills", "Maps", "Monsters", "Weapons", "Blends", "Explores", "Jewels", "Medals" };
		for (int i = 0; i < buttons.length; i++)
			assertEquals(labels[i], ((Button) menu.findViewById(buttons[i])).getText().toString());
	}

	@Test
	public void untickedWeaponTipSkipsTheWarningOnReturn() throws Exception {
		// The controller is kept so the menu can be paused and resumed after the setting changes.
		ActivityController<? extends MainMenu> controller = startMenu();
		MainMenu menu = controller.get();

		assertTrue(option(menu, R.string.opt_setting));
		Perferences settings = (Perferences) next(menu);
		CheckBoxPreference remember = (CheckBoxPreference) settings.findPreference("preference_lang_remember");
		CheckBoxPreference tip = (CheckBoxPreference) settings.findPreference("preference_weapon_tip");
		assertEquals("Remember language", remember.getTitle().toString());
		assertEquals("Weapon tip", tip.getTitle().toString());
		assertTrue(remember.isChecked());
		assertTrue(tip.isChecked());

		ListView list = settings.getListView();
		// The next assertion shows that clicking list position 2 unticks preference_weapon_tip.
		list.performItemClick(null, 2, 2);
		assertFalse(PreferenceManager.getDefaultSharedPreferences(menu).getBoolean("preference_weapon_tip", true));

		// Pausing and resuming act as the return from settings. With the tip off, Weapons goes
		// straight to the class list without the warning.
		controller.pause().resume();
		press(menu, R.id.btn_weapon);
		assertEquals("Select a weapon class", shadowOf(dialog()).getTitle().toString());
	}

	@Test
	public void aboutShowsThanksWithOk() throws Exception {
		MainMenu menu = startApp();
		assertTrue(option(menu, R.string.opt_about));
		AlertDialog about = dialog();
		assertEquals("About", shadowOf(about).getTitle().toString());
		assertEquals(menu.getString(R.string.opt_thanks), shadowOf(about).getMessage().toString());
		assertEquals("OK", about.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		// OK closes the About dialog and leaves MainMenu running.
		button(AlertDialog.BUTTON_POSITIVE);
		assertFalse(about.isShowing());
		assertFalse(menu.isFinishing());
	}
}
