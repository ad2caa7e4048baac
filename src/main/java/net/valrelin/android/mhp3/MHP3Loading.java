/*
 * Splash screen that shows a random picture while the shared data is set up off the main thread,
 * then moves on. A worker thread creates the DataCenter instance and applies either the saved
 * language preference or the data source. It then posts a result to a Handler, delayed by 2000 ms.
 * On success the Handler starts MainMenu; on failure it shows an error toast. In both cases it
 * finishes this activity. Key presses are swallowed while the screen is shown.
 */
package net.valrelin.android.mhp3;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import java.util.Random;

public class MHP3Loading extends Activity {
	private final static int MSG_LOADING_OK = 0;
	private final static int MSG_LOADING_FALSE = 1;
	private Handler mHandler;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window flags and title request are applied before setContentView so that they take
		// effect.
		getWindow()
				.setFlags(
						WindowManager.LayoutParams.FLAG_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main);

		int imgid = getImageResID();
		ImageView imgView = (ImageView) findViewById(R.id.loading_img);
		imgView.setImageResource(imgid);

		// Created on the main thread, so handleMessage runs there, where starting activities and
		// showing toasts are done.
		mHandler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case MSG_LOADING_OK:
					Intent intent = new Intent(MHP3Loading.this, MainMenu.class);
					MHP3Loading.this.startActivity(intent);
					// Finishing here keeps Back in MainMenu from returning to the splash.
					MHP3Loading.this.finish();
					break;
				case MSG_LOADING_FALSE:
					showToast(R.string.xml_error);
					MHP3Loading.this.finish();
					break;
				default:
					break;
				}
			}
		};

		// Setup runs on a worker thread so the splash can draw; the 2000 ms delay counts from the
		// end of setup.
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				if (checkFileStatus())
					mHandler.sendEmptyMessageDelayed(MSG_LOADING_OK, 2000);
				else
					mHandler.sendEmptyMessageDelayed(MSG_LOADING_FALSE, 2000);
			}
		});
		thread.start();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes every key, Back included, so the splash cannot be dismissed
		// early.
		return true;
	}

	private boolean checkFileStatus() {
		// 初始化数据
		DataCenter.createInstance();
		DataCenter dataCenter = DataCenter.getInstance();

		// 获取本地存储当前语言名称
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(MHP3Loading.this);
		// The value is null when no language has been saved yet, and that case takes the
		// setDataSource branch.
		String curlang = sp.getString(Perferences.KEY_PREFERENCE_LANG_NAME, null);
		if (curlang != null)
			dataCenter.setLanguage(curlang);
		else
			dataCenter.setDataSource(true);
		return true;
	}

	private int getImageResID() {
		int res_id;
		// nextInt(13) yields 0 to 12; values 1 to 12 each pick a weapon picture and 0 picks the
		// default, each with a 1-in-13 chance.
		int idx = new Random().nextInt(13);
		switch (idx) {
		case 1:
			res_id = R.drawable.w_changqiang;
			break;
		case 2:
			res_id = R.drawable.w_chuizi;
			break;
		case 3:
			res_id = R.drawable.w_dajian;
			break;
		case 4:
			res_id = R.drawable.w_gongjian;
			break;
		case 5:
			res_id = R.drawable.w_qinnu;
			break;
		case 6:
			res_id = R.drawable.w_shouliedi;
			break;
		case 7:
			res_id = R.drawable.w_shuangdao;
			break;
		case 8:
			res_id = R.drawable.w_taidao;
			break;
		case 9:
			res_id = R.drawable.w_tongqian;
			break;
		case 10:
			res_id = R.drawable.w_zhanjifu;
			break;
		case 11:
			res_id = R.drawable.w_zhongnu;
			break;
		case 12:
			res_id = R.drawable.w_pianshou;
			break;
		default:
			res_id = R.drawable.mhp3;
			break;
		}
		return res_id;
	}

	private void showToast(int id) {
		Toast.makeText(MHP3Loading.this, getString(id), Toast.LENGTH_SHORT)
				.show();
	}
}
