/*
 * Shows one weapon set as a scrolling table. onCreate picks a weapon class index and a set index,
 * either from the launching Intent or from state saved by onSaveInstanceState, and takes the
 * shared Weapons data from DataCenter. The inner adapter turns list positions into rows: row 0
 * holds column titles and each later row holds one entry of the chosen set, with the name coloured
 * by its level. Both indices are read on every getView call, so they must be set before the
 * adapter is attached.
 */
package net.valrelin.android.mhp3;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.TextView;

public class ArrawVision extends ListActivity {
	/**
	 * Shared data source; every cell's text is fetched from it when a row is drawn.
	 */
	private Weapons mWeaponData = null;
	/**
	 * These two indices pick which set of which weapon class is listed; both default to 0 when no
	 * value is supplied.
	 */
	private int mWeaponClassIdx = 0;
	private int mWeaponSetIdx = 0;
	
	private LayoutInflater mInflater = null;
	
	@Override
	public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        // Must run before setListAdapter installs the list content view, because a window feature
        // can't be requested once content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        // A null bundle means a fresh launch, so the selection comes from the Intent extras;
        // otherwise it is restored from the keys written in onSaveInstanceState.
        if (icicle == null) {
        	Intent intent = getIntent();
        	mWeaponClassIdx = intent.getIntExtra("WeaponClassIndex", 0);
        	mWeaponSetIdx = intent.getIntExtra("WeaponSetIndex", 0);
        } else {
        	mWeaponClassIdx = icicle.getInt("WeaponClassIndex");
        	mWeaponSetIdx = icicle.getInt("WeaponSetIndex", 0);
        }
        
        
        mWeaponData = DataCenter.getInstance().getWeaponsInstance();
        mInflater = LayoutInflater.from(this);
        
