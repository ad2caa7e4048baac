/*
 * Shows one map's clips as a grid of thumbnails and opens a clip when it is tapped. The map index
 * comes from the "MapIndex" intent extra, or from saved state after re-creation, and is saved back
 * in onSaveInstanceState. The ImageSelector adapter asks the shared Maps object for the clip count
 * and, per position, for an image file name or a resource id. It decodes a reduced bitmap from
 * whichever one exists. A tap starts MapVision with the map index and the tapped position.
 */
package net.valrelin.android.mhp3;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

public class ImageMatrix extends Activity {
	private GridView mGridview;
	private TextView mMapNameView;
	private ImageSelector mImgAdapter;
	private int mMapIdx;
	private Maps mMap;

	private View.OnClickListener listener_btn = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
		}
	};

	AdapterView.OnItemClickListener imgItemClick = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View v, int position,
				long id) {
			// The grid position is passed as the clip index, which matches getItemId returning the
			// position.
			Intent intent = new Intent(ImageMatrix.this, MapVision.class);
			intent.putExtra("MapIndex", mMapIdx);
			intent.putExtra("MapClipIdx", position);
			startActivity(intent);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A window feature must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.map_matrix);

		// 读取地图索引
		if (savedInstanceState == null) {
			// Falls back to map 0 when the extra is missing.
			mMapIdx = getIntent().getIntExtra("MapIndex", 0);
		} else {
			mMapIdx = savedInstanceState.getInt("MapIndex");
		}

		// The adapter and the title read the same Maps instance, so their indices agree.
		mMap = DataCenter.getInstance().getMapsInstance();
		mImgAdapter = new ImageSelector(this, mMapIdx, mMap);
		mGridview = (GridView) findViewById(R.id.map_grid);
		mGridview.setAdapter(mImgAdapter);
		mGridview.setOnItemClickListener(imgItemClick);

		mMapNameView = (TextView) findViewById(R.id.map_mapname);
		mMapNameView.setOnClickListener(listener_btn);

		// 设置地图名称
		mMapNameView.setText(mMap.getMapName(mMapIdx));
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// keep the selection across re-creation
		outState.putInt("MapIndex", mMapIdx);
	}

	/**
	 * getItem returns null; callers use only the position, which is the clip index.
	 */
	public class ImageSelector extends BaseAdapter {
		private Context mContext;
		private int mMapIdx;
		private Maps mMap;

		ImageSelector(Context context, int mapidx, Maps map) {
			mMap = map;
			mContext = context;
			mMapIdx = mapidx;
		}

		public int getCount() {
			return mMap.getMapClipCount(mMapIdx);
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView imgView;
			// Recycled cells are reused as they are; only new cells get the fixed 100x100 size
			// that the decode step aims at.
			if (convertView == null) {
				imgView = new ImageView(mContext);
				imgView.setLayoutParams(new AbsListView.LayoutParams(100, 100));
				imgView.setAdjustViewBounds(false);
				imgView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				imgView.setPadding(2, 2, 2, 2);
			} else {
				imgView = (ImageView) convertView;
			}

			Bitmap bm = getBitmap(position);
			if (bm != null) {
				imgView.setImageBitmap(bm);
			} else {
				// Default picture when there is neither a file name nor a positive resource id.
				imgView.setImageResource(R.drawable.mhp3);
			}
			return imgView;
		}

		private Bitmap getBitmap(int position) {
			// 获取要缩放的图片对象
			Bitmap bitmap;

			// 生成压缩比例设置
			// The picture is first read for its own size only, then decoded sampled down
			// towards the 100-pixel cell.
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = true;

			// 获取资源图片
			String fname = mMap.getMapClipImgFileName(mMapIdx, position);
			// A file name takes precedence over a resource id for the same clip.
			if (fname != null) {
				String filepath = DataCenter.getCurLangImageFileFolder()
						+ fname;
				// With inJustDecodeBounds set, this call fills in the image size in opts and
				// returns no bitmap; the second call decodes with the options that sampleFor
				// builds from it.
				BitmapFactory.decodeFile(filepath, opts);
				bitmap = BitmapFactory.decodeFile(filepath, MapGallery.sampleFor(opts, 100));
			} else {
				int resID = mMap.getMapClipImgResID(mMapIdx, position);
				// Only a positive id counts as an image; 0 or below yields no bitmap and so the
				// default drawable.
				if (resID > 0) {
					BitmapFactory.decodeResource(getResources(), resID, opts);
					bitmap = BitmapFactory.decodeResource(getResources(),
							resID, MapGallery.sampleFor(opts, 100));
				} else {
					bitmap = null;
				}
			}

			return bitmap;
		}
	}
}
