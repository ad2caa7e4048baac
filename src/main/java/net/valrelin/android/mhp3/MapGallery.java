/*
 * Shows every map as a thumbnail in a horizontal Gallery, with the selected map shown full size in
 * a fading ImageSwitcher and its name below it. The map list comes from the shared Maps instance
 * in DataCenter. ImageAdapter decodes downsampled thumbnails, either from the current-language
 * image folder or from app resources, and onItemSelected loads the same picture at full size. The
 * selected position is kept in mCurrMapIdx, so a tap on the large picture or on the name opens
 * ImageMatrix for that map.
 */
package net.valrelin.android.mhp3;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

public class MapGallery extends Activity implements AdapterView.OnItemSelectedListener, ViewSwitcher.ViewFactory {
	private Maps mMap;
	private ImageAdapter mImageAdapter;
	private Gallery mGallery;
	private ImageSwitcher mImageSwitcher;
	private TextView mNameView;
	/**
	 * Position last reported by onItemSelected. It starts at 0 and is what the click listener
	 * passes on as "MapIndex".
	 */
	private int mCurrMapIdx;
	
	/**
	 * The switcher and the name label share this listener, so it checks which view was tapped;
	 * taps on any other view do nothing.
	 */
	private View.OnClickListener listener_btn = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if(v == mImageSwitcher || v == mNameView){
				Intent matrix = new Intent(MapGallery.this, ImageMatrix.class);
				matrix.putExtra("MapIndex", mCurrMapIdx);
				startActivity(matrix);
			}
		}
	};
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // This has to run before setContentView, because window features can't be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        setContentView(R.layout.mapgallery);
        // Maps is shared through DataCenter and must already hold parsed data, since the adapter's
        // count and every lookup below read from it.
        mMap = DataCenter.getInstance().getMapsInstance();
        
        mImageAdapter = new ImageAdapter(this, mMap);
        
        mGallery = (Gallery) findViewById(R.id.map_gallery);
        mGallery.setAdapter(mImageAdapter);
        mGallery.setOnItemSelectedListener(this);
        
        mImageSwitcher = (ImageSwitcher) findViewById(R.id.map_switcher);
        // The factory must be set before any image goes into the switcher, which first happens on
        // the gallery's first selection callback.
        mImageSwitcher.setFactory(this);
        mImageSwitcher.setInAnimation(AnimationUtils.loadAnimation(this,android.R.anim.fade_in));
        mImageSwitcher.setOutAnimation(AnimationUtils.loadAnimation(this,android.R.anim.fade_out));
        mImageSwitcher.setOnClickListener(listener_btn);
        
        mNameView = (TextView) findViewById(R.id.map_name);
        mNameView.setOnClickListener(listener_btn);
    }

	/**
	 * It is an inner, non-static class so its constructor can call the activity's
	 * obtainStyledAttributes and getWindow.
	 */
	public class ImageAdapter extends BaseAdapter {
		private int mGalleryItemBackground;
		private Context mContext;
		private Maps mMap;
		private int lcd_width;
		
		public ImageAdapter(Context c, Maps map) {
			mContext = c;
			mMap = map;
			TypedArray a = obtainStyledAttributes(R.styleable.Gallery);
			// This is the theme's gallery item frame. It is 0 if the theme doesn't define one, and
			// then setBackgroundResource adds no frame.
			mGalleryItemBackground = a.getResourceId(R.styleable.Gallery_android_galleryItemBackground, 0);
			// A TypedArray must be recycled once its values have been read.
			a.recycle();
			
			// The screen width in pixels picks one of three thumbnail sizes: above 320, below 320,
			// or exactly 320.
			lcd_width = getWindow().getWindowManager().getDefaultDisplay().getWidth();
		}
		@Override
		public int getCount() {
			return mMap.getMapCount();
		}

		@Override
		public Object getItem(int position) {
			// Items are identified only by their position; there is no separate data object.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView imgView;
			// A new view gets its size and background once. A reused view keeps them and only gets
			// a new picture.
			if(convertView == null){
				imgView = new ImageView(mContext);
				imgView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				// Example: a 480-pixel-wide screen gets 251x245 cells, a 240-pixel one gets
				// 113x76, and exactly 320 gets 163x106.
				if(lcd_width > 320)
					imgView.setLayoutParams(new Gallery.LayoutParams(251,245));
				else if(lcd_width < 320)
					imgView.setLayoutParams(new Gallery.LayoutParams(113,76));
				else 
					imgView.setLayoutParams(new Gallery.LayoutParams(163,106));
				imgView.setBackgroundResource(mGalleryItemBackground);
			}
			else
				imgView = (ImageView)convertView;
			// The thumbnail is decoded again each time a view is bound; nothing is cached.
			Bitmap bm = getBitmap(position);
			if(bm != null)
				imgView.setImageBitmap(bm);
			else
				imgView.setImageResource(R.drawable.mhp3);
			return imgView;
		}
		private Bitmap getBitmap(int position) {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			// The thumbnail's size: each picture is first read for its own size only, then
			// decoded sampled down towards this.
			int size;
			if(lcd_width < 320){
				size = 113;
			}
			else if(lcd_width > 320) {
				size = 251;
			}
			else {
				size = 163;
			}
			opts.inJustDecodeBounds = true;
			// A file name means an image on disk under the current language's folder. Without one,
			// the map refers to a packaged resource id.
			String imgfile = mMap.getMapImgFileName(position);
			Bitmap bm = null;
			if(imgfile != null){
				String strfile = DataCenter.getCurLangImageFileFolder() + imgfile;
				// The first pass only fills outWidth and outHeight, because inJustDecodeBounds is
				// set. sampleFor then turns the same opts into options for the real decode.
				BitmapFactory.decodeFile(strfile, opts);
				bm = BitmapFactory.decodeFile(strfile, sampleFor(opts, size));
			}
			else{
				int id = mMap.getMapImgResID(position);	
				// A non-positive id means there is neither a file nor a resource. bm stays null,
				// and getView shows the default picture.
				if(id > 0) {
					BitmapFactory.decodeResource(getResources(), id, opts);
					bm = BitmapFactory.decodeResource(getResources(), id, sampleFor(opts, size));
				}
			}
			return bm;
		}
	}

	/**
	 * Takes the picture's own size that a bounds-only decode left in opts, and sets the largest
	 * power-of-two inSampleSize that keeps its longer side at least size pixels, for the real
	 * decode.
	 */
	static BitmapFactory.Options sampleFor(BitmapFactory.Options opts, int size) {
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = 1;
		// Example: a 1000x600 picture with size 251. 1000/2 = 500 >= 251, so inSampleSize becomes
		// 2. Then 1000/4 = 250 < 251 stops the loop, giving a 500x300 bitmap.
		while (Math.max(opts.outWidth, opts.outHeight) / (opts.inSampleSize * 2) >= size)
			opts.inSampleSize *= 2;
		return opts;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// The full-size image is loaded without sampling; the file and resource branches mirror
		// getBitmap.
		String imgfile = mMap.getMapImgFileName(position);
		if(imgfile != null){
			Drawable obj = Drawable.createFromPath(DataCenter.getCurLangImageFileFolder() + imgfile);
			mImageSwitcher.setImageDrawable(obj);
		}
		else {
			int resid = mMap.getMapImgResID(position);
			if(resid != 0 ){
				mImageSwitcher.setImageResource(resid);
			}
			else{
				// A resource id of 0 falls back to the app's default map picture.
				mImageSwitcher.setImageResource(R.drawable.mhp3);
			}
		}
		
		// The index is recorded here so that later taps open the map now shown.
		mCurrMapIdx = position;
		mNameView.setText(mMap.getMapName(position));
	}

	/**
	 * There is nothing to clear; the last selected map stays on screen.
	 */
	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		
	}

	@Override
	public View makeView() {
		// ImageSwitcher calls this for each of the two views it alternates between. FIT_CENTER on
		// a black background fits the whole map inside the switcher.
		ImageView imgView = new ImageView(this);
		imgView.setBackgroundColor(Color.BLACK);
		imgView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		imgView.setLayoutParams(new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.FILL_PARENT,FrameLayout.LayoutParams.FILL_PARENT));
		return imgView;
	}
}
