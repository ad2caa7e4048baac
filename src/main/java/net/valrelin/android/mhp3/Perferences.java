/*
 * Preference screen built from R.xml.perferences. On creation it sets its two check boxes from the
 * stored values, showing them checked when nothing is stored yet.
 */
package net.valrelin.android.mhp3;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceActivity;

public class Perferences extends PreferenceActivity {
	public static final String KEY_PREFERENCE_WEAPON_TIP = "preference_weapon_tip";
	public static final String KEY_PREFERENCE_REM_LANG = "preference_lang_remember";
	public static final String KEY_PREFERENCE_LANG_NAME = "preference_lang_name";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.perferences);
		
		// Both flags default to true, so a fresh install shows them on. The casts expect both keys
		// to name CheckBoxPreference entries in that XML.
		SharedPreferences sharedPref = getPreferenceScreen().getSharedPreferences();
		boolean bRem = sharedPref.getBoolean(KEY_PREFERENCE_REM_LANG, true);
		CheckBoxPreference pref = (CheckBoxPreference) getPreferenceScreen().findPreference(KEY_PREFERENCE_REM_LANG);
		pref.setChecked(bRem);
		
		boolean bTip = sharedPref.getBoolean(KEY_PREFERENCE_WEAPON_TIP, true);
		pref = (CheckBoxPreference) getPreferenceScreen().findPreference(KEY_PREFERENCE_WEAPON_TIP);
		pref.setChecked(bTip);
	}
 }
