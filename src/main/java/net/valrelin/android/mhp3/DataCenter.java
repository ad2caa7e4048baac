/*
 * Holds one shared instance that loads and hands out the game data sets and tracks the chosen
 * language. Callers run createInstance, then setLanguage or setDataSource, then initAllElements or
 * single init calls, and then read the sets through the getters. The internal-or-external flag
 * must be set before the init calls, because each of them passes it to initData. Static helpers
 * turn language codes into string resource ids and back, build folder paths under external
 * storage, and map short two-character codes to drawable ids.
 */
package net.valrelin.android.mhp3;

import android.os.Environment;

import java.io.File;

public class DataCenter {
	private static final String MHP3_FOLDER = "/mhp3/";
	private static final String MHP3_LANG_SYS = "sys";
	private static final String MHP3_LANG_CHS = "chs";
	private static final String MHP3_LANG_CHT = "cht";
	private static final String MHP3_LANG_JPN = "jpn";
	private static final String MHP3_LANG_ENG = "eng";
	private static final String IMG_FOLDER = "/image/";
	
	/**
	 * The single shared instance stays null until createInstance runs, so getInstance returns null
	 * before then.
	 */
	private static DataCenter mDataCenter = null;
	/**
	 * Holds the language code last passed to setLanguage, kept static so the static helpers can
	 * read it; null means the built-in data is in use.
	 */
	private static String mCurLang = null;
	/**
	 * Holds the image folder for the current language, or null when the built-in data is in use.
	 */
	private static String mCurLangImgFolder = null;
	
	/**
	 * Each data set stays null until its init method runs, and its getter returns that null until
	 * then.
	 */
	private Maps mMaps = null;
	private Blends mBlends = null;
	private Tasks mTasks = null;
	private Skills mSkills = null;
	private Medals mMedals = null;
	private Monsters mMonsters = null;
	private Jewels mJewels = null;
	private Explores mExplores = null;
	private Weapons mWeapons = null;
	
	/**
	 * Every initData call receives this flag: true selects built-in data and false selects the
	 * chosen language's files. setLanguage and setDataSource both overwrite it, so whichever of
	 * them runs last decides the source.
	 */
	private boolean mDataInternal = true;
	
	/**
	 * Creates the instance on the first call only; later calls keep the existing instance and the
	 * data already loaded into it.
	 */
	public static void createInstance() {
		if (mDataCenter == null) {
			mDataCenter = new DataCenter();
		}
	}
	
	public static DataCenter getInstance() {
		return mDataCenter;
	}
	
	public void setDataSource(boolean internal) {
		mDataInternal = internal;
	}
	
	/**
	 * The && chain short-circuits in the listed order, so the first set that fails stops the rest.
	 * For example, if initSkills fails, maps, monsters, weapons, explores and jewels are not
	 * loaded on that pass, and their getters may return null.
	 */
	public boolean initAllElements() {
		return (initMedals() && initBlends() && initTasks() && initSkills() && initMaps() 
				&& initMonsters() && initWeapons() && initExplores() && initJewels());
	}
	
	/**
	 * Reuses the existing Medals object on repeat calls but reloads its data each time. Any
	 * exception from initData is printed and turned into false, and the object stays in place. The
	 * other init methods follow the same steps for their own data sets.
	 */
	public boolean initMedals() {
		if (mMedals == null) {
			mMedals = new Medals();
		}
		boolean ret = true;
		try {
			mMedals.initData(mDataInternal);
		} catch (Exception e) {
			e.printStackTrace();
			ret = false;
		}
		return ret;
	}
	
	public boolean initBlends() {
		if (mBlends == null) {
			mBlends = new Blends();
		}
		boolean ret = true;
		try {
			mBlends.initData(mDataInternal);
		} catch (Exception e) {
			e.printStackTrace();
			ret = false;
		}
		return ret;
	}
	
	public boolean initTasks() {
		if (mTasks == null) {
			mTasks = new Tasks();
		}
		boolean ret = true;
		try {
			mTasks.initData(mDataInternal);
		} catch (Exception e) {
			e.printStackTrace();
			ret = false;
		}
		return ret;
	}
	
	public boolean initSkills() {
		if (mSkills == null) {
			mSkills = new Skills();
		}
		boolean ret = true;
		try {
			mSkills.initData(mDataInternal);
		} catch (Exception e) {
			e.printStackTrace();
			ret = false;
		}
		return ret;
	}
	
