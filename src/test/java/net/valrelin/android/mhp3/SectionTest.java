/*
 * Walks each main menu section over the bundled data, starting from a fresh MainMenu in every
 * test, and checks the rows, headers, icons and colours the screens show. A section is entered
 * with press, which waits for its loading worker. The screens after that are reached with next,
 * pick or tap, each of which starts the activity the previous screen asked for. In the detail
 * lists checked here, row 0 is the column header and data rows start at 1. Several tests also
 * rebuild a screen with recreate to check that the choice it was opened with survives a rotation.
 */
package net.valrelin.android.mhp3;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The data sections on the bundled data, each from its main menu button, and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class SectionTest extends Host {
	/**
	 * Each test builds a new menu after Host has cleared DataCenter, so no section's data carries
	 * over from another test.
	 */
	private MainMenu menu;

	@Before
	public void openMainMenu() throws Exception {
		menu = startApp();
	}

	/**
	 * Returns the resource id Robolectric recorded for the drawable, so pictures are compared by
	 * id rather than by pixels.
	 */
	private static int drawableOf(ImageView view) {
		return shadowOf(view.getDrawable()).getCreatedFromResId();
	}

	/**
	 * Reads the text colour of a row's first column, the name, which the weapon tests compare
	 * against colour resources.
	 */
	private int nameColour(ListActivity screen, int position) {
		return ((TextView) ((ViewGroup) rowView(screen, position)).getChildAt(0)).getCurrentTextColor();
	}

	@Test
	public void skillsListSetsThenPointsOfTheSetPicked() throws Exception {
		// The snapshot and the manual click replace press here, so the progress dialog can be seen
		// showing while the worker runs and hidden once it is done.
		Set<Thread> running = threads();
		menu.findViewById(R.id.btn_skill).performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		awaitWorkers(running);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		// There are two skill sets. Tapping row 0 opens the first set's skills: a header plus four
		// skills.
		SkillSet sets = (SkillSet) next(menu);
		assertEquals(2, rows(sets));
		assertEquals(asList("Survival skills"), row(sets, 1));
		SkillVision skills = (SkillVision) tap(sets, 0);
		assertEquals(5, rows(skills));
		assertEquals(asList("Skill", "Points", "Effect", "Result"), row(skills, 0));
		// Cell texts keep their embedded line breaks, as in the Result column.
		assertEquals(asList("Strength", "+10", "Strength up", "Attack +10\nwhile drawn"), row(skills, 1));
		assertEquals(asList("Focus", "-10", "Focus down", "Charge 10% slower"), row(skills, 4));
	}

	@Test
	public void mapsShowPicturesThenAreasThenGatheringPoints() throws Exception {
		press(menu, R.id.btn_map);
		MapGallery gallery = (MapGallery) next(menu);
		// The gallery holds two maps. The first, Forest, is selected at start, and its picture is
		// in the switcher.
		assertEquals(2, ((Gallery) gallery.findViewById(R.id.map_gallery)).getCount());
		assertEquals("Forest", ((TextView) gallery.findViewById(R.id.map_name)).getText().toString());
		ImageSwitcher picture = (ImageSwitcher) gallery.findViewById(R.id.map_switcher);
		assertEquals(R.drawable.m_mulin, drawableOf((ImageView) picture.getCurrentView()));

		// Clicking the picture opens the areas of the selected map.
		picture.performClick();
		ImageMatrix areas = (ImageMatrix) next(gallery);
		assertEquals("Forest", ((TextView) areas.findViewById(R.id.map_mapname)).getText().toString());
		GridView grid = (GridView) areas.findViewById(R.id.map_grid);
		assertEquals(2, grid.getCount());
		// Tapping grid position 1 opens the second area. Its picture is m_m02, and two gathering
		// points follow the header.
		MapVision area = (MapVision) tap(areas, grid, 1);
		assertEquals(R.drawable.m_m02, drawableOf((ImageView) area.findViewById(R.id.map_actimg)));
		assertEquals(3, rows(area));
		assertEquals(asList("Location", "Type", "Low rank", "High rank"), row(area, 0));
		assertEquals(asList("Pond", "Fish", "Small fish", "Big fish"), row(area, 1));
		assertEquals(asList("Hollow tree", "Insect", "-", "Shiny beetle"), row(area, 2));
		// a recreated screen, as after a rotation, shows the same pick
		assertEquals(R.drawable.m_m02, drawableOf((ImageView) recreate(area).findViewById(R.id.map_actimg)));
		((Gallery) gallery.findViewById(R.id.map_gallery)).setSelection(1);
		// The gallery's selection change goes through the main looper, so it is run before the
		// name is clicked. The grid then opens on the second map, Desert, and keeps it after
		// recreation.
		mainLooper().idle();
		gallery.findViewById(R.id.map_name).performClick();
		assertEquals("Desert", ((TextView) recreate(next(gallery)).findViewById(R.id.map_mapname)).getText().toString());
	}

	@Test
	public void blendsListEveryCombination() throws Exception {
		press(menu, R.id.btn_blend);
		BlendVision blends = (BlendVision) next(menu);
		// A header plus two blends; row 2 is the second combination.
		assertEquals(3, rows(blends));
		assertEquals(asList("Product", "Material A", "Material B", "Rate", "Count"), row(blends, 0));
		assertEquals(asList("Whetstone", "Stone", "Sandstone", "100%", "2"), row(blends, 2));
	}

	@Test
	public void medalsListEveryMedal() throws Exception {
		press(menu, R.id.btn_medal);
		MedalVision medals = (MedalVision) next(menu);
		// A header plus two medals.
		assertEquals(3, rows(medals));
		assertEquals(asList("Medal", "Detail", "Condition"), row(medals, 0));
		assertEquals(asList("First step", "A bronze medal", "Finish one quest\nof any rank"), row(medals, 1));
	}

	@Test
	public void questsGoFromEmployerToLevelToQuestsWithStateIcons() throws Exception {
		// Quests open an item dialog of employers instead of a screen. Picking entry 0, the
		// Village elder, starts the level list.
		press(menu, R.id.btn_task);
		assertEquals("Select an employer", shadowOf(dialog()).getTitle().toString());
		assertEquals("[Village elder, Guild clerk]", asList(shadowOf(dialog()).getItems()).toString());
		TaskSet levels = (TaskSet) pick(menu, 0);
		assertEquals(asList("One star"), row(levels, 0));
		TaskVision quests = (TaskVision) tap(levels, 0);
		// A header plus two quests. The second quest's Tip column reads None.
		assertEquals(3, rows(quests));
		assertEquals(asList("Quest", "Map", "Kind", "Goal", "Entry", "Fee", "Tip", "Reward"), row(quests, 0));
		assertEquals(asList("Herb run", "Forest", "Gather", "Bring 5 herbs", "None", "50", "Look near\nthe pond", "300"), row(quests, 1));
		assertEquals("None", row(quests, 2).get(6));
		// Each row carries a state icon. The header gets lvl_title, the first quest lvl_normal and
		// the second lvl_basic.
		assertEquals(R.drawable.lvl_title, drawableOf(stateIcon(quests, 0)));
		assertEquals(R.drawable.lvl_normal, drawableOf(stateIcon(quests, 1)));
		assertEquals(R.drawable.lvl_basic, drawableOf(stateIcon(quests, 2)));
	}

	/**
	 * The state icon is the ImageView with id task_lvl inside a row's view.
	 */
	private static ImageView stateIcon(TaskVision quests, int position) {
		return (ImageView) rowView(quests, position).findViewById(R.id.task_lvl);
	}

	@Test
	public void fatalQuestGetsItsOwnIcon() throws Exception {
		press(menu, R.id.btn_task);
		// Entry 1, the Guild clerk, then level row 1: its first quest, Twin horns, is expected to
		// show lvl_fatal.
		TaskSet levels = (TaskSet) pick(menu, 1);
		TaskVision quests = (TaskVision) tap(levels, 1);
		assertEquals("Twin horns", row(quests, 1).get(0));
		assertEquals(R.drawable.lvl_fatal, drawableOf(stateIcon(quests, 1)));
		// recreated screens, as after a rotation, keep the employer and level picked
		assertEquals("Twin horns", row(recreate(quests), 1).get(0));
		// Tapping row 1 of a recreated level list must reach the same quests, so the level screen
		// keeps the employer through recreation.
		assertEquals("Twin horns", row((TaskVision) tap(recreate(levels), 1), 1).get(0));
	}

	@Test
	public void monstersGoFromSetToMonsterToRewards() throws Exception {
		press(menu, R.id.btn_monster);
		assertEquals("Select a monster set", shadowOf(dialog()).getTitle().toString());
		// Monster set 0 lists two monsters under a header. Tapping row 2 opens that monster's
		// rewards.
		MonsterVision monsters = (MonsterVision) pick(menu, 0);
		assertEquals(3, rows(monsters));
		assertEquals(asList("Monster", "Weak spot", "Weak to", "Traps", "Breakable"), row(monsters, 0));
		assertEquals(asList("Horned beast", "Tail", "Water", "Shock trap", "Horn"), row(monsters, 2));
		MonsterReward rewards = (MonsterReward) tap(monsters, 2);
		assertEquals(3, rows(rewards));
		assertEquals(asList("Reward", "Carve", "Low rank", "High rank"), row(rewards, 0));
		assertEquals(asList("Horn", "-", "15%", "20%"), row(rewards, 1));
		assertEquals(asList("Horn", "-", "15%", "20%"), row(recreate(rewards), 1));
	}

	@Test
	public void monsterHeaderRowOpensNothing() throws Exception {
		press(menu, R.id.btn_monster);
		MonsterVision monsters = (MonsterVision) pick(menu, 1);
		// Tapping the header row starts nothing, so next returns null.
		assertNull(tap(monsters, 0));
		// After set 1 is picked, row 1 of the recreated screen must equal the original's.
		assertEquals(row(monsters, 1), row(recreate(monsters), 1));
	}

	@Test
	public void jewelsListTheSetPicked() throws Exception {
		press(menu, R.id.btn_jewel);
		assertEquals("Select a jewel set", shadowOf(dialog()).getTitle().toString());
		// Jewel set 1 is picked from the dialog by its position.
		JewelVision jewels = (JewelVision) pick(menu, 1);
		assertEquals(3, rows(jewels));
		assertEquals(asList("Jewel", "Slots", "Skill points", "Materials"), row(jewels, 0));
		assertEquals(asList("Warm jewel", "3", "Warmth +3", "Fire stone x2"), row(jewels, 2));
		assertEquals(asList("Warm jewel", "3", "Warmth +3", "Fire stone x2"), row(recreate(jewels), 2));
	}

	@Test
	public void exploresListSetsThenEntriesOfTheSetPicked() throws Exception {
		// Explores go straight to a list of sets. Each row shows the level and the condition on
		// two lines.
		press(menu, R.id.btn_explore);
		ExploreSet sets = (ExploreSet) next(menu);
		assertEquals(2, rows(sets));
		assertEquals(asList("Level 2\nAfter ten explores"), row(sets, 1));
		// Tapping set row 1 passes index 1 under ExploreIdx, so ExploreVision lists the second
		// set's routes.
		ExploreVision explores = (ExploreVision) tap(sets, 1);
		assertEquals(3, rows(explores));
		assertEquals(asList("Route", "Area", "Fee", "Monster", "Treasure"), row(explores, 0));
		assertEquals(asList("Oasis rest", "Oasis", "250", "Gale wing", "Gold fish"), row(explores, 2));
		assertEquals(asList("Oasis rest", "Oasis", "250", "Gale wing", "Gold fish"), row(recreate(explores), 2));
	}

	@Test
	public void weaponsWarnThenListClassesSetsAndSwordsColouredByLevel() throws Exception {
		// With the weapon tip on, as by default, a Warning dialog comes first. OK moves on to the
		// class list.
		press(menu, R.id.btn_weapon);
		assertEquals("Warning", shadowOf(dialog()).getTitle().toString());
		button(AlertDialog.BUTTON_POSITIVE);
		assertEquals("Select a weapon class", shadowOf(dialog()).getTitle().toString());
		WeaponSet sets = (WeaponSet) pick(menu, 0);
		assertEquals(asList("Bone line"), row(sets, 1));
		// Class 0, then set row 1, the Bone line, opens SwordVision with a header and two swords.
		SwordVision swords = (SwordVision) tap(sets, 1);
		assertEquals(3, rows(swords));
		assertEquals(asList("Weapon", "Sharpness", "Upgrade from", "Materials", "Attack", "Element"), row(swords, 0));
		assertEquals(asList("Fang blade", "Green", "Bone blade", "Fang x2", "672", "-"), row(swords, 2));
		assertEquals(asList("Fang blade", "Green", "Bone blade", "Fang x2", "672", "-"), row(recreate(swords), 2));
		// The header and the third row take gray, and the first sword of the Bone line takes
		// weapon_l2.
		assertEquals(swords.getResources().getColor(R.drawable.gray), nameColour(swords, 0));
		assertEquals(swords.getResources().getColor(R.drawable.weapon_l2), nameColour(swords, 1));
		assertEquals(swords.getResources().getColor(R.drawable.gray), nameColour(swords, 2));
	}

	@Test
	public void bowsOpenTheArrawScreenWithStepAndBottom() throws Exception {
		press(menu, R.id.btn_weapon);
		button(AlertDialog.BUTTON_POSITIVE);
		// Class 1 gives bow sets. Row 1, the Shell line, survives recreation and opens ArrawVision
		// with its own columns.
		WeaponSet sets = (WeaponSet) pick(menu, 1);
		assertEquals(asList("Shell line"), row(recreate(sets), 1));
		ArrawVision bows = (ArrawVision) tap(sets, 1);
		assertEquals(asList("Weapon", "Shot types", "Charge levels", "Coatings", "Upgrade from", "Materials", "Attack", "Element"),
				row(bows, 0));
		assertEquals(asList("Coral bow", "Pierce", "4", "Sleep", "-", "Coral x2", "168", "Water 250"), row(bows, 2));
		// The Coral bow's name takes weapon_l7.
		assertEquals(bows.getResources().getColor(R.drawable.weapon_l7), nameColour(bows, 2));
		assertEquals(row(bows, 2), row(recreate(bows), 2));
	}

	@Test
	public void weaponWarningCancelStops() throws Exception {
		press(menu, R.id.btn_weapon);
		AlertDialog warning = dialog();
		// Cancelling leaves the warning as the latest dialog, now closed, with no class list shown
		// after it.
		button(AlertDialog.BUTTON_NEGATIVE);
		assertEquals(warning, dialog());
		assertFalse(warning.isShowing());
	}
}
