/*
 * Loads the jewel table from an XML file into named sets of jewels, along with four header labels,
 * and answers lookups by set and jewel index. initData reads the data-folder file when isinner is
 * false and that file exists, and otherwise the bundled resource. It then pull-parses the file:
 * set elements open a set, jewel elements open an entry, child elements fill that entry's fields,
 * and closing tags attach the entry to its set and the set to the list. The getters need initData
 * to have run.
 */
package net.valrelin.android.mhp3;

import android.util.Xml;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class Jewels {
	// 首饰数据对应的xml文件名称
	private static final String JEWEL_XML_FILE = "mhp3_jewel.xml";

	// 首饰数据对应的xml标签
	private static final String JEWEL_STR_SET = "jewels";
	/**
	 * Element names must match exactly; the "string" key attribute is compared ignoring case.
	 */
	private static final String JEWEL_STR_ENTRY = "jewel";
	private static final String JEWEL_STR_NAME = "name";
	private static final String JEWEL_STR_RESULT = "result";
	private static final String JEWEL_STR_SOURCE = "source";
	private static final String JEWEL_STR_HOLE = "hole";
	private static final String JEWEL_STR_STRING = "string";

	// 首饰通用字符串
	private String mStrName = null;
	/**
	 * Labels stay null unless a "string" element with the matching key is present.
	 */
	private String mStrResult = null;
	private String mStrSource = null;
	private String mStrHole = null;
	/**
	 * Null before initData runs; each set keeps its jewels in document order.
	 */
	public List<JewelSet> mJewels;

	private class JewelInfo {
		public String name;
		public String result;
		public String source;
		public String hole;
	}

	/**
	 * The set name is its element's first attribute.
	 */
	private class JewelSet {
		public String name;
		public List<JewelInfo> jewelinfos;
	}

	/**
	 * Calling again empties and refills the list, but keeps an earlier label when the new file
	 * lacks that key.
	 */
	public void initData(boolean isinner) throws Exception {
		InputStream in = null;
		String mhp3_jewel_path;

		if (!isinner) {
			mhp3_jewel_path = DataCenter.getFileFolder() + JEWEL_XML_FILE;
			File mhp3jewel = new File(mhp3_jewel_path);
			// Only an existing regular file is opened; otherwise in stays null and the resource is
			// used.
			if (mhp3jewel != null && mhp3jewel.isFile() && mhp3jewel.exists()) {
				in = new FileInputStream(mhp3jewel);
			}
		}

		// Fallback to the class path resource of the same name, also taken when isinner is true.
		if (in == null) {
			in = Maps.class.getClassLoader().getResourceAsStream(JEWEL_XML_FILE);
		}

		XmlPullParser pullParser = Xml.newPullParser();
		pullParser.setInput(in, "utf-8");
		int eventType = pullParser.getEventType();

		JewelInfo jewel_tmp = null;
		JewelSet jewel_set = null;

		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				if (mJewels == null)
					mJewels = new ArrayList<JewelSet>();
				else
					mJewels.clear();
				break;
			case XmlPullParser.START_TAG:
				if (JEWEL_STR_SET.equals(pullParser.getName())) {
					jewel_set = new JewelSet();
					jewel_set.name = pullParser.getAttributeValue(0);
					jewel_set.jewelinfos = new ArrayList<Jewels.JewelInfo>();
				} else if (JEWEL_STR_ENTRY.equals(pullParser.getName())) {
					jewel_tmp = new JewelInfo();
					// A jewel's name comes only from this first attribute; "name" is used only as
					// a "string" key, never as a child element.
					jewel_tmp.name = pullParser.getAttributeValue(0);
 				} else if (JEWEL_STR_RESULT.equals(pullParser.getName())) {
					// nextText consumes the text and the closing tag, so that END_TAG never
					// reaches the switch.
					jewel_tmp.result = pullParser.nextText();
				} else if (JEWEL_STR_SOURCE.equals(pullParser.getName())) {
					jewel_tmp.source = pullParser.nextText();
				} else if (JEWEL_STR_HOLE.equals(pullParser.getName())) {
					jewel_tmp.hole = pullParser.nextText();
				} else if (JEWEL_STR_STRING.equals(pullParser.getName())) {
					// The first attribute is the key and the second the label; for example, a key
					// of "hole" in any case sets mStrHole. Other keys are ignored.
					if (JEWEL_STR_NAME.equalsIgnoreCase(pullParser.getAttributeValue(0))) {
						mStrName = pullParser.getAttributeValue(1);
					} else if (JEWEL_STR_RESULT.equalsIgnoreCase(pullParser.getAttributeValue(0))) {
						mStrResult = pullParser.getAttributeValue(1);
					} else if (JEWEL_STR_SOURCE.equalsIgnoreCase(pullParser.getAttributeValue(0))) {
						mStrSource = pullParser.getAttributeValue(1);
					} else if (JEWEL_STR_HOLE.equalsIgnoreCase(pullParser.getAttributeValue(0))) {
						mStrHole = pullParser.getAttributeValue(1);
					}
				}
				break;
			case XmlPullParser.END_TAG:
				if (JEWEL_STR_SET.equals(pullParser.getName())
						&& jewel_set != null) {
					// Sets are appended in document order, giving the index that the getters take.
					mJewels.add(jewel_set);
					jewel_set = null;
				} else if (JEWEL_STR_ENTRY.equals(pullParser.getName())
						&& jewel_tmp != null) {
					// The jewel joins the current set when its element closes.
					jewel_set.jewelinfos.add(jewel_tmp);
					jewel_tmp = null;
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

	public String getStrResult() {
		return mStrResult;
	}

	public String getStrSource() {
		return mStrSource;
	}
	
	public String getStrHole() {
		return mStrHole;
	}
	
	public int getJewelsCount() {
		return mJewels.size();
	}

	public String getJewelsName(int idx) {
		return mJewels.get(idx).name;
	}


	/**
	 * Valid jewel indices for set idx run from 0 to this count minus 1.
	 */
	public int getJewelSetCount(int idx) {
		return mJewels.get(idx).jewelinfos.size();
	}

	/**
	 * setidx picks the set and jewelidx the jewel within it.
	 */
	public String getJewelSetName(int setidx, int jewelidx) {
		// Indices are zero-based; out-of-range values throw IndexOutOfBoundsException from
		// List.get.
		return mJewels.get(setidx).jewelinfos.get(jewelidx).name;
	}

	public String getJewelSetResult(int setidx, int jewelidx) {
		return mJewels.get(setidx).jewelinfos.get(jewelidx).result;
	}
	
	public String getJewelSetSource(int setidx, int jewelidx) {
		return mJewels.get(setidx).jewelinfos.get(jewelidx).source;
	}
	
	public String getJewelSetHole(int setidx, int jewelidx) {
		return mJewels.get(setidx).jewelinfos.get(jewelidx).hole;
	}
}
