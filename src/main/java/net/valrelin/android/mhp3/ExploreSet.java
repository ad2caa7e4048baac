package net.valrelin.android.mhp3;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * Lists the explore sets, each by its level and condition, and opens ExploreVision on the set
 * picked.
 */
public class ExploreSet extends ListActivity {
	private Explores mExploreData = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		mExploreData = DataCenter.getInstance().getExploresInstance();
		
		// One row per explore set in parsed order, so a row's position equals the set index.
		String exploreset[] = new String[mExploreData.getExploresCount()];
		for (int idx = 0; idx < mExploreData.getExploresCount(); idx++) {
			exploreset[idx] = mExploreData.getExploresLevel(idx) + "\n" + mExploreData.getExploresCondition(idx);
		}
		
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, exploreset);
		setListAdapter(adapter);
	}
	
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// ExploreVision reads this same "ExploreIdx" key as the index of the set to show.
		Intent intent = new Intent(this, ExploreVision.class);
		intent.putExtra("ExploreIdx", position);
		startActivity(intent);
	}
}