        setListAdapter(new WeaponAdapter());
        // Child views inside a row don't take focus, so the row itself receives focus and clicks.
        getListView().setItemsCanFocus(false);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// keep the selection across re-creation
		outState.putInt("WeaponClassIndex", mWeaponClassIdx);
		outState.putInt("WeaponSetIndex", mWeaponSetIdx);
	}

	private class WeaponAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Entries plus one header row. For example, a set with 3 entries gives 4 rows, and
			// positions 1 to 3 map to entry indices 0 to 2.
			return mWeaponData.getWeaponsetInfoCount(mWeaponClassIdx, mWeaponSetIdx) + 1;
		}

		@Override
		public Object getItem(int position) {
			// Rows have no backing object, so callers must work from the position.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			String weaponstr = null;
			
			// Only new rows inflate the layout and look up the eight text views; recycled rows
			// reuse the ViewHolder stored in their tag.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.arrawitem, null);
				
				holder = new ViewHolder();
				
				holder.mNameView = (TextView)convertView.findViewById(R.id.arraw_name);
				holder.mFromView = (TextView)convertView.findViewById(R.id.arraw_from);
				holder.mParaView = (TextView)convertView.findViewById(R.id.arraw_para);
				holder.mProduceView = (TextView)convertView.findViewById(R.id.arraw_produce);
				holder.mPowerView = (TextView)convertView.findViewById(R.id.arraw_power);
				holder.mLeakView = (TextView)convertView.findViewById(R.id.arraw_leak);
				holder.mStepView = (TextView)convertView.findViewById(R.id.arraw_step);
				holder.mBottomView = (TextView)convertView.findViewById(R.id.arraw_bottom);
				
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder)convertView.getTag();
			}
			
			if (position == 0) {
				//Name
				weaponstr = mWeaponData.getStrName();
				holder.mNameView.setText(weaponstr);
				// Level 0 falls to the default case of getLvlColor, so the header name is gray.
				holder.mNameView.setTextColor(getLvlColor(0));
				//From
				weaponstr = mWeaponData.getStrFrom();
				holder.mFromView.setText(weaponstr);
				//Para
				weaponstr = mWeaponData.getStrParameter(mWeaponClassIdx);
				holder.mParaView.setText(weaponstr);
				//Produce
				weaponstr = mWeaponData.getStrProduce();
				holder.mProduceView.setText(weaponstr);
				//Power
				weaponstr = mWeaponData.getStrPower();
				holder.mPowerView.setText(weaponstr);
				//Leak
				weaponstr = mWeaponData.getStrLeak();
				holder.mLeakView.setText(weaponstr);
				//Step
				weaponstr = mWeaponData.getStrStep();
				holder.mStepView.setText(weaponstr);
				//Bottom
				weaponstr = mWeaponData.getStrBottom();
				holder.mBottomView.setText(weaponstr);
			} else {
				// Shifts past the header row; for example, position 5 reads entry 4 of the
				// selected set.
				int index = position - 1;
				int color = 0;
				
				//Name
				weaponstr = mWeaponData.getWeaponsetInfoName(mWeaponClassIdx, mWeaponSetIdx, index);
				holder.mNameView.setText(weaponstr);
				color = getLvlColor(mWeaponData.getWeaponsetInfoLevel(mWeaponClassIdx, mWeaponSetIdx, index));
				holder.mNameView.setTextColor(color);
				
				//From
				weaponstr = mWeaponData.getWeaponsetInfoFrom(mWeaponClassIdx, mWeaponSetIdx, index);
				holder.mFromView.setText(weaponstr);
				//Para
				weaponstr = mWeaponData.getWeaponsetInfoParameter(mWeaponClassIdx, mWeaponSetIdx, index);
				holder.mParaView.setText(weaponstr);
				//Produce
				weaponstr = mWeaponData.getWeaponsetInfoProduce(mWeaponClassIdx, mWeaponSetIdx, index);
				holder.mProduceView.setText(weaponstr);
				//Power
				weaponstr = mWeaponData.getWeaponsetInfoPower(mWeaponClassIdx, mWeaponSetIdx, index);
				holder.mPowerView.setText(weaponstr);
				//Leak
				weaponstr = mWeaponData.getWeaponsetInfoLeak(mWeaponClassIdx, mWeaponSetIdx, index);
				holder.mLeakView.setText(weaponstr);
				//Step
				weaponstr = mWeaponData.getWeaponsetInfoStep(mWeaponClassIdx, mWeaponSetIdx, index);
				holder.mStepView.setText(weaponstr);
				//Bottom
				weaponstr = mWeaponData.getWeaponsetInfoBottom(mWeaponClassIdx, mWeaponSetIdx, index);
				holder.mBottomView.setText(weaponstr);
			}
			
			return convertView;
		}
		
		/**
		 * Maps levels 1 to 7 to their colour resources, and any other value, including 0, to gray.
		 * It returns a resolved colour value, not a resource id.
		 */
		private int getLvlColor(int lvl) {
			int colorid = R.drawable.gray;
			
			switch (lvl) {
			case 1:
				colorid = R.drawable.weapon_l1;
				break;
			case 2:
				colorid = R.drawable.weapon_l2;
				break;
			case 3:
				colorid = R.drawable.weapon_l3;
				break;
			case 4:
				colorid = R.drawable.weapon_l4;
				break;
			case 5:
				colorid = R.drawable.weapon_l5;
				break;
			case 6:
				colorid = R.drawable.weapon_l6;
				break;
			case 7:
				colorid = R.drawable.weapon_l7;
				break;
			default:
				break;
			}
			return getResources().getColor(colorid);
		}
		
		
		/**
		 * Caches a row's text views so a recycled row needs no further findViewById lookups.
		 */
		private class ViewHolder {
			public TextView mNameView;
			public TextView mFromView;
			public TextView mParaView;
			public TextView mProduceView;
			public TextView mPowerView;
			public TextView mLeakView;
			public TextView mStepView;
			public TextView mBottomView;
		}
	}
}
