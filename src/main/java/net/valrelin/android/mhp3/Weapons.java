/*
 * Reads weapon classes, their weapon sets and individual weapons from an XML document and answers
 * index-based lookups on them. initData streams the document with an XmlPullParser, creating each
 * node on its start tag and attaching it to the open parent on its end tag, while string elements
 * set shared labels. Those labels feed both the getters and the parse itself: translatePara picks
 * a class's parameter label at the moment its weapons element is read. The getters walk
 * mWeaponClass by class, set and weapon index, and several fall back to a default label for absent
 * fields.
 */
package net.valrelin.android.mhp3;

import android.util.Xml;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class Weapons {
	/**
	 * Values matched, ignoring case, against a class's type attribute to choose which detail
	 * activity opens.
	 */
	public static final String WEAPON_TYPE_SWORD = "sword";
	public static final String WEAPON_TYPE_ARRAW = "arraw";
	
	private static final String WEAPON_XML_FILE = "mhp3_weapon.xml";
	
	private static final String WEAPON_STR_PRODUCE = "produce";
	private static final String WEAPON_STR_POWER = "power";
	private static final String WEAPON_STR_FROM = "from";
	private static final String WEAPON_STR_LEAK = "leak";
	private static final String WEAPON_STR_STEP = "step";
	private static final String WEAPON_STR_BOTTOM = "bottom";
	private static final String WEAPON_STR_DEFAULT = "default";
	
	private static final String WEAPON_STR_NAME = "name";
	private static final String WEAPON_STR_PARA = "para";
	private static final String WEAPON_STR_PARAX = "parax";
	private static final String WEAPON_STR_PARAY = "paray";
	
	private static final String WEAPON_STR_WEAPONS = "weapons";
	private static final String WEAPON_STR_SET = "weaponset";
	private static final String WEAPON_STR_WEAPON = "weapon";
	private static final String WEAPON_STR_STRING = "string";
	
	/**
	 * Root list, emptied rather than replaced on reparse; it is null until initData runs.
	 */
	public List<WeaponClass> mWeaponClass;
	
	/**
	 * Labels keyed by the first attribute of string elements; they are not reset between loads, so
	 * a key missing from a later document keeps its earlier value.
	 */
	private String mStrName = null;
	private String mStrFrom = null;
	private String mStrPara = null;
	private String mStrParaX = null;
	private String mStrParaY = null;
	private String mStrProduce = null;
	private String mStrPower = null;
	private String mStrLeak = null;
	private String mStrStep = null;
	private String mStrBottom = null;
	
	/**
	 * Substitute for a weapon's produce, power, from or leak text when that element is absent.
	 */
	private String mStrDefault = null;
	
	/**
	 * When isInner is true, the data-folder file is skipped and only the bundled resource is
	 * read. Otherwise an existing mhp3_weapon.xml there takes precedence.
	 */
	public void initData(boolean isInner) throws Exception {
		InputStream is = null;
		if (!isInner) {
			// The path is built by concatenation, so the folder string must end with a separator
			// for the file to be found.
			File file = new File(DataCenter.getFileFolder() + WEAPON_XML_FILE);
			if (file != null && file.isFile() && file.exists()) {
				is = new FileInputStream(file);
			}
		}
		
		if (is == null) {
			is = Maps.class.getClassLoader().getResourceAsStream(WEAPON_XML_FILE);
		}
	
		// Cursors for the open node at each nesting level; each is nulled once attached to its
		// parent.
		WeaponClass weaponclass = null;
		WeaponSet weaponset = null;
		WeaponInfo weaponinfo = null;
		XmlPullParser xmlpull = Xml.newPullParser();
		xmlpull.setInput(is, "utf-8");
		int eventcode = xmlpull.getEventType();
		
		while (eventcode != XmlPullParser.END_DOCUMENT) {
			switch (eventcode) {
			case XmlPullParser.START_DOCUMENT: {
				if (mWeaponClass == null) {
					mWeaponClass = new ArrayList<WeaponClass>();
				}
				else {
					mWeaponClass.clear();
				}
				}break;
			case XmlPullParser.START_TAG: {
				if (WEAPON_STR_WEAPONS.equals(xmlpull.getName())) {
					weaponclass = new WeaponClass();
					// Attributes are positional: a weapons element must carry its name, type and
					// parameter kind as its first three attributes, in that order.
					weaponclass.name = xmlpull.getAttributeValue(0);
					weaponclass.type = xmlpull.getAttributeValue(1);
					// Resolved now from the labels read so far. The string elements for para,
					// parax and paray must therefore come before the weapons elements in the
					// document, or the class keeps null or a label from an earlier load.
					weaponclass.para = translatePara(xmlpull.getAttributeValue(2));
					weaponclass.weaponsets = new ArrayList<WeaponSet>();
				}
				else if (WEAPON_STR_SET.equals(xmlpull.getName())) {
					weaponset = new WeaponSet();
					weaponset.name = xmlpull.getAttributeValue(0);
					weaponset.weaponinfos = new ArrayList<WeaponInfo>();
				}
				else if (WEAPON_STR_WEAPON.equals(xmlpull.getName())) {
					weaponinfo = new WeaponInfo();
					weaponinfo.name = xmlpull.getAttributeValue(0);
					// The second attribute gives the level through translateLevel.
					weaponinfo.level = translateLevel(xmlpull.getAttributeValue(1));
				}
				else if (WEAPON_STR_FROM.equals(xmlpull.getName())) {
					// Child text elements assume a weapon element is open and consume their text
					// and end tag through nextText.
					weaponinfo.from = xmlpull.nextText();
				}
				else if (WEAPON_STR_PARA.equals(xmlpull.getName())) {
					weaponinfo.para = xmlpull.nextText();
				}
				else if (WEAPON_STR_POWER.equals(xmlpull.getName())) {
					weaponinfo.power = xmlpull.nextText();
				}
				else if (WEAPON_STR_PRODUCE.equals(xmlpull.getName())) {
					weaponinfo.produce = xmlpull.nextText();
				}
				else if (WEAPON_STR_LEAK.equals(xmlpull.getName())) {
					weaponinfo.leak = xmlpull.nextText();
				}
				else if (WEAPON_STR_STEP.equals(xmlpull.getName())) {
					weaponinfo.step = xmlpull.nextText();
				}
				else if (WEAPON_STR_BOTTOM.equals(xmlpull.getName())) {
					weaponinfo.bottom = xmlpull.nextText();
				}
				else if (WEAPON_STR_STRING.equals(xmlpull.getName())) {
					// The key in attribute 0 is compared without case, attribute 1 holds the label
					// text, and unrecognised keys are ignored.
					if (WEAPON_STR_FROM.equalsIgnoreCase(xmlpull.getAttributeValue(0))) {
						mStrFrom = xmlpull.getAttributeValue(1);
					}
					else if (WEAPON_STR_NAME.equalsIgnoreCase(xmlpull.getAttributeValue(0))) {
						mStrName = xmlpull.getAttributeValue(1);
					}
					else if (WEAPON_STR_PARA.equalsIgnoreCase(xmlpull.getAttributeValue(0))) {
						mStrPara = xmlpull.getAttributeValue(1);
					}
					else if (WEAPON_STR_PARAX.equalsIgnoreCase(xmlpull.getAttributeValue(0))) {
						mStrParaX = xmlpull.getAttributeValue(1);
					}
					else if (WEAPON_STR_PARAY.equalsIgnoreCase(xmlpull.getAttributeValue(0))) {
						mStrParaY = xmlpull.getAttributeValue(1);
					}
					else if (WEAPON_STR_POWER.equalsIgnoreCase(xmlpull.getAttributeValue(0))) {
						mStrPower = xmlpull.getAttributeValue(1);
					}
					else if (WEAPON_STR_PRODUCE.equalsIgnoreCase(xmlpull.getAttributeValue(0))) {
						mStrProduce = xmlpull.getAttributeValue(1);
					}
					else if (WEAPON_STR_LEAK.equalsIgnoreCase(xmlpull.getAttributeValue(0))) {
						mStrLeak = xmlpull.getAttributeValue(1);
					}
					else if (WEAPON_STR_STEP.equalsIgnoreCase(xmlpull.getAttributeValue(0))) {
						mStrStep = xmlpull.getAttributeValue(1);
					}
					else if (WEAPON_STR_BOTTOM.equalsIgnoreCase(xmlpull.getAttributeValue(0))) {
						mStrBottom = xmlpull.getAttributeValue(1);
					}
					else if (WEAPON_STR_DEFAULT.equalsIgnoreCase(xmlpull.getAttributeValue(0))) {
						mStrDefault = xmlpull.getAttributeValue(1);
					}
				}	
				}break;
			case XmlPullParser.END_TAG: {
				// A weaponset must be nested in a weapons element, and a weapon in a weaponset,
				// because the parent cursor is dereferenced when the child closes.
				if (WEAPON_STR_WEAPONS.equals(xmlpull.getName()) && weaponclass != null) {
					mWeaponClass.add(weaponclass);
					weaponclass = null;
				}
				else if (WEAPON_STR_SET.equals(xmlpull.getName()) && weaponset != null) {
					weaponclass.weaponsets.add(weaponset);
					weaponset = null;
				}
				else if (WEAPON_STR_WEAPON.equals(xmlpull.getName()) && weaponinfo != null) {
					weaponset.weaponinfos.add(weaponinfo);
					weaponinfo = null;
				}
				}break;
			case XmlPullParser.END_DOCUMENT:
				break;
			}
			eventcode = xmlpull.next();
		}
		is.close();
	}
	
	public String getStrFrom() {
		return mStrFrom;
	}
	
	public String getStrName() {
		return mStrName;
	}
	
	/**
	 * Unlike the other label getters, this one is per class and returns the label that
	 * translatePara chose at parse time.
	 */
	public String getStrParameter(int classIdx) {
		return mWeaponClass.get(classIdx).para;
	}
	
	public String getStrProduce() {
		return mStrProduce;
	}
	
	public String getStrPower() {
		return mStrPower;
	}
	
	public String getStrBottom() {
		return mStrBottom;
	}
	
	public String getStrStep() {
		return mStrStep;
	}
	
	public String getStrLeak() {
		return mStrLeak;
	}
	
	/**
	 * Lookups here and below require initData to have completed and throw
	 * IndexOutOfBoundsException for indices outside the parsed lists.
	 */
	public int getWeaponClassCount() {
		return mWeaponClass.size();
	}
	
	public String getWeaponClassName(int classIdx) {
		return mWeaponClass.get(classIdx).name;
	}
	
	public String getWeaponClassType(int classIdx) {
		return mWeaponClass.get(classIdx).type;
	}
	
	public int getWeaponsetCount(int classIdx) {
		return mWeaponClass.get(classIdx).weaponsets.size();
	}
	
	public String getWeaponsetName(int classIdx, int weaponsetIdx) {
		return mWeaponClass.get(classIdx).weaponsets.get(weaponsetIdx).name;
	}
	
	public int getWeaponsetInfoCount(int classIdx, int weaponsetIdx) {
		return mWeaponClass.get(classIdx).weaponsets.get(weaponsetIdx).weaponinfos.size();
	}
	
	public int getWeaponsetInfoLevel(int classIdx, int weaponsetIdx, int weaponIdx) {
		return mWeaponClass.get(classIdx).weaponsets.get(weaponsetIdx).weaponinfos.get(weaponIdx).level;
	}
	
	public String getWeaponsetInfoName(int classIdx, int weaponsetIdx, int weaponIdx) {
		return mWeaponClass.get(classIdx).weaponsets.get(weaponsetIdx).weaponinfos.get(weaponIdx).name;
	}
	
	public String getWeaponsetInfoParameter(int classIdx, int weaponsetIdx, int weaponIdx) {
		return mWeaponClass.get(classIdx).weaponsets.get(weaponsetIdx).weaponinfos.get(weaponIdx).para;
	}
	
	public String getWeaponsetInfoProduce(int classIdx, int weaponsetIdx, int weaponIdx) {
		// An absent produce element yields mStrDefault; an empty element yields an empty string
		// instead.
		return (mWeaponClass.get(classIdx).weaponsets.get(weaponsetIdx).weaponinfos.get(weaponIdx).produce == null) ?
				mStrDefault : mWeaponClass.get(classIdx).weaponsets.get(weaponsetIdx).weaponinfos.get(weaponIdx).produce;
	}
	
	public String getWeaponsetInfoPower(int classIdx, int weaponsetIdx, int weaponIdx) {
		return (mWeaponClass.get(classIdx).weaponsets.get(weaponsetIdx).weaponinfos.get(weaponIdx).power == null) ?
				mStrDefault : mWeaponClass.get(classIdx).weaponsets.get(weaponsetIdx).weaponinfos.get(weaponIdx).power;
	}
	
	public String getWeaponsetInfoFrom(int classIdx, int weaponsetIdx, int weaponIdx) {
		return (mWeaponClass.get(classIdx).weaponsets.get(weaponsetIdx).weaponinfos.get(weaponIdx).from == null) ?
				mStrDefault : mWeaponClass.get(classIdx).weaponsets.get(weaponsetIdx).weaponinfos.get(weaponIdx).from;
	}
	
	public String getWeaponsetInfoLeak(int classIdx, int weaponsetIdx, int weaponIdx) {
		return (mWeaponClass.get(classIdx).weaponsets.get(weaponsetIdx).weaponinfos.get(weaponIdx).leak == null) ?
				mStrDefault : mWeaponClass.get(classIdx).weaponsets.get(weaponsetIdx).weaponinfos.get(weaponIdx).leak;
	}
	
	/**
	 * Step and bottom have no default fallback and return null when their element was absent.
	 */
	public String getWeaponsetInfoStep(int classIdx, int weaponsetIdx, int weaponIdx) {
		return mWeaponClass.get(classIdx).weaponsets.get(weaponsetIdx).weaponinfos.get(weaponIdx).step;
	}
	
	public String getWeaponsetInfoBottom(int classIdx, int weaponsetIdx, int weaponIdx) {
		return mWeaponClass.get(classIdx).weaponsets.get(weaponsetIdx).weaponinfos.get(weaponIdx).bottom;
	}
	
	/**
	 * Only the first character counts: "5" gives 5, "12" gives 1, "9" or "a" gives 0, and null
	 * gives 0.
	 */
	private int translateLevel(String strState) {
		if (strState == null) {
			return 0;
		}
		char ch = strState.charAt(0);
		return (ch >= '0' && ch <= '7') ? ch - '0' : 0;
	}
	
	/**
	 * Selects by the first character, ignoring case: "x" or "X2" gives mStrParaX, "y" gives
	 * mStrParaY, and anything else or null gives mStrPara.
	 */
	private String translatePara(String strType) {
		if (strType == null) {
			return mStrPara;
		}
		
		char ch = strType.charAt(0);
		if (ch == 'x' || ch == 'X') {
			return mStrParaX;
		}
		else if (ch == 'y' || ch == 'Y') {
			return mStrParaY;
		}
		else {
			return mStrPara;
		}
	}
	
	/**
	 * Nodes built during parsing; text fields stay null when their element is absent.
	 */
	private class WeaponClass {
		public String name;
		public String type;
		public String para;
		public List<WeaponSet> weaponsets;
	}
	
	private class WeaponSet {
		public String name;
		public List<WeaponInfo> weaponinfos;
	}
	
	private class WeaponInfo {
		public String name;
		public int level;
		public String from;
		public String para;
		public String produce;
		public String power;
		public String leak;
		public String step;
		public String bottom;
	}
}
