/*
 * Shows one clip of one map: its picture at the top, and below it a list of the clip's actions
 * with their location, type, upper and lower values. The map and clip indexes come from the
 * "MapIndex" and "MapClipIdx" extras on first start, and from the saved state after re-creation;
 * onSaveInstanceState writes them back under the same keys. Row 0 of the list is a caption row
 * taken from the Maps header strings. Every later row is one action, so row positions are one
 * ahead of action indexes.
 */
package net.valrelin.android.mhp3;

import android.app.ListActivity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class MapVision extends ListActivity {
	private Maps mMapData = null;
	private int mMapIdx = 0;
	private int mMapClipIdx = 0;
	private LayoutInflater mInflater = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.mapaction);
		
		if(savedInstanceState == null){
			Intent intent = getIntent();
			// Missing extras default to 0, meaning the first map and its first clip.
			mMapIdx = intent.getIntExtra("MapIndex", 0);
			mMapClipIdx = intent.getIntExtra("MapClipIdx", 0);
		}
		else {
			// Both keys are written by onSaveInstanceState, so they are present whenever this
			// branch runs.
			mMapIdx = savedInstanceState.getInt("MapIndex");
			mMapClipIdx = savedInstanceState.getInt("MapClipIdx", 0);
		}
		
		mMapData = DataCenter.getInstance().getMapsInstance();
		mInflater = LayoutInflater.from(this);
		
		ImageView imgView = (ImageView) findViewById(R.id.map_actimg);
		imgView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		// Unlike the gallery thumbnails, the clip picture is decoded at full size with no
		// sampling.
		String imgfile = mMapData.getMapClipImgFileName(mMapIdx, mMapClipIdx);
		if(imgfile != null){
			String strfile = DataCenter.getCurLangImageFileFolder() + imgfile;
			imgView.setImageBitmap(BitmapFactory.decodeFile(strfile));
		}
		else {
			int id = mMapData.getMapClipImgResID(mMapIdx, mMapClipIdx);
			// Without a file or a positive resource id, the app icon is shown instead.
			if(id > 0)
				imgView.setImageResource(id);
			else
				imgView.setImageResource(R.drawable.icon);
		}
		
		setListAdapter(new MapAdapter());
		// Keeps focus on whole rows rather than on views inside them.
		getListView().setItemsCanFocus(false);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// keep the selection across re-creation
		outState.putInt("MapIndex", mMapIdx);
		outState.putInt("MapClipIdx", mMapClipIdx);
	}
	
	private class MapAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// The extra row is the caption row. Example: a clip with 3 actions gives 4 rows.
			return mMapData.getMapClipActCount(mMapIdx, mMapClipIdx) + 1;
		}

		@Override
		public Object getItem(int position) {
			// Rows are filled straight from Maps in getView, so no item object is needed.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			
			// A row is inflated once and then reused; the holder saves its four findViewById
			// lookups on every later bind.
			if(convertView == null){
				convertView = mInflater.inflate(R.layout.mapitem, null);
				holder = new ViewHolder();
				holder.mLocationView = (TextView)convertView.findViewById(R.id.map_location);
				holder.mTypeView = (TextView) convertView.findViewById(R.id.map_type);
				holder.mUpperView = (TextView) convertView.findViewById(R.id.map_upper);
				holder.mLowerView = (TextView) convertView.findViewById(R.id.map_lower);
				convertView.setTag(holder);
			}
			else
				holder = (ViewHolder)convertView.getTag();
			
			String mapstr;
			// The caption row is filled from the header strings Maps parsed out of the string
			// tags.
			if(position == 0){
				mapstr = mMapData.getStrLocation();
				holder.mLocationView.setText(mapstr);
				mapstr = mMapData.getStrType();
				holder.mTypeView.setText(mapstr);
				mapstr = mMapData.getStrUpper();
				holder.mUpperView.setText(mapstr);
				mapstr = mMapData.getStrLower();
				holder.mLowerView.setText(mapstr);
			}
			else {
				// Example: position 2 shows the action at index 1.
				int actidx = position - 1;
				mapstr = mMapData.getMapClipActLocation(mMapIdx, mMapClipIdx, actidx);
				holder.mLocationView.setText(mapstr);
				mapstr = mMapData.getMapClipActType(mMapIdx, mMapClipIdx, actidx);
				holder.mTypeView.setText(mapstr);
				// Upper and lower fall back to Maps' default string when the action has no value
				// of its own.
				mapstr = mMapData.getMapClipActUpper(mMapIdx, mMapClipIdx, actidx);
				holder.mUpperView.setText(mapstr);
				mapstr = mMapData.getMapClipActLower(mMapIdx, mMapClipIdx, actidx);
				holder.mLowerView.setText(mapstr);
			}
			
			return convertView;
		}
		
		/**
		 * Stored in the row's tag so reused rows can find their text views.
		 */
		private class ViewHolder{
			public TextView mTypeView;
			public TextView mUpperView;
			public TextView mLowerView;
			public TextView mLocationView;
		}

	}
}
