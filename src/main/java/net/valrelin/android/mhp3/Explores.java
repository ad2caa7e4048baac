/*
 * Loads the explore table from an XML file into a list of sets, each holding its entries, and
 * serves them to callers by set and entry index. initData chooses the source, which is the
 * data-folder file when isinner is false and that file exists, and otherwise the bundled resource.
 * It walks the document with a pull parser: a set element opens a set, an entry element opens an
 * entry, child elements fill the entry's fields, and end tags attach the entry to its set and the
 * set to the list. "string" elements fill the header labels. Every getter reads state that
 * initData builds, so initData must run first.
 */
package net.valrelin.android.mhp3;

import android.util.Xml;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class Explores {

	// 魔穹探索对应的xml文件名称
	private static final String EXPLORE_XML_FILE = "mhp3_explore.xml";

	// 魔穹探索对应的xml标签
	private static final String EXPLORE_STR_SET = "explores";
	/**
	 * Element names are compared with equals, so case must match exactly; only the key of a
	 * "string" element is compared ignoring case.
	 */
	private static final String EXPLORE_STR_ENTRY = "explore";
	private static final String EXPLORE_STR_NAME = "name";
	private static final String EXPLORE_STR_FEE = "fee";
	private static final String EXPLORE_STR_DST = "dst";
	private static final String EXPLORE_STR_MONSTER = "monster";
	private static final String EXPLORE_STR_TREASURE = "treasure";
	private static final String EXPLORE_STR_STRING = "string";

	// 魔穹探索通用字符串
	private String mStrName = null;
	/**
	 * Header labels, each set only when a "string" element with the matching key appears;
	 * otherwise they stay null.
	 */
	private String mStrFee = null;
	private String mStrDst = null;
	private String mStrMonster = null;
	private String mStrTreasure = null;
	/**
	 * Null until initData first runs, so every count and get method below depends on it having
	 * run.
	 */
	public List<ExploreSet> mExplores;

	/**
	 * Fields hold raw element text and stay null when the entry lacks that child element.
	 */
	private class ExploreInfo {
		public String name;
		public String fee;
		public String dst;
		public String monster;
		public String treasure;
	}

	/**
	 * level and condition are taken by attribute position (first and second), not by attribute
	 * name.
	 */
	private class ExploreSet {
		public String level;
		public String condition;
		public List<ExploreInfo> exploreinfos;
	}

	/**
	 * A second call clears and refills the list at START_DOCUMENT, but leaves a header label
	 * unchanged when the new file has no matching "string" element.
	 */
	public void initData(boolean isinner) throws Exception {
		InputStream in = null;
		String mhp3_explore_path;

		if (!isinner) {
			mhp3_explore_path = DataCenter.getFileFolder() + EXPLORE_XML_FILE;
			File mhp3explore = new File(mhp3_explore_path);
			// Only an existing regular file is opened; a directory or a missing path leaves in
			// null, so the resource below is used.
			if (mhp3explore != null && mhp3explore.isFile()
					&& mhp3explore.exists()) {
				in = new FileInputStream(mhp3explore);
			}
		}

		// Fallback to the class path resource of the same name, also reached when isinner is true.
		if (in == null) {
			in = Maps.class.getClassLoader().getResourceAsStream(
					EXPLORE_XML_FILE);
		}

		XmlPullParser pullParser = Xml.newPullParser();
		pullParser.setInput(in, "utf-8");
		int eventType = pullParser.getEventType();

		ExploreInfo explore_tmp = null;
		ExploreSet explore_set = null;

		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				// The list is reused and emptied, so reloading replaces the data rather than
				// appending to it.
				if (mExplores == null)
					mExplores = new ArrayList<ExploreSet>();
				else
					mExplores.clear();
				break;
			case XmlPullParser.START_TAG:
				if (EXPLORE_STR_SET.equals(pullParser.getName())) {
					explore_set = new ExploreSet();
					explore_set.level = pullParser.getAttributeValue(0);
					explore_set.condition = pullParser.getAttributeValue(1);
					explore_set.exploreinfos = new ArrayList<Explores.ExploreInfo>();
				} else if (EXPLORE_STR_ENTRY.equals(pullParser.getName())) {
					explore_tmp = new ExploreInfo();
					// The first attribute gives the name, but a later name child element
					// overwrites it.
					explore_tmp.name = pullParser.getAttributeValue(0);
				} else if (EXPLORE_STR_NAME.equals(pullParser.getName())) {
					// nextText reads up to the matching end tag, so the switch never sees that
					// END_TAG.
					explore_tmp.name = pullParser.nextText();
				} else if (EXPLORE_STR_FEE.equals(pullParser.getName())) {
					explore_tmp.fee = pullParser.nextText();
				} else if (EXPLORE_STR_DST.equals(pullParser.getName())) {
					explore_tmp.dst = pullParser.nextText();
				} else if (EXPLORE_STR_MONSTER.equals(pullParser.getName())) {
					explore_tmp.monster = pullParser.nextText();
				} else if (EXPLORE_STR_TREASURE.equals(pullParser.getName())) {
					explore_tmp.treasure = pullParser.nextText();
				} else if (EXPLORE_STR_STRING.equals(pullParser.getName())) {
					// The first attribute is the key and the second the label; for example, a key
					// of "FEE" in any case sets mStrFee. Unknown keys are ignored.
					if (EXPLORE_STR_NAME.equalsIgnoreCase(pullParser
							.getAttributeValue(0))) {
						mStrName = pullParser.getAttributeValue(1);
					} else if (EXPLORE_STR_TREASURE
							.equalsIgnoreCase(pullParser.getAttributeValue(0))) {
						mStrTreasure = pullParser.getAttributeValue(1);
					} else if (EXPLORE_STR_DST.equalsIgnoreCase(pullParser
							.getAttributeValue(0))) {
						mStrDst = pullParser.getAttributeValue(1);
					} else if (EXPLORE_STR_MONSTER
							.equalsIgnoreCase(pullParser.getAttributeValue(0))) {
						mStrMonster = pullParser.getAttributeValue(1);
					} else if (EXPLORE_STR_FEE.equalsIgnoreCase(pullParser
							.getAttributeValue(0))) {
						mStrFee = pullParser.getAttributeValue(1);
					}
				}
				break;
			case XmlPullParser.END_TAG:
				if (EXPLORE_STR_SET.equals(pullParser.getName())
						&& explore_set != null) {
					// Sets are appended in document order, which fixes the index that the getters
					// use.
					mExplores.add(explore_set);
					explore_set = null;
				} else if (EXPLORE_STR_ENTRY.equals(pullParser.getName())
						&& explore_tmp != null) {
					// Entries join the current set when they close, so entry indices follow
					// document order within the set.
					explore_set.exploreinfos.add(explore_tmp);
					explore_tmp = null;
				}
				break;
			}
			eventType = pullParser.next();
		}
		in.close();
	}

	public String getStrName() {
		return mStrName;
	}

	public String getStrTreasure() {
		return mStrTreasure;
	}

	public String getStrFee() {
		return mStrFee;
	}

	public String getStrDst() {
		return mStrDst;
	}

	public String getStrMonster() {
		return mStrMonster;
	}

	public int getExploresCount() {
		return mExplores.size();
	}

	public String getExploresLevel(int idx) {
		return mExplores.get(idx).level;
	}

	public String getExploresCondition(int idx) {
		return mExplores.get(idx).condition;
	}

	/**
	 * Valid entry indices for this set run from 0 to this count minus 1.
	 */
	public int getExploreSetCount(int idx) {
		return mExplores.get(idx).exploreinfos.size();
	}

	/**
	 * setidx selects the set and exploreidx the entry within it.
	 */
	public String getExploreSetName(int setidx, int exploreidx) {
		// Both indices are zero-based; a value out of range throws IndexOutOfBoundsException from
		// List.get.
		return mExplores.get(setidx).exploreinfos.get(exploreidx).name;
	}

	public String getExploreSetFee(int setidx, int exploreidx) {
		return mExplores.get(setidx).exploreinfos.get(exploreidx).fee;
	}

	public String getExploreSetDst(int setidx, int exploreidx) {
		return mExplores.get(setidx).exploreinfos.get(exploreidx).dst;
	}

	public String getExploreSetMonster(int setidx, int exploreidx) {
		return mExplores.get(setidx).exploreinfos.get(exploreidx).monster;
	}

	public String getExploreSetTreasure(int setidx, int exploreidx) {
		return mExplores.get(setidx).exploreinfos.get(exploreidx).treasure;
	}
}
