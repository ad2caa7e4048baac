/*
 * Shows one explore set as a list: a header row of column titles, then one row per entry. Each row
 * fills five text fields with name, dst, fee, monster and treasure strings from the shared
 * Explores data. The set index arrives in the "ExploreIdx" intent extra and is saved under the
 * same key, so a re-created activity shows the same set. The Explores object comes from
 * DataCenter, so its data must be initialised before this activity starts.
 */
package net.valrelin.android.mhp3;

import android.app.ListActivity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.TextView;

public class ExploreVision extends ListActivity {
	private Explores mExploreData = null;
	/**
	 * Index of the explore set shown; it defaults to 0 when the intent carries no "ExploreIdx"
	 * extra.
	 */
	private int mExploreSetIdx = 0;
	
	private LayoutInflater mInflater = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// On first creation the index comes from the intent; after re-creation it comes from the
		// bundle written by onSaveInstanceState.
		if (savedInstanceState == null) {
			mExploreSetIdx = getIntent().getIntExtra("ExploreIdx", 0);
		} else {
			mExploreSetIdx = savedInstanceState.getInt("ExploreIdx");
		}
		
		mExploreData = DataCenter.getInstance().getExploresInstance();
		mInflater = LayoutInflater.from(this);
		
		setListAdapter(new ExploreAdapter());
		getListView().setItemsCanFocus(false);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// keep the selection across re-creation
		outState.putInt("ExploreIdx", mExploreSetIdx);
	}
	
	private class ExploreAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// first row is the header
			return mExploreData.getExploreSetCount(mExploreSetIdx) + 1;
		}

		@Override
		public Object getItem(int position) {
			// getView builds each row directly from its position, so no item object is returned.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// Recycled rows keep their ViewHolder in the view tag, so findViewById runs only when
			// a row is first inflated.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.exploreitem, null);
				viewHolder = new ViewHolder();
				viewHolder.mNameView = (TextView)convertView.findViewById(R.id.explore_name);
				viewHolder.mDstView = (TextView)convertView.findViewById(R.id.explore_dst);
				viewHolder.mFeeView = (TextView)convertView.findViewById(R.id.explore_fee);
				viewHolder.mMonsterView = (TextView)convertView.findViewById(R.id.explore_monster);
				viewHolder.mTreasureView = (TextView)convertView.findViewById(R.id.explore_treasure);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder)convertView.getTag();
			}
			String explorestr;
			// Row 0 takes the column titles, and every other row shifts down by one; for example,
			// position 3 shows entry 2 of the current set.
			if (position == 0) {
				explorestr = mExploreData.getStrName();
				viewHolder.mNameView.setText(explorestr);
				explorestr = mExploreData.getStrDst();
				viewHolder.mDstView.setText(explorestr);
				explorestr = mExploreData.getStrFee();
				viewHolder.mFeeView.setText(explorestr);
				explorestr = mExploreData.getStrMonster();
				viewHolder.mMonsterView.setText(explorestr);
				explorestr = mExploreData.getStrTreasure();
				viewHolder.mTreasureView.setText(explorestr);
			} else {
				int i = position - 1;
				explorestr = mExploreData.getExploreSetName(mExploreSetIdx, i);
				viewHolder.mNameView.setText(explorestr);		
				explorestr = mExploreData.getExploreSetDst(mExploreSetIdx, i);
				viewHolder.mDstView.setText(explorestr);
				explorestr = mExploreData.getExploreSetFee(mExploreSetIdx, i);
				viewHolder.mFeeView.setText(explorestr);
				explorestr = mExploreData.getExploreSetMonster(mExploreSetIdx, i);
				viewHolder.mMonsterView.setText(explorestr);
				explorestr = mExploreData.getExploreSetTreasure(mExploreSetIdx, i);
				viewHolder.mTreasureView.setText(explorestr);
			}
			return convertView;
		}
		private class ViewHolder {
			public TextView mNameView;
			public TextView mDstView;
			public TextView mFeeView;
			public TextView mMonsterView;
			public TextView mTreasureView;
		}	
	}
}