	public boolean initMaps() {
		if (mMaps == null) {
			mMaps = new Maps();
		}
		boolean ret = true;
		try {
			mMaps.initData(mDataInternal);
		} catch (Exception e) {
			e.printStackTrace();
			ret = false;
		}
		return ret;
	}
	
	public boolean initMonsters() {
		if (mMonsters == null) {
			mMonsters = new Monsters();
		}
		boolean ret = true;
		try {
			mMonsters.initData(mDataInternal);
		} catch (Exception e) {
			e.printStackTrace();
			ret = false;
		}
		return ret;
	}
	
	public boolean initWeapons() {
		if (mWeapons == null) {
			mWeapons = new Weapons();
		}
		boolean ret = true;
		try {
			mWeapons.initData(mDataInternal);
		} catch (Exception e) {
			e.printStackTrace();
			ret = false;
		}
		return ret;
	}
	
	public boolean initExplores() {
		if (mExplores == null) {
			mExplores = new Explores();
		}
		boolean ret = true;
		try {
			mExplores.initData(mDataInternal);
		} catch (Exception e) {
			e.printStackTrace();
			ret = false;
		}
		return ret;
	}
	
	public boolean initJewels() {
		if (mJewels == null) {
			mJewels = new Jewels();
		}
		boolean ret = true;
		try {
			mJewels.initData(mDataInternal);
		} catch (Exception e) {
			e.printStackTrace();
			ret = false;
		}
		return ret;
	}
	
	public Maps getMapsInstance() {
		return mMaps;
	}
	
	public Skills getSkillsInstance() {
		return mSkills;
	}
	
	public Tasks getTasksInstance() {
		return mTasks;
	}
	
	public Blends getBlendsInstance() {
		return mBlends;
	}
	
	public Medals getMedalsInstance() {
		return mMedals;
	}
	
	public Monsters getMonstersInstance() {
		return mMonsters;
	}
	
	public Jewels getJewelsInstance() {
		return mJewels;
	}
	
	public Explores getExploresInstance() {
		return mExplores;
	}
	
	public Weapons getWeaponsInstance() {
		return mWeapons;
	}
	
	/**
	 * A null code or "sys" in any case selects built-in data with no image folder. Any other code,
	 * known or not, selects external data and points the image folder at <storage
	 * root>/mhp3/<code>/image/; for example, "chs" gives .../mhp3/chs/image/. Call this before the
	 * init methods, since it rewrites the source flag they read.
	 */
	public void setLanguage(String lang) {
		mCurLang = lang;
		if (lang==null || lang.equalsIgnoreCase(MHP3_LANG_SYS)) {
			mCurLangImgFolder = null;
			mDataInternal = true;
		} else {
			StringBuilder sb = new StringBuilder();
			String SDRootFolder = Environment.getExternalStorageDirectory().getPath();
			sb.append(SDRootFolder).append(MHP3_FOLDER).append(lang).append(IMG_FOLDER);
			mCurLangImgFolder = sb.toString();
			mDataInternal = false;
		}
	}
	
	/**
	 * Reports "sys" when no language has been set, so callers never receive null.
	 */
	public String getCurrLang() {
		return mCurLang!=null? mCurLang : MHP3_LANG_SYS; 
	}
	
	/**
	 * Maps the current code to its option string id and compares that id with langid. A null or
	 * unrecognised code counts as opt_self, so isCurrLang(R.string.opt_self) is true after
	 * setLanguage("sys").
	 */
	public static boolean isCurrLang(int langid) {
		int curid = R.string.opt_self; 
		if (mCurLang==null) {
			// no language set: the built-in one is current
		} else if (mCurLang.equalsIgnoreCase(MHP3_LANG_CHS)) {
			curid = R.string.opt_chs;
		} else if (mCurLang.equalsIgnoreCase(MHP3_LANG_CHT)) {
			curid = R.string.opt_cht;
		} else if (mCurLang.equalsIgnoreCase(MHP3_LANG_JPN)) {
			curid = R.string.opt_jpn;
		}  else if (mCurLang.equalsIgnoreCase(MHP3_LANG_ENG)) {
			curid = R.string.opt_eng;
		}
		return curid == langid;
	}
	
	/**
	 * Reverses isCurrLang's mapping for the four external languages; opt_self or any other id
	 * gives null.
	 */
	public static String getLangString(int langid) {
		String ret = null;
		if (langid == R.string.opt_chs) {
			ret = MHP3_LANG_CHS;
		} else if (langid == R.string.opt_cht) {
			ret = MHP3_LANG_CHT;
		} else if (langid == R.string.opt_jpn) {
			ret = MHP3_LANG_JPN;
		}  else if (langid == R.string.opt_eng) {
			ret = MHP3_LANG_ENG;
		}
		return ret;
	}
	
