/*
 * Lists every blend recipe from the shared Blends data as a table whose first row holds the column
 * titles. onCreate fetches the data from DataCenter and attaches an adapter. The adapter maps
 * position 0 to the title getters and each later position to one recipe, reusing recycled row
 * views through a holder kept in each view's tag.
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

public class BlendVision extends ListActivity {
	private Blends mBlendData = null;
	
	private LayoutInflater mInflater = null;
	
	@Override
	public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        // Requested before setListAdapter installs the list content, because the feature can't be
        // set afterwards.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        mBlendData = DataCenter.getInstance().getBlendsInstance();
        mInflater = LayoutInflater.from(this);
        
        setListAdapter(new BlendAdapter());
        getListView().setItemsCanFocus(false);
	}

	private class BlendAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// One header row plus one row per recipe; with no recipes, only the title row shows.
			return mBlendData.getBlendCount() + 1;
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
			String blendstr = null;
			
			// New rows look up the five text views once and keep them in a holder tagged on the
			// view; recycled rows read the holder back.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.blenditem, null);
				
				holder = new ViewHolder();
				
				holder.mDstView = (TextView)convertView.findViewById(R.id.blend_dst);
				holder.mSrcAView = (TextView)convertView.findViewById(R.id.blend_srca);
				holder.mSrcBView = (TextView)convertView.findViewById(R.id.blend_srcb);
				holder.mRateView = (TextView)convertView.findViewById(R.id.blend_rate);
				holder.mResultView = (TextView)convertView.findViewById(R.id.blend_result);
				
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder)convertView.getTag();
			}
			
			if (position == 0) {
				//Dst
				blendstr = mBlendData.getStrDst();
				holder.mDstView.setText(blendstr);
				//SrcA
				blendstr = mBlendData.getStrSrcA();
				holder.mSrcAView.setText(blendstr);
				//SrcB
				blendstr = mBlendData.getStrSrcB();
				holder.mSrcBView.setText(blendstr);
				//Rate
				blendstr = mBlendData.getStrRate();
				holder.mRateView.setText(blendstr);
				//Result
				blendstr = mBlendData.getStrResult();
				holder.mResultView.setText(blendstr);
			} else {
				// Position 1 is recipe 0, since position 0 is the header.
				int index = position - 1;
				
				//Dst
				blendstr = mBlendData.getBlendDst(index);
				holder.mDstView.setText(blendstr);
				//SrcA
				blendstr = mBlendData.getBlendSrcA(index);
				holder.mSrcAView.setText(blendstr);
				//SrcB
				blendstr = mBlendData.getBlendSrcB(index);
				holder.mSrcBView.setText(blendstr);
				//Rate
				blendstr = mBlendData.getBlendRate(index);
				holder.mRateView.setText(blendstr);
				//Result
				blendstr = mBlendData.getBlendResult(index);
				holder.mResultView.setText(blendstr);
			}
			
			return convertView;
		}
		
		/**
		 * Holds the five cell views of one row so they are looked up only once.
		 */
		private class ViewHolder {
			public TextView mDstView;
			public TextView mSrcAView;
			public TextView mSrcBView;
			public TextView mRateView;
			public TextView mResultView;
		}
	}
	
}
