/*
 * Lists the jewels of one jewel set, with the set chosen by the "JewelIndex" extra or by saved
 * state. Row 0 is a header built from the label strings in Jewels, and each later row shows one
 * jewel, shifted back by one to index the set. Rows are inflated from a layout and their four text
 * views are cached in a ViewHolder kept as the view's tag.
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

public class JewelVision extends ListActivity {
	private Jewels mJewelData = null;
	private int mJewelIdx = 0;
	private LayoutInflater mInflater = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// 获取首饰索引值
		if (savedInstanceState == null) {
			// Set 0 is used when the extra is missing.
			mJewelIdx = getIntent().getIntExtra("JewelIndex", 0);
		} else {
			mJewelIdx = savedInstanceState.getInt("JewelIndex");
		}

		// Reads the shared Jewels data, which getCount and getView index with mJewelIdx.
		mJewelData = DataCenter.getInstance().getJewelsInstance();
		mInflater = LayoutInflater.from(this);
		setListAdapter(new JewelAdapter());
		getListView().setItemsCanFocus(false);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// keep the selection across re-creation
		outState.putInt("JewelIndex", mJewelIdx);
	}

	private class JewelAdapter extends BaseAdapter {
		public int getCount() {
			// One extra row for the header; a set with 5 jewels gives 6 rows.
			return 1 + mJewelData.getJewelSetCount(mJewelIdx);
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;

			if (convertView == null) {
				// On first inflation the text views are looked up once and stored in the tag, so
				// recycled rows skip findViewById.
				convertView = mInflater.inflate(R.layout.jewelitem, null);

				holder = new ViewHolder();
				holder.mNameView = (TextView) convertView
						.findViewById(R.id.jewel_name);
				holder.mResultView = (TextView) convertView
						.findViewById(R.id.jewel_result);
				holder.mSourceView = (TextView) convertView
						.findViewById(R.id.jewel_source);
				holder.mHoleView = (TextView) convertView
						.findViewById(R.id.jewel_hole);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			String tmpstr;
			// Row 0 shows the column labels, not a jewel.
			if (position == 0) {
				tmpstr = mJewelData.getStrName();
				holder.mNameView.setText(tmpstr);

				tmpstr = mJewelData.getStrResult();
				holder.mResultView.setText(tmpstr);

				tmpstr = mJewelData.getStrSource();
				holder.mSourceView.setText(tmpstr);

				tmpstr = mJewelData.getStrHole();
				holder.mHoleView.setText(tmpstr);
			} else {
				// Undoes the header offset; list row 3 shows jewel index 2.
				position = position - 1;
				tmpstr = mJewelData.getJewelSetName(mJewelIdx, position);
				holder.mNameView.setText(tmpstr);

				tmpstr = mJewelData.getJewelSetResult(mJewelIdx, position);
				holder.mResultView.setText(tmpstr);

				tmpstr = mJewelData.getJewelSetSource(mJewelIdx, position);
				holder.mSourceView.setText(tmpstr);

				tmpstr = mJewelData.getJewelSetHole(mJewelIdx, position);
				holder.mHoleView.setText(tmpstr);
			}

			return convertView;
		}

		private class ViewHolder {
			public TextView mNameView;
			public TextView mResultView;
			public TextView mSourceView;
			public TextView mHoleView;
		}
	}

}
