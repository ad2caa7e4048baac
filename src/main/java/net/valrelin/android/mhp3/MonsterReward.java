/*
 * Shows the reward table of one monster as a list. The set and monster indexes come from the
 * launching Intent, or from saved state after re-creation. They are passed, with the shared
 * Monsters data from DataCenter, to MonsterAdapter, which draws a header row of column labels
 * followed by one row per reward.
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

public class MonsterReward extends ListActivity {
	private Monsters mMonsterData = null;
	private int mMstSetIdx = 0;
	private int mMstValueIndx = 0;
	
	private LayoutInflater mInflater = null;
	
	 @Override
	 public void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
		 
		 // Must come before setListAdapter, which installs the list content view; a window feature
		 // cannot be requested after that.
		 requestWindowFeature(Window.FEATURE_NO_TITLE);
		 
		 if (savedInstanceState == null) {
			 Intent it = getIntent();
			 mMstSetIdx = it.getIntExtra("MonsterSetIndex", 0);
			 mMstValueIndx = it.getIntExtra("MonsterValueIndex", 0);
		 } else {
			 mMstSetIdx = savedInstanceState.getInt("MonsterSetIndex");
			 mMstValueIndx = savedInstanceState.getInt("MonsterValueIndex", 0);
		 }
		 
		 mMonsterData = DataCenter.getInstance().getMonstersInstance();
		 mInflater = LayoutInflater.from(this);
		 
		 setListAdapter(new MonsterAdapter());
		 
		 // Row children do not take focus, so each row is focused and selected as a whole.
		 getListView().setItemsCanFocus(false);
	 }

	 @Override
	 protected void onSaveInstanceState(Bundle outState) {
		 super.onSaveInstanceState(outState);
		 // keep the selection across re-creation
		 outState.putInt("MonsterSetIndex", mMstSetIdx);
		 outState.putInt("MonsterValueIndex", mMstValueIndx);
	 }
	 
	 private class MonsterAdapter extends BaseAdapter {
		// first row is the header
		public int getCount() {
			// With 3 rewards this gives 4 rows. A monster with no rewards element gets 0 from
			// Monsters and shows only the header.
			return (mMonsterData.getMonsterRewardSetCount(mMstSetIdx, mMstValueIndx) + 1);
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			
			// Views are inflated only for a new row; the holder kept in the tag saves the
			// findViewById lookups on later binds of a recycled row.
			if ( convertView == null ) {
				convertView = mInflater.inflate(R.layout.rewarditem, null);
				holder = new ViewHolder();
				holder.mNameView = (TextView) convertView.findViewById(R.id.reward_name);
				holder.mStartView = (TextView) convertView.findViewById(R.id.reward_start);
				holder.mLowerView = (TextView) convertView.findViewById(R.id.reward_lower);
				holder.mUpperView = (TextView) convertView.findViewById(R.id.reward_upper);
				
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			String str = null;
			
			if ( position == 0 ) {
				str = mMonsterData.getStrReward();
				holder.mNameView.setText(str);
				str = mMonsterData.getStrStart();
				holder.mStartView.setText(str);
				str = mMonsterData.getStrLower();
				holder.mLowerView.setText(str);
				str = mMonsterData.getStrUpper();
				holder.mUpperView.setText(str);
			} else {
				// Shift past the header, so list position 2 reads reward index 1. Start, lower and
				// upper fall back to the default label when the reward left them unset.
				position --;
				str = mMonsterData.getMonsterRewardName(mMstSetIdx, mMstValueIndx, position);
				holder.mNameView.setText(str);
				str = mMonsterData.getMonsterRewardStart(mMstSetIdx, mMstValueIndx, position);
				holder.mStartView.setText(str);
				str = mMonsterData.getMonsterRewardLower(mMstSetIdx, mMstValueIndx, position);
				holder.mLowerView.setText(str);
				str = mMonsterData.getMonsterRewardUpper(mMstSetIdx, mMstValueIndx, position);
				holder.mUpperView.setText(str);
			}
			
			return convertView;
		}
		
		private class ViewHolder {
			public TextView mNameView;
			public TextView mStartView;
			public TextView mLowerView;
			public TextView mUpperView;
		}
	}
}
