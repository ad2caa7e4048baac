/*
 * Tests the language switch against folders written under mhp3 on the emulated external storage:
 * which folders the Language option lists, how picking one reloads the data and records the choice
 * in the default preferences, and how unreadable XML in a language folder is reported. Each test
 * writes its files before starting the app, because the app reads them as it starts or switches.
 * Storage is marked mounted before every test so the folders can be seen.
 */
package net.valrelin.android.mhp3;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.TextView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Set;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Language folders on external storage, data errors and the saved language. */
@RunWith(RobolectricTestRunner.class)
public class LanguageTest extends Host {
	/**
	 * The five child texts of the single blend are what row 1 of BlendVision is expected to show
	 * after switching to English.
	 */
	private static final String ENG_BLENDS = "<data><string key=\"dst\" text=\"Made\" /><blend index=\"1\"><dst>Eng potion</dst>"
			+ "<srcA>Eng herb</srcA><srcB>Eng honey</srcB><rate>50%</rate><result>1</result></blend></data>";
	/**
	 * This is the default shared preferences of the test application, where the tests read
	 * preference_lang_name and set preference_lang_remember.
	 */
	private SharedPreferences prefs;

	@Before
	public void mountStorage() {
		// Without a mounted state the Language option is refused, as the second half of the first
		// test shows.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	/**
	 * Writes UTF-8 text to a path under mhp3 on external storage, creating the parent folders
	 * first, so a test can place a language's data file before the app reads it.
	 */
	private static void write(String path, String text) throws Exception {
		File file = new File(Environment.getExternalStorageDirectory(), "mhp3/" + path);
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	/** Opens Language from the options menu and picks an entry, letting the switch run. */
	private static void pickLanguage(MainMenu menu, int which) throws Exception {
		assertTrue(option(menu, R.string.opt_language));
		// The snapshot is taken before the click, so awaitWorkers joins the thread started by the
		// language switch and not threads from earlier steps.
		Set<Thread> running = threads();
		shadowOf(dialog()).clickOnItem(which);
		awaitWorkers(running);
	}

	@Test
	public void languageListsBuiltInAndPresentFoldersOnlyWhileMounted() throws Exception {
		// There are three folders and one plain file. The list is expected to show eng and CHS by
		// display name, after Built-in, and to leave out other and the jpn file.
		new File(Environment.getExternalStorageDirectory(), "mhp3/eng").mkdirs();
		new File(Environment.getExternalStorageDirectory(), "mhp3/other").mkdirs();
		new File(Environment.getExternalStorageDirectory(), "mhp3/CHS").mkdirs();
		write("jpn", "a file, not a folder");
		MainMenu menu = startApp();
		assertTrue(option(menu, R.string.opt_language));
		assertEquals("[Built-in, Simplified Chinese, English]", asList(shadowOf(dialog()).getItems()).toString());

		// Once storage is removed, the option handler returns false and no list is offered.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		assertFalse(option(menu, R.string.opt_language));
	}

	@Test
	public void pickingEnglishReloadsFromItsFolderAndRemembersIt() throws Exception {
		write("eng/mhp3_blend.xml", ENG_BLENDS);
		MainMenu menu = startApp();
		// Blends are opened once on the built-in data before the switch, so the later check is
		// made on a section that was already loaded.
		press(menu, R.id.btn_blend);
		next(menu);

		// With eng as the only folder, the list is Built-in then English, so entry 1 is English.
		pickLanguage(menu, 1);
		assertEquals("Set OK", ShadowToast.getTextOfLatestToast());
		assertEquals("eng", prefs.getString("preference_lang_name", null));
		// After the switch, row 1 of the blends is expected to come from eng/mhp3_blend.xml.
		menu.findViewById(R.id.btn_blend).performClick();
		BlendVision blends = (BlendVision) next(menu);
		assertEquals(asList("Eng potion", "Eng herb", "Eng honey", "50%", "1"), row(blends, 1));
		// The eng folder has no medal file, yet the test expects the same first medal as the
		// bundled data.
		menu.findViewById(R.id.btn_medal).performClick();
		assertEquals("First step", row((MedalVision) next(menu), 1).get(0));
	}

	@Test
	public void languageIsNotSavedWhileRememberIsOff() throws Exception {
		new File(Environment.getExternalStorageDirectory(), "mhp3/cht").mkdirs();
		// Remember is turned off before the start. The pick still takes effect, as the toast
		// shows, but nothing is stored under preference_lang_name.
		prefs.edit().putBoolean("preference_lang_remember", false).commit();
		MainMenu menu = startApp();
		pickLanguage(menu, 1);
		assertEquals("Set OK", ShadowToast.getTextOfLatestToast());
		assertNull(prefs.getString("preference_lang_name", null));
	}

	@Test
	public void pickingTheLanguageInUseOnlyToasts() throws Exception {
		MainMenu menu = startApp();
		// Entry 0 is Built-in, which a fresh start already uses, so only a toast follows and
		// nothing is saved.
		pickLanguage(menu, 0);
		assertEquals("This language is already in use", ShadowToast.getTextOfLatestToast());
		assertNull(prefs.getString("preference_lang_name", null));
	}

	@Test
	public void brokenFileInTheLanguageFolderToastsAndClosesMainMenu() throws Exception {
		// The skills element is never closed, so the eng skill file is malformed. The switch
		// toasts and finishes MainMenu.
		write("eng/mhp3_skill.xml", "<data><skills name=\"broken\"></data>");
		MainMenu menu = startApp();
		pickLanguage(menu, 1);
		assertEquals("The data file could not be read", ShadowToast.getTextOfLatestToast());
		assertTrue(menu.isFinishing());
	}

	@Test
	public void sectionWhoseFileFailsToParseToastsAndOpensNothing() throws Exception {
		// With eng saved, the app starts on a malformed blend file. Pressing Blends toasts and
		// starts no screen, so next returns null.
		write("eng/mhp3_blend.xml", "<data><blend index=\"1\"><dst>broken</data>");
		prefs.edit().putString("preference_lang_name", "eng").commit();
		MainMenu menu = startApp();
		press(menu, R.id.btn_blend);
		assertEquals("The data file could not be read", ShadowToast.getTextOfLatestToast());
		assertNull(next(menu));
	}

	@Test
	public void savedLanguageLoadsSectionsAndMapPicturesFromItsFolder() throws Exception {
		// The map file names an image of type file, valley.png. The test places it in eng/image as
		// a 1024 by 1024 PNG.
		write("eng/mhp3_map.xml", "<data><images><image id=\"p\" type=\"file\" name=\"valley.png\" /></images>"
				+ "<maps name=\"Eng valley\" image=\"p\"><map no=\"1\" image=\"p\" /></maps></data>");
		File picture = new File(Environment.getExternalStorageDirectory(), "mhp3/eng/image/valley.png");
		picture.getParentFile().mkdirs();
		ImageIO.write(new BufferedImage(1024, 1024, BufferedImage.TYPE_INT_RGB), "png", picture);
		// Saving eng before the start makes the launch load that language, which getCurrLang
		// confirms.
		prefs.edit().putString("preference_lang_name", "eng").commit();

		MainMenu menu = startApp();
		assertEquals("eng", DataCenter.getInstance().getCurrLang());
		press(menu, R.id.btn_map);
		MapGallery gallery = (MapGallery) next(menu);
		assertEquals("Eng valley", ((TextView) gallery.findViewById(R.id.map_name)).getText().toString());
		ImageView shown = (ImageView) ((ImageSwitcher) gallery.findViewById(R.id.map_switcher)).getCurrentView();
		// The full picture keeps its own width of 1024.
		assertEquals(1024, width(shown));
		// thumbnails are decoded sampled down by a power of two, to no less than their size
		Gallery thumbnails = (Gallery) gallery.findViewById(R.id.map_gallery);
		// 1024 divided by 4 gives 256 for a gallery thumbnail. The area grid below expects 1024
		// divided by 8, that is 128.
		assertEquals(256, width((ImageView) thumbnails.getAdapter().getView(0, null, thumbnails)));
		// Clicking the map name, like clicking the picture in SectionTest, opens the area grid.
		gallery.findViewById(R.id.map_name).performClick();
		GridView areas = (GridView) next(gallery).findViewById(R.id.map_grid);
		assertEquals(128, width((ImageView) areas.getAdapter().getView(0, null, areas)));
	}

	/**
	 * Casts the drawable to BitmapDrawable, so it only fits views that show a decoded bitmap.
	 */
	private static int width(ImageView picture) {
		return ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth();
	}
}
