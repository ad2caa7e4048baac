/*
 * Lists the monsters of one set with their special, damage, tools and crack values, and opens
 * MonsterReward for a tapped monster. The set index arrives in the Intent or in saved state.
 * MonsterAdapter reads from the shared Monsters data, putting a header of labels in row 0 and one
 * monster per row after it. The click handler removes that one-row offset before passing the set
 * and monster indexes on.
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
import android.widget.ListView;
import android.widget.TextView;

public class MonsterVision extends ListActivity {
	private Monsters mMonsterData = null;
	private int mMonsterIdx = 0;
	
	private LayoutInflater mInflater = null;
	
	 @Override
	 public void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
		 
		 // Must come before setListAdapter, which installs the list content view; a window feature
		 // cannot be requested after that.
		 requestWindowFeature(Window.FEATURE_NO_TITLE);
		 
		 if (savedInstanceState == null) {
			 Intent it = getIntent();
			 mMonsterIdx = it.getIntExtra("MonsterIndex", 0);
		 } else {
			 // No default is given, so a missing key yields 0, the same as the Intent fallback.
			 mMonsterIdx = savedInstanceState.getInt("MonsterIndex");
		 }
		 
		 mMonsterData = DataCenter.getInstance().getMonstersInstance();
		 mInflater = LayoutInflater.from(this);
		 
		 setListAdapter(new MonsterAdapter());
		 
		 // Row children do not take focus, so a tap goes to the row and reaches onListItemClick.
		 getListView().setItemsCanFocus(false);
	 }

	 @Override
	 protected void onSaveInstanceState(Bundle outState) {
		 super.onSaveInstanceState(outState);
		 // keep the selection across re-creation
		 outState.putInt("MonsterIndex", mMonsterIdx);
	 }
	 
	 @Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		 // the header row has no rewards
		 if (position == 0) {
			 return;
		 }
		 
		 Intent intent = new Intent(this, MonsterReward.class);
		 
		 // The keys match the extras MonsterReward reads. Tapping row 3 sends monster index 2
		 // within set mMonsterIdx.
		 intent.putExtra("MonsterSetIndex", mMonsterIdx);
		 intent.putExtra("MonsterValueIndex", position - 1);
		 
		 startActivity(intent);
	}
	 
	 private class MonsterAdapter extends BaseAdapter {
		// first row is the header
		public int getCount() {
			// A set of 5 monsters gives 6 rows. mMonsterIdx must name an existing set, or Monsters
			// throws from List.get.
			return (mMonsterData.getMonsterSetCount(mMonsterIdx) + 1);
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			
			// Views are inflated only for a new row; the holder in the tag saves the lookups when
			// the row is recycled.
			if ( convertView == null ) {
				convertView = mInflater.inflate(R.layout.monsteritem, null);
				holder = new ViewHolder();
				holder.mNameView = (TextView) convertView.findViewById(R.id.monster_name);
				holder.mSpecialView = (TextView) convertView.findViewById(R.id.monster_special);
				holder.mDamageView = (TextView) convertView.findViewById(R.id.monster_damage); 
				holder.mToolView = (TextView) convertView.findViewById(R.id.monster_tools);
				holder.mCrackView = (TextView) convertView.findViewById(R.id.monster_crack);
				
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			String str = null;
			
			if ( position == 0 ) {
				str = mMonsterData.getStrName();
				holder.mNameView.setText(str);
				str = mMonsterData.getStrSpecial();
				holder.mSpecialView.setText(str);
				str = mMonsterData.getStrDamage();
				holder.mDamageView.setText(str);
				str = mMonsterData.getStrTools();
				holder.mToolView.setText(str);
				str = mMonsterData.getStrCrack();
				holder.mCrackView.setText(str);
			} else {
				// Shift past the header, so position 1 reads monster 0 of the set.
				position --;
				str = mMonsterData.getMonsterSetName(mMonsterIdx, position);
				holder.mNameView.setText(str);
				str = mMonsterData.getMonsterSetSpecial(mMonsterIdx, position);
				holder.mSpecialView.setText(str);
				str = mMonsterData.getMonsterSetDamage(mMonsterIdx, position);
				holder.mDamageView.setText(str);
				str = mMonsterData.getMonsterSetTool(mMonsterIdx, position);
				holder.mToolView.setText(str);
				str = mMonsterData.getMonsterSetCrack(mMonsterIdx, position);
				holder.mCrackView.setText(str);
			}
			
			return convertView;
		}
		
		private class ViewHolder {
			public TextView mNameView;
			public TextView mSpecialView;
			public TextView mDamageView;
			public TextView mToolView;
			public TextView mCrackView;
		}
	 }
}