	/**
	 * Builds the list of language options to offer. opt_self always comes first, followed by each
	 * of the four language folders found directly under <storage root>/mhp3/. Their order is fixed
	 * as chs, cht, jpn, eng, regardless of the folder listing order or the case of the names.
	 */
	public static int[] getLangResId() {
		int[] alllang = new int[5];
		int[] curlang = null;
		alllang[0] = R.string.opt_self;
		// Without mounted external storage, the result contains only opt_self.
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			String SDRootFolder = Environment.getExternalStorageDirectory().getPath();
			File mhp3folder = new File(SDRootFolder+MHP3_FOLDER);
			if (mhp3folder != null && mhp3folder.isDirectory()) {
				File[] files = mhp3folder.listFiles();
				if (files != null) {
					for (File folder : files) {
						if (folder.isDirectory()) {
							String fname = folder.getName();
							if (fname.equalsIgnoreCase(MHP3_LANG_CHS)) {
								alllang[1] = R.string.opt_chs;
							} else if (fname.equalsIgnoreCase(MHP3_LANG_CHT)) {
								alllang[2] = R.string.opt_cht;
							} else if (fname.equalsIgnoreCase(MHP3_LANG_JPN)) {
								alllang[3] = R.string.opt_jpn;
							}  else if (fname.equalsIgnoreCase(MHP3_LANG_ENG)) {
								alllang[4] = R.string.opt_eng;
							}
						}
					}
				}
			}
		}
		// Compacts the five slots into an array holding only the filled ones, relying on resource
		// ids being positive and empty slots being zero. With folders chs and eng present, [self,
		// chs, 0, 0, eng] becomes [self, chs, eng].
		int count = 0;
		for (int lid : alllang) {
			if (lid > 0) {
				count ++;
			}
		}
		curlang = new int[count];
		for (int lid : alllang) {
			if (lid > 0) {
				// Places each id in the first still-empty slot, which keeps the slot order.
				for (int idx=0;idx< count;idx++) {
					if (curlang[idx] == 0) {
						curlang[idx] = lid;
						break;
					}
				}
			}
		}
		return curlang;
	}
	
	public static String getCurLangImageFileFolder() {
		return mCurLangImgFolder;
	}
	
	/**
	 * Returns <storage root>/mhp3/<lang>/ with a trailing slash for the current language, or null
	 * when external storage is not mounted. An unrecognised code such as "sys" falls back to the
	 * jpn folder.
	 */
	public static String getFileFolder() {
		String result = null;
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			String SDRootFolder = Environment.getExternalStorageDirectory().getPath();
			StringBuilder sb = new StringBuilder();
			String langfolder;
			if (mCurLang.equalsIgnoreCase(MHP3_LANG_CHS))
				langfolder = MHP3_LANG_CHS;
			else if (mCurLang.equalsIgnoreCase(MHP3_LANG_CHT))
				langfolder = MHP3_LANG_CHT;
			else if (mCurLang.equalsIgnoreCase(MHP3_LANG_JPN))
				langfolder = MHP3_LANG_JPN;
			else if (mCurLang.equalsIgnoreCase(MHP3_LANG_ENG))
				langfolder = MHP3_LANG_ENG;
			else
				langfolder = MHP3_LANG_JPN;
			sb.append(SDRootFolder).append(MHP3_FOLDER).append(langfolder).append('/');
			result = sb.toString();
		}
		return result;
	}
	
	/**
	 * The first two characters of the code pick a drawable. The first character chooses the group
	 * (d, g, h, m, s or x, in either case), and the second chooses the entry within it: digits
	 * pick the numbered image, a/A and b/B continue past 9, and X picks the group's own image. For
	 * example, "g5" gives m_g05, "Ha" gives m_h10 and "sx" gives m_shayuan. The string needs at
	 * least two characters, or charAt throws.
	 */
	public static int getResID(String resid) {
		int id = 0;
		char ch1 = resid.charAt(0);
		char ch2 = resid.charAt(1);
		switch(ch1) {
			case 'd':
			case 'D':
				switch(ch2) {
					case '0':
						id=R.drawable.m_d00;break;
					case '1':
						id=R.drawable.m_d01;break;
					case '2':
						id=R.drawable.m_d02;break;
					case '3':
						id=R.drawable.m_d03;break;
					case '4':
						id=R.drawable.m_d04;break;
					case '5':
						id=R.drawable.m_d05;break;
					case '6':
						id=R.drawable.m_d06;break;
					case '7':
						id=R.drawable.m_d07;break;
					case '8':
						id=R.drawable.m_d08;break;
					case '9':
						id=R.drawable.m_d09;break;
					case 'X':
					case 'x':
						id=R.drawable.m_dongtu;break;
					default:break;
				}break;
			case 'g':
			case 'G':
				switch(ch2) {
					case '1':
						id=R.drawable.m_g01;break;
					case '2':
						id=R.drawable.m_g02;break;
					case '3':
						id=R.drawable.m_g03;break;
					case '4':
						id=R.drawable.m_g04;break;
					case '5':
						id=R.drawable.m_g05;break;
					case '6':
						id=R.drawable.m_g06;break;
					case '7':
						id=R.drawable.m_g07;break;
					case '8':
						id=R.drawable.m_g08;break;
					case '9':
						id=R.drawable.m_g09;break;
					case 'a':
					case 'A':
						id=R.drawable.m_g10;break;
					case 'X':
					case 'x':
						id=R.drawable.m_gudao;break;
					default:break;
				}break;
			case 'h':
			case 'H':
				switch(ch2) {
					case '1':
						id=R.drawable.m_h01;break;
					case '2':
						id=R.drawable.m_h02;break;
					case '3':
						id=R.drawable.m_h03;break;
					case '4':
						id=R.drawable.m_h04;break;
					case '5':
						id=R.drawable.m_h05;break;
					case '6':
						id=R.drawable.m_h06;break;
					case '7':
						id=R.drawable.m_h07;break;
					case '8':
						id=R.drawable.m_h08;break;
					case '9':
						id=R.drawable.m_h09;break;
					case 'a':
					case 'A':
						id=R.drawable.m_h10;break;
					case 'X':
					case 'x':
						id=R.drawable.m_huoshan;break;
					default:break;
				} break;
			case 'm':
			case 'M':
				switch(ch2) {
					case '0':
						id=R.drawable.m_m00;break;
					case '1':
						id=R.drawable.m_m01;break;
					case '2':
						id=R.drawable.m_m02;break;
					case '3':
						id=R.drawable.m_m03;break;
					case '4':
						id=R.drawable.m_m04;break;
					case '5':
						id=R.drawable.m_m05;break;
					case '6':
						id=R.drawable.m_m06;break;
					case '7':
						id=R.drawable.m_m07;break;
					case '8':
						id=R.drawable.m_m08;break;
					case '9':
						id=R.drawable.m_m09;break;
					case 'a':
					case 'A':
						id=R.drawable.m_m10;break;
					case 'X':
					case 'x':
						id=R.drawable.m_mulin;break;
					default:break;
				}break;
			case 's':
			case 'S':
				switch(ch2) {
					case '1':
						id=R.drawable.m_s01;break;
					case '2':
						id=R.drawable.m_s02;break;
					case '3':
						id=R.drawable.m_s03;break;
					case '4':
						id=R.drawable.m_s04;break;
					case '5':
						id=R.drawable.m_s05;break;
					case '6':
						id=R.drawable.m_s06;break;
					case '7':
						id=R.drawable.m_s07;break;
					case '8':
						id=R.drawable.m_s08;break;
					case '9':
						id=R.drawable.m_s09;break;
					case 'a':
					case 'A':
						id=R.drawable.m_s10;break;
					case 'b':
					case 'B':
						id=R.drawable.m_s11;break;
					case 'X':
					case 'x':
						id=R.drawable.m_shayuan;break;
					default:break;
				}break;
			case 'x':
			case 'X':
				switch(ch2) {
					case '1':
						id=R.drawable.m_x01;break;
					case '2':
						id=R.drawable.m_x02;break;
					case '3':
						id=R.drawable.m_x03;break;
					case '4':
						id=R.drawable.m_x04;break;
					case '5':
						id=R.drawable.m_x05;break;
					case '6':
						id=R.drawable.m_x06;break;
					case '7':
						id=R.drawable.m_x07;break;
					case '8':
						id=R.drawable.m_x08;break;
					case '9':
						id=R.drawable.m_x09;break;
					case 'X':
						id=R.drawable.m_xiliu;break;
					default:break;
				}break;
			// An unknown first character gives the generic mhp3 drawable. A known group with an
			// unknown second character leaves id at 0; for example, "g0" returns 0 because group g
			// has no 0 entry.
			default:id=R.drawable.mhp3;
		}
		return id;
	}
}
