/*
 * Lists medals in a plain ListActivity. Row 0 holds the column captions from Medals, and each
 * later row shows one medal's name, detail and condition. The data comes from the shared Medals
 * instance in DataCenter, and rows are inflated once and reused through a ViewHolder.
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

public class MedalVision extends ListActivity {
	private Medals mMedalData = null;
	private LayoutInflater mInflater = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Requested before setListAdapter, which makes ListActivity build its content view. No
		// layout is set here, so ListActivity's default full-screen list is used.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mMedalData = DataCenter.getInstance().getMedalsInstance();
		mInflater = LayoutInflater.from(this);
		
		setListAdapter(new MedalAdapter());
		getListView().setItemsCanFocus(false);
	}
	
	private class MedalAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// The extra row holds the captions. Example: 5 medals give 6 rows.
			return mMedalData.getMedalCount() + 1;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			
			// A row is inflated once. Reused rows get their three text views back from the tag
			// instead of looking them up again.
			if(convertView == null){
				convertView = mInflater.inflate(R.layout.medalitem, null);
				holder = new ViewHolder();
				holder.mNameView = (TextView)convertView.findViewById(R.id.medal_name);
				holder.mDetailView = (TextView)convertView.findViewById(R.id.medal_detail);
				holder.mConditionView = (TextView)convertView.findViewById(R.id.medal_cond);
				convertView.setTag(holder);
			}
			else
				holder = (ViewHolder)convertView.getTag();
			
			String medalstr;
			// The caption row uses Medals' header strings rather than any medal's data.
			if(position == 0){
				medalstr = mMedalData.getStrName();
				holder.mNameView.setText(medalstr);
				medalstr = mMedalData.getStrDetail();
				holder.mDetailView.setText(medalstr);
				medalstr = mMedalData.getStrCondition();
				holder.mConditionView.setText(medalstr);
			}
			else {
				// Shifts past the caption row: position 1 shows medal 0.
				int index = position - 1;
				medalstr = mMedalData.getMedalName(index);
				holder.mNameView.setText(medalstr);
				medalstr = mMedalData.getMedalDetail(index);
				holder.mDetailView.setText(medalstr);
				medalstr = mMedalData.getMedalCondition(index);
				holder.mConditionView.setText(medalstr);
			}
			
			return convertView;
		}
		
		private class ViewHolder{
			public TextView mDetailView;
			public TextView mNameView;
			public TextView mConditionView;
		}

	}
}
