/*
 * Parses monster data from XML into a three-level tree of sets, their monsters and each monster's
 * optional rewards, and exposes it through index-based getters. initData opens the DataCenter
 * folder copy or the classpath resource, then walks the document with a pull parser. It holds the
 * open set, monster and reward in locals and attaches each one to its parent on the matching end
 * tag. string elements fill the header labels used by the list screens. initData must run before
 * any getter, and running it again clears and refills mMonsters.
 */
package net.valrelin.android.mhp3;

import android.util.Xml;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class Monsters {
	private static final String MONSTER_XML_FILE = "mhp3_monster.xml";
	private static final String MONSTER_STR_STRING = "string";
	private static final String MONSTER_STR_NAME = "name";
	private static final String MONSTER_STR_SPEC = "special";
	private static final String MONSTER_STR_DAMAGE = "damage";
	private static final String MONSTER_STR_TOOL = "tools";
	private static final String MONSTER_STR_CRACK = "crack";
	private static final String MONSTER_STR_REWARD = "reward";
	private static final String MONSTER_STR_LOWER = "lower";
	private static final String MONSTER_STR_START = "start";
	private static final String MONSTER_STR_UPPER = "upper";
	/**
	 * The element monsters is a set and monster is one entry in it; rewards wraps the reward items
	 * of a monster.
	 */
	private static final String MONSTER_STR_SET = "monsters";
	private static final String MONSTER_STR_ENTRY = "monster";
	private static final String MONSTER_STR_REWARDS = "rewards";
	private static final String MONSTER_STR_DEFAULT = "default";
	
	/**
	 * rewards stays null unless a rewards element was read for this monster.
	 */
	private class MonsterInfo {
		public String name;
		public String special;
		public String damage;
		public String tools;
		public String crack;
		public List<MonsterReward> rewards;
	};
	
	private class MonsterSet {
		public String name;
		public List<MonsterInfo> monsterinfos;
	};
	
	/**
	 * start, lower and upper stay null when their elements are absent, and the reward getters then
	 * substitute mStrDefault.
	 */
	private class MonsterReward {
		public String name;
		public String start;
		public String lower;
		public String upper;
	};
	
	private String mStrName = null;
	private String mStrSpecial = null;
	private String mStrDamage = null;
	private String mStrTools = null;
	private String mStrCrack = null;
	private String mStrReward = null;
	private String mStrLower = null;
	private String mStrStart = null;
	private String mStrUpper = null;
	/**
	 * Label returned for reward start, lower or upper values that the file leaves out.
	 */
	private String mStrDefault = null;
	
	/**
	 * Sets in document order; null until initData runs.
	 */
	public List<MonsterSet> mMonsters = null;
	
	public void initData(boolean bSelf) throws Exception{
		InputStream is = null;
		
		// With bSelf false the folder copy is tried first, and the folder string is joined to the
		// name with no separator added. If that gives no stream, or bSelf is true, the classpath
		// resource is used.
		if ( bSelf == false ) {
			File f = new File(DataCenter.getFileFolder() + MONSTER_XML_FILE);
			if ( f != null && f.isFile() && f.exists() ) 
				is = new FileInputStream(f);
		} 
		
		if ( is == null ) {
			is = Maps.class.getClassLoader().getResourceAsStream(MONSTER_XML_FILE);
		}
		
		XmlPullParser parser  = Xml.newPullParser();
		parser.setInput(is, "utf-8");
		
		// The element open at each level. Each is set on its start tag and handed to its parent
		// and cleared on its end tag.
		MonsterSet monsterset = null;
		MonsterInfo monster = null;
		MonsterReward reward = null;
		int eventType = parser.getEventType();
		
		while ( eventType != XmlPullParser.END_DOCUMENT ) {
			switch(eventType) {
			case XmlPullParser.START_DOCUMENT:
				// getEventType reports START_DOCUMENT first, so this runs once per parse and drops
				// data from an earlier call.
				if ( mMonsters == null ) {
					mMonsters = new ArrayList<MonsterSet>();
				} else	mMonsters.clear();
				break;
			case XmlPullParser.START_TAG:
				if ( MONSTER_STR_SET.equals(parser.getName()) ) {
					monsterset = new MonsterSet();
					// The first attribute, whatever its name, is taken as the set name. The same
					// positional rule holds for monster and reward names and for the start, lower
					// and upper values.
					monsterset.name = parser.getAttributeValue(0);
					monsterset.monsterinfos = new ArrayList<MonsterInfo>();
					break;
				} else if ( MONSTER_STR_ENTRY.equals(parser.getName()) ) {
					monster = new MonsterInfo();
					monster.name = parser.getAttributeValue(0);
					break;
				} else if ( MONSTER_STR_DAMAGE.equals(parser.getName()) ) {
					// damage, special, tools and crack are element text. They must appear inside a
					// monster element, because monster is set only there.
					monster.damage = parser.nextText();
					break;
				} else if ( MONSTER_STR_SPEC.equals(parser.getName()) ) {
					monster.special = parser.nextText();
					break;
				} else if ( MONSTER_STR_TOOL.equals(parser.getName()) ) {
					monster.tools = parser.nextText();
					break;
				} else if ( MONSTER_STR_CRACK.equals(parser.getName()) ) {
					monster.crack = parser.nextText();
					break;
				} else if ( MONSTER_STR_REWARDS.equals(parser.getName()) ) {
					// Rewards are added to this list on their end tag, so reward elements belong
					// inside a rewards element of the current monster.
					monster.rewards = new ArrayList<MonsterReward>();
					break;
				} else if ( MONSTER_STR_REWARD.equals(parser.getName()) ) {
					reward = new MonsterReward();
					reward.name = parser.getAttributeValue(0);
					break;
				} else if ( MONSTER_STR_START.equals(parser.getName()) ) {
					// start, lower and upper take their value from an attribute, not from element
					// text, and fill the reward opened most recently.
					reward.start = parser.getAttributeValue(0);
					break;
				} else if (	MONSTER_STR_LOWER.equals(parser.getName()) ) {
					reward.lower = parser.getAttributeValue(0);
					break;
				} else if ( MONSTER_STR_UPPER.equals(parser.getName()) ) {
					reward.upper = parser.getAttributeValue(0);
					break;
				}
				else if ( MONSTER_STR_STRING.equals(parser.getName()) ) {
					// Attribute 0 is the key, compared case-insensitively, and attribute 1 is the
					// label. The key default sets the fallback for missing reward values.
					if ( MONSTER_STR_NAME.equalsIgnoreCase(parser.getAttributeValue(0)) ) {
						mStrName = parser.getAttributeValue(1);
					} else if ( MONSTER_STR_SPEC.equalsIgnoreCase(parser.getAttributeValue(0)) ) {
						mStrSpecial = parser.getAttributeValue(1);
					} else if ( MONSTER_STR_DAMAGE.equalsIgnoreCase(parser.getAttributeValue(0)) ) {
						mStrDamage = parser.getAttributeValue(1);
					} else if ( MONSTER_STR_TOOL.equalsIgnoreCase(parser.getAttributeValue(0)) ) {
						mStrTools = parser.getAttributeValue(1);
					} else if ( MONSTER_STR_CRACK.equalsIgnoreCase(parser.getAttributeValue(0)) ) {
						mStrCrack = parser.getAttributeValue(1);
					} else if ( MONSTER_STR_REWARD.equalsIgnoreCase(parser.getAttributeValue(0)) ) {
						mStrReward = parser.getAttributeValue(1);
					} else if ( MONSTER_STR_START.equalsIgnoreCase(parser.getAttributeValue(0)) ) {
						mStrStart = parser.getAttributeValue(1);
					} else if ( MONSTER_STR_LOWER.equalsIgnoreCase(parser.getAttributeValue(0)) ) {
						mStrLower = parser.getAttributeValue(1);
					} else if ( MONSTER_STR_UPPER.equalsIgnoreCase(parser.getAttributeValue(0)) ) {
						mStrUpper = parser.getAttributeValue(1);
					} else if ( MONSTER_STR_DEFAULT.equalsIgnoreCase(parser.getAttributeValue(0)) ) {
						mStrDefault = parser.getAttributeValue(1);
					}
				}
				break;
			case XmlPullParser.END_TAG:
				// A finished set joins mMonsters, a monster joins the open set, and a reward joins
				// the open monster's reward list.
				if ( MONSTER_STR_SET.equals(parser.getName()) && monsterset != null ) {
					mMonsters.add(monsterset);					
					monsterset = null;
					break;
				} else if ( MONSTER_STR_ENTRY.equals(parser.getName()) && monster != null) {
					monsterset.monsterinfos.add(monster);
					monster = null;
					break;
				} else if ( MONSTER_STR_REWARD.equals(parser.getName()) && monster != null) {
					monster.rewards.add(reward);
					reward = null;
					break;
				}
				break;
			default:
				break;
			}
			
			eventType = parser.next();
		}
		is.close();
	}
	
	public String getStrName() {
		return mStrName;
	}
	
	public String getStrSpecial() {
		return mStrSpecial;
	}
	
	public String getStrDamage() {
		return mStrDamage;
	}
	
	public String getStrTools() {
		return mStrTools;
	}
	
	public String getStrCrack() {
		return mStrCrack;
	}
	
	public String getStrReward() {
		return mStrReward;
	}
	
	public String getStrStart() {
		return mStrStart;
	}
	
	public String getStrLower() {
		return mStrLower;
	}
	
	public String getStrUpper() {
		return mStrUpper;
	}
	
	public int getMonstersCount() {
		return mMonsters.size();
	}
	
	public String getMonstersName(int idx) {
		return mMonsters.get(idx).name;
	}
	
	/**
	 * Indexes follow document order, and out-of-range values throw from List.get.
	 */
	public int getMonsterSetCount(int idx) {
		return mMonsters.get(idx).monsterinfos.size();
	}
	
	public String getMonsterSetName(int setidx, int mstidx) {
		return mMonsters.get(setidx).monsterinfos.get(mstidx).name;
	}
	
	public String getMonsterSetDamage(int setidx, int mstidx) {
		return mMonsters.get(setidx).monsterinfos.get(mstidx).damage;
	}
	
	public String getMonsterSetSpecial(int setidx, int mstidx) {
		return mMonsters.get(setidx).monsterinfos.get(mstidx).special;
	}
	
	public String getMonsterSetTool(int setidx, int mstidx) {
		return mMonsters.get(setidx).monsterinfos.get(mstidx).tools;
	}
	
	public String getMonsterSetCrack(int setidx, int mstidx) {
		return mMonsters.get(setidx).monsterinfos.get(mstidx).crack;
	}
	
	/**
	 * Returns 0 when the monster had no rewards element, so the reward screen shows only its
	 * header.
	 */
	public int getMonsterRewardSetCount(int setidx, int mstidx) {
		return ((mMonsters.get(setidx).monsterinfos.get(mstidx).rewards) != null ? 
				mMonsters.get(setidx).monsterinfos.get(mstidx).rewards.size() : 0);
	}
	
	public String getMonsterRewardName(int setidx, int mstidx, int rwdidx) {
		return mMonsters.get(setidx).monsterinfos.get(mstidx).rewards.get(rwdidx).name;
	}
	
	public String getMonsterRewardStart(int setidx, int mstidx, int rwdidx) {
		// Example: a reward with no start element returns the label of the string keyed default,
		// or null if the file has none.
		return (mMonsters.get(setidx).monsterinfos.get(mstidx).rewards.get(rwdidx).start != null ? 
				mMonsters.get(setidx).monsterinfos.get(mstidx).rewards.get(rwdidx).start : mStrDefault);
	}
	
	public String getMonsterRewardLower(int setidx, int mstidx, int rwdidx) {
		return (mMonsters.get(setidx).monsterinfos.get(mstidx).rewards.get(rwdidx).lower != null ? 
				mMonsters.get(setidx).monsterinfos.get(mstidx).rewards.get(rwdidx).lower : mStrDefault);
	}
	
	public String getMonsterRewardUpper(int setidx, int mstidx, int rwdidx) {
		return (mMonsters.get(setidx).monsterinfos.get(mstidx).rewards.get(rwdidx).upper != null ? 
				mMonsters.get(setidx).monsterinfos.get(mstidx).rewards.get(rwdidx).upper : mStrDefault);
	}
}
