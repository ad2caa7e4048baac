/*
 * Activity that lists the weapon sets of one weapon class and opens a detail screen for the tapped
 * set. The class index comes from the launching intent or, after re-creation, from the saved
 * state. It is passed on, with the tapped position, to the detail activity chosen by the class
 * type.
 */
package net.valrelin.android.mhp3;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ListView;

public class WeaponSet extends ListActivity {
	private Weapons mWeaponData = null;
	private int mWeaponClassIdx = 0;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		// A fresh launch without the extra defaults to class 0.
		if (savedInstanceState == null) {
			mWeaponClassIdx = this.getIntent().getIntExtra("WeaponClassIndex", 0);
		}
		else {
			mWeaponClassIdx = savedInstanceState.getInt("WeaponClassIndex");
		}
		
		mWeaponData = DataCenter.getInstance().getWeaponsInstance();
		
		// Names are copied in index order, so a list position equals the weapon-set index used by
		// Weapons.
		String weaponset[] = new String[mWeaponData.getWeaponsetCount(mWeaponClassIdx)];
		for (int i = 0; i < mWeaponData.getWeaponsetCount(mWeaponClassIdx); i++) {
			weaponset[i] = mWeaponData.getWeaponsetName(mWeaponClassIdx, i);
		}
		
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, weaponset); 
		this.setListAdapter(adapter);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// keep the selection across re-creation
		outState.putInt("WeaponClassIndex", mWeaponClassIdx);
	}
	
	protected void onListItemClick(ListView l, View v, int position, long id) {
		String wClassType = mWeaponData.getWeaponClassType(mWeaponClassIdx);
		// Type comparison ignores case; tapping a class whose type matches neither constant does
		// nothing.
		if (wClassType.equalsIgnoreCase(Weapons.WEAPON_TYPE_SWORD)) {
			Intent intent = new Intent(WeaponSet.this, SwordVision.class);
			intent.putExtra("WeaponClassIndex", mWeaponClassIdx);
			intent.putExtra("WeaponSetIndex", position);
			WeaponSet.this.startActivity(intent);
		}
		else if (wClassType.equalsIgnoreCase(Weapons.WEAPON_TYPE_ARRAW)) {
			Intent intent = new Intent(WeaponSet.this, ArrawVision.class);
			intent.putExtra("WeaponClassIndex", mWeaponClassIdx);
			intent.putExtra("WeaponSetIndex", position);
			WeaponSet.this.startActivity(intent);
		}
	}
}
